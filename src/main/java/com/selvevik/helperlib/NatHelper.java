/*
 * Reads the app's configuration values from a native library: each accessor passes one fixed key
 * to the native getStringAdd and returns the string as given or parsed. Boolean accessors use
 * Boolean.parseBoolean, so only "true" in any letter case gives true, and anything else, including
 * null, gives false. Int accessors use Integer.parseInt, which throws NumberFormatException on an
 * empty, null or non-numeric value. getFeatureFlag maps each FeatureSwitch to its key.
 * verifyPackageName compares the running package with a configured one and ends the process on a
 * mismatch; AppBootstrap.init calls it as its last step.
 */
package com.selvevik.helperlib;

public class NatHelper {

    /**
     * Each constant is resolved by getFeatureFlag to exactly one key; adding a constant requires a
     * matching case there, or it falls to the empty-key default.
     */
    @SuppressWarnings("WeakerAccess")
    public enum FeatureSwitch {
        JSON_SPECIAL,
        JSON_HOSTAGE,
        RULES_DIALOG,
        RATE_ME_DIALOG,
        JSON_PM_ENABLED;
    }

    static {
        // The library loads when the class is first used, which for AppBootstrap is the
        // verifyPackageName call in init. If the library cannot be found, the load throws
        // UnsatisfiedLinkError and no accessor works.
        System.loadLibrary("local_module_ndk");
    }

    /**
     * Every accessor goes through this single native lookup by key. Nothing is cached, so each
     * call crosses into native code again.
     */
    private static native String getStringAdd(String value);

    public static boolean isDropboxEnabled() {
        // For example, a stored value of "TRUE" gives true, while "yes" or "1" gives false.
        return Boolean.parseBoolean(getStringAdd("dropboxenabled"));
    }

    public static boolean isShowInterstitialReload() {
        return Boolean.parseBoolean(getStringAdd("showInterstalReLoad"));
    }

    public static String getDropProxyPath() {
        return getStringAdd("dropprxpath");
    }

    public static String getStartupText() {
        return getStringAdd("startuptext");
    }

    public static String getDropboxToken() {
        return getStringAdd("dropboxtoken");
    }

    public static boolean isShowGhost() {
        return Boolean.parseBoolean(getStringAdd("showghost"));
    }

    public static String getDropSettingsPath() {
        return getStringAdd("dropsettingspath");
    }

    public static boolean isBatchEnabled() {
        return Boolean.parseBoolean(getStringAdd("batchenabled"));
    }

    public static boolean isTabFill() {
        return Boolean.parseBoolean(getStringAdd("tab_fill"));
    }

    public static boolean isFlurryEnabled() {
        return Boolean.parseBoolean(getStringAdd("flurryenabled"));
    }

    public static String getFlurryCode() {
        return getStringAdd("flurrycode");
    }

    public static boolean isProxyManager() {
        return Boolean.parseBoolean(getStringAdd("proxymgr"));
    }

    public static String getInviteCustomLink() {
        return getStringAdd("invatecustomlink");
    }

    public static boolean isRatingDialog() {
        return Boolean.parseBoolean(getStringAdd("rating_dialog"));
    }

    public static String getInviteText() {
        return getStringAdd("invatetext");
    }

    public static boolean isRatingMenu() {
        return Boolean.parseBoolean(getStringAdd("rating_menu"));
    }

    public static String getJoinAtStart() {
        return getStringAdd("joinatstart");
    }

    public static boolean isEnableAdsPackages() {
        return Boolean.parseBoolean(getStringAdd("enable_ads_packages"));
    }

    public static String getSecretKey() {
        return getStringAdd("secretkey");
    }

    public static boolean isInviteGoogleLink() {
        return Boolean.parseBoolean(getStringAdd("invitegooglelink"));
    }

    public static String getLockedSponsor() {
        return getStringAdd("lockedsponser");
    }

    public static boolean isLoginDirectSms() {
        return Boolean.parseBoolean(getStringAdd("logindirectsms"));
    }

    public static int getAdmobNativeSpaces() {
        // A stored value of "3" gives 3; an empty value makes this throw instead of returning a
        // default.
        return Integer.parseInt(getStringAdd("admobnativesspaces"));
    }

    public static String getDefaultNightTheme() {
        return getStringAdd("defaultnightheme");
    }

    public static String getOfficialChannel() {
        return getStringAdd("officialchannel");
    }

    public static boolean isOnlyAllTabNative() {
        return Boolean.parseBoolean(getStringAdd("onlyalltabnative"));
    }

    public static String getOnlyAllowedJsons() {
        return getStringAdd("onlyallowedjsons");
    }

    public static String getPrivacyPolicyLink() {
        return getStringAdd("PrivacyPolictyLink");
    }

    public static String getPicServer() {
        return getStringAdd("picserver");
    }

    /**
     * The value compared against the running package name in verifyPackageName.
     */
    public static String getExpectedPackage() {
        return getStringAdd("pk");
    }

    public static boolean isProxyAutoEnabled() {
        return Boolean.parseBoolean(getStringAdd("proxyautoenabled"));
    }

    public static String getProxyChannels() {
        return getStringAdd("proxychannels");
    }

    public static boolean isPrxFinder() {
        return Boolean.parseBoolean(getStringAdd("prxfinder"));
    }

    public static String getDropRobotPath() {
        return getStringAdd("droprobotpath");
    }

    public static boolean isPrxRobot() {
        return Boolean.parseBoolean(getStringAdd("prxrobot"));
    }

    public static boolean isProxyServerEnabled() {
        return Boolean.parseBoolean(getStringAdd("proxy_server_enabled"));
    }

    /**
     * Returns a boxed Boolean, but only the constants true or false are ever returned, never null.
     */
    public static Boolean getFeatureFlag(FeatureSwitch featureSwitch) {
        String key = "";

        switch (featureSwitch) {
            case JSON_SPECIAL:
                key = "jsonspecial";
                break;
            case JSON_HOSTAGE:
                key = "jsonhostage";
                break;
            case RULES_DIALOG:
                key = "rulesdialog";
                break;
            case RATE_ME_DIALOG:
                key = "ratemedialog";
                break;
            case JSON_PM_ENABLED:
                key = "jsonpm";
                break;
            // Unreachable with the five current constants, because each one has its own case.
            default:
                key = "";
        }

        // The value is looked up twice, first for emptiness and then for parsing. For example, ""
        // gives false, "True" gives true, and "on" gives false.
        if (getStringAdd(key).equals("") || !Boolean.parseBoolean(getStringAdd(key))) {
            return false;
        }

        return true;
    }

    public static boolean isDarkThemeActive() {
        return Boolean.parseBoolean(getStringAdd("darkthemeactive"));
    }

    public static boolean isProxySystemEnabled() {
        return Boolean.parseBoolean(getStringAdd("proxysystemenabled"));
    }

    public static String getHostagePath() {
        return getStringAdd("hostagepath");
    }

    public static String getPrxServer() {
        return getStringAdd("prxserver");
    }

    public static boolean isShowCloudActionBar() {
        return Boolean.parseBoolean(getStringAdd("showcloudeactionbar"));
    }

    public static String getSettingPath() {
        return getStringAdd("settingpath");
    }

    public static boolean isShowPackagesActionBar() {
        return Boolean.parseBoolean(getStringAdd("show_packages_actionbar"));
    }

    public static boolean isShowAddDonate() {
        return Boolean.parseBoolean(getStringAdd("showaddonate"));
    }

    /* Package check */
    public static void verifyPackageName() {
        // Needs AppBootstrap's context to be set, which init does before calling this method.
        if (!AppBootstrap.getAppContext().getPackageName().equals(getExpectedPackage())) {
            // Exits with status 0, so a mismatch looks like a normal shutdown rather than a crash.
            System.exit(0);
        }
    }

    public static boolean isShowAdInChat() {
        return Boolean.parseBoolean(getStringAdd("ShowAdInChat"));
    }

    public static String getAdmobAppId() {
        return getStringAdd("admobeappid");
    }

    public static int getAdInChatMinimum() {
        // Parsed on every call; a non-numeric stored value throws NumberFormatException to the
        // caller.
        return Integer.parseInt(getStringAdd("adinchatminimum"));
    }

    public static String getAdmobChatBannerId() {
        return getStringAdd("admobchatbannerid");
    }

    public static boolean isAdInChannelOnly() {
        return Boolean.parseBoolean(getStringAdd("adinchannelonly"));
    }

    public static String getAdmobDonate() {
        return getStringAdd("admobdonate");
    }

    public static boolean isShowAdmobNatives() {
        return Boolean.parseBoolean(getStringAdd("showadmobnatives"));
    }

    public static String getAdmobRefreshInterstitialId() {
        return getStringAdd("admobrefreshinterstalid");
    }

    public static boolean isShowAvatarEditor() {
        return Boolean.parseBoolean(getStringAdd("showavatareditor"));
    }

    public static int getInterstitialRefreshMinimum() {
        // Same parsing rule as the other int accessors: a value of "5" gives 5, and "" throws.
        return Integer.parseInt(getStringAdd("InterstalReFreshminimum"));
    }

    public static boolean isShowAvatarMenu() {
        return Boolean.parseBoolean(getStringAdd("showavatarmenu"));
    }

    public static String getAdmobChatInterstitialReload() {
        return getStringAdd("admobchatintrestalreload");
    }

    public static boolean isCronaTest() {
        return Boolean.parseBoolean(getStringAdd("cronatest"));
    }

    public static int getInterstitialReloadMinimum() {
        // A missing or empty value throws NumberFormatException rather than yielding 0.
        return Integer.parseInt(getStringAdd("InterstalReLoadminimum"));
    }

    public static boolean isShowFavorChannels() {
        return Boolean.parseBoolean(getStringAdd("showfavorchannels"));
    }

    public static String getAdmobNatives() {
        return getStringAdd("admobnatives");
    }

    public static boolean isInviteGroupOnGhost() {
        return Boolean.parseBoolean(getStringAdd("invategrouponghost"));
    }

    public static String getAppHash() {
        return getStringAdd("apphash");
    }

    public static boolean isShowPrivacyPolicy() {
        return Boolean.parseBoolean(getStringAdd("showprivacypolicie"));
    }

    public static int getAppId() {
        // Returned as an int; a value outside int range throws NumberFormatException, just as a
        // non-numeric one does.
        return Integer.parseInt(getStringAdd("appid"));
    }

    public static boolean isShowProxyDetails() {
        return Boolean.parseBoolean(getStringAdd("showproxydetails"));
    }

    public static String getMainChannel() {
        return getStringAdd("mainchannel");
    }

    public static boolean isShowProxyActionBar() {
        return Boolean.parseBoolean(getStringAdd("showproxyactionbar"));
    }

    public static String getBatchCode() {
        return getStringAdd("batchcode");
    }

    public static boolean isSponsorChannel() {
        return Boolean.parseBoolean(getStringAdd("sponserchannel"));
    }

    public static boolean isBlockSystemEnabled() {
        return Boolean.parseBoolean(getStringAdd("blocksystemenabled"));
    }

    public static boolean isShowTabText() {
        return Boolean.parseBoolean(getStringAdd("show_tab_text"));
    }

    public static String getBlockSystemMessage() {
        return getStringAdd("blocksystemmessage");
    }


    public static boolean isSpecificContacts() {
        return Boolean.parseBoolean(getStringAdd("specificcontacts"));
    }

    public static String getBlockedChannels() {
        return getStringAdd("blockedChannels");
    }

    public static String getSponsorServer() {
        return getStringAdd("sponserserver");
    }

    public static boolean isCoolPreviewEnabled() {
        return Boolean.parseBoolean(getStringAdd("coolpreviewenabled"));
    }

    public static String getAdsPackagesPath() {
        return getStringAdd("ads_packages_path");
    }

    public static String getCurrentFont() {
        return getStringAdd("currentfont");
    }

    public static String getTabOrders() {
        return getStringAdd("taborders");
    }

    public static String getCurrentFontEnglish() {
        return getStringAdd("currentfontenglish");
    }

    public static String getThemeChannel() {
        return getStringAdd("themechannel");
    }

    public static String getDefaultDayTheme() {
        return getStringAdd("defaultdaytheme");
    }

    public static String getVector() {
        return getStringAdd("vector");
    }

    public static String getDefaultLanguage() {
        return getStringAdd("defaultlanguage");
    }

    /**
     * AppBootstrap's AdMob start-up checks ProxySettings' ADMOB_ENABLED key rather than calling
     * this method.
     */
    public static boolean isAdmobEnabled() {
        return Boolean.parseBoolean(getStringAdd("admobenabled"));
    }

    public static String getDropboxClient() {
        return getStringAdd("dropboxclient");
    }

    /**
     * False unless the stored value is "true" in some letter case.
     */
    public static boolean isShowInterstitialRefresh() {
        return Boolean.parseBoolean(getStringAdd("showInterstalReFresh"));
    }
}
