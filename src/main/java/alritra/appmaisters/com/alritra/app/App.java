/*
 * Application singleton. onCreate stores the instance for static access, and getInstance returns
 * null before that. It keeps the driving-lock flag in memory only, reports whether Bluetooth audio
 * is connected, and lazily builds the single JobManager that lock and unlock jobs go through.
 */
package alritra.appmaisters.com.alritra.app;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.os.Build;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.birbit.android.jobqueue.scheduling.FrameworkJobSchedulerService;
import com.birbit.android.jobqueue.scheduling.GcmJobSchedulerService;

import alritra.appmaisters.com.alritra.job_services.MyGcmJobService;
import alritra.appmaisters.com.alritra.job_services.MyJobService;

/**
 * Holds the process-wide driving-mode flag and the one JobManager that sends lock reports.
 */
public class App extends Application {

    private static App instance;
    /**
     * Not persisted, so it is false again after every process restart; InitLockedService sets it
     * false when driving ends.
     */
    private boolean isdevicelocked = false;
    private JobManager jobManager;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public boolean isdevicelocked() {
        return isdevicelocked;
    }

    public void setIsdevicelocked(boolean isdevicelocked) {
        this.isdevicelocked = isdevicelocked;
    }

    /**
     * True when a headset or an A2DP audio device is connected over Bluetooth.
     */
    public boolean isBluetoothConnected() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A device without Bluetooth has no default adapter, so null counts as not connected.
        return adapter != null
                && (adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED
                || adapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED);
    }

    /**
     * Jobs wait for the network; the platform's JobScheduler wakes the queue from API 21 on, GCM
     * before that.
     */
    public synchronized JobManager getJobManager() {
        // synchronized makes two first callers on different threads share one JobManager rather
        // than build two queues.
        if (jobManager == null) {
            Configuration.Builder builder = new Configuration.Builder(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.scheduler(FrameworkJobSchedulerService.createSchedulerFor(this, MyJobService.class), true);
            } else {
                builder.scheduler(GcmJobSchedulerService.createSchedulerFor(this, MyGcmJobService.class), true);
            }
            jobManager = new JobManager(builder.build());
        }
        return jobManager;
    }
}
