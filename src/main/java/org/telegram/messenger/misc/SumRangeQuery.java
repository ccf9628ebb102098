package org.telegram.messenger.misc;

import org.json.JSONException;
import org.json.JSONObject;
import org.telegram.messenger.SegmentTree;

/**
 * Sums every item's values per column and builds a segment tree over those sums for range queries.
 */
public class SumRangeQuery extends SeriesBase {

    public SegmentTree sumTree;
    public int[] columnSums;

    public SumRangeQuery(JSONObject json) throws JSONException {
        super(json);

        buildTree();
    }

    /**
     * Returns the maximum value of the interval.
     *
     * @param qs The first point of the interval.
     * @param qe The last point of the interval.
     */
    public int rangeMax(final int qs, final int qe) {
        return sumTree.rMaxQ(qs, qe);
    }

    public void buildTree() {
        // items must be non-empty, and every item needs at least as many values as the first.
        int amtVariants = items.get(0).values.length;
        int amtItems = items.size();

        columnSums = new int[amtVariants];
        // Example: items [1, 2] and [3, 4] give columnSums [4, 6].
        for (int cIdx = 0; cIdx < amtVariants; cIdx++) {
            columnSums[cIdx] = 0;
            for (int rIdx = 0; rIdx < amtItems; rIdx++) {
                columnSums[cIdx] += items.get(rIdx).values[cIdx];
            }
        }

        sumTree = new SegmentTree(columnSums);
    }
}
