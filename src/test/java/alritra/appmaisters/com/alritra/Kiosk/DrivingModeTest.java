/*
 * Exercises driving mode from end to end. detect feeds a recognition result to
 * ActivityRecognizedService, InitLockedService reports the lock to the mock server and opens
 * MainActivity in locked mode, WindowViewService lays the lock overlay whose buttons are clicked,
 * and STILL posts after the stop delay end the mode. The tests rely on the base class's stored
 * user and fix, its test clock and its events list.
 */
package alritra.appmaisters.com.alritra.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.maps.model.LatLng;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import alritra.appmaisters.com.alritra.AppTestCase;
import alritra.appmaisters.com.alritra.MainActivity;
import alritra.appmaisters.com.alritra.R;
import alritra.appmaisters.com.alritra.app.App;
import alritra.appmaisters.com.alritra.app.BusProvider;
import alritra.appmaisters.com.alritra.event.ActivityEvent;
import alritra.appmaisters.com.alritra.event.LocationEvent;
import alritra.appmaisters.com.alritra.event.StopDriving;
import alritra.appmaisters.com.alritra.pref.MyPreference;
import alritra.appmaisters.com.alritra.recognized_service.ActivityRecognizedService;
import alritra.appmaisters.com.alritra.utils.Timer;

public class DrivingModeTest extends AppTestCase {

    /**
     * Runs the intent service's whole create, handle and destroy cycle synchronously, so any
     * service start or bus post it causes is already visible when detect returns.
     */
    private void detect(int type) {
        ActivityRecognitionResult result = new ActivityRecognitionResult(
                Collections.singletonList(new DetectedActivity(type, 90)), 1000, 1000);
        // The extra key under which ActivityRecognitionResult looks for its result in an intent.
        Intent intent = new Intent().putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT", result);
        Robolectric.buildIntentService(ActivityRecognizedService.class, intent).create().handleIntent().destroy();
    }

    /**
     * Builds the event directly for posting on the bus, bypassing ActivityRecognizedService.
     */
    private static ActivityEvent activity(int type) {
        return new ActivityEvent(Collections.singletonList(new DetectedActivity(type, 90)));
    }

    @Test
    public void vehicleStartsDrivingModeUnlessAlreadyLocked() {
        detect(DetectedActivity.IN_VEHICLE);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(InitLockedService.class.getName(), started.getComponent().getClassName());
        assertEquals(90, started.getIntExtra("vehicle_level", 0));
        assertTrue(events.get(0) instanceof ActivityEvent);

        // Once the app counts as locked, a second vehicle detection starts no service but is still
        // posted, which makes two events.
        App.getInstance().setIsdevicelocked(true);
        detect(DetectedActivity.IN_VEHICLE);
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(2, events.size());
    }

    @Test
    public void drivingModeLocksReportsAndOpensTheLockedScreen() throws Exception {
        // The reply is registered before the service starts because the lock report is sent from
        // startCommand.
        replies.put("/app/index.php/report/lock_application", json("{\"data\":{\"report_id\":7}}"));
        ServiceController<InitLockedService> service = Robolectric.buildService(InitLockedService.class).create().startCommand(0, 1);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        // The body carries the stored user_id 42 and the base class's fix of 1.5 and 2.5.
        assertEquals("user_id=42&lock_latitude=1.5&lock_longitude=2.5",
                server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertTrue(opened.getBooleanExtra("is_from_locked", false));
        // With overlay permission withdrawn, the activity must put up no overlay and start no
        // WindowViewService, which is checked after 3 s below.
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, opened);
        MainActivity activity = start(controller);
        assertEquals("Driving mode activated", ShadowToast.getTextOfLatestToast());
        assertTrue(App.getInstance().isdevicelocked());
        // Clears services started during launch so the null check below sees only what the 3 s
        // delay would start.
        shadowOf(app).clearStartedServices();
        advance(3);
        assertEquals(0, overlays().size());
        assertNull(shadowOf(app).getNextStartedService());
        ShadowSettings.setCanDrawOverlays(true);
        // Pausing and resuming with the permission restored puts up one overlay at once and starts
        // WindowViewService 3 s later.
        controller.pause().resume();
        assertEquals(1, overlays().size());
        advance(3);
        assertEquals(WindowViewService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // A second start command must not send another lock report; one second with no request is
        // taken as proof.
        service.startCommand(0, 2);
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));
        service.destroy();
    }

    @Test
    public void lockOverlayButtons() {
        lockedMainActivity();
        ServiceController<WindowViewService> service = Robolectric.buildService(WindowViewService.class).create().startCommand(0, 1);
        // Index 0 is the locked MainActivity's own overlay and index 1 is the service's lock view.
        // Home removes the lock view, leaving the activity's overlay, and the service is started
        // again after 6 s.
        overlays().get(1).findViewById(R.id.home_activity).performClick();
        assertEquals(1, overlays().size());
        shadowOf(app).clearStartedServices();
        advance(6);
        assertEquals(WindowViewService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        service.startCommand(0, 2);
        overlays().get(1).findViewById(R.id.nine_one_one_lock).performClick();
        assertEquals("tel:911", shadowOf(app).getNextStartedActivity().getDataString());

        service.startCommand(0, 3);
        View navigation = overlays().get(1).findViewById(R.id.naviation_btn_lock);
        // With no places saved, the clicks add a text view as a third overlay, which goes away
        // after 2 s, leaving two.
        navigation.performClick();
        navigation.performClick();
        assertTrue(overlays().get(2) instanceof TextView);
        advance(2);
        assertEquals(2, overlays().size());

        MyPreference.getInstance(app).putStartingLocation("starting_location", new LocationEvent("A", new LatLng(1, 2)));
        MyPreference.getInstance(app).putEndingLocation("ending_location", new LocationEvent("B", new LatLng(3, 4)));
        // With both places saved, the click opens directions from the saved start to the saved end
        // and removes the lock view.
        navigation.performClick();
        assertEquals("http://maps.google.com/maps?&saddr=1.0,2.0&daddr=3.0,4.0", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(1, overlays().size());
        service.destroy();
    }

    @Test
    public void drivingEndsOnlyAfterTheStopDelay() throws Exception {
        replies.put("/app/index.php/report/lock_application", json("{\"data\":{\"report_id\":7}}"));
        replies.put("/app/index.php/report/unlock_application", json("{}"));
        ServiceController<InitLockedService> service = Robolectric.buildService(InitLockedService.class).create().startCommand(0, 1);
        server.takeRequest(5, TimeUnit.SECONDS);
        lockedMainActivity();
        ServiceController<WindowViewService> lock = Robolectric.buildService(WindowViewService.class).create().startCommand(0, 1);

        BusProvider.getInstance().post(activity(DetectedActivity.STILL));
        // The vehicle post in between must cancel the pending stop, so the STILL that follows
        // leaves driving mode on even with a zero timer.
        service.get().timer = new Timer(0);
        BusProvider.getInstance().post(activity(DetectedActivity.IN_VEHICLE));
        BusProvider.getInstance().post(activity(DetectedActivity.STILL));
        assertTrue(App.getInstance().isdevicelocked());

        // A fresh zero timer with no vehicle report in between lets the next STILL end driving
        // mode.
        service.get().timer = new Timer(0);
        BusProvider.getInstance().post(activity(DetectedActivity.STILL));
        assertFalse(App.getInstance().isdevicelocked());
        assertTrue(events.get(events.size() - 1) instanceof StopDriving);
        // Ending drops the foreground notification and stops both services, leaving only the
        // activity's overlay.
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(shadowOf(lock.get()).isStoppedBySelf());
        assertEquals(1, overlays().size());
        String first = server.takeRequest(5, TimeUnit.SECONDS).getPath();
        String second = server.takeRequest(5, TimeUnit.SECONDS).getPath();
        // The order of the two requests is not fixed, so they are compared as a sorted set.
        assertEquals("[/CustomAd/getCustomAd, /app/index.php/report/unlock_application]",
                new java.util.TreeSet<>(java.util.Arrays.asList(first, second)).toString());
        service.destroy();
        lock.destroy();
    }
}
