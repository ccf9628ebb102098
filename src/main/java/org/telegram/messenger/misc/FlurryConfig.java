package org.telegram.messenger.misc;

import android.content.Context;

import com.flurry.android.FlurryAgent;

/**
 * Starts Flurry analytics.
 */
public class FlurryConfig {
    public static class Builder {
        private final FlurryAgent.Builder agent = new FlurryAgent.Builder();

        public Builder setLogLevel(int logLevel) {
            agent.withLogEnabled(true).withLogLevel(logLevel);
            return this;
        }

        public void build(Context context, String apiKey) {
            agent.build(context, apiKey);
        }
    }
}
