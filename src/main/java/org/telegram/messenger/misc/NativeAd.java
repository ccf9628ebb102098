/*
 * Each call builds a new AdLoader from the app context and NatHelper's native unit id, then sends
 * one default AdRequest.
 */
package org.telegram.messenger.misc;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.selvevik.helperlib.AppBootstrap;
import com.selvevik.helperlib.NatHelper;

public class NativeAd {
    /**
     * Requests a native ad for the native ad unit.
     */
    public void load() {
        new AdLoader.Builder(AppBootstrap.getAppContext(), NatHelper.getAdmobNatives())
                .build()
                .loadAd(new AdRequest.Builder().build());
    }
}
