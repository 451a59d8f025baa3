/*
 * Sends GET requests through the application's shared Volley queue and reports the body to a
 * RequestCallback. fetchDecodedString passes the body through WeatherUtils.decodePayload before
 * delivery, while fetchRawString hands it over unchanged. Both log the URL, disable caching and
 * use the same retry policy. Errors are logged and forwarded to onError, and a null listener means
 * results are only logged or dropped.
 */
package app.api;

import common.ErrorLogger;
import app.weather.util.WeatherUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import com.studio.weather.BaseApplication;

public class ApiRequester {

    public void fetchDecodedString(String url, String tag, boolean requireToken, RequestCallback listener) {
        ErrorLogger.info("URL: " + url);
        // Method 0 is Volley's GET; the success and error lambdas route to the static notify
        // helpers below.
        Request<String> decodedRequest = new StringRequest(0, url,
                response -> notifyDecodedResult(listener, response),
                error -> notifyError(listener, error)) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    // The body is decoded as UTF-8 whatever charset the response headers declare.
                    String decoded = new String(response.data, "UTF-8");
                    return Response.success(decoded, HttpHeaderParser.parseCacheHeaders(response));
                } catch (Exception ignored) {
                }
                return null;
            }
        };
        // 8000 ms initial timeout, one retry and backoff multiplier 1: the retry's timeout grows
        // by 8000 × 1 to 16000 ms, so one call can wait about 24 s before onError.
        decodedRequest.setRetryPolicy(new DefaultRetryPolicy(8000, 1, 1f));
        decodedRequest.setShouldCache(false);
        try {
            // Cancel pending requests with the same tag before queueing
            if (requireToken) BaseApplication.getInstance().getRequestQueue().cancelAll(tag);
            // Any exception while queueing is swallowed, so the listener then gets neither
            // onSuccess nor onError.
            BaseApplication.getInstance().addToRequestQueue(decodedRequest, tag);
        } catch (Exception ignored) {
        }
    }

    /**
     * Same queueing, retry and tag cancellation as fetchDecodedString, but the body reaches the
     * listener undecoded.
     */
    public void fetchRawString(String url, String tag, boolean requireToken, RequestCallback listener) {
        ErrorLogger.info("URL: " + url);
        Request<String> rawRequest = new StringRequest(0, url,
                response -> notifyRawResult(listener, response),
                error -> notifyVolleyError(listener, error)) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    String decoded = new String(response.data, "UTF-8");
                    return Response.success(decoded, HttpHeaderParser.parseCacheHeaders(response));
                } catch (Exception ignored) {
                }
                return null;
            }
        };
        rawRequest.setRetryPolicy(new DefaultRetryPolicy(8000, 1, 1f));
        rawRequest.setShouldCache(false);
        try {
            if (requireToken) BaseApplication.getInstance().getRequestQueue().cancelAll(tag);
            BaseApplication.getInstance().addToRequestQueue(rawRequest, tag);
        } catch (Exception ignored) {
        }
    }


    /**
     * A null from decodePayload becomes an empty string, so onSuccess never receives null here.
     */
    private static void notifyDecodedResult(RequestCallback listener, String result) {
        String decodedText = WeatherUtils.decodePayload(result);
        if (listener != null) {
            listener.onSuccess(decodedText != null ? decodedText : "");
        }
    }


    private static void notifyError(RequestCallback listener, VolleyError error) {
        ErrorLogger.error("VolleyError:\n" + error);
        if (listener != null) {
            listener.onError(error);
        }
    }

    private static void notifyRawResult(RequestCallback listener, String result) {
        if (listener != null) listener.onSuccess(result != null ? result : "");
    }

    private static void notifyVolleyError(RequestCallback listener, VolleyError error) {
        ErrorLogger.error("VolleyError:\n" + error);
        if (listener != null) listener.onError(error);
    }
}
