/*
 * Stand-in for Play services' GCM network manager (play-services-gcm, which no registry serves):
 * runs each task that it is started with on a thread of its own, then stops.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class GcmTaskService extends Service {

    public abstract int onRunTask(TaskParams params);

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The return value is ignored, so RESULT_RESCHEDULE brings no retry here, unlike
                // Play services.
                onRunTask(new TaskParams(intent.getBundleExtra(GcmNetworkManager.EXTRA_EXTRAS)));
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
