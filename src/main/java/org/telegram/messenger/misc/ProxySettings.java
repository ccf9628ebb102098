/*
 * Static front over one SharedPreferences file named proxy_settings, using each enum constant's
 * name as its key. load must run before any getter or setter, because they use the preferences
 * field directly. Code that may run earlier registers through whenLoaded, whose queue load drains.
 */
package org.telegram.messenger.misc;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * Proxy and ad settings, kept in the app's SharedPreferences under each key's name. Unset
 * booleans read false, numbers 0 and texts null.
 */
public class ProxySettings {

    public enum ProxySettingKey {
        ADMOB_ENABLED,
        ADMOB_APP_ID,
        SHOW_AD_NATIVES,
        SHOW_AD_DONATE,
        SHOW_AD_AFTER_REFRESH_MINIMUM,
        SHOW_AD_AFTER_RELOAD_MINIMUM,
        BATCH_ENABLED,
        BATCH_CODE,
        FLURRY_ENABLED,
        FLURRY_CODE,
        DROPBOX_ENABLED,
        DROPBOX_PROXY_PATH,
        PROXY_ROBOT,
        PROXY_ROBOT_PATH,
        PROXY_SYSTEM_ENABLED,
        PROXY_SERVER_ENABLED,
        PROXY_SERVER_ADDRESS,
        PROXY_SERVER_UPDATE_RUNED,
        PROXY_FINDER_ENABLED,
        PROXY_FINDER_RUNED,
        PROXY_LAST_CLEARED
    }

    public interface Loaded {
        void onLoaded();
    }

    /**
     * Null until load runs. whenLoaded treats non-null as loaded.
     */
    private static SharedPreferences preferences;
    private static final ArrayList<Loaded> waiting = new ArrayList<>();

    /**
     * Opens the settings, then runs the callbacks that were waiting for them.
     */
    static void load(Context context) {
        preferences = context.getSharedPreferences("proxy_settings", Context.MODE_PRIVATE);
        // Takes a snapshot and clears the queue first, so each waiting callback runs exactly once,
        // even if load is called again.
        ArrayList<Loaded> callbacks = new ArrayList<>(waiting);
        waiting.clear();
        for (Loaded callback : callbacks) {
            callback.onLoaded();
        }
    }

    /**
     * Runs the callback now if the settings are loaded, otherwise once they are.
     */
    public static void whenLoaded(Loaded callback) {
        if (preferences != null) {
            callback.onLoaded();
        } else {
            waiting.add(callback);
        }
    }

    public static boolean isEnabled(ProxySettingKey key) {
        // A missing key reads false. A key stored under another type makes SharedPreferences throw
        // ClassCastException.
        return preferences.getBoolean(key.name(), false);
    }

    public static String getString(ProxySettingKey key) {
        return preferences.getString(key.name(), null);
    }

    public static int getInt(ProxySettingKey key) {
        return preferences.getInt(key.name(), 0);
    }

    public static long getLong(ProxySettingKey key) {
        return preferences.getLong(key.name(), 0);
    }

    public static void putBoolean(ProxySettingKey key, boolean value) {
        // apply writes to disk in the background, but the getters see the new value at once.
        preferences.edit().putBoolean(key.name(), value).apply();
    }

    public static void putString(ProxySettingKey key, String value) {
        preferences.edit().putString(key.name(), value).apply();
    }

    public static void putLong(ProxySettingKey key, long value) {
        preferences.edit().putLong(key.name(), value).apply();
    }
}
