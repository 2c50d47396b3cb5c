/*
 * Callback that receives a single Location through onLocationget.
 */
package alritra.appmaisters.com.alritra.locationUtil;

import android.location.Location;

public interface OnLocationFound {
    void onLocationget(Location location);
}
