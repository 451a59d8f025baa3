/*
 * Wraps an output stream to count written bytes into a RequestMetrics record. On close it stores
 * the write end time and the final count. Each write adds the bytes just handed to the wrapped
 * stream. Any IOException from writing, flushing or closing stamps an end time, logs the metrics
 * as a failure through MetricsUtils and is rethrown. It never calls record itself.
 */
package app.network.metrics;

import app.network.request.RequestMetrics;

import app.time.TimeSource;

import java.io.IOException;
import java.io.OutputStream;

public final class MetricsOutputStream extends OutputStream {
    private final OutputStream stream;
    RequestMetrics metrics;
    /**
     * -1 means nothing has been written yet, so close leaves the byte count in the metrics alone
     * when no write happened.
     */
    long bytesWritten = -1;
    private final TimeSource clock;

    public MetricsOutputStream(OutputStream out, RequestMetrics metrics, TimeSource clock) {
        stream = out;
        this.metrics = metrics;
        this.clock = clock;
    }

    @Override
    public void close() throws IOException {
        if (bytesWritten != -1) {
            metrics.setBytesWritten(bytesWritten);
        }
        // Stamped before the wrapped stream closes, so the time spent closing is not part of the
        // write end time.
        metrics.setWriteEndTime(clock.now());
        try {
            stream.close();
        } catch (IOException e) {
            metrics.setEndTime(clock.now());
            MetricsUtils.logFailure(metrics);
            throw e;
        }
    }

    @Override public void flush() throws IOException {
        try {
            stream.flush();
        } catch (IOException e) {
            metrics.setEndTime(clock.now());
            MetricsUtils.logFailure(metrics);
            throw e;
        }
    }

    @Override public void write(byte[] buffer, int offset, int length) throws IOException {
        try {
            stream.write(buffer, offset, length);
            // Counting happens only after the wrapped write returns, so a throwing write adds
            // nothing. The -1 marker is lifted to 0 first; for example, a first write of 8 bytes
            // gives 8.
            if (bytesWritten == -1) {
                bytesWritten = 0;
            }
            bytesWritten += length;
            metrics.setBytesWritten(bytesWritten);
        } catch (IOException e) {
            metrics.setEndTime(clock.now());
            MetricsUtils.logFailure(metrics);
            throw e;
        }
    }

    @Override public void write(byte[] buffer) throws IOException {
        try {
            stream.write(buffer);
            if (bytesWritten == -1) {
                bytesWritten = 0;
            }
            // Counts the whole array, since this overload writes all of it.
            bytesWritten += buffer.length;
            metrics.setBytesWritten(bytesWritten);
        } catch (IOException e) {
            metrics.setEndTime(clock.now());
            MetricsUtils.logFailure(metrics);
            throw e;
        }
    }

    @Override public void write(int oneByte) throws IOException {
        try {
            stream.write(oneByte);
            if (bytesWritten == -1) {
                bytesWritten = 0;
            }
            bytesWritten++;
            metrics.setBytesWritten(bytesWritten);
        } catch (IOException e) {
            metrics.setEndTime(clock.now());
            MetricsUtils.logFailure(metrics);
            throw e;
        }
    }
}
