/*
 * Runs the app outside a device. It resolves the launcher activity from the package manager,
 * builds it with Robolectric and prints the visible screen as a list of texts and labels. With the
 * drive property set, it then plays the platform's side of a drive: report feeds recognition
 * results to ActivityRecognizedService, open starts every service the app asked for and returns
 * the first activity it opens, and the location moves between reports.
 */
package alritra.appmaisters.com.alritra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import alritra.appmaisters.com.alritra.app.App;
import alritra.appmaisters.com.alritra.pref.Key;
import alritra.appmaisters.com.alritra.pref.MyPreference;
import alritra.appmaisters.com.alritra.recognized_service.ActivityRecognizedService;

/**
 * Starts the app as a launcher would (the manifest's launcher activity, through Robolectric) and
 * prints what its screen shows. Run: mvn -q test -Dtest=StartApp (add -Ddrive for a drive)
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent names the manifest's launcher activity, and its class is loaded by
        // name so this code follows any change to the manifest.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, resume and visible, so its views are
        // laid out before printing.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + launcher.getSimpleName() + "; the screen shows:");
        print(activity.getWindow().getDecorView());
        if (System.getProperty("drive") != null) {
            drive();
        }
    }

    /**
     * With -Ddrive, the host goes on as Play services and the system would: it reports a vehicle,
     * runs the services and activities that the app starts, and reports the phone still once the
     * app's stop delay has passed; the phone's location moves from New York to Los Angeles on the
     * way. The stand-in server's user is stored as signed in (signing in is not part of this code),
     * the app may draw over other apps, and the app's web API calls go to that server.
     */
    private static void drive() throws Exception {
        MyPreference.getInstance(RuntimeEnvironment.getApplication()).put(Key.LOGIN_USER, "{\"user_id\":\"1\"}");
        ShadowSettings.setCanDrawOverlays(true);
        AppTestCase.locate(40.70, -74.01);
        // The vehicle report starts InitLockedService; open then runs it and returns the activity
        // it opens within a second.
        report(DetectedActivity.IN_VEHICLE);
        open(1000);
        System.out.println("Vehicle reported: " + ShadowToast.getTextOfLatestToast());
        // The second fix moves the phone during the drive, and the services get six seconds to run
        // with it.
        AppTestCase.locate(34.05, -118.25);
        open(6000);
        // The app's lock flag after the STILL report shows whether driving mode ended.
        report(DetectedActivity.STILL);
        System.out.println("Still reported: driving mode " + (App.getInstance().isdevicelocked() ? "on" : "off"));
        // Waits up to 5 s for an activity opened after the drive ends, and prints its screen if
        // one appears.
        Activity ad = open(5000);
        if (ad != null) {
            System.out.println(ad.getClass().getSimpleName() + " after driving shows:");
            print(ad.getWindow().getDecorView());
        }
    }

    private static void report(int type) {
        ActivityRecognitionResult result = new ActivityRecognitionResult(
                Collections.singletonList(new DetectedActivity(type, 90)), System.currentTimeMillis(), SystemClock.elapsedRealtime());
        Intent intent = new Intent().putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT", result);
        Robolectric.buildIntentService(ActivityRecognizedService.class, intent).create().handleIntent().destroy();
    }

    /**
     * Lets time pass, running the services that the app starts, until it opens an activity, which
     * is started and returned; null if none opens within the given ms.
     */
    private static Activity open(long millis) throws Exception {
        ShadowApplication host = shadowOf(RuntimeEnvironment.getApplication());
        for (long waited = 0; waited < millis; waited += 20) {
            Intent next;
            // Drains every queued service start before checking activities, since a service may
            // itself open the activity being waited for.
            while ((next = host.getNextStartedService()) != null) {
                // Each service gets its create and a single start command with start id 1, and is
                // never destroyed here.
                Robolectric.buildService(Class.forName(next.getComponent().getClassName()).asSubclass(Service.class), next).create().startCommand(0, 1);
            }
            next = host.getNextStartedActivity();
            // Intents without a component, such as implicit ones, cannot be built here and are
            // dropped.
            if (next != null && next.getComponent() != null) {
                return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            // Each 20 ms step sleeps in real time for background threads and idles the main looper
            // by the same amount, so the loop covers about millis on both clocks.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return null;
    }

    /**
     * Texts, and the labels of views that have no text; a closed drawer shows only its content.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        // An empty TextView falls through to its content description, if it has one.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println("  " + view.getClass().getSimpleName() + " [" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // A DrawerLayout's first child is its main content and the drawers follow it, so a
            // count of 1 prints only the content.
            int count = view instanceof DrawerLayout ? 1 : group.getChildCount();
            for (int i = 0; i < count; i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
