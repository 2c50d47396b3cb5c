/*
 * Setup and teardown mirror each other for every test. startHost wires the mock server, the Rx
 * hook, the bus listener and the stored state, and stopHost destroys the activities built through
 * start, unregisters the listener, resets the hooks, stops the app's job manager and shuts the
 * server down. Subclasses fill replies before triggering network calls and read the recorded
 * events afterwards. advance lets virtual time pass and waitFor lets real time pass.
 */
package alritra.appmaisters.com.alritra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.squareup.otto.Subscribe;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import alritra.appmaisters.com.alritra.app.App;
import alritra.appmaisters.com.alritra.app.BusProvider;
import alritra.appmaisters.com.alritra.event.ActivityEvent;
import alritra.appmaisters.com.alritra.event.StopDriving;
import alritra.appmaisters.com.alritra.pref.Key;
import alritra.appmaisters.com.alritra.pref.MyPreference;

/**
 * What the app's tests share: the web API on 127.0.0.1:443 over TLS (reached by the app's own
 * URLs through the hosts file), answering each path with the reply set in {@link #replies}; a test
 * clock for Rx timers; the bus events a test listens to; a stored user, a last known location and
 * the draw-over-other-apps permission.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected final MockWebServer server = new MockWebServer();
    /**
     * Concurrent because the server's dispatcher reads it on its own thread while a test may still
     * be adding entries.
     */
    protected final Map<String, MockResponse> replies = new ConcurrentHashMap<>();
    protected final TestScheduler clock = new TestScheduler();
    protected final List<Object> events = new ArrayList<>();
    /**
     * Every controller built through start, so stopHost can walk each one through pause, stop and
     * destroy.
     */
    private final List<ActivityController<?>> activities = new ArrayList<>();
    private final Object listener = new Object() {
        @Subscribe
        public void onEvent(StopDriving event) {
            events.add(event);
        }

        @Subscribe
        public void onEvent(ActivityEvent event) {
            events.add(event);
        }
    };

    @Before
    public void startHost() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Keyed by the request's full path, query string included; a path with no entry
                // gets an immediate 404 instead of an answer the app could parse.
                MockResponse reply = replies.get(request.getPath());
                return reply != null ? reply : new MockResponse().setResponseCode(404);
            }
        });
        // false means the server answers TLS directly instead of acting as a tunnel proxy.
        server.useHttps(SSLContext.getDefault().getSocketFactory(), false);
        // 443 is the default HTTPS port, so the app's URLs reach this server unchanged once their
        // host resolves locally.
        server.start(InetAddress.getByName("127.0.0.1"), 443);
        // Every computation scheduler, which Rx's timer and interval use by default, becomes the
        // test clock, so nothing scheduled there fires until advance moves it.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        BusProvider.getInstance().register(listener);
        // Request bodies in the tests expect this id, e.g. user_id=42 in the lock report, together
        // with the coordinates 1.5 and 2.5 set next.
        MyPreference.getInstance(app).put(Key.LOGIN_USER, "{\"user_id\":\"42\"}");
        locate(1.5, 2.5);
        ShadowSettings.setCanDrawOverlays(true);
    }

    /**
     * Gives the phone a last known location, as its GPS would.
     */
    static void locate(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Enables GPS as well as giving it a fix. startHost uses this, and StartApp's drive uses
        // it to move the phone between reports.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    @After
    public void stopHost() throws Exception {
        for (ActivityController<?> activity : activities) {
            activity.pause().stop().destroy();
        }
        BusProvider.getInstance().unregister(listener);
        // Restores the real schedulers so the test clock cannot leak into the next test.
        RxJavaHooks.reset();
        App.getInstance().getJobManager().stop();
        server.shutdown();
    }

    protected static MockResponse json(String body) {
        return new MockResponse().setBody(body).setHeader("Content-Type", "application/json");
    }

    /**
     * MainActivity as InitLockedService opens it for driving mode, resumed; destroyed after the
     * test.
     */
    protected MainActivity lockedMainActivity() {
        Intent intent = new Intent(app, MainActivity.class).putExtra("is_from_locked", true);
        return start(Robolectric.buildActivity(MainActivity.class, intent));
    }

    protected <T extends android.app.Activity> T start(ActivityController<T> controller) {
        activities.add(controller);
        // setup runs create, start, postCreate, resume and visible. The started-activity queue is
        // then cleared so that the test sees only activities launched afterwards.
        T activity = controller.setup().get();
        shadowOf(app).clearNextStartedActivities();
        return activity;
    }

    /**
     * Lets timers that are due run: the test clock, then the main looper.
     */
    protected void advance(long seconds) {
        // Both clocks move by the same amount: first the Rx timers routed to the test clock, then
        // the Handler posts on the main looper. For example, advance(3) fires a 3 s delay from
        // either source.
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    /**
     * Views that the app has laid on the screen itself (activity windows left out).
     */
    protected List<View> overlays() {
        List<View> views = new ArrayList<>();
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class));
        for (View view : windows.getViews()) {
            // Activity decor views belong to com.android.internal.policy classes; every other
            // window view, such as an overlay service's root view, is counted.
            if (!view.getClass().getName().startsWith("com.android.internal.policy")) {
                views.add(view);
            }
        }
        return views;
    }

    /**
     * Waits, at most 5 s, for work on other threads; the clock of the loopers keeps pace.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Five seconds in nanoseconds. nanoTime is monotonic, so a wall-clock change cannot
        // shorten or stretch the wait; on timeout the method returns silently and the caller's
        // next assertion fails.
        long end = System.nanoTime() + 5_000_000_000L;
        while (!condition.call() && System.nanoTime() < end) {
            Thread.sleep(20);
            // Idling the looper by the same 20 ms lets callbacks posted from other threads run as
            // real time passes.
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
    }
}
