/*
 * Lets the GCM-based scheduler run queued jobs by giving it the JobManager held by App, so
 * scheduled work goes through the application's queue.
 */
package alritra.appmaisters.com.alritra.job_services;

import android.support.annotation.NonNull;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.scheduling.GcmJobSchedulerService;

import alritra.appmaisters.com.alritra.app.App;

public class MyGcmJobService extends GcmJobSchedulerService {
    @NonNull
    protected JobManager getJobManager() {
        return App.getInstance().getJobManager();
    }
}
