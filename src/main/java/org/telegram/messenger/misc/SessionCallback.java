package org.telegram.messenger.misc;

import android.os.IInterface;

/**
 * The app's side of a custom-tabs session; its binder is handed to the browser.
 */
public interface SessionCallback extends IInterface {
}
