package app.api;

import com.android.volley.VolleyError;

/**
 * Result of one ApiRequester call: the body text on success, or the VolleyError (an Exception) on
 * failure, both through onResult.
 */
public interface RequestCallback {

    void onResult(Object result);

    default void onSuccess(String response) {
        onResult(response);
    }

    default void onError(VolleyError error) {
        onResult(error);
    }
}
