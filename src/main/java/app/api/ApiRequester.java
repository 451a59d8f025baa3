package app.api;

import common.ErrorLogger;
import app.weather.util.WeatherUtils;

import T0.e_2;
import T0.j_2;
import T0.l_2;
import T0.n_2;
import T0.s_2;

import U0.d_2;
import U0.h_2;

import com.studio.weather.BaseApplication;

public class ApiRequester {

    /**
     * The body is run through decodePayload before it reaches the listener. A null decode result
     * is delivered as an empty string.
     */
    public void fetchDecodedString(String url, String tag, boolean requireToken, RequestCallback listener) {
        ErrorLogger.info("URL: " + url);
        l_2<String> decodedRequest = new h_2(0, url,
                response -> notifyDecodedResult(listener, response),
                error -> notifyError(listener, error)) {
            @Override
            protected n_2<String> U(j_2 response) {
                try {
                    // Body bytes are always read as UTF-8, whatever charset the response declares.
                    String decoded = new String(response.b, "UTF-8");
                    return n_2.c(decoded, d_2.a(response));
                } catch (Exception ignored) {
                }
                return null;
            }
        };
        decodedRequest.X(new e_2(8000, 1, 1f));
        decodedRequest.Z(false);
        // Any failure while queueing is swallowed, so the listener then gets neither success nor
        // error.
        try {
            // Cancel pending requests with the same tag before queueing
            if (requireToken) BaseApplication.getInstance().getRequestQueue().c(tag);
            BaseApplication.getInstance().addToRequestQueue(decodedRequest, tag);
        } catch (Exception ignored) {
        }
    }

    /**
     * Same flow as fetchDecodedString, but the body is passed on without decodePayload. A null
     * body becomes an empty string.
     */
    public void fetchRawString(String url, String tag, boolean requireToken, RequestCallback listener) {
        ErrorLogger.info("URL: " + url);
        l_2<String> rawRequest = new h_2(0, url,
                response -> notifyRawResult(listener, response),
                error -> notifyVolleyError(listener, error)) {
            @Override
            protected n_2<String> U(j_2 response) {
                try {
                    String decoded = new String(response.b, "UTF-8");
                    return n_2.c(decoded, d_2.a(response));
                } catch (Exception ignored) {
                }
                return null;
            }
        };
        rawRequest.X(new e_2(8000, 1, 1f));
        rawRequest.Z(false);
        try {
            if (requireToken) BaseApplication.getInstance().getRequestQueue().c(tag);
            BaseApplication.getInstance().addToRequestQueue(rawRequest, tag);
        } catch (Exception ignored) {
        }
    }


    /**
     * Decoding runs even when the listener is null; the result is then discarded.
     */
    private static void notifyDecodedResult(RequestCallback listener, String result) {
        String decodedText = WeatherUtils.decodePayload(result);
        if (listener != null) {
            listener.onSuccess(decodedText != null ? decodedText : "");
        }
    }


    private static void notifyError(RequestCallback listener, s_2 error) {
        ErrorLogger.error("VolleyError:\n" + error);
        if (listener != null) {
            listener.onError(error);
        }
    }

    private static void notifyRawResult(RequestCallback listener, String result) {
        if (listener != null) listener.onSuccess(result != null ? result : "");
    }

    private static void notifyVolleyError(RequestCallback listener, s_2 error) {
        ErrorLogger.error("VolleyError:\n" + error);
        if (listener != null) listener.onError(error);
    }
}
