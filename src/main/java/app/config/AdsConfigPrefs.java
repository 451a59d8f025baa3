/*
 * Keeps ad, display and consent settings in PrefsStore through one shared INSTANCE. Each setting
 * has a getter that supplies a fixed default when nothing is saved, and a setter that writes the
 * value back. The two frequency caps use keys built by testKey, while the other settings use plain
 * keys. The setters for cache ads, full-screen mode and the test cache time also push the new
 * value into the AdSettings singleton, so that object changes along with the saved preference. The
 * other setters only write to PrefsStore.
 */
package app.config;

import v4.AdSettings;

import kotlin.jvm.internal.Intrinsics;

import app.util.PrefsStore;

import android.content.Context;

public final class AdsConfigPrefs {
    public static final AdsConfigPrefs INSTANCE = new AdsConfigPrefs();

    private AdsConfigPrefs() {
    }

    /**
     * Prefixes a key for the frequency caps; for example "freq_cap_inter_in_minute" becomes
     * "test_freq_cap_inter_in_minute", so these entries use different keys from any unprefixed
     * ones.
     */
    private final String testKey(String key) {
        return "test_" + key;
    }

    /**
     * Returns the stored number as milliseconds with no conversion. With nothing saved it returns
     * 15 * 60 * 1000 = 900000 ms (fifteen minutes), the same fallback RemoteConfigManager2 uses
     * for this cap.
     */
    public final long getInterFreqCapMs(Context context) {
        Number value = PrefsStore.getLong(context, testKey("freq_cap_inter_in_minute"), 15L * 60 * 1000);
        Intrinsics.checkNotNullExpressionValue(value, "getLong(...)");
        return value.longValue();
    }

    public final long getOpaFreqCapMs(Context context) {
        Number value = PrefsStore.getLong(context, testKey("freq_cap_opa_in_minute"), 15L * 60 * 1000);
        Intrinsics.checkNotNullExpressionValue(value, "getLong(...)");
        return value.longValue();
    }

    /**
     * Writes the value as given, so callers must pass milliseconds to match what getInterFreqCapMs
     * returns.
     */
    public final void setInterFreqCapMs(Context context, long value) {
        Intrinsics.checkNotNullParameter(context, "context");
        PrefsStore.putLong(context, testKey("freq_cap_inter_in_minute"), value);
    }

    public final void setOpaFreqCapMs(Context context, long value) {
        Intrinsics.checkNotNullParameter(context, "context");
        PrefsStore.putLong(context, testKey("freq_cap_opa_in_minute"), value);
    }

    public final boolean isShowAirQuality(Context context) {
        Boolean value = PrefsStore.getBoolean(context, "show_air_quality", Boolean.TRUE);
        Intrinsics.checkNotNullExpressionValue(value, "getBoolean(...)");
        return value;
    }

    public final void setShowAirQuality(Context context, boolean enable) {
        Intrinsics.checkNotNullParameter(context, "context");
        PrefsStore.putBoolean(context, "show_air_quality", enable);
    }

    /**
     * Cache ads, full-screen mode and the native ad dialog all read as off until one of the
     * setters stores true.
     */
    public final boolean isCacheAdEnabled(Context context) {
        Boolean value = PrefsStore.getBoolean(context, "cache_ad_enable", Boolean.FALSE);
        Intrinsics.checkNotNullExpressionValue(value, "getBoolean(...)");
        return value;
    }

    public final boolean isFullScreenModeEnabled(Context context) {
        Boolean value = PrefsStore.getBoolean(context, "full_screen_mode_enable", Boolean.FALSE);
        Intrinsics.checkNotNullExpressionValue(value, "getBoolean(...)");
        return value;
    }

    public final boolean isNativeAdDialogEnabled(Context context) {
        Boolean value = PrefsStore.getBoolean(context, "native_ad_dialog_enable", Boolean.FALSE);
        Intrinsics.checkNotNullExpressionValue(value, "getBoolean(...)");
        return value;
    }

    /**
     * Reads 0 hours when the value was never saved.
     */
    public final long getCacheAdTimeInHours(Context context) {
        Number value = PrefsStore.getLong(context, "cache_ad_time_in_hours", 0L);
        Intrinsics.checkNotNullExpressionValue(value, "getLong(...)");
        return value.longValue();
    }

    /**
     * Writes the preference and then forwards the flag to AdSettings, so both hold the same value
     * afterwards.
     */
    public final void setCacheAdEnabled(Context context, boolean enable) {
        Intrinsics.checkNotNullParameter(context, "context");
        PrefsStore.putBoolean(context, "cache_ad_enable", enable);
        AdSettings.Companion.getInstance().setCacheAdEnabled(enable);
    }

    public final void setFullScreenModeEnabled(Context context, boolean enable) {
        Intrinsics.checkNotNullParameter(context, "context");
        PrefsStore.putBoolean(context, "full_screen_mode_enable", enable);
        AdSettings.Companion.getInstance().setFullScreenModeEnabled(enable);
    }

    /**
     * Only PrefsStore is updated here; unlike the cache and full-screen setters, AdSettings is not
     * told of the change.
     */
    public final void setNativeAdDialogEnabled(Context context, boolean enable) {
        Intrinsics.checkNotNullParameter(context, "context");
        PrefsStore.putBoolean(context, "native_ad_dialog_enable", enable);
    }

    /**
     * Only PrefsStore is updated; AdSettings does not receive the new time.
     */
    public final void setCacheAdTimeInHours(Context context, long hours) {
        Intrinsics.checkNotNullParameter(context, "context");
        PrefsStore.putLong(context, "cache_ad_time_in_hours", hours);
    }

    /**
     * The default is a comma-separated list of feature names, the same fallback that
     * RemoteConfigManager2.isPremiumFeature uses.
     */
    public static final String getPremiumFeatures(Context context) {
        String s = PrefsStore.getString(context, "premium_features", "themes,daily_30_days");
        Intrinsics.checkNotNullExpressionValue(s, "getString(...)");
        return s;
    }

    public final void setPremiumFeatures(Context context, String features) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(features, "features");
        PrefsStore.putString(context, "premium_features", features);
    }

    /**
     * Callers only ever receive 1 or 2. A stored 1, which is also the default, returns 1; any
     * other stored value, such as 0 or 3, or a null read, returns 2.
     */
    public static final int getConsentDebugGeography(Context context) {
        Integer i = PrefsStore.getInt(context, "ConsentDebugGeography", 1);
        if (i != null && i == 1) {
            return 1;
        }
        return 2;
    }

    public final void setConsentDebugGeography(Context context, int debugGeography) {
        Intrinsics.checkNotNullParameter(context, "context");
        PrefsStore.putInt(context, "ConsentDebugGeography", debugGeography);
    }

    // The stored flag is read, but the test cache time is always reported as off
    public static final boolean isTestCacheAdTime(Context context) {
        Boolean value = PrefsStore.getBoolean(context, "test_cache_ad_time", Boolean.FALSE);
        Intrinsics.checkNotNullExpressionValue(value, "getBoolean(...)");
        value.booleanValue();
        return false;
    }

    /**
     * Saves the flag and forwards it to AdSettings at once, so AdSettings sees the new value
     * without any later read.
     */
    public final void setTestCacheAdTime(Context context, boolean value) {
        Intrinsics.checkNotNullParameter(context, "context");
        PrefsStore.putBoolean(context, "test_cache_ad_time", value);
        AdSettings.Companion.getInstance().setTestCacheAdTime(value);
    }
}
