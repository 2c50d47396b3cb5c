/*
 * Sends an unlock report for the id LockJob stored, then resets that id to -1 so the same report
 * is not sent twice. It uses the same params and retry policy as LockJob, so in the shared group
 * it runs only after a lock job added before it has finished or been cancelled. With no stored id
 * the job does nothing and ends without error.
 */
package alritra.appmaisters.com.alritra.jobs;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.google.gson.JsonObject;

import retrofit2.Response;

import alritra.appmaisters.com.alritra.api.ApiProvider;
import alritra.appmaisters.com.alritra.api_model.Datum;
import alritra.appmaisters.com.alritra.pref.Key;
import alritra.appmaisters.com.alritra.pref.MyPreference;

public class UnlockJob extends BaseJob {

    private static final String TAG = "LockJob";
    private String latitutude, longitude;

    public UnlockJob(String latitutude, String longitude) {
        // Same params as LockJob, placing this job in the same serial group behind any pending
        // lock job.
        super(new Params(UI_HIGH).requireNetwork().persist().groupBy(GROUP_NAME));
        this.latitutude = latitutude;
        this.longitude = longitude;
    }

    @Override
    public void onAdded() {
        Log.d(TAG, "onAdded: ");

    }

    @Override
    public void onRun() throws Throwable {
        Log.d(TAG, "onRun: ");

        // -1 comes back when no id was ever saved or it was already reset by a cancel or an
        // earlier unlock.
        int report_id = MyPreference.getInstance(getApplicationContext()).getInt(Key.LOCK_REPORT_ID, -1);

        if (report_id != -1) {
            Datum datum = MyPreference.getInstance(getApplicationContext())
                    .getUser(Key.LOGIN_USER);

            // With no stored user, no request is sent, and the id is cleared below. A failed
            // request throws before that, so a retry sends the same id.
            if (datum != null) {
                Response<JsonObject> response = ApiProvider
                        .getInstanceNormal()
                        .unlock_application(report_id, datum.userId, latitutude, longitude)
                        .execute();
                if (!response.isSuccessful()) {
                    // Throwing here skips the reset below, so the stored id survives for the
                    // retry.
                    throw new NetworkException(response.code());
                } else {
                    Log.d(TAG, "isSuccessful: " + response.body().toString());
                }
            }
            MyPreference.getInstance(getApplicationContext()).put(Key.LOCK_REPORT_ID, -1);
        }
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        // A report that can't be sent is given up, as in LockJob.
        MyPreference.getInstance(getApplicationContext()).put(Key.LOCK_REPORT_ID, -1);
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        if (shouldRetry(throwable)) {
            // Same backoff as LockJob: 250 ms, doubling each run, e.g. 500 ms after the second,
            // and applied to the whole group.
            RetryConstraint constraint = RetryConstraint.createExponentialBackoff(runCount, 250);
            constraint.setApplyNewDelayToGroup(true);
            return constraint;
        } else {
            return RetryConstraint.CANCEL;
        }
    }
}
