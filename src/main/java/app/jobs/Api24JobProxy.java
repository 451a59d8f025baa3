/*
 * Adapts JobProxy21 to API level 24 (Android N) and later, where JobInfo.Builder takes a flex
 * period directly and a not-roaming network type exists. It overrides four parent hooks: a
 * pending-job lookup that reports false on any exception, a logged pass-through, a network-type
 * mapping and the periodic builder setup.
 */
package app.jobs;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.content.Context;
import android.os.Build;

import com.evernote.android.job.JobRequest;
import com.evernote.android.job.v21.JobProxy21;

@TargetApi(Build.VERSION_CODES.N)
public class Api24JobProxy extends JobProxy21 {

    public Api24JobProxy(Context context) {
        this(context, "JobProxy24");
    }

    public Api24JobProxy(Context context, String tag) {
        super(context, tag);
    }

    @Override
    public boolean a(JobRequest job) {
        // Any exception thrown during the lookup or the check is logged through b.f and turned
        // into false instead of reaching the caller.
        try {
            JobInfo pendingJob = j()
                                                  .getPendingJob(job.o());
            return k(pendingJob,
                                         job);
        } catch (Exception e) {
            b.f(e);
            return false;
        }
    }

    @Override
    public void d(JobRequest request) {
        // The message is logged before the parent handling runs, and the call is still forwarded.
        b.j("plantPeriodicFlexSupport called although flex is supported");

        super.d(request);
    }

    @Override
    protected int f(JobRequest.NetworkType networkType) {
        // Only NOT_ROAMING gets its own constant here. Every other type falls through to the
        // parent mapping.
        switch (networkType) {
            case NOT_ROAMING:
                return JobInfo.NETWORK_TYPE_NOT_ROAMING;
        }

        return super.f(networkType);
    }

    @Override
    protected JobInfo.Builder i(JobInfo.Builder builder, long intervalMs, long flexMs) {
        // Passes the flex window straight to the two-argument setPeriodic, which the platform
        // accepts from API 24.
        return builder.setPeriodic(intervalMs, flexMs);
    }
}
