/*
 * Stand-in for Play services' GCM network manager (play-services-gcm, which no registry serves):
 * a task names the service that runs it and its extras.
 */
package com.google.android.gms.gcm;

import android.os.Bundle;

public abstract class Task {
    final Class<? extends GcmTaskService> service;
    final Bundle extras;

    Task(Class<? extends GcmTaskService> service, Bundle extras) {
        this.service = service;
        this.extras = extras;
    }
}
