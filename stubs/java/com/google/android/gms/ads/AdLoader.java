/* Stand-in for Google Mobile Ads (see MobileAds): loading a native ad records its ad unit. */
package com.google.android.gms.ads;

import android.content.Context;

public class AdLoader {
    private final String adUnitId;

    private AdLoader(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Nothing is fetched and no listener is called, unlike the SDK.
     */
    public void loadAd(AdRequest request) {
        MobileAds.requests.add("native " + adUnitId);
    }

    public static class Builder {
        private final String adUnitId;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public AdLoader build() {
            return new AdLoader(adUnitId);
        }
    }
}
