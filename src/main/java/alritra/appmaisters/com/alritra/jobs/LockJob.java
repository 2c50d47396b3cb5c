/*
 * Sends the logged-in user's lock report with coordinates to the server and stores the returned
 * report id in preferences, where UnlockJob reads it. The job is persisted, needs network and
 * shares BaseJob's group, so the queue runs it one at a time with other jobs of that group, in the
 * order they were added. A failed response throws, and shouldReRunOnThrowable then either retries
 * with backoff or cancels, and cancelling resets the stored id to -1.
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

public class LockJob extends BaseJob {

    private static final String TAG = "LockJob";
    private String latitutude, longitude;

    public LockJob(String latitutude, String longitude) {
        // UI_HIGH gives this job the higher of BaseJob's two priorities; groupBy puts it in the
        // same serial group as UnlockJob.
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

        Datum datum = MyPreference.getInstance(getApplicationContext())
                .getUser(Key.LOGIN_USER);
        // With no stored user nothing is sent and no id is stored, yet the run still ends without
        // error.
        if (datum != null) {
            Response<JsonObject> response = ApiProvider
                    .getInstanceNormal()
                    .lockuser(datum.userId, latitutude, longitude)
                    .execute();
            if (!response.isSuccessful()) {
                // The HTTP code travels with the exception so shouldRetry can decide between retry
                // and cancel.
                throw new NetworkException(response.code());
            } else {

                Log.d(TAG, "isSuccessful: " + response.body().toString());
                if (response.body().has("data")) {
                    JsonObject object = response.body().getAsJsonObject("data");
                    // A body without data.report_id leaves any previously stored id untouched.
                    if (object.has("report_id")) {
                        int reportid = object.get("report_id").getAsInt();

                        Log.d(TAG, "Report id: " + reportid);

                        MyPreference.getInstance(getApplicationContext()).put(Key.LOCK_REPORT_ID, reportid);

                    }
                }
            }
        }
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {
        // -1 is the value UnlockJob treats as no pending report, so a cancelled lock also stops
        // the matching unlock request.
        MyPreference.getInstance(getApplicationContext()).put(Key.LOCK_REPORT_ID, -1);
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        if (shouldRetry(throwable)) {
            // Delay starts at 250 ms and doubles each run, e.g. 1000 ms after the third; applying
            // it to the group also holds back jobs queued behind this one.
            RetryConstraint constraint = RetryConstraint.createExponentialBackoff(runCount, 250);
            constraint.setApplyNewDelayToGroup(true);
            return constraint;
        } else {
            return RetryConstraint.CANCEL;
        }
    }
}
