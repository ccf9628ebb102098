/*
 * Sets up the app's shared objects and third-party SDKs in two steps. init must run first with the
 * application context: it stores the context and ready callback, makes a main-thread Handler,
 * starts App Center, builds the Sdk and the manager objects, then runs the package-name check in
 * NatHelper. startServices runs later from an activity and waits for ProxySettings.whenLoaded. It
 * then starts whichever of AdMob, Batch and Flurry the settings enable, creates the ad-slot
 * listeners, starts the given service and calls the ready callback. All state lives in static
 * fields, so getAppContext and getSdk return null until init has run.
 */
package com.selvevik.helperlib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.batch.android.Batch;
import com.batch.android.BatchActivityLifecycleHelper;
import com.batch.android.Config;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.MobileAds;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

import org.telegram.messenger.misc.AdType;
import org.telegram.messenger.misc.CacheManager;
import org.telegram.messenger.misc.ChannelManager;
import org.telegram.messenger.misc.ChatManager;
import org.telegram.messenger.misc.Initializer;
import org.telegram.messenger.misc.NativeAd;
import org.telegram.messenger.misc.ProxyChangeListener;
import org.telegram.messenger.misc.ProxyManager;
import org.telegram.messenger.misc.ProxyRobot;
import org.telegram.messenger.misc.ProxyService;
import org.telegram.messenger.misc.ProxySettings;
import org.telegram.messenger.misc.Sdk;
import org.telegram.messenger.misc.SdkFactory;
import org.telegram.messenger.misc.ServiceManager;
import org.telegram.messenger.misc.SponsorManager;

@SuppressWarnings("unused")
public class AppBootstrap {
    /**
     * Set once by init; getAppContext, getRequestQueue and the SDK start-up in startServices all
     * read it, so init has to come first.
     */
    private static Context appContext;
    private static Sdk sdk;
    public static ProxyManager proxyDatabase;
    public static ChatManager chatManager;
    public static SponsorManager sponsorManager;
    public static ChannelManager channelManager;
    public static NativeAd nativeAd;
    /**
     * These three listeners stay null until createAdSlots runs inside the settings-loaded
     * callback, which is why reloadAd is null-checked before each trigger.
     */
    public static ProxyChangeListener refreshAd;
    public static ProxyChangeListener reloadAd;
    /**
     * Remains null when SHOW_AD_DONATE is off at the moment the ad slots are created.
     */
    public static ProxyChangeListener donateAd;
    public static ProxyRobot proxyRobot;
    /**
     * The activity most recently passed to startServices or setCurrentActivity.
     */
    private static Activity currentActivity;
    /**
     * Bound to the main looper in init; runOnMainThread and runOnMainThreadDelayed depend on it,
     * so they must not be called before init.
     */
    private static Handler mainHandler;
    /**
     * Called at the end of the settings-loaded callback in startServices, after the ad slots exist
     * and the service has been started.
     */
    private static ReadyCallback readyCallback;
    private static RequestQueue requestQueue;

    public interface ReadyCallback {
        void onReady();
    }

    static void initAdSlots() {
        AppBootstrap.createAdSlots();
    }

    /**
     * A new NativeAd is built and loaded only when both ADMOB_ENABLED and SHOW_AD_NATIVES are on,
     * and it replaces any earlier one in nativeAd. reloadAd fires whether or not a native ad was
     * loaded, but only after createAdSlots has run.
     */
    public static void showNativeAds(Activity activity) {
        if (ProxySettings.isEnabled(ProxySettings.ProxySettingKey.ADMOB_ENABLED)) {
            if (ProxySettings.isEnabled(ProxySettings.ProxySettingKey.SHOW_AD_NATIVES)) {
                AppBootstrap.nativeAd = new NativeAd();
                AppBootstrap.nativeAd.load();
            }
        }
        if (AppBootstrap.reloadAd != null) {
            AppBootstrap.reloadAd.trigger();
        }

    }

    public static <T extends ProxyService> void startServices(Activity activity, final Class<T> serviceClass) {
        currentActivity = activity;

        // This check runs at call time, before the whenLoaded wait, so it sees whatever
        // ProxySettings holds at that moment rather than the loaded values.
        if (ProxySettings.isEnabled(ProxySettings.ProxySettingKey.DROPBOX_ENABLED)) {
            AppBootstrap.proxyRobot = new ProxyRobot(AppBootstrap.getAppContext());
        }


        // The rest of start-up is deferred until settings are loaded, so the app ids, codes and ad
        // minimums read below come from the loaded settings.
        ProxySettings.whenLoaded(new ProxySettings.Loaded() {

            @Override
            public void onLoaded() {

                if (ProxySettings.isEnabled(ProxySettings.ProxySettingKey.ADMOB_ENABLED)) {
                    // initializing AD Mob
                    MobileAds.initialize(AppBootstrap.getAppContext(),
                            ProxySettings.getString(ProxySettings.ProxySettingKey.ADMOB_APP_ID));
                }

                // The cast to Application works only if init was given an Application context. The
                // activity passed in is already running when the lifecycle helper is registered,
                // so its intent and start are reported to Batch directly.
                if (ProxySettings.isEnabled(ProxySettings.ProxySettingKey.BATCH_ENABLED)) {
                    // start Batch
                    Batch.setConfig(new Config(
                            ProxySettings
                                    .getString(ProxySettings.ProxySettingKey.BATCH_CODE)));

                    // Interface between Android and your application life-cycle
                    BatchActivityLifecycleHelper batchHelper = new BatchActivityLifecycleHelper();
                    ((Application) AppBootstrap.getAppContext())
                            .registerActivityLifecycleCallbacks(batchHelper);

                    // app open
                    Batch.onNewIntent(activity, activity.getIntent());
                    Batch.onStart(activity);
                }

                if (ProxySettings.isEnabled(ProxySettings.ProxySettingKey.FLURRY_ENABLED)) {
                    FlurryAgent.Builder builder = new FlurryAgent.Builder();
                    builder.withLogLevel(Log.VERBOSE);

                    builder.build(
                            AppBootstrap.getAppContext(),
                            ProxySettings
                                    .getString(ProxySettings.ProxySettingKey.FLURRY_CODE));
                }


                // Runs after the SDK set-up, so reloadAd and refreshAd are non-null from here on
                // and later triggers in showNativeAds and setCurrentActivity take effect.
                initAdSlots();

                // run for android service proxy
                activity.startService(new Intent(activity, serviceClass));

                readyCallback.onReady();
            }
        });


    }

    public static void init(Context app, ReadyCallback appReadyCallback) {

        // Each call overwrites the stored context and callback, so the most recent init wins.
        appContext = app;
        readyCallback = appReadyCallback;
        mainHandler = new Handler(appContext.getMainLooper());

        AppCenter.start
                ((Application) appContext,
                        "YOUR_APP_CENTER_SECRET",
                        Analytics.class, Crashes.class);

        // The Sdk and the managers are all built from the same context before the package check.
        // If the check fails, the process exits after they exist.
        sdk = SdkFactory.create(app);
        Initializer.init();

        proxyDatabase = new ProxyManager(app);
        chatManager = new ChatManager(app);
        sponsorManager = new SponsorManager(app);
        new CacheManager(app);
        channelManager = new ChannelManager(app);
        ServiceManager.init(app);

        // Stops the process when the app's package name differs from the one the native library
        // returns.
        NatHelper.verifyPackageName();


    }

    public static void runOnMainThread(Runnable runnable) {

        runOnMainThreadDelayed(runnable, 0);
    }

    public static void runOnMainThreadDelayed(Runnable runnable, long interval) {

        // An interval of 0 uses post; any other value is a delay in milliseconds. For example, 500
        // queues the runnable to run on the main thread about half a second later.
        if (interval == 0) {
            mainHandler.post(runnable);
        } else {
            mainHandler.postDelayed(runnable, interval);
        }

    }


    public static void onActivityPaused(Activity activity) {

    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Each activity change also fires reloadAd once the ad slots have been created.
     */
    public static void setCurrentActivity(Activity currentActivity) {
        AppBootstrap.currentActivity = currentActivity;
        if (AppBootstrap.reloadAd != null) {
            AppBootstrap.reloadAd.trigger();
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Sdk getSdk() {
        return sdk;
    }

    /**
     * One Volley queue on the app context, made when first asked for.
     */
    public static synchronized RequestQueue getRequestQueue() {
        // Because the method is synchronized, concurrent first calls cannot create two queues;
        // every later caller gets the same instance.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(appContext);
        }
        return requestQueue;
    }

    /**
     * The refresh and reload listeners are always created, each with its minimum read from loaded
     * settings. The donate listener is created only when enabled, with a minimum of 0 and false as
     * its third argument.
     */
    private static void createAdSlots() {
        refreshAd = new ProxyChangeListener(AdType.REFRESH_PROXY, ProxySettings.getInt(ProxySettings.ProxySettingKey.SHOW_AD_AFTER_REFRESH_MINIMUM));
        reloadAd = new ProxyChangeListener(AdType.RELOAD_APP, ProxySettings.getInt(ProxySettings.ProxySettingKey.SHOW_AD_AFTER_RELOAD_MINIMUM));
        // checking if donation ads enabled
        if (ProxySettings.isEnabled(ProxySettings.ProxySettingKey.SHOW_AD_DONATE))
            donateAd = new ProxyChangeListener(AdType.DONATE_AD, 0,
                    false);
    }

}
