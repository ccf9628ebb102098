/*
 * Maps three colour keys to fixed ARGB ints, filled once by the static block. getColor looks a key
 * up in that map.
 */
package org.telegram.ui.ActionBar;

import java.util.HashMap;

/**
 * The colours of the day theme, by key.
 */
public class Theme {
    private static final HashMap<String, Integer> colors = new HashMap<>();

    static {
        colors.put("chat_topPanelBackground", 0xffffffff);
        colors.put("chat_messageTextIn", 0xff000000);
        colors.put("windowBackgroundWhiteBlackText", 0xff222222);
    }

    public static int getColor(String key) {
        // The Integer is unboxed, so a key never put above throws NullPointerException rather than
        // returning a default colour.
        return colors.get(key);
    }
}
