/*
 * Callback that receives the integer index of a selected item.
 */
package org.telegram.messenger.misc;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
