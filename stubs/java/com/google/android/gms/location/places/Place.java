/*
 * Stand-in for Play services' Place (play-services-places, which no registry serves): only what
 * this app calls.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {

    CharSequence getAddress();

    LatLng getLatLng();
}
