/*
 * Creates a new Sdk on every call; nothing is cached.
 */
package org.telegram.messenger.misc;

import android.content.Context;

public class SdkFactory {
    public static Sdk create(Context context) {
        return new Sdk(context);
    }
}
