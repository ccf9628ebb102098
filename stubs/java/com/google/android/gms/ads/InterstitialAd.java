/*
 * Stand-in for Google Mobile Ads (see MobileAds): a load records its ad unit and is loaded at once;
 * show records the ad unit and draws nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Calls onAdLoaded at once, where the SDK calls it only once an ad arrives.
     */
    public void loadAd(AdRequest request) {
        MobileAds.requests.add("interstitial " + adUnitId);
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public void show() {
        MobileAds.requests.add("show " + adUnitId);
    }
}
