/*
 * Single entry point that opens ProxySettings. Opening it also runs any whenLoaded callbacks that
 * were queued before.
 */
package org.telegram.messenger.misc;

import com.selvevik.helperlib.AppBootstrap;

public class Initializer {
    /**
     * Loads the settings from the app context that AppBootstrap.init has stored.
     */
    public static void init() {
        ProxySettings.load(AppBootstrap.getAppContext());
    }
}
