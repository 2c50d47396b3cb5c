/*
 * Runs driving mode as a sticky foreground service. The first start creates the stop timer, shows
 * the ongoing notification, queues a LockJob with the last known position and opens MainActivity
 * in locked mode; later starts only log. While timer is non-null the mode is on, and onActivity,
 * fed by the Otto bus, renews the timer on every vehicle report. A non-vehicle report after
 * STOP_DELAY has run out clears the lock flag, posts StopDriving, queues an UnlockJob and stops
 * the service.
 */
package alritra.appmaisters.com.alritra.Kiosk;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.location.DetectedActivity;
import com.squareup.otto.Subscribe;

import alritra.appmaisters.com.alritra.BaseActivity;
import alritra.appmaisters.com.alritra.MainActivity;
import alritra.appmaisters.com.alritra.R;
import alritra.appmaisters.com.alritra.app.App;
import alritra.appmaisters.com.alritra.app.BusProvider;
import alritra.appmaisters.com.alritra.event.ActivityEvent;
import alritra.appmaisters.com.alritra.event.StopDriving;
import alritra.appmaisters.com.alritra.jobs.LockJob;
import alritra.appmaisters.com.alritra.jobs.UnlockJob;
import alritra.appmaisters.com.alritra.utils.ForegroundNotification;
import alritra.appmaisters.com.alritra.utils.Timer;

/**
 * Runs driving mode: it starts when ActivityRecognizedService reports a vehicle and ends once no
 * vehicle has been reported for STOP_DELAY.
 */
public class InitLockedService extends Service {
    private static final String TAG = "InitLockedService";
    /**
     * How long no IN_VEHICLE activity must be reported before driving mode ends, in ms.
     */
    static final long STOP_DELAY = 5000;
    /**
     * Null means driving mode is off; onStartCommand and onActivity both use it as the on/off
     * flag.
     */
    Timer timer;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered here and unregistered in onDestroy, so ActivityEvent posts reach onActivity
        // for the service's whole life.
        BusProvider.getInstance().register(this);
    }

    /**
     * A start while driving mode already runs changes nothing.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand: " + (intent == null ? null : intent.getIntExtra("vehicle_level", 0)));
        if (timer == null) {
            timer = new Timer(STOP_DELAY);
            new ForegroundNotification(this, getString(R.string.app_name), "Driving mode is on");
            Location location = BaseActivity.getLastLocation(this);
            App.getInstance().getJobManager().addJobInBackground(new LockJob(latitude(location), longitude(location)));
            Intent lock = new Intent(this, MainActivity.class);
            // The extra tells MainActivity that driving mode opened it. NEW_TASK is required to
            // start an activity from a service context.
            lock.putExtra("is_from_locked", true);
            lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(lock);
        }
        // After the system recreates the service, intent may be null, which the log line handles.
        // timer is null again then, so driving mode starts over.
        return START_STICKY;
    }

    /**
     * A vehicle restarts the stop delay; any other report ends driving once the delay has run out.
     */
    @Subscribe
    public void onActivity(ActivityEvent event) {
        if (timer == null) {
            return;
        }
        for (DetectedActivity activity : event.getMprobableActivities()) {
            if (activity.getType() == DetectedActivity.IN_VEHICLE) {
                // A new Timer restarts the countdown. For example, vehicle reports at 0 s and 4 s
                // push the earliest end to 9 s.
                timer = new Timer(STOP_DELAY);
                return;
            }
        }
        // Ending needs a non-vehicle report that arrives after the delay has run out; with no
        // further reports, driving mode stays on.
        if (timer.isTimeExpire()) {
            timer = null;
            App.getInstance().setIsdevicelocked(false);
            BusProvider.getInstance().post(new StopDriving());
            Location location = BaseActivity.getLastLocation(this);
            App.getInstance().getJobManager().addJobInBackground(new UnlockJob(latitude(location), longitude(location)));
            stopForeground(true);
            stopSelf();
        }
    }

    private static String latitude(Location location) {
        return location == null ? null : String.valueOf(location.getLatitude());
    }

    private static String longitude(Location location) {
        return location == null ? null : String.valueOf(location.getLongitude());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
