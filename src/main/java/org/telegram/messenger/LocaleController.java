/*
 * Resolves UI text through the application context. Only the resource id is used, and the key
 * argument is ignored.
 */
package org.telegram.messenger;

public class LocaleController {
    /**
     * The string resource's text in the current locale; the key names it.
     */
    public static String getString(String key, int res) {
        return ApplicationLoader.applicationContext.getString(res);
    }
}
