/*
 * Wraps an input stream so each read and skip feeds a RequestMetrics record. Byte counts grow with
 * every successful call. The start time comes from the metrics or is set by the first read or
 * skip. The end time is fixed at end of stream or on close. Reaching end of stream through a read
 * records the metrics, and close records them again. Any IOException from the wrapped stream
 * stamps an end time, logs the metrics as a failure through MetricsUtils and is rethrown.
 */
package app.network.metrics;

import app.network.request.RequestMetrics;

import app.time.TimeSource;

import java.io.IOException;
import java.io.InputStream;

public final class MetricsInputStream extends InputStream {
    private final TimeSource clock;
    private long startTime;
    private final InputStream stream;
    private final RequestMetrics metrics;
    /**
     * -1 means nothing has been read or skipped yet, so close leaves the byte count in the metrics
     * untouched when no data moved.
     */
    private long bytesRead = -1;
    /**
     * -1 means the end time is not fixed yet; the first end of stream or close sets it, and later
     * calls keep that value.
     */
    private long endTime = -1;

    public MetricsInputStream(InputStream in, RequestMetrics metrics, TimeSource clock) {
        this.clock = clock;
        this.stream = in;
        this.metrics = metrics;
        // The metrics may already carry a start time; when this is -1, the first read or skip
        // stamps the clock instead.
        startTime = metrics.getStartTime();
    }

    @Override
    public int available() throws IOException {
        try {
            return stream.available();
        } catch (IOException e) {
            metrics.setEndTime(clock.now());
            MetricsUtils.logFailure(metrics);
            throw e;
        }
    }

    @Override
    public void close() throws IOException {
        // Taken before the wrapped stream closes, so when end of stream was never reached the end
        // time excludes the close itself.
        long currentTime = clock.now();
        if (endTime == -1) {
            endTime = currentTime;
        }

        try {
            stream.close();
            // With no read or skip, whatever byte count the metrics already held is kept.
            if (bytesRead != -1) {
                metrics.setBytesRead(bytesRead);
            }

            if (startTime != -1) {
                metrics.setStartTime(startTime);
            }

            // Stored and recorded even when reading stopped before end of stream; the end time is
            // then the moment close began.
            metrics.setEndTime(endTime);
            metrics.record();
        } catch (IOException e) {
            // On a failing close the end time is overwritten with the current clock, not the
            // stored end time.
            metrics.setEndTime(clock.now());
            MetricsUtils.logFailure(metrics);
            throw e;
        }
    }

    @Override
    public void mark(int readLimit) {
        stream.mark(readLimit);
    }

    @Override
    public boolean markSupported() {
        return stream.markSupported();
    }

    @Override
    public int read() throws IOException {
        try {
            int result = stream.read();
            long currentTime = clock.now();
            if (startTime == -1) {
                startTime = currentTime;
            }

            // -1 is end of stream, and only the first one fixes the end time and records, so later
            // reads past the end do not record again.
            if ((result == -1) && endTime == -1) {
                endTime = currentTime;
                metrics.setEndTime(endTime);
                metrics.record();
            } else if (result != -1) {
                // Math.max turns the -1 marker into 0 before counting; for example, the first byte
                // gives max(-1, 0) + 1 = 1.
                bytesRead = Math.max(bytesRead, 0) + 1;
                metrics.setBytesRead(bytesRead);
            }
            return result;
        } catch (IOException e) {
            metrics.setEndTime(clock.now());
            MetricsUtils.logFailure(metrics);
            throw e;
        }
    }

    @Override
    public void reset() throws IOException {
        try {
            stream.reset();
        } catch (IOException e) {
            metrics.setEndTime(clock.now());
            MetricsUtils.logFailure(metrics);
            throw e;
        }
    }

    @Override
    public long skip(long byteCount) throws IOException {
        try {
            long skipCount = stream.skip(byteCount);
            long currentTime = clock.now();
            if (startTime == -1) {
                startTime = currentTime;
            }

            // Unlike the read methods, this branch sets the end time without calling record.
            if ((skipCount == -1) && endTime == -1) {
                endTime = currentTime;
                metrics.setEndTime(endTime);
            } else {
                // Skipped bytes count as read bytes; for example, 10 bytes read and then a skip
                // returning 5 gives 15.
                bytesRead = Math.max(bytesRead, 0) + skipCount;
                metrics.setBytesRead(bytesRead);
            }
            return skipCount;
        } catch (IOException e) {
            metrics.setEndTime(clock.now());
            MetricsUtils.logFailure(metrics);
            throw e;
        }
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        try {
            int result = stream.read(buffer, byteOffset, byteCount);
            long currentTime = clock.now();
            if (startTime == -1) {
                startTime = currentTime;
            }

            // A read that returns 0 still stamps the start time and adds 0 to the count.
            if ((result == -1) && endTime == -1) {
                endTime = currentTime;
                metrics.setEndTime(endTime);
                metrics.record();
            } else if (result != -1) {
                bytesRead = Math.max(bytesRead, 0) + result;
                metrics.setBytesRead(bytesRead);
            }
            return result;
        } catch (IOException e) {
            metrics.setEndTime(clock.now());
            MetricsUtils.logFailure(metrics);
            throw e;
        }
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        try {
            int result = stream.read(buffer);
            long currentTime = clock.now();
            if (startTime == -1) {
                startTime = currentTime;
            }

            if ((result == -1) && endTime == -1) {
                endTime = currentTime;
                metrics.setEndTime(endTime);
                metrics.record();
            } else if (result != -1) {
                bytesRead = Math.max(bytesRead, 0) + result;
                metrics.setBytesRead(bytesRead);
            }
            return result;
        } catch (IOException e) {
            metrics.setEndTime(clock.now());
            MetricsUtils.logFailure(metrics);
            throw e;
        }
    }
}
