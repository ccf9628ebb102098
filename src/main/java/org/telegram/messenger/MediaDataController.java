/*
 * Lazily creates one controller per account index. Each exposes its mutable list of found
 * messages, which every caller shares by reference.
 */
package org.telegram.messenger;

import java.util.ArrayList;

/**
 * One per account; a message search fills its found messages.
 */
public class MediaDataController {
    private static final MediaDataController[] instances = new MediaDataController[UserConfig.MAX_ACCOUNT_COUNT];

    public ArrayList<MessageObject> foundMessageObjects = new ArrayList<>();

    /**
     * The account must be 0 to MAX_ACCOUNT_COUNT - 1, or the array access throws. Synchronized so
     * two racing first calls cannot create two instances.
     */
    public static synchronized MediaDataController getInstance(int account) {
        if (instances[account] == null) {
            instances[account] = new MediaDataController();
        }
        return instances[account];
    }

    public ArrayList<MessageObject> getFoundMessageObjects() {
        return foundMessageObjects;
    }
}
