package ads;

import com.google.android.ump.FormError;

/** Events of a consent request (ConsentManager.requestConsent). */
public interface ConsentListener {
    /** No answer within the wait; the answer may still come later. */
    void onTimeout();

    /** A consent form is needed and loaded: show it with consentManager.showForm. */
    void onFormLoaded(ConsentManager consentManager);

    /** The request ended (formError null on success); canRequestAds tells the outcome. */
    void onGatheringComplete(FormError formError);
}
