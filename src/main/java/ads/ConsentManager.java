package ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ads.AdLogger;

/**
 * The ad consent step over Google's User Messaging Platform: asks for the consent state, loads
 * the form when one is needed, and tells the listeners. One request runs at a time; listeners
 * added meanwhile get its outcome.
 */
public final class ConsentManager {
    /** How long the main screen waits for the consent answer before going on without it. */
    private static final long TIMEOUT_MS = 5000L;

    private static ConsentManager instance;

    /** Kotlin-style accessor: ConsentManager.Companion.getInstance(context). */
    public static final Companion Companion = new Companion();

    private final Context appContext;
    private final ConsentInformation consentInformation;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ConsentListener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable timeout = this::onTimeout;
    private boolean requesting;
    private ConsentForm consentForm;

    private ConsentManager(Context context) {
        appContext = context.getApplicationContext();
        consentInformation = UserMessagingPlatform.getConsentInformation(appContext);
    }

    public static synchronized ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager(context);
        }
        return instance;
    }

    public static final class Companion {
        private Companion() {
        }

        public ConsentManager getInstance(Context context) {
            return ConsentManager.getInstance(context);
        }
    }

    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    public boolean isFormAvailable() {
        return consentInformation.isConsentFormAvailable();
    }

    public void requestConsent(Activity activity, ConsentListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (requesting) {
            return;
        }
        requesting = true;
        handler.postDelayed(timeout, TIMEOUT_MS);
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        consentInformation.requestConsentInfoUpdate(activity, params, () -> {
            AdLogger.log("consent status: " + consentInformation.getConsentStatus());
            if (consentInformation.isConsentFormAvailable()
                    && consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                UserMessagingPlatform.loadConsentForm(appContext, form -> {
                    consentForm = form;
                    requesting = false;
                    handler.removeCallbacks(timeout);
                    for (ConsentListener l : listeners) {
                        l.onFormLoaded(this);
                    }
                }, this::finish);
            } else {
                finish(null);
            }
        }, this::finish);
    }

    private void finish(FormError formError) {
        requesting = false;
        handler.removeCallbacks(timeout);
        if (formError != null) {
            AdLogger.logWarning("consent: " + formError.getErrorCode() + " " + formError.getMessage());
        }
        for (ConsentListener l : listeners) {
            l.onGatheringComplete(formError);
        }
    }

    private void onTimeout() {
        for (ConsentListener l : listeners) {
            l.onTimeout();
        }
    }

    public void removeListener(ConsentListener listener) {
        listeners.remove(listener);
    }

    /** Shows the consent form (loading it first if needed); the listener hears when it closes. */
    public void showForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentForm form = consentForm;
        if (form != null) {
            consentForm = null;
            form.show(activity, listener);
            return;
        }
        UserMessagingPlatform.loadConsentForm(activity, loaded -> loaded.show(activity, listener),
                listener::onConsentFormDismissed);
    }

    /** Forgets the consent given on this device, so the next request asks again. */
    public void reset() {
        consentInformation.reset();
        consentForm = null;
    }
}
