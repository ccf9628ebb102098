/*
 * Holds the given Context in a final field and offers no operations.
 */
package org.telegram.messenger.misc;

import android.content.Context;

/**
 * Keeps the app context; nothing calls it yet.
 */
public class ChatManager {
    private final Context context;

    public ChatManager(Context context) {
        this.context = context;
    }
}
