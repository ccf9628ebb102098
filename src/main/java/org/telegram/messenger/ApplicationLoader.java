/*
 * Sets the static context first, then starts AppBootstrap with a ready callback that shows native
 * ads in whichever activity is current when it fires.
 */
package org.telegram.messenger;

import android.app.Application;
import android.content.Context;

import com.selvevik.helperlib.AppBootstrap;

/**
 * The app's Application: it starts the app-wide services, and shows native ads once they are
 * ready.
 */
public class ApplicationLoader extends Application {
    /**
     * Volatile so other threads see the value written in onCreate. AndroidUtilities and
     * LocaleController read it.
     */
    public static volatile Context applicationContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before AppBootstrap.init so anything that init triggers can already use it.
        applicationContext = this;
        AppBootstrap.init(this, new AppBootstrap.ReadyCallback() {
            @Override
            public void onReady() {
                AppBootstrap.showNativeAds(AppBootstrap.getCurrentActivity());
            }
        });
    }
}
