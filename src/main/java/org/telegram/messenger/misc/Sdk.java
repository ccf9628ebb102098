/*
 * Wraps the Context given to its constructor in a final field and has no methods.
 */
package org.telegram.messenger.misc;

import android.content.Context;

/**
 * Keeps the app context; nothing calls it yet.
 */
public class Sdk {
    private final Context context;

    public Sdk(Context context) {
        this.context = context;
    }
}
