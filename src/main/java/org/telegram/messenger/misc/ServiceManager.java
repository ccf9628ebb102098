/*
 * Keeps the context in a static field, and a later init call replaces the earlier value.
 */
package org.telegram.messenger.misc;

import android.content.Context;

/**
 * Keeps the app context; nothing calls it yet.
 */
public class ServiceManager {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }
}
