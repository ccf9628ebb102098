/*
 * Holds per-account login data in a fixed three-slot array, with each slot created on first
 * request. selectedAccount is a shared static index, and BaseFragment reads it as the default
 * account.
 */
package org.telegram.messenger;

import org.telegram.tgnet.User;

/**
 * One per account; a login fills its fields.
 */
public class UserConfig {
    public static final int MAX_ACCOUNT_COUNT = 3;
    public static int selectedAccount;
    private static final UserConfig[] instances = new UserConfig[MAX_ACCOUNT_COUNT];

    public int clientUserId;
    public User currentUser = new User();

    /**
     * The account must be 0 to 2. Synchronized so concurrent first calls share one instance.
     */
    public static synchronized UserConfig getInstance(int account) {
        if (instances[account] == null) {
            instances[account] = new UserConfig();
        }
        return instances[account];
    }

    public int getClientUserId() {
        return clientUserId;
    }

    public User getCurrentUser() {
        return currentUser;
    }
}
