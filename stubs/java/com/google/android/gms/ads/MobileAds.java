/*
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: no ad is fetched or
 * drawn. It records what the app asks of it, in order, so a run can read it.
 */
package com.google.android.gms.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobileAds {
    /** What was asked: "initialize APP_ID", "native UNIT", "interstitial UNIT", "show UNIT". */
    public static final List<String> requests = new ArrayList<>();

    /**
     * The context is ignored here, though the SDK uses it.
     */
    public static void initialize(Context context, String applicationId) {
        requests.add("initialize " + applicationId);
    }
}
