/*
 * Keeps a per-account list of id strings, plus a usernames list, in a SharedPreferences file named
 * "quittohide" followed by the client user id. Each list is saved as one string in which every
 * element ends with '%'. All state is static and shared across the process. refreshForUser reloads
 * the cached lists whenever the selected account's user id differs from the cached one, and addId
 * calls it before changing anything.
 */
package org.telegram.messenger.misc;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.UserConfig;

public class QuitToHideStore {
    private static ArrayList<String> ids = new ArrayList<>();
    private static ArrayList<String> usernames = new ArrayList<>();
    private static SharedPreferences prefs = null;
    private static SharedPreferences.Editor prefsEditor = null;
    private static Context context = null;
    private static int userId = 0;
    /**
     * An empty saved string counts as absent, so an empty list loads as [] rather than [""].
     */
    private static String getPref(String key) {
        ensureLoaded();
        String val = prefs.getString(key, null);
        if (val != null && val.equals("")) return null;
        return val;
    }

    /**
     * For example, ["5","7"] becomes "5%7%". split("%") drops the trailing empty piece, so it
     * loads back as ["5","7"]. An element that itself contains '%' would load back as several
     * elements.
     */
    private static String join(ArrayList<String> list) {
        StringBuilder sb = new StringBuilder();
        for (String s : list) {
            sb.append(s).append("%");
        }
        return sb.toString();
    }

    /**
     * reset clears prefs before loading, so ensureLoaded opens the file of the newly selected
     * account. Because userId starts at 0, the first call always loads unless the client id is 0.
     */
    public static void refreshForUser() {
        int clientUserId = UserConfig.getInstance(UserConfig.selectedAccount).getClientUserId();

        if (clientUserId == userId) return;

        reset();

        ids = loadIds();
        usernames = loadUsernames();
        userId = clientUserId;
    }

    /**
     * Ids are kept as strings, and duplicates are ignored without writing. A new id rewrites both
     * lists.
     */
    public static void addId(Long id) {
        refreshForUser();

        if (ids.contains(String.valueOf(id)))
            return;

        ids.add(String.valueOf(id));
        save();
    }

    /**
     * commit writes synchronously, so the value is on disk when the call returns.
     */
    private static void putPref(String key, String value) {
        ensureLoaded();
        prefsEditor.putString(key, value);
        prefsEditor.commit();
    }

    private static void save() {
        QuitToHideStore.putPref("ids", join(QuitToHideStore.ids));
        QuitToHideStore.putPref("usernames", join(QuitToHideStore.usernames));
    }

    private static ArrayList<String> loadIds() {
        ArrayList<String> list = new ArrayList<String>();
        String saved = QuitToHideStore.getPref("ids");
        if (saved != null) {
            list.addAll(Arrays.asList(saved.split("%")));
        }
        return list;
    }

    private static ArrayList<String> loadUsernames() {
        ArrayList<String> list = new ArrayList<String>();
        String saved = QuitToHideStore.getPref("usernames");
        if (saved != null) {
            list.addAll(Arrays.asList(saved.split("%")));
        }
        return list;
    }

    private static void reset() {
        prefs = null;
        prefsEditor = null;
        context = null;
        userId = 0;

        ids = new ArrayList<>();
        usernames = new ArrayList<>();
    }

    /**
     * The file is chosen by the account active when it is first opened, and only reset makes the
     * next call reopen it.
     */
    private static void ensureLoaded() {
        if (prefs == null) {
            int cId = UserConfig.getInstance(UserConfig.selectedAccount).getClientUserId();
            context = ApplicationLoader.applicationContext;
            prefs = context.getSharedPreferences("quittohide" + cId, Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
        }
    }
}
