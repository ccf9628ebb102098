/*
 * Holds the Context passed to its constructor and has no other members.
 */
package org.telegram.messenger.misc;

import android.content.Context;

/**
 * Keeps the app context; nothing calls it yet.
 */
public class CacheManager {
    private final Context context;

    public CacheManager(Context context) {
        this.context = context;
    }
}
