/*
 * Stand-in for Play services' place picker (play-services-places, which no registry serves). The
 * picker screen itself belongs to the Play services app: build() gives the Intent that starts it,
 * and getPlace() reads the place that it puts into its result.
 */
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public class PlacePicker {
    public static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";
    public static final String EXTRA_ADDRESS = "address";
    public static final String EXTRA_LAT_LNG = "lat_lng";

    public static Place getPlace(Context context, Intent intent) {
        final String address = intent.getStringExtra(EXTRA_ADDRESS);
        final LatLng latLng = intent.getParcelableExtra(EXTRA_LAT_LNG);
        return new Place() {
            @Override
            public CharSequence getAddress() {
                return address;
            }

            @Override
            public LatLng getLatLng() {
                return latLng;
            }
        };
    }

    public static class IntentBuilder {

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            // Never throws here, while Play services' build() throws when Play services is missing
            // or needs repair.
            return new Intent(ACTION_PICK_PLACE).setPackage("com.google.android.gms");
        }
    }
}
