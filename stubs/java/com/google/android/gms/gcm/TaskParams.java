/*
 * Stand-in for Play services' GCM network manager (play-services-gcm, which no registry serves):
 * what android-priority-jobqueue's GcmScheduler calls, used before API 21 only.
 */
package com.google.android.gms.gcm;

import android.os.Bundle;

public class TaskParams {
    private final Bundle extras;

    public TaskParams(Bundle extras) {
        this.extras = extras;
    }

    public Bundle getExtras() {
        return extras;
    }
}
