/*
 * Stand-in for Play services' GCM network manager (play-services-gcm, which no registry serves):
 * schedule() starts the task's service at once with its extras.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

public class GcmNetworkManager {
    static final String EXTRA_EXTRAS = "extras";

    private final Context context;

    private GcmNetworkManager(Context context) {
        this.context = context;
    }

    public static GcmNetworkManager getInstance(Context context) {
        return new GcmNetworkManager(context.getApplicationContext());
    }

    public void schedule(Task task) {
        context.startService(new Intent(context, task.service).putExtra(EXTRA_EXTRAS, task.extras));
    }

    /**
     * Tasks run as soon as they are scheduled, so none is ever left waiting to be cancelled.
     */
    public void cancelAllTasks(Class<? extends GcmTaskService> service) {
    }
}
