/*
 * Holds the Context passed at construction and exposes no operations.
 */
package org.telegram.messenger.misc;

import android.content.Context;

/**
 * Keeps the app context; nothing calls it yet.
 */
public class SponsorManager {
    private final Context context;

    public SponsorManager(Context context) {
        this.context = context;
    }
}
