/*
 * Wraps an HTTP client response handler. For each response it first completes a RequestMetrics
 * record with the end time and status code, plus the content length and type when MetricsUtils
 * finds them. It then passes the response to the delegate.
 */
package app.network.metrics;

import app.network.request.RequestMetrics;

import app.time.TimeSource;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

public class MetricsResponseHandler<T> implements ResponseHandler<T> {
    private final ResponseHandler<? extends T> delegate;
    private final RequestMetrics metrics;
    private final TimeSource clock;

    public MetricsResponseHandler(ResponseHandler<? extends T> delegate, TimeSource clock,
                                  RequestMetrics metrics) {
        this.delegate = delegate;
        this.clock = clock;
        this.metrics = metrics;
    }

    @Override
    public T handleResponse(HttpResponse response) throws IOException {
        // The end time marks when the response arrived, before the delegate reads the body, so
        // body handling time is not included.
        metrics.setEndTime(clock.now());
        metrics.setStatusCode(response.getStatusLine().getStatusCode());
        Long contentLength = MetricsUtils.getContentLength(response);
        if (contentLength != null) {
            metrics.setBytesRead(contentLength);
        }
        String contentType = MetricsUtils.getContentType(response);
        if (contentType != null) {
            metrics.setContentType(contentType);
        }
        // Recorded before delegating, so the metrics are stored even if the delegate then throws.
        metrics.record();
        return delegate.handleResponse(response);
    }
}
