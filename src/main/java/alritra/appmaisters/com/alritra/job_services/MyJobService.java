/*
 * Framework JobScheduler counterpart of the GCM service: when the platform wakes it, it runs jobs
 * through the JobManager that App.getInstance() returns.
 */
package alritra.appmaisters.com.alritra.job_services;

import android.support.annotation.NonNull;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.scheduling.FrameworkJobSchedulerService;

import alritra.appmaisters.com.alritra.app.App;

public class MyJobService extends FrameworkJobSchedulerService {
    @NonNull
    protected JobManager getJobManager() {
        return App.getInstance().getJobManager();
    }
}
