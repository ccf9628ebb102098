/*
 * Converts dp to pixels using the system screen density, and caches fonts loaded from assets so
 * each font file is read only once per process.
 */
package org.telegram.messenger;

import android.content.res.Resources;
import android.graphics.Typeface;

import java.util.HashMap;

public class AndroidUtilities {
    /**
     * Keyed by asset path and guarded by its own monitor in getTypeface.
     */
    private static final HashMap<String, Typeface> typefaces = new HashMap<>();

    public static int dp(float value) {
        // Rounds up: a density of 2.75 turns 16 dp into 44 px and 1 dp into 3 px, while 0 stays 0.
        return (int) Math.ceil(Resources.getSystem().getDisplayMetrics().density * value);
    }

    /**
     * A font from the app's assets, loaded once.
     */
    public static Typeface getTypeface(String assetPath) {
        synchronized (typefaces) {
            Typeface typeface = typefaces.get(assetPath);
            if (typeface == null) {
                // ApplicationLoader.onCreate must already have set applicationContext, or this
                // dereferences null.
                typeface = Typeface.createFromAsset(ApplicationLoader.applicationContext.getAssets(), assetPath);
                typefaces.put(assetPath, typeface);
            }
            return typeface;
        }
    }
}
