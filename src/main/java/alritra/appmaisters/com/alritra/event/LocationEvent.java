/*
 * Holds a picked place's address and coordinates. Gson serializes both fields when MyPreference
 * stores it.
 */
package alritra.appmaisters.com.alritra.event;

import com.google.android.gms.maps.model.LatLng;

/**
 * A picked place: its address and its position.
 */
public class LocationEvent {
    String address;
    LatLng location;

    public LocationEvent(String address, LatLng location) {
        this.address = address;
        this.location = location;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        return location;
    }
}
