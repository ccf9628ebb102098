/*
 * Stores one Context in a final field. The class has no other state or behaviour.
 */
package org.telegram.messenger.misc;

import android.content.Context;

/**
 * Keeps the app context; nothing calls it yet.
 */
public class ChannelManager {
    private final Context context;

    public ChannelManager(Context context) {
        this.context = context;
    }
}
