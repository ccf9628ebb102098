/*
 * Stand-in for the Batch push SDK, a service that is not rebuilt here: nothing is sent. It records
 * what the app asks of it, in order, so a run can read it.
 */
package com.batch.android;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class Batch {
    /** What was asked: "config API_KEY", "newIntent ACTIVITY", "start ACTIVITY". */
    public static final List<String> requests = new ArrayList<>();

    public static void setConfig(Config config) {
        requests.add("config " + config.apiKey);
    }

    /**
     * The intent is ignored here, though the SDK reads it.
     */
    public static void onNewIntent(Activity activity, Intent intent) {
        requests.add("newIntent " + activity.getClass().getSimpleName());
    }

    public static void onStart(Activity activity) {
        requests.add("start " + activity.getClass().getSimpleName());
    }
}
