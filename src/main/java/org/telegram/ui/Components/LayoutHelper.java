/*
 * Builds FrameLayout.LayoutParams from sizes and margins given in dp, converting them with
 * AndroidUtilities.dp.
 */
package org.telegram.ui.Components;

import android.widget.FrameLayout;

import org.telegram.messenger.AndroidUtilities;

/**
 * FrameLayout parameters in dp; -1 and -2 stay MATCH_PARENT and WRAP_CONTENT.
 */
public class LayoutHelper {

    private static int getSize(float size) {
        // Negative sizes pass through as they are, so -1 stays MATCH_PARENT and -2 stays
        // WRAP_CONTENT, while 48 becomes dp(48) pixels. A fractional negative such as -1.5
        // truncates to -1.
        return size < 0 ? (int) size : AndroidUtilities.dp(size);
    }

    public static FrameLayout.LayoutParams createFrame(int width, float height) {
        return new FrameLayout.LayoutParams(getSize(width), getSize(height));
    }

    public static FrameLayout.LayoutParams createFrame(int width, float height, int gravity, float leftMargin, float topMargin, float rightMargin, float bottomMargin) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getSize(width), getSize(height), gravity);
        // Margins go straight through dp rather than getSize, so a negative margin is scaled
        // instead of kept.
        params.setMargins(AndroidUtilities.dp(leftMargin), AndroidUtilities.dp(topMargin), AndroidUtilities.dp(rightMargin), AndroidUtilities.dp(bottomMargin));
        return params;
    }
}
