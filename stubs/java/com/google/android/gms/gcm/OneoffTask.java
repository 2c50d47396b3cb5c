/*
 * Stand-in for Play services' GCM network manager (play-services-gcm, which no registry serves).
 * The tag, window, network and persistence settings are taken and not used: a scheduled task runs at
 * once.
 */
package com.google.android.gms.gcm;

import android.os.Bundle;

public class OneoffTask extends Task {

    OneoffTask(Builder builder) {
        super(builder.service, builder.extras);
    }

    public static class Builder {
        Class<? extends GcmTaskService> service;
        Bundle extras;

        public Builder setService(Class<? extends GcmTaskService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public Builder setRequiredNetwork(int requiredNetwork) {
            return this;
        }

        public Builder setPersisted(boolean persisted) {
            return this;
        }

        public Builder setExecutionWindow(long windowStartDelaySeconds, long windowEndDelaySeconds) {
            return this;
        }

        /**
         * Builds without checks; Play services' build() throws when the service or tag is not set.
         */
        public OneoffTask build() {
            return new OneoffTask(this);
        }
    }
}
