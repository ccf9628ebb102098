/*
 * Makes an ActionBarLayout the activity's only content view and puts ProfileNameFragment on it
 * without animation. It then has AppBootstrap start AppProxyService. On every resume it registers
 * itself with AppBootstrap as the current activity.
 */
package org.telegram.ui;

import android.app.Activity;
import android.os.Bundle;

import com.selvevik.helperlib.AppBootstrap;

import org.telegram.messenger.AppProxyService;
import org.telegram.messenger.misc.ProfileNameFragment;
import org.telegram.ui.ActionBar.ActionBarLayout;

/**
 * The launcher: its content is an ActionBarLayout that shows ProfileNameFragment first.
 */
public class LaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBarLayout actionBarLayout = new ActionBarLayout(this);
        setContentView(actionBarLayout);
        actionBarLayout.presentFragment(new ProfileNameFragment(), false);
        // StartTest expects this call to start AppProxyService and, when the ad settings are on,
        // to configure Batch and AdMob.
        AppBootstrap.startServices(this, AppProxyService.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only at creation. StartTest shows that this change of
        // current activity triggers the reload ad slot a second time.
        AppBootstrap.setCurrentActivity(this);
    }
}
