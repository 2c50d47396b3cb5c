/*
 * Base for the app's screens. Each onCreate starts loading an interstitial, takes the last known
 * location and subscribes ActivityRecognizedService to activity updates. It also holds helpers the
 * rest of the app calls: getLastLocation, which InitLockedService calls statically, and the Maps
 * directions launcher. Place-picker results come back through onActivityResult and go to the
 * LocationDailog fragment found by its tag, so that fragment must be added under that tag.
 */
package alritra.appmaisters.com.alritra;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;

import alritra.appmaisters.com.alritra.Fragments.LocationDailog;
import alritra.appmaisters.com.alritra.event.LocationEvent;
import alritra.appmaisters.com.alritra.recognized_service.ActivityRecognizedService;

/**
 * Starts what every screen of the app needs: driving detection, the last known location and an
 * interstitial ad kept ready for the end of driving.
 */
public class BaseActivity extends AppCompatActivity {

    private static final String TAG = "BaseActivity";
    /**
     * How often Play services is asked for the current activity, in ms.
     */
    private static final long DETECTION_INTERVAL = 3000;
    /**
     * Created in onCreate and already loading there, but loadAd returns before the ad arrives, so
     * subclasses must wait for it to load before showing it.
     */
    protected InterstitialAd mInterstitialAd;
    /**
     * Taken once in onCreate and not refreshed in this class. It is null when no provider has a
     * fix or location permission is missing.
     */
    protected Location mLastLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mLastLocation = getLastLocation(this);

        // Every activity result reaches ActivityRecognizedService, which starts driving mode.
        Intent intent = new Intent(this, ActivityRecognizedService.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every screen's onCreate reuse the same
        // PendingIntent rather than create a new one per screen.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        ActivityRecognition.getClient(this).requestActivityUpdates(DETECTION_INTERVAL, pendingIntent);
    }

    /**
     * The newest fix of any enabled provider, or null when there is none or no permission.
     */
    public static Location getLastLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            // getProviders(true) lists only enabled providers, and the fix with the largest
            // getTime wins. For example, a fix timed 5000 ms beats one timed 3000 ms, whichever
            // provider gave it.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // Thrown when location permission is missing. Whatever fix was found before the
            // exception is still returned.
            Log.d(TAG, "getLastLocation: " + e);
        }
        return best;
    }

    /**
     * Opens Google Maps directions from start to end. The flag is passed by every caller as false
     * and changes nothing.
     */
    public void createLocationRequest(boolean flag, LocationEvent start, LocationEvent end) {
        // Builds a Maps URL from two lat,lng pairs, for example saddr=52.1,4.3&daddr=52.4,4.9.
        String uri = "http://maps.google.com/maps?&saddr=" + start.getLocation().latitude + "," + start.getLocation().longitude
                + "&daddr=" + end.getLocation().latitude + "," + end.getLocation().longitude;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Naming the Maps activity skips the app chooser. When Maps is not installed,
        // startActivity throws ActivityNotFoundException, which is only logged, so nothing opens.
        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.d(TAG, "createLocationRequest: " + e);
        }
    }

    /**
     * LocationDailog starts the place picker on this activity: 1345 for the start, 1346 for the
     * destination. The picked place goes to the dialog that is showing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns RESULT_CANCELED and is ignored, which leaves the dialog's
        // fields unchanged.
        if ((requestCode == 1345 || requestCode == 1346) && resultCode == RESULT_OK) {
            Place place = PlacePicker.getPlace(this, data);
            LocationEvent event = new LocationEvent(String.valueOf(place.getAddress()), place.getLatLng());
            // The dialog is looked up by tag on each result rather than kept in a field, so a
            // result that arrives after the dialog was dismissed is dropped.
            LocationDailog dailog = (LocationDailog) getSupportFragmentManager().findFragmentByTag("fragment_location_dailog");
            if (dailog != null) {
                if (requestCode == 1345) {
                    dailog.onStartLocation(event);
                } else {
                    dailog.onDestinationLocation(event);
                }
            }
        }
    }

    /**
     * Laid over the status bar, it takes every touch there, so the status bar can't be pulled
     * down.
     */
    public static class customViewGroup extends ViewGroup {

        public customViewGroup(Context context) {
            super(context);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return true;
        }
    }
}
