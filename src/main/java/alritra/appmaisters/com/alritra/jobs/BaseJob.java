/*
 * Shared base for queued jobs, giving them one group name, two priority levels and a retry test
 * that subclasses call from their retry handling.
 */
package alritra.appmaisters.com.alritra.jobs;

import android.support.annotation.IntDef;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class BaseJob extends Job {
    public static final String GROUP_NAME = "lock_job";

    @IntDef(value = {BACKGROUND, UI_HIGH})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Priority {

    }

    public static final int BACKGROUND = 1;
    public static final int UI_HIGH = 10;

    public BaseJob(Params params) {
        super(params);
    }

    /**
     * Only a NetworkException can refuse a retry, through its own shouldRetry answer; any other
     * throwable is always retried.
     */
    protected boolean shouldRetry(Throwable throwable) {
        if (throwable instanceof NetworkException) {
            return ((NetworkException) throwable).shouldRetry();
        }
        return true;
    }
}
