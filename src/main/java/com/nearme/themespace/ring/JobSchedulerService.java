/*
 * Schedules and cancels a persisted job with id 1 that targets this service, but only below
 * Android O; from O on, both static methods return before doing anything. The job requires
 * charging and any network. From N it is a one-shot job with a 30-second latency and deadline.
 * Before N it repeats every 30 seconds. The service callbacks do no work, and onStartJob returns
 * false, so the system counts each run as finished at once.
 */
package com.nearme.themespace.ring;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.nearme.themespace.util.LogUtil2;

public class JobSchedulerService extends JobService {

    private static final String TAG = JobSchedulerService.class.getSimpleName();

    public static void startJobScheduler(Context context) {
        // The same version gate appears in cancelJobScheduler, so neither method touches
        // JobScheduler on O or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return;
        }
        JobScheduler jobScheduler = (JobScheduler) context
                .getSystemService(Context.JOB_SCHEDULER_SERVICE);
        LogUtil2.info(TAG, "startJobScheduler");

        int jobId = 1;
        LogUtil2.info(TAG, "开启AstJobService id=" + jobId);
        if (jobScheduler == null) {
            return;
        }
        // Clears any earlier job with the same id before the new one is built.
        jobScheduler.cancel(jobId);
        // The literal 1 must stay equal to jobId, or the cancel calls would target a different
        // job.
        JobInfo.Builder builder = new JobInfo.Builder(1,
                new ComponentName(context.getPackageName(),
                        JobSchedulerService.class.getName()));
        // From N: latency and deadline are both 30 000 ms, so the job is due at 30 seconds. Failed
        // runs back off linearly from 30 seconds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setMinimumLatency(30 * 1000L);
            builder.setOverrideDeadline(30 * 1000L);
            builder.setBackoffCriteria(30 * 1000L, JobInfo.BACKOFF_POLICY_LINEAR);
        } else {
            builder.setPeriodic(30 * 1000L);
        }
        builder.setPersisted(true);
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        builder.setRequiresCharging(true);
        jobScheduler.schedule(builder.build());
    }

    public static void cancelJobScheduler(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return;
        }
        JobScheduler jobScheduler = (JobScheduler) context
                .getSystemService(Context.JOB_SCHEDULER_SERVICE);
        int jobId = 1;
        LogUtil2.info(TAG, "cancelJobScheduler id=" + jobId);
        if (jobScheduler == null) {
            return;
        }
        jobScheduler.cancel(jobId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        // Returning false reports that no work continues after this call, so jobFinished is never
        // needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
