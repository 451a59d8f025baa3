/*
 * Debug screen for ad settings: it reads the current ad configuration from AdsConfigPrefs into
 * switches and labels, then writes the user's changes back. Each switch saves its own toggle, and
 * each clickable row opens a single-choice or multi-choice dialog. The chosen item is converted to
 * the stored unit, and the matching label is refreshed. Some changes only show a toast, while
 * others go through restartAppDelayed, which relaunches MainActivity in a fresh task after two
 * seconds. onCreateView must bind the view fields before onViewCreated fills them and attaches
 * listeners.
 */
package app.settings.units;

import app.config.AdsConfigPrefs;

import common.ErrorLogger;
import app.weather.util.DateUtils;

import com.afollestad.materialdialogs.MaterialDialog;

import app.ui.BaseFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.studio.weather.R;
import com.studio.weather.data.models.PremiumFeatures;
import com.studio.weather.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import v4.AdManager;
import v4.AdSettings;
import ads.ConsentManager;

/**
 * Every view field may be null if the layout lacks the id, so each use is guarded by a null check
 * instead of failing.
 */
public final class AdsDebugFragment extends BaseFragment {
    /**
     * Bound to the main looper so the delayed restart runs on the UI thread, and so pending
     * restarts can be cancelled as a group.
     */
    private final Handler mainHandler =  new Handler(Looper.getMainLooper());
    private SwitchCompat remoteSwitch;
    private SwitchCompat interstitialSwitch;
    private SwitchCompat timeUnitSwitch;
    private SwitchCompat bannerSwitch;
    private SwitchCompat adDebugSwitch;
    private TextView geographyText;
    private TextView opaIntervalText;
    private TextView premiumFeaturesText;
    private TextView adsLimitText;
    private TextView interstitialIntervalText;

    /**
     * Only looks up views; values and listeners are applied later in onViewCreated, once the view
     * hierarchy exists.
     */
    private void bindViews(View view){
        opaIntervalText = view.findViewById(R.id.text_ad_opa_interval);
        interstitialIntervalText = view.findViewById(R.id.text_ad_interstitial_interval);
        geographyText = view.findViewById(R.id.text_ad_geography);
        adsLimitText = view.findViewById(R.id.text_ads_limit);
        premiumFeaturesText = view.findViewById(R.id.text_ad_premium_features);

        adDebugSwitch = view.findViewById(R.id.auto_ad_debug);
        timeUnitSwitch = view.findViewById(R.id.auto_ads_time_unit);
        bannerSwitch = view.findViewById(R.id.auto_ad_banner);
        interstitialSwitch = view.findViewById(R.id.auto_ad_interstitial);
        remoteSwitch = view.findViewById(R.id.auto_ad_native_dialog);

        // This back-navigation listener is replaced in onViewCreated, because a Toolbar holds a
        // single navigation listener.
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        if(toolbar != null) toolbar.setNavigationOnClickListener(v -> {
            FragmentUtils.pop(getBaseActivity().getSupportFragmentManager());
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_settings_ads_debug, container, false);

        bindViews(view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Initial states are set before any listener is attached, so loading the stored values
        // does not trigger the save, toast or restart paths.
        if(adDebugSwitch != null) adDebugSwitch.setChecked(AdsConfigPrefs.INSTANCE.isCacheAdEnabled(getContext()));
        if(timeUnitSwitch != null) timeUnitSwitch.setChecked(AdsConfigPrefs.isTestCacheAdTime(getContext()));
        if(bannerSwitch != null) bannerSwitch.setChecked(AdsConfigPrefs.INSTANCE.isShowAirQuality(getContext()));
        if(interstitialSwitch != null) interstitialSwitch.setChecked(AdsConfigPrefs.INSTANCE.isNativeAdDialogEnabled(getContext()));
        if(remoteSwitch != null) remoteSwitch.setChecked(AdsConfigPrefs.INSTANCE.isFullScreenModeEnabled(getContext()));

        // A stored geography of 1 is shown as EEA, and any other value, including unset ones, is
        // shown as not EEA.
        if(geographyText != null) geographyText.setText(AdsConfigPrefs.getConsentDebugGeography(getContext()) == 1 ? "GEOGRAPHY_EEA" : "GEOGRAPHY_NOT_EEA");
        if(premiumFeaturesText != null) premiumFeaturesText.setText(AdsConfigPrefs.getPremiumFeatures(getContext()));

        // Each refresh method reads its value again from prefs, so a dialog can reuse the same
        // method after saving.
        refreshInterstitialText();
        refreshOpaText();
        refreshAdsLimitText();

        // The interstitial switch stores the native-dialog flag and takes effect without a
        // restart, so it only shows a toast.
        if(interstitialSwitch != null) interstitialSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Context context = getContext();
            if(context != null) {
                // Comparing with the stored value skips redundant writes and toasts when the
                // checked state already matches prefs.
                if(isChecked != AdsConfigPrefs.INSTANCE.isNativeAdDialogEnabled(getContext())){
                    AdsConfigPrefs.INSTANCE.setNativeAdDialogEnabled(context, isChecked);
                    ToastUtils.showLong("Thiết lập đã được áp dụng");
                }
            }
        });

        // The remote switch controls full-screen mode, which needs a restart to apply.
        if(remoteSwitch != null) remoteSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Context context = getContext();
            if(context != null) {
                if(isChecked != AdsConfigPrefs.INSTANCE.isFullScreenModeEnabled(getContext())){
                    AdsConfigPrefs.INSTANCE.setFullScreenModeEnabled(context, isChecked);
                    restartAppDelayed();
                }
            }
        });

        // The banner switch stores the air-quality flag and also schedules a restart when the
        // value actually changes.
        if(bannerSwitch != null) bannerSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Context context = getContext();
            if(context != null) {
                if(isChecked != AdsConfigPrefs.INSTANCE.isShowAirQuality(getContext())){
                    AdsConfigPrefs.INSTANCE.setShowAirQuality(context, isChecked);
                    restartAppDelayed();
                }
            }
        });

        if(adDebugSwitch != null) adDebugSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Context context = getContext();
            if(context != null) {
                if(isChecked != AdsConfigPrefs.INSTANCE.isCacheAdEnabled(getContext())){
                    AdsConfigPrefs.INSTANCE.setCacheAdEnabled(context, isChecked);
                    ToastUtils.showLong("Thiết lập đã được áp dụng");
                }
            }
        });

        // Toggling the time unit changes how the cache limit is read (minutes instead of hours),
        // so the limit label is refreshed right after saving.
        if(timeUnitSwitch != null) timeUnitSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Context context = getContext();
            if(context != null) {
                if(isChecked != AdsConfigPrefs.isTestCacheAdTime(getContext())){
                    AdsConfigPrefs.INSTANCE.setTestCacheAdTime(context, isChecked);
                    refreshAdsLimitText();
                    ToastUtils.showLong("Thiết lập đã được áp dụng");
                }
            }
        });

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        if(toolbar != null) toolbar.setNavigationOnClickListener(v -> {
            FragmentActivity activity = getActivity();
            if (activity != null) activity.onBackPressed();
        });

        View geography = view.findViewById(R.id.view_ad_geography);
        if(geography != null) geography.setOnClickListener(v -> showGeographyDialog());

        View opaInterval = view.findViewById(R.id.view_ad_opa_interval);
        if(opaInterval != null) opaInterval.setOnClickListener(v -> showOpaIntervalDialog());

        View interstitialInterval = view.findViewById(R.id.view_ad_interstitial_interval);
        if(interstitialInterval != null) interstitialInterval.setOnClickListener(v -> showInterstitialIntervalDialog());

        View adsLimit = view.findViewById(R.id.view_ads_limit);
        if(adsLimit != null) adsLimit.setOnClickListener(v -> showAdsLimitDialog());

        View premiumFeatures = view.findViewById(R.id.view_ad_premium_features);
        if(premiumFeatures != null) premiumFeatures.setOnClickListener(v -> showPremiumFeaturesDialog());

    }

    /**
     * Values of 100 or more are shown as "forever". For example, 12 gives "12 hours" (or "12
     * minutes" in test mode), and 1000000 gives "forever".
     */
    private void refreshAdsLimitText(){
        String timeText = "hours";
        if(AdsConfigPrefs.isTestCacheAdTime(getContext())) timeText = "minutes";
        long cacheAdTimeInHours = AdsConfigPrefs.INSTANCE.getCacheAdTimeInHours(getContext());
        if(adsLimitText != null) adsLimitText.setText(cacheAdTimeInHours < 100 ? cacheAdTimeInHours + " " + timeText : "forever");
    }
    private void refreshInterstitialText(){
        // Integer division truncates to whole minutes, so 90000 ms is shown as "1 minutes" and
        // anything under 60000 ms as "0 minutes".
        long interstitialInterval = AdsConfigPrefs.INSTANCE.getInterFreqCapMs(getContext()) / 60000;
        if(interstitialIntervalText != null) interstitialIntervalText.setText(interstitialInterval + " minutes");
    }
    private void refreshOpaText(){
        long opaInterval = AdsConfigPrefs.INSTANCE.getOpaFreqCapMs(getContext()) / 60000;
        if(opaIntervalText != null) opaIntervalText.setText(opaInterval + " minutes");
    }
    private void showAdsLimitDialog(){
        FragmentActivity it = getActivity();
        if(it != null) {
            // The last entry is large enough to fall in refreshAdsLimitText's "forever" range.
            List<Integer> items = CollectionsKt.listOf(0, 1, 2, 3, 4, 5, 12, 24, 1000000);
            // If the stored value is not one of the listed items, indexOf returns -1 and the
            // dialog opens with no preselection.
            int index = items.indexOf((int) AdsConfigPrefs.INSTANCE.getCacheAdTimeInHours(it));
            String timeText = "hours";
            if(AdsConfigPrefs.isTestCacheAdTime(getContext())) timeText = "minutes";
            new MaterialDialog.Builder(it)
                    .cancelable(false)
                    .title("Giới hạn thời gian check/load Ads kể từ khi thoát app (" + timeText + ")")
                    .items(items)
                    .itemsCallbackSingleChoice(index, (dialog, itemView, i, text) -> true)
                    .negativeText("Cancel")
                    .positiveText("Apply")
                    .onPositive((dialog1, which) -> {
                        // Apply with nothing selected leaves prefs untouched.
                        if (dialog1.getSelectedIndex() < 0) return;
                        int value = items.get(dialog1.getSelectedIndex());
                        // The raw list value is stored. Whether it means hours or minutes depends
                        // only on the test time flag read elsewhere.
                        AdsConfigPrefs.INSTANCE.setCacheAdTimeInHours(it, value);
                        refreshAdsLimitText();
                        DateUtils.showToast(getContext(), "Thiết lập đã được áp dụng!");
                    })
                    .show();
        }
    }
    private void showGeographyDialog(){
        FragmentActivity it = getActivity();
        if(it != null) {
            List<String> items = CollectionsKt.listOf("GEOGRAPHY_EEA", "GEOGRAPHY_NOT_EEA");
            // Maps the stored value 1 to row 0 (EEA) and anything else to row 1, matching the
            // label rule in onViewCreated.
            int index = AdsConfigPrefs.getConsentDebugGeography(getContext()) == 1 ? 0 : 1;
            new MaterialDialog.Builder(it)
                    .cancelable(false)
                    .title("Thiết lập vị trí địa lý của user để test GDPR")
                    .items(items)
                    .itemsCallbackSingleChoice(index, (dialog, itemView, i, text) -> true)
                    .negativeText("Cancel")
                    .positiveText("Apply")
                    .onPositive((dialog, which) -> {
                        // Stored as row index plus one, so EEA is saved as 1 and not EEA as 2,
                        // which the label check maps back correctly.
                        AdsConfigPrefs.INSTANCE.setConsentDebugGeography(it, dialog.getSelectedIndex() + 1);
                        // Consent state and the ad manager are reset before the restart, so the
                        // new debug geography is applied from a clean state.
                        ConsentManager.Companion.getInstance(it).reset();
                        AdManager.Companion.getInstance().release();
                        if(geographyText != null) geographyText.setText(AdsConfigPrefs.getConsentDebugGeography(getContext()) == 1 ? "GEOGRAPHY_EEA" : "GEOGRAPHY_NOT_EEA");
                        restartAppDelayed();
                    })
                    .neutralText("Reset Consent status")
                    .onNeutral((dialog, which) -> {
                        // The neutral button resets consent and ads without changing the stored
                        // geography.
                        ConsentManager.Companion.getInstance(it).reset();
                        AdManager.Companion.getInstance().release();
                        restartAppDelayed();
                    })
                    .show();
        }
    }
    private void showInterstitialIntervalDialog(){
        FragmentActivity it = getActivity();
        if(it != null) {
            // Choices are in minutes. They are multiplied by 60000 on save and divided by 60000
            // when read back.
            List<Integer> items = CollectionsKt.listOf(0, 1, 2, 5, 10, 15, 30, 1000);
            // A stored value that is not a whole listed minute count gives -1 here, so no item is
            // preselected.
            int index = items.indexOf((int) (AdsConfigPrefs.INSTANCE.getInterFreqCapMs(getContext()) / 60000));
            new MaterialDialog.Builder(it)
                    .cancelable(false)
                    .title("Giới hạn thời gian giữa 2 lần hiển thị Interstitial khi chuyển MH (Minutes)")
                    .items(items)
                    .itemsCallbackSingleChoice(index, (dialog, itemView, i, text) -> true)
                    .negativeText("Cancel")
                    .positiveText("Apply")
                    .onPositive((dialog1, which) -> {
                        if (dialog1.getSelectedIndex() < 0) return;
                        int value = items.get(dialog1.getSelectedIndex());
                        // The 60000L literal makes the product a long. For example, choosing 30
                        // stores 1800000 ms.
                        AdsConfigPrefs.INSTANCE.setInterFreqCapMs(it, value * 60000L);
                        // Pushing the saved value into AdSettings applies the new cap in the
                        // running session without a restart.
                        AdSettings.Companion.getInstance().setInterstitialFreqCap(AdsConfigPrefs.INSTANCE.getInterFreqCapMs(getContext()));
                        refreshInterstitialText();
                        DateUtils.showToast(getContext(), "Thiết lập đã được áp dụng!");
                    })
                    .show();
        }
    }
    // time between 2 displays of OPA (minutes)
    private void showOpaIntervalDialog(){
        FragmentActivity it = getActivity();
        if(it != null) {
            List<Integer> items = CollectionsKt.listOf(0, 1, 2, 5, 10, 15, 30, 1000);
            // Same minute conversion as the interstitial dialog, using the OPA cap instead.
            int index = items.indexOf((int) (AdsConfigPrefs.INSTANCE.getOpaFreqCapMs(getContext()) / 60000));
            new MaterialDialog.Builder(it)
                    .cancelable(false)
                    .title("Giới hạn thời gian giữa 2 lần hiển thị OPA (Minutes)")
                    .items(items)
                    .itemsCallbackSingleChoice(index, (dialog, itemView, i, text) -> true)
                    .negativeText("Cancel")
                    .positiveText("Apply")
                    .onPositive((dialog1, which) -> {
                        if (dialog1.getSelectedIndex() < 0) return;
                        int value = items.get(dialog1.getSelectedIndex());
                        AdsConfigPrefs.INSTANCE.setOpaFreqCapMs(it, value * 60000L);
                        // The value is read back from prefs rather than computed again, so
                        // AdSettings receives exactly what was stored.
                        AdSettings.Companion.getInstance().setOpaFreqCap(AdsConfigPrefs.INSTANCE.getOpaFreqCapMs(getContext()));
                        refreshOpaText();
                        DateUtils.showToast(getContext(), "Thiết lập đã được áp dụng!");
                    })
                    .show();
        }
    }
    private void showPremiumFeaturesDialog(){
        FragmentActivity it = getActivity();
        if(it != null) {
            try {
                Iterable<PremiumFeatures> premiumValues = PremiumFeatures.getEntries();
                // Presizes the list to the entry count when it is known, or 10 otherwise.
                List<String> items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(premiumValues, 10));
                Iterator<PremiumFeatures> premiumFeaturesIterator = premiumValues.iterator();
                while (premiumFeaturesIterator.hasNext()) {
                    // Names are lowercased with Locale.ROOT so the matching below does not depend
                    // on the device language.
                    String item = premiumFeaturesIterator.next().get_name().toLowerCase(Locale.ROOT);
                    items.add(item);
                }
                Integer[] _indices;
                String premiumFeatures = AdsConfigPrefs.getPremiumFeatures(getContext());
                ArrayList<Integer> arrayList = new ArrayList();
                int index = 0;
                for (int size = items.size();index < size;index++) {
                    String item = items.get(index);
                    // This is a case-sensitive substring test on the stored comma-joined string,
                    // so a name that appears inside another stored name also counts as selected.
                    if (StringsKt.contains(premiumFeatures, item, false)) {
                        arrayList.add(Integer.valueOf(index));
                    }
                }
                // An empty Integer array means no items are preselected in the multi-choice list.
                if (!arrayList.isEmpty()) {
                    _indices = (Integer[]) arrayList.toArray(new Integer[0]);
                } else {
                    _indices = new Integer[0];
                }
                new MaterialDialog.Builder(it)
                        .cancelable(false)
                        .title("Enable các tính năng Premium")
                        .items(items)
                        .itemsCallbackMultiChoice(_indices, (dialog, indices, texts) -> true)
                        .alwaysCallMultiChoiceCallback()
                        .negativeText("Cancel")
                        .positiveText("Apply")
                        .onPositive((dialog1, which) -> {
                            // Joins the selected names with a trailing comma. For example, rows 0
                            // and 2 give "name0,name2,", and no selection gives an empty string.
                            StringBuilder result = new StringBuilder();
                            Integer[] selectedIndices = dialog1.getSelectedIndices();
                            if (selectedIndices != null) {
                                for (Integer item : selectedIndices) {
                                    result.append(items.get(item.intValue()));
                                    result.append(",");
                                }
                            }
                            // The same string is saved and shown, so the label matches what the
                            // next dialog will parse.
                            AdsConfigPrefs.INSTANCE.setPremiumFeatures(it, result.toString());
                            if(premiumFeaturesText != null) premiumFeaturesText.setText(result.toString());
                            restartAppDelayed();
                        }).show();
            }catch (Exception e){
                // Any failure while building the list is logged, and the dialog is simply not
                // shown.
                ErrorLogger.log(e);
            }

        }
    }
    /**
     * Shared by every change that needs a fresh process state. The toast appears immediately, and
     * the work runs two seconds later.
     */
    private void restartAppDelayed(){
        ToastUtils.showLong("App sẽ khởi động lại sau 2s để apply config mới");
        // Cancelling earlier pending runnables means several quick changes within two seconds lead
        // to a single restart.
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.postDelayed(() -> {
            AdManager.Companion.getInstance().clearCache();
            // Debug mode is set on the ad manager before the new MainActivity is created.
            AdManager.Companion.getInstance().setDebugMode(true);
            Context context = getContext();
            // If the fragment is already detached, getContext is null and the relaunch is skipped.
            if(context != null) {
                ActivityUtils.finishAllActivities();
                try {
                    Intent startActivity = new Intent(context, MainActivity.class);
                    // CLEAR_TASK together with CLEAR_TOP starts MainActivity as the root of an
                    // empty task, after all activities have been finished.
                    startActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(startActivity);
                }catch (Exception e){
                    // If the relaunch throws, the user is told by a toast to kill and reopen the
                    // app manually.
                    ToastUtils.showLong("Đã có lỗi! Vui lòng kill app và khởi động lại");
                }
            }
        }, 2000L);
    }

}
