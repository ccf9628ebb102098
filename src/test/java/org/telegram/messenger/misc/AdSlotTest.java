/*
 * Tests ProxyChangeListener, a counter that shows an interstitial once its trigger count reaches a
 * minimum, and the switch for native ads. Each test starts the app, turns AdMob on and empties
 * MobileAds.requests. In that list every interstitial shows up as an "interstitial " entry
 * followed by a "show " entry.
 */
package org.telegram.messenger.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.MobileAds;
import com.selvevik.helperlib.AppBootstrap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.telegram.messenger.AppProxyService;
import org.telegram.messenger.BehindCheck;
import org.telegram.messenger.misc.ProxySettings.ProxySettingKey;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdSlotTest {

    @Before
    public void setUp() {
        BehindCheck.start();
        ProxySettings.putBoolean(ProxySettingKey.ADMOB_ENABLED, true);
        MobileAds.requests.clear();
    }

    private void triggerTimes(ProxyChangeListener slot, int times) {
        // Calls trigger the given number of times, one after another.
        for (int i = 0; i < times; i++) {
            slot.trigger();
        }
    }

    @Test
    public void slotShowsEachTimeTheCountReachesItsMinimum() {
        // With a minimum of 3, triggers one and two show nothing and the third shows one ad.
        // Triggers four and five add nothing and the sixth adds a second pair, giving four entries
        // in all.
        ProxyChangeListener slot = new ProxyChangeListener(AdType.REFRESH_PROXY, 3);
        triggerTimes(slot, 2);
        assertTrue(MobileAds.requests.isEmpty());
        slot.trigger();
        assertEquals(Arrays.asList("interstitial ", "show "), MobileAds.requests);
        triggerTimes(slot, 2);
        assertEquals(2, MobileAds.requests.size());
        slot.trigger();
        assertEquals(4, MobileAds.requests.size());
    }

    @Test
    public void slotThatDoesNotRepeatShowsOnce() {
        // With false as the third argument, three triggers produce a single ad.
        triggerTimes(new ProxyChangeListener(AdType.DONATE_AD, 0, false), 3);
        assertEquals(Arrays.asList("interstitial ", "show "), MobileAds.requests);
    }

    @Test
    public void slotShowsNothingWhileAdMobIsOff() {
        ProxySettings.putBoolean(ProxySettingKey.ADMOB_ENABLED, false);
        // With AdMob off, no request is recorded however often the slot is triggered.
        triggerTimes(new ProxyChangeListener(AdType.RELOAD_APP, 1), 3);
        assertTrue(MobileAds.requests.isEmpty());
    }

    @Test
    public void onlyAnUnforcedProxyChangeTriggersTheRefreshSlot() {
        // A fresh clear time keeps updateProxy from wiping the store before it picks a proxy.
        ProxySettings.putLong(ProxySettingKey.PROXY_LAST_CLEARED, System.currentTimeMillis());
        AppBootstrap.refreshAd = new ProxyChangeListener(AdType.REFRESH_PROXY, 1);
        ProxyService service = Robolectric.buildService(AppProxyService.class).create().get();
        // A forced updateProxy does not trigger the slot. ProxyService.reLoad does, and with a
        // minimum of 1 that single trigger shows the ad.
        service.updateProxy(true);
        assertTrue(MobileAds.requests.isEmpty());
        ProxyService.reLoad();
        assertEquals(Arrays.asList("interstitial ", "show "), MobileAds.requests);
    }

    @Test
    public void nativeAdsNeedBothSettings() {
        // ADMOB_ENABLED alone is not enough: SHOW_AD_NATIVES must also be on before a native
        // request is made.
        AppBootstrap.showNativeAds(null);
        assertFalse(MobileAds.requests.contains("native "));
        ProxySettings.putBoolean(ProxySettingKey.SHOW_AD_NATIVES, true);
        AppBootstrap.showNativeAds(null);
        assertTrue(MobileAds.requests.contains("native "));
    }
}
