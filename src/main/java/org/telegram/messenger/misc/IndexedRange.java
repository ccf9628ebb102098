/*
 * Holds a plain mutable triple: an integer index with start and end float values.
 */
package org.telegram.messenger.misc;

public class IndexedRange {
    public int index;
    public float startValue;
    public float endValue;

    public IndexedRange(int index, float startValue, float endValue) {
        this.index = index;
        this.startValue = startValue;
        this.endValue = endValue;
    }
}
