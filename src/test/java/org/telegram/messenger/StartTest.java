/*
 * Checks what the app does at start. Each test begins from BehindCheck.start with the recorded
 * MobileAds and Batch requests emptied. The tests then assert the state AppBootstrap holds after
 * init, the empty values NatHelper returns, the services and ad calls LaunchActivity makes under
 * given ProxySettings, and the main-thread posting helpers. Ads and Batch are observed only
 * through their static request lists, so the order of the entries is part of what is checked.
 */
package org.telegram.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.batch.android.Batch;
import com.google.android.gms.ads.MobileAds;
import com.selvevik.helperlib.AppBootstrap;
import com.selvevik.helperlib.NatHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.telegram.messenger.misc.ProxySettings;
import org.telegram.messenger.misc.ProxySettings.ProxySettingKey;
import org.telegram.ui.LaunchActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private ApplicationLoader app;

    @Before
    public void setUp() {
        app = BehindCheck.start();
        // The request lists are static and outlive a test, so they are cleared after start and
        // then hold only this test's calls.
        MobileAds.requests.clear();
        Batch.requests.clear();
    }

    @Test
    public void appStartsAndInitRunsUpToThePackageCheck() {
        assertSame(app, ApplicationLoader.applicationContext);
        assertSame(app, AppBootstrap.getAppContext());
        assertNotNull(AppBootstrap.getSdk());
        assertNotNull(AppBootstrap.proxyDatabase);
        boolean[] loaded = {false};
        // The callback running at once shows the settings were already loaded when start returned.
        ProxySettings.whenLoaded(() -> loaded[0] = true);
        assertTrue(loaded[0]);
    }

    @Test
    public void nativeStandInHoldsNoValues() {
        assertEquals("", NatHelper.getPrxServer());
        assertEquals("", NatHelper.getExpectedPackage());
        assertFalse(NatHelper.isAdmobEnabled());
        assertFalse(NatHelper.getFeatureFlag(NatHelper.FeatureSwitch.JSON_PM_ENABLED));
        // With nothing to parse, getAppId throws NumberFormatException instead of returning a
        // number.
        assertThrows(NumberFormatException.class, NatHelper::getAppId);
    }

    @Test
    public void launcherStartsServicesThenShowsNativeAds() {
        ProxySettings.putBoolean(ProxySettingKey.ADMOB_ENABLED, true);
        ProxySettings.putString(ProxySettingKey.ADMOB_APP_ID, "app-1");
        ProxySettings.putBoolean(ProxySettingKey.SHOW_AD_NATIVES, true);
        ProxySettings.putBoolean(ProxySettingKey.BATCH_ENABLED, true);
        ProxySettings.putString(ProxySettingKey.BATCH_CODE, "batch-1");
        ProxySettings.putBoolean(ProxySettingKey.FLURRY_ENABLED, true);
        ProxySettings.putString(ProxySettingKey.FLURRY_CODE, "flurry-1");
        ProxySettings.putBoolean(ProxySettingKey.DROPBOX_ENABLED, true);
        // Cleared so the assertion below proves that this launch created the robot.
        AppBootstrap.proxyRobot = null;

        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();

        // The started service's component class shows that AppProxyService was the one started.
        assertEquals(AppProxyService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertSame(activity, AppBootstrap.getCurrentActivity());
        assertNotNull(AppBootstrap.proxyRobot);
        // Batch is configured with the stored code first, then receives the activity's newIntent
        // and start events in that order.
        assertEquals(Arrays.asList("config batch-1", "newIntent LaunchActivity", "start LaunchActivity"), Batch.requests);
        // Ready: the native ad and the reload slot; then onResume's change of activity triggers the slot again.
        assertEquals(Arrays.asList("initialize app-1", "native ", "interstitial ", "show ", "interstitial ", "show "), MobileAds.requests);
    }

    @Test
    public void servicesStartWithoutAnyAdServiceWhenSettingsAreOff() {
        // No ProxySettings are written, so every ad service stays off, yet the refresh slot is
        // still created.
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();

        assertNotNull(shadowOf(activity).getNextStartedService());
        assertNotNull(AppBootstrap.refreshAd);
        assertTrue(MobileAds.requests.isEmpty());
        assertTrue(Batch.requests.isEmpty());
    }

    @Test
    public void runsOnTheMainThreadNowOrAfterTheDelay() {
        List<String> ran = new ArrayList<>();
        AppBootstrap.runOnMainThreadDelayed(() -> ran.add("later"), 1500);
        AppBootstrap.runOnMainThread(() -> ran.add("now"));
        // The delayed task is posted first but runs last. 1499 ms of idle leaves it pending, and
        // one more millisecond reaches its 1500 ms delay, while the immediate task runs on the
        // first idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1499));
        assertEquals(Arrays.asList("now"), ran);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Arrays.asList("now", "later"), ran);
    }
}
