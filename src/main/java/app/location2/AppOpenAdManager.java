package app.location2;

import v4.AdManager;
import app.ads.open.OpenAdsController;
import app.config.RemoteConfigManager2;

import app.weather.util.DateUtils;
import app.util.PrefsStore;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.studio.weather.R;
import com.studio.weather.utils.AppUtils;

import app.ui.BaseActivity;

/**
 * Logic quản lý hiển thị quảng cáo App Open Ad khi app được đưa lên foreground.
 */
public final class AppOpenAdManager {

    private static final String KEY_APP_OPEN_ADS_SHOWED_TIME = "app_open_ads_showed_timestamp";
    
    // Thời điểm app ra background của phiên hiện tại
    private static long backgroundTimestamp;

    public static final AppOpenAdManager INSTANCE = new AppOpenAdManager();

    private AppOpenAdManager() {}

    /**
     * Ghi nhận thời điểm người dùng ra khỏi app.
     */
    public static void recordBackgroundTime() {
        // Uses time since boot rather than the wall clock, so changing the device clock cannot
        // shorten the wait.
        backgroundTimestamp = SystemClock.elapsedRealtime();
    }

    /**
     * Kiểm tra xem quảng cáo App Open có đang hiển thị hay không.
     */
    public static boolean isAdReady() {
        OpenAdsController appOpenAdManager = AdManager.Companion.getSingleton().getAppOpenAdManager();
        // True only while an ad is on screen. A loaded ad that is not showing gives false.
        return appOpenAdManager != null && appOpenAdManager.isShowingAd();
    }

    /** The name the main screen uses for isAdReady: whether an app-open ad is on screen. */
    public static boolean isAdShowing() {
        return isAdReady();
    }

    /**
     * Đánh dấu thời điểm vừa hiển thị quảng cáo thành công.
     */
    public static void markAdShown(Context context) {
        PrefsStore.putLong(context, KEY_APP_OPEN_ADS_SHOWED_TIME, SystemClock.elapsedRealtime());
    }

    /**
     * Kiểm tra xem đã đủ thời gian (frequency cap & min use time) để hiện ads chưa.
     */
    private boolean isAdIntervalElapsed(Context context) {
        Long lastShowed = PrefsStore.getLong(context, KEY_APP_OPEN_ADS_SHOWED_TIME, 0L);
        // Before any recorded show, the default 0 makes this the whole uptime, so the first ad
        // passes the cap once the device has been up longer than the cap.
        long currentInterval = SystemClock.elapsedRealtime() - lastShowed;
        // A stored time from before a reboot is ahead of the new uptime; count from boot instead.
        if (currentInterval < 0) currentInterval = SystemClock.elapsedRealtime();
        
        boolean frequencyOk = currentInterval > RemoteConfigManager2.Companion.getSingleton().getAppOpenFreqCapMs();
        // This is the time since the app went to background, not time spent using the app.
        // Example: with a minimum of 30000 ms, going to background at 100000 and now at 145000
        // gives 45000, which passes. Exactly 30000 fails because the check is strict.
        long timeUsedSinceBackground = SystemClock.elapsedRealtime() - backgroundTimestamp;
        boolean minTimeOk = timeUsedSinceBackground > RemoteConfigManager2.Companion.getSingleton().getMinUseTimeMs();
        
        // Chỉ cho phép nếu đã ở background trước đó và thỏa mãn các giới hạn thời gian
        return backgroundTimestamp > 0 && frequencyOk && minTimeOk;
    }

    /**
     * Kiểm tra và hiển thị App Open Ad nếu đủ điều kiện.
     * 
     * @return true nếu đã hiển thị ad, false nếu không.
     */
    public boolean showAdOnResume(BaseActivity activity) {
        // Any failed gate returns false before the ad controller is touched, so no preload starts
        // either.
        if (!AppUtils.INSTANCE.isNotRestricted(activity)) return false;
        if (!RemoteConfigManager2.Companion.getSingleton().isAppOpenAdsEnabled()) return false;
        if (!DateUtils.isNetworkAvailable(activity)) return false;
        if (!AdsPolicy.isAllowed()) return false;
        
        // Chỉ hiện ads nếu vừa quay lại sau một khoảng thời gian background đủ lâu
        if (isAdIntervalElapsed(activity)) {
            OpenAdsController appOpenAdManager = AdManager.Companion.getSingleton().getAppOpenAdManager();
            if (appOpenAdManager != null && appOpenAdManager.isAdLoaded()) {
                LogUtils.e("showOpenAdsWhenResumeFromBackground");
                
                activity.prepareShowOpenAds();
                showAppOpenAd(appOpenAdManager, activity);
                return true;
            } else {
                // Nếu chưa có ad, load trước cho lần resume sau
                loadAppOpenAd(activity);
            }
        }
        // Also reached right after starting a preload, so false does not mean nothing was done.
        return false;
    }

    private void loadAppOpenAd(Context context) {
        OpenAdsController appOpenAdManager = AdManager.Companion.getSingleton().getOrCreateAppOpenAdManager(context, null);
        if (appOpenAdManager != null) {
            if (!appOpenAdManager.hasCustomView()) {
                appOpenAdManager
                        .setCustomView(View.inflate(context, R.layout.view_mediation_open_ads, null));
            }
            appOpenAdManager.setImageResId(R.drawable.ic_open_ads_default);
            appOpenAdManager.preload();
        }
    }

    private void showAppOpenAd(OpenAdsController appOpenAdManager, BaseActivity activity) {
        // Runs on every show, so the controller is bound again to the current activity and its
        // back-press callback each time.
        appOpenAdManager.setActivity(activity);
        if (!appOpenAdManager.hasCustomView()) {
            appOpenAdManager.setCustomView(View.inflate(activity, R.layout.view_mediation_open_ads, null));
        }
        appOpenAdManager.setImageResId(R.drawable.ic_open_ads_default);
        appOpenAdManager.setCallback(null);
        appOpenAdManager.addListener(activity.getBackPressCallback());
        appOpenAdManager.reset();
        appOpenAdManager.resume();
        appOpenAdManager.show(activity, true);
    }
}
