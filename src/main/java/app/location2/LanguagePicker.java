/*
 * Works out a country code for the device and then shows a single-choice language dialog. Picking
 * a different language saves it, clears cached weather entities and recreates the activity.
 * startCountryDetection tries the SIM or network source first and the IP source second, keeps the
 * first non-empty code, falls back to "US", and hands it to showLanguageDialog on the main thread.
 * On confirm, onLanguageSelected maps the chosen text back to a language code. showRestartDialog
 * then waits three seconds before finishLanguageChange refreshes the notification, widgets and ads
 * and recreates the activity, so the context must be an Activity.
 */
package app.location2;

import app.api.HttpFetcher;
import app.notification.LanguageManager;
import app.notification.OngoingNotificationHelper;
import app.preferences.AppPreferences;
import app.weather.util.WeatherUtils;

import database.AppDatabase2;

import common.ErrorLogger;
import app.util.PrefsStore;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import app.widget.WidgetUpdater;

import app.scheduler.MainThreadScheduler;

import com.studio.weather.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import v4.AdManager;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class LanguagePicker {

    /**
     * Defers the IP lookup until subscription. concat subscribes here only after the SIM source
     * completes, and take(1) disposes the chain once a code arrives, so no request is made when
     * the SIM already gave a code.
     */
    private Observable<String> observeIpCountryCode(Context context) {
        return Observable.create(emitter -> emitIpCountryCode(context, emitter));
    }

    private Observable<String> observeSimCountryCode(Context context) {
        return Observable.create(emitter -> emitSimCountryCode(context, emitter));
    }

    /**
     * A cached code in preferences is emitted as stored. Otherwise the code is fetched over HTTP,
     * a non-empty reply is cached, and the reply is emitted lowercased. A failed preference read
     * emits "", which the filter drops. A failed request emits nothing before completing, so
     * defaultIfEmpty supplies "US".
     */
    private static void emitIpCountryCode(Context context, ObservableEmitter<String> e) {
        try {
            String countryCodeInPreference = PrefsStore.getString(context, ".COUNTRY_CODE_BY_IP", "");
            if (!countryCodeInPreference.isEmpty()) {
                ErrorLogger.logMessage("countryCode in Preference: " + countryCodeInPreference);
                e.onNext(countryCodeInPreference);
                e.onComplete();
                return;
            }
        } catch (Exception ignored) {
            e.onNext("");
            e.onComplete();
            return;
        }
        try {
            HttpFetcher utils = new HttpFetcher();
            final String response = utils.fetchUrl(app.api.ServerHost.url("http://gsp1.apple.com/pep/gcc"));
            if (response != null && !response.isEmpty()) {
                // Only a non-empty reply is cached, so an empty reply leads to a new request on
                // the next run.
                PrefsStore.putString(context, ".COUNTRY_CODE_BY_IP", response);
            }
            ErrorLogger.logMessage("response: " + response);
            e.onNext(response.toLowerCase());
        } catch (Exception ignored) {
        }
        e.onComplete();
    }

    /**
     * Prefers the SIM's ISO country and uses the network country only on non-CDMA phones. A code
     * is accepted only when it has exactly two characters. If neither applies, the source
     * completes with no value and concat moves on to the IP source.
     */
    private static void emitSimCountryCode(Context context, ObservableEmitter<String> e) {
        try {
            TelephonyManager mTelephonyMgr = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            String simCountryISO = mTelephonyMgr.getSimCountryIso();
            if (simCountryISO != null && simCountryISO.length() == 2) { // SIM country code is available
                e.onNext(simCountryISO.toLowerCase(Locale.US));
            }
            else if (mTelephonyMgr.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // not a CDMA phone
                String networkCodeISO = mTelephonyMgr.getNetworkCountryIso();
                if (networkCodeISO != null && networkCodeISO.length() == 2) { // network country code is available
                    e.onNext(networkCodeISO.toLowerCase(Locale.US));
                }
            }
        } catch (Exception ignored) {
            // Any exception, such as a missing telephony service, emits "", which filterNonEmpty
            // then discards.
            e.onNext("");
        }
        e.onComplete();
    }

    private static boolean filterNonEmpty(String data) {
        ErrorLogger.logMessage("concat filter: " + data);
        return !TextUtils.isEmpty(data);
    }

    private void onCountryCodeResolved(Context context, String value) {
        showLanguageDialog(context, value);
    }

    /**
     * An error anywhere in the chain still opens the dialog, with "US" as the country.
     */
    private void onCountryCodeError(Context context, Throwable err) {
        showLanguageDialog(context, "US");
    }

    /**
     * Returning true lets the checked radio row change. The choice is applied only when the
     * positive button is pressed.
     */
    private static boolean acceptSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        return true;
    }

    @SuppressLint("CheckResult")
    public void startCountryDetection(Context context) {
        // Example: a SIM country of "DE" emits "de", take(1) stops the chain, and the IP source is
        // never subscribed. The work runs on the io scheduler and the dialog on the main thread.
        Observable.concat(observeSimCountryCode(context), observeIpCountryCode(context))
                .filter(LanguagePicker::filterNonEmpty)
                .take(1)
                .defaultIfEmpty("US")
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(
                        value -> onCountryCodeResolved(context, value),
                        error -> onCountryCodeError(context, error));
    }

    /**
     * Runs after the restart delay. It restarts the ongoing notification when enabled, refreshes
     * all widgets, flags ads for reload, then recreates the activity so resources reload in the
     * new language.
     */
    private static void finishLanguageChange(MaterialDialog dialog, Context context) {
        dialog.dismiss();
        if (AppPreferences.isOngoingNotificationEnabled(context)) {
            OngoingNotificationHelper.startIfEnabled(context);
        }
        WidgetUpdater.updateAllWidgets(context);
        AdManager.getInstance().setReloadRequired(true);
        ((Activity) context).recreate();
    }

    /**
     * Does nothing when the confirmed row is the one initially checked. Row 0 is the default entry
     * and stores "auto". Any other row is matched case-insensitively against each code's display
     * name in its own locale. If no code matches, nothing is saved and no restart dialog appears.
     */
    private void onLanguageSelected(int beg, Context context, final List<String> items, final String[] arrays, MaterialDialog dialog, DialogAction which) {
        if (dialog.getSelectedIndex() != beg) {
            if (dialog.getSelectedIndex() == 0) {
                LanguageManager.setLanguage(context, "auto");
                // The weather language follows the system locale's language rather than the app's
                // own configuration.
                AppPreferences.setWeatherLanguage(context, Resources.getSystem().getConfiguration().locale.getLanguage());
                showRestartDialog(context);
            } else {
                String s = items.get(dialog.getSelectedIndex());
                for (String key: arrays) {
                    // A code of the form "xx-YY" becomes a language-plus-country Locale, and a
                    // plain code becomes a language-only Locale. This mirrors the list building in
                    // showLanguageDialog.
                    String[] parts = key.split("-");
                    Locale locale;
                    if (parts.length > 1) {
                        locale = new Locale(parts[0], parts[1]);
                    } else {
                        locale = new Locale(key);
                    }
                    String displayName = locale.getDisplayName(locale);
                    if (s.equalsIgnoreCase(displayName)) {
                        LanguageManager.setLanguage(context, key);
                        AppPreferences.setWeatherLanguage(context, key);
                        showRestartDialog(context);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Shows a non-cancellable notice and clears the stored weather entities when a repository
     * exists. After 3000 ms it passes the dialog to finishLanguageChange. new Handler() binds to
     * the calling thread's looper, so this must run on a looper thread.
     */
    private void showRestartDialog(Context context) {
        MaterialDialog mRestartDialog = new MaterialDialog.Builder(context)
                .content(R.string.restart_when_changing_language)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .show();
        if (AppDatabase2.getInstance().getAddressRepository() != null) {
            AppDatabase2.getInstance().getAddressRepository().resetWeatherEntities();
        }
        new Handler().postDelayed(() -> finishLanguageChange(mRestartDialog, context), 3000L);
    }

    /**
     * Builds the rows in this order: default entry, English, the detected country's language if a
     * code matched it, then the remaining codes sorted. Example with codes {en, fr, de} and
     * country code "de": sorted [Français], then [Deutsch, Français], then English and the default
     * entry are put in front.
     */
    private void showLanguageDialog(Context context, String value) {
        String[] arrays = context.getResources().getStringArray(R.array.language_codes);
        List<String> items = new ArrayList<>();
        String chosenLang = context.getString(R.string.language_default_choice);
        // The detected value is converted by WeatherUtils.getCountryCode and compared against each
        // language code to decide which language goes on top.
        String countryCode = WeatherUtils.getCountryCode(context, value);
        boolean added = false;
        for (String key: arrays) {
            String[] parts = key.split("-");
            Locale locale;
            if (parts.length > 1) {
                locale = new Locale(parts[0], parts[1]);
            } else {
                locale = new Locale(key);
            }
            String displayName = locale.getDisplayName(locale);
            // chosenLang starts as the language_default_choice string. It is replaced by the saved
            // code's display name and later decides which row starts checked.
            if (key.equalsIgnoreCase(LanguageManager.getSavedLanguage(context))) { // currently saved language
                chosenLang = displayName;
            }
            // "en" and the matching country code are skipped here because both are inserted at the
            // front after sorting.
            if (!key.equalsIgnoreCase("en")) {
                if (key.equalsIgnoreCase(countryCode)) {
                    added = true;
                } else {
                    items.add(WeatherUtils.capitalizeWords(displayName));
                }
            }
        }
        Collections.sort(items);
        if (!countryCode.equalsIgnoreCase("en") && added) {
            items.add(0, WeatherUtils.capitalizeWords(new Locale(countryCode).getDisplayName(new Locale(countryCode))));
        }
        items.add(0, WeatherUtils.capitalizeWords(new Locale("en").getDisplayName(new Locale("en"))));
        items.add(0, WeatherUtils.capitalizeWords(context.getString(R.string.default_language)));
        // When no row matches chosenLang, beg stays 0 and the default entry starts checked.
        int beg = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equalsIgnoreCase(chosenLang)) {
                beg = i;
                break;
            }
        }
        LanguageManager.getSavedLanguage(context);
        final int finalBeg = beg;
        new MaterialDialog.Builder(context)
                .title(R.string.language)
                .items(items)
                .itemsCallbackSingleChoice(beg, LanguagePicker::acceptSelection)
                .positiveText(R.string.ok)
                .onPositive((dialog, which) -> onLanguageSelected(finalBeg, context, items, arrays, dialog, which))
                .show();
    }
}
