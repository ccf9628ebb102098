/*
 * Builds a max tree once from the array, then answers inclusive range-maximum queries by
 * descending only into the segments that overlap the query. Nothing updates the tree after
 * construction.
 */
package org.telegram.messenger;

/**
 * Range maximum over a fixed array.
 */
public class SegmentTree {
    private final int size;
    private final int[] tree;

    public SegmentTree(int[] array) {
        size = array.length;
        // Four times the length is enough for the 1-based heap layout. max(size, 1) still
        // allocates a small tree for an empty array, which rMaxQ never reads.
        tree = new int[4 * Math.max(size, 1)];
        if (size > 0) {
            build(array, 1, 0, size - 1);
        }
    }

    private void build(int[] array, int node, int from, int to) {
        if (from == to) {
            tree[node] = array[from];
            return;
        }
        // The left child covers from to middle and the right child covers middle+1 to to. For
        // example, 0..4 splits into 0..2 and 3..4.
        int middle = (from + to) / 2;
        build(array, 2 * node, from, middle);
        build(array, 2 * node + 1, middle + 1, to);
        tree[node] = Math.max(tree[2 * node], tree[2 * node + 1]);
    }

    /**
     * The maximum of the values from qs to qe, both included, that lie in the array;
     * Integer.MIN_VALUE when none do.
     */
    public int rMaxQ(int qs, int qe) {
        return size == 0 ? Integer.MIN_VALUE : max(1, 0, size - 1, qs, qe);
    }

    private int max(int node, int from, int to, int qs, int qe) {
        // A segment outside the query yields MIN_VALUE, which never wins a max.
        if (qe < from || to < qs) {
            return Integer.MIN_VALUE;
        }
        // A segment fully inside the query returns its stored max without descending further.
        if (qs <= from && to <= qe) {
            return tree[node];
        }
        int middle = (from + to) / 2;
        return Math.max(max(2 * node, from, middle, qs, qe), max(2 * node + 1, middle + 1, to, qs, qe));
    }
}
