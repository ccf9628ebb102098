/*
 * Each trigger() call first checks the one-shot rule, then increments the counter. Only when the
 * counter has reached minimum and AdMob is enabled in ProxySettings does it reset the counter,
 * mark the slot shown, and request an interstitial that shows itself as soon as it loads.
 */
package org.telegram.messenger.misc;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.selvevik.helperlib.AppBootstrap;
import com.selvevik.helperlib.NatHelper;

/**
 * An interstitial ad slot. It counts trigger() calls and, once the count reaches its minimum,
 * loads and shows an interstitial for its type, then counts again from zero.
 */
public class ProxyChangeListener {
    private final AdType type;
    /**
     * With a minimum of 3, the third, sixth and ninth enabled calls show an ad. A minimum of 0 or
     * 1 shows an ad on every call.
     */
    private final int minimum;
    private final boolean showAgain;
    private int count;
    /**
     * Set on each attempt to show, even if the ad later fails to load. When showAgain is false,
     * this flag blocks every later call.
     */
    private boolean shown;

    public ProxyChangeListener(AdType type, int minimum) {
        this(type, minimum, true);
    }

    /**
     * @param showAgain whether the slot shows again after it has shown once
     */
    public ProxyChangeListener(AdType type, int minimum, boolean showAgain) {
        this.type = type;
        this.minimum = minimum;
        this.showAgain = showAgain;
    }

    /**
     * Shows only while AdMob is enabled; a count that reaches the minimum with AdMob off keeps
     * counting.
     */
    public void trigger() {
        if (shown && !showAgain) {
            return;
        }
        count++;
        // ProxySettings.load must have run before this, because isEnabled reads its preferences
        // directly.
        if (count < minimum || !ProxySettings.isEnabled(ProxySettings.ProxySettingKey.ADMOB_ENABLED)) {
            return;
        }
        // Reset before the load starts, so counting restarts at once no matter when the ad
        // arrives.
        count = 0;
        shown = true;
        final InterstitialAd ad = new InterstitialAd(AppBootstrap.getAppContext());
        ad.setAdUnitId(getAdUnitId());
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                ad.show();
            }
        });
        ad.loadAd(new AdRequest.Builder().build());
    }

    private String getAdUnitId() {
        switch (type) {
            case REFRESH_PROXY:
                return NatHelper.getAdmobRefreshInterstitialId();
            case RELOAD_APP:
                return NatHelper.getAdmobChatInterstitialReload();
            // DONATE_AD, and any type added later, falls through to the donate unit.
            default:
                return NatHelper.getAdmobDonate();
        }
    }
}
