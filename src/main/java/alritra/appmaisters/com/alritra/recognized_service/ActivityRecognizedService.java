/*
 * Receives activity-recognition results as intents, posts the full list of probable activities to
 * the event bus, and logs each one with its confidence. For an in-vehicle reading while the app
 * reports the device unlocked, it starts InitLockedService, passing the confidence as an extra. As
 * an IntentService it handles intents one at a time on a worker thread and stops itself when none
 * remain.
 */
package alritra.appmaisters.com.alritra.recognized_service;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.util.List;

import alritra.appmaisters.com.alritra.Kiosk.InitLockedService;
import alritra.appmaisters.com.alritra.app.App;
import alritra.appmaisters.com.alritra.app.BusProvider;
import alritra.appmaisters.com.alritra.event.ActivityEvent;

public class ActivityRecognizedService extends IntentService {

    private static final String TAG = "ActivityRecognizedServi";

    /**
     * The system needs this no-argument constructor to create the service; the name only labels
     * its worker thread.
     */
    public ActivityRecognizedService() {
        super(ActivityRecognizedService.class.getSimpleName());
    }

    public ActivityRecognizedService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents without a recognition result are ignored.
        if (ActivityRecognitionResult.hasResult(intent)) {
            ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
            handleDetectedActivities(result.getProbableActivities());
        }
    }

    private void handleDetectedActivities(List<DetectedActivity> probableActivities) {

        Log.d(TAG, "Total Activities Detected : " + probableActivities.size());
        // Subscribers get every activity, including types the switch below only logs.
        BusProvider.getInstance().post(new ActivityEvent(probableActivities));

        for (DetectedActivity activity : probableActivities) {
            // Each entry in the list is handled, so an in-vehicle entry acts whatever its rank or
            // confidence; there is no threshold here.
            switch (activity.getType()) {
                case DetectedActivity.IN_VEHICLE: {
                    // A device already locked gets no further start requests.
                    if (!App.getInstance().isdevicelocked()) {
                        Intent intent = new Intent();
                        intent.putExtra("vehicle_level", activity.getConfidence());
                        // Using the current time as the action makes the Intent differ from
                        // earlier ones, so each detection gets its own PendingIntent despite
                        // request code 0.
                        intent.setAction(Long.toString(System.currentTimeMillis()));
                        intent.setClass(getApplicationContext(), InitLockedService.class);
                        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        try {
                            // A cancelled PendingIntent raises CanceledException, which is only
                            // printed, so that detection starts nothing.
                            pendingIntent.send(getApplicationContext(), 0, intent);
                        } catch (PendingIntent.CanceledException e) {
                            e.printStackTrace();
                        }
                    }
                    Log.d(TAG, "IN VEHICLE: " + activity.getConfidence());
                    break;
                }
                case DetectedActivity.ON_BICYCLE: {
                    Log.d(TAG, "On Bicycle: " + activity.getConfidence());
                    break;
                }
                case DetectedActivity.ON_FOOT: {
                    Log.d(TAG, "On Foot: " + activity.getConfidence());
                    break;
                }
                case DetectedActivity.RUNNING: {
                    Log.d(TAG, "RUNNING: " + activity.getConfidence());
                    break;
                }
                case DetectedActivity.STILL: {
                    Log.d(TAG, "STILL: " + activity.getConfidence());
                    break;
                }
                case DetectedActivity.TILTING: {
                    Log.d(TAG, "TILTING: " + activity.getConfidence());
                    break;
                }
                case DetectedActivity.WALKING: {
                    Log.d(TAG, "WALKING: " + activity.getConfidence());
                    break;
                }
                case DetectedActivity.UNKNOWN: {
                    Log.d(TAG, "UNKNOWN: " + activity.getConfidence());
                    break;
                }
            }
        }
    }
}
