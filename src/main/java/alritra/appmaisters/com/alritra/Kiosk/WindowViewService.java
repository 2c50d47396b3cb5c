/*
 * Shows a full-screen system overlay that blocks the device while driving mode is on, leaving only
 * a home button, an emergency call and a navigation shortcut. onStartCommand builds and attaches
 * the overlay once, guarded by isViewAttached, and each button removes the overlay before it acts.
 * The service registers on the Otto bus in onCreate so that a StopDriving event can remove the
 * overlay and any pending message window, clear the handler and then stop the service. onDestroy
 * repeats that teardown and unregisters. mWindowManager, mFloatingView, text, handler and runnable
 * are shared by all these paths, so each removal nulls its view and a later removal skips it.
 */
package alritra.appmaisters.com.alritra.Kiosk;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import alritra.appmaisters.com.alritra.R;
import alritra.appmaisters.com.alritra.app.App;
import alritra.appmaisters.com.alritra.app.BusProvider;
import alritra.appmaisters.com.alritra.event.LocationEvent;
import alritra.appmaisters.com.alritra.event.Refreshtimer;
import alritra.appmaisters.com.alritra.event.StopDriving;
import alritra.appmaisters.com.alritra.pref.MyPreference;

public class WindowViewService extends Service {
    private static final String TAG = "WindowViewService";
    private View mFloatingView;
    private WindowManager mWindowManager;
    /**
     * True while the overlay is attached, so repeated start commands do not add a second overlay;
     * every path that removes the overlay resets it.
     */
    private boolean isViewAttached = false;
    /**
     * Created in onStartCommand and used only to delay removal of the message window; set to null
     * on teardown.
     */
    Handler handler;
    /**
     * The temporary message window shown by the navigation button, or null when none is on screen.
     */
    TextView text;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate: ");
        // This registration lets onStopDriving receive StopDriving events; onDestroy unregisters,
        // so the two calls pair up for each service instance.
        BusProvider.getInstance().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand: ");
        // A second start command while the overlay is up skips all building and only returns
        // START_STICKY.
        if (!isViewAttached) {
            isViewAttached = true;
            handler = new Handler();
            // Creating new layout params object for
            // the window to be displayed
            final WindowManager.LayoutParams params =
                    new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                            PixelFormat.RGB_888);

            // Gravity of the params which will be used to
            // specify position of the view
            params.gravity = Gravity.TOP | Gravity.LEFT;
            // The layout is inflated with no parent, so its root's layout params are lost;
            // full-size params are set on it explicitly before it is added.
            mFloatingView =
                    LayoutInflater
                            .from(getApplicationContext())
                            .inflate(
                                    R.layout.lock_view, null);
            mFloatingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mWindowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            // TYPE_SYSTEM_ERROR places the window above ordinary app windows, and since neither a
            // not-focusable nor a not-touchable flag is set, the overlay takes touches across the
            // whole screen.
            mWindowManager.addView(mFloatingView, params);
            ImageButton home = (ImageButton) mFloatingView.findViewById(R.id.home_activity);
            home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "onClick: ");
                    // Clearing the flag lets the next start command attach a fresh overlay; the
                    // view is nulled so that onStopDriving and onDestroy skip it.
                    isViewAttached = false;
                    BusProvider.getInstance().post(new Refreshtimer());
                    mWindowManager.removeView(mFloatingView);
                    mFloatingView = null;
                }
            });
            ImageButton nine_one_one = (ImageButton) mFloatingView.findViewById(R.id.nine_one_one_lock);
            nine_one_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "onClick: nine one one ");
                    // The overlay is removed before dialing, because otherwise the full-screen
                    // window would stay above the call screen.
                    isViewAttached = false;
                    BusProvider.getInstance().post(new Refreshtimer());
                    mWindowManager.removeView(mFloatingView);
                    mFloatingView = null;

                    PendingIntent pi;
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:911"));
                    // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent
                    // and updates it; a cancelled pending intent is only logged.
                    pi = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    try {
                        pi.send(getApplicationContext(), 0, intent);
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }
                }
            });
            ImageButton navigation_btn = (ImageButton) mFloatingView.findViewById(R.id.naviation_btn_lock);

            navigation_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "naviation_btn_lock ");
                    // Taps do nothing at all unless the app reports the device as locked.
                    if (App.getInstance().isdevicelocked()) {
                        // Both endpoints must already be saved under these two keys; if either is
                        // missing, control falls to the message window instead.
                        LocationEvent start = MyPreference
                                .getInstance(getApplicationContext())
                                .getStartingLocation("starting_location");
                        LocationEvent end = MyPreference
                                .getInstance(getApplicationContext())
                                .getStartingLocation("ending_location");
                        if (start!=null && end!=null) {
                            isViewAttached = false;
                            BusProvider.getInstance().post(new Refreshtimer());
                            mWindowManager.removeView(mFloatingView);
                            mFloatingView = null;
                            // The overlay is already removed before this try, so any failure while
                            // building or sending the intent only logs the exception and leaves
                            // the overlay off.
                            try {

                                // Builds the route query from the saved points, e.g. a start of
                                // 40.1,-75.2 and an end of 40.3,-75.0 give
                                // saddr=40.1,-75.2&daddr=40.3,-75.0.
                                String uri = "http://maps.google.com/maps?&saddr=" + start.getLocation().latitude + "," + start.getLocation().longitude + "&daddr=" + end.getLocation().latitude + "," + end.getLocation().longitude;
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                        Uri.parse(uri));
                                // The explicit class name sends the view intent straight to the
                                // Maps app instead of letting the system choose, and NO_HISTORY
                                // keeps that activity out of the back stack once the user leaves
                                // it.
                                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                                intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);

                                PendingIntent pi;

                                pi = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                try {
                                    pi.send(getApplicationContext(), 0, intent);
                                } catch (PendingIntent.CanceledException e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A message still shown from an earlier tap is removed first.
                            runnable.run();
                            text = new TextView(getApplicationContext());
                            text.setText("You can only start navigation in driving mode if you already have set start and destination location prior to driving");
                            text.setTextColor(Color.parseColor("#ffffff"));
                            text.setBackgroundColor(Color.parseColor("#ec110d"));
                            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                            text.setPadding(5, 5, 5, 5);
                            // The message window wraps its text and sits centered. Because it is
                            // not focusable or touchable, taps pass through to the overlay beneath
                            // it, and FLAG_KEEP_SCREEN_ON holds the display on while it shows.
                            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
                            params.format = PixelFormat.TRANSLUCENT;
                            params.setTitle("CustomToast");
                            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                            params.gravity = Gravity.CENTER;
                            mWindowManager.addView(text, params);
                            // runnable removes the message after 2000 ms, that is, two seconds.
                            handler.postDelayed(runnable,2000);
                        }
                    }
                }
            });
        }
        // START_STICKY asks the system to recreate the service after it is killed; the start
        // command that follows re-attaches the overlay.
        return START_STICKY;
    }

    /**
     * Runs on each StopDriving post. It removes the overlay, cancels a pending message removal,
     * removes any visible message and then calls stopSelf, which leads to onDestroy, where the
     * same teardown finds everything null.
     */
    @Subscribe
    public void onStopDriving(StopDriving event) {
        isViewAttached = false;
        Log.d(TAG, "onDestroy: ");
        if (mFloatingView != null && mWindowManager != null) {
            mWindowManager.removeView(mFloatingView);
            mFloatingView = null;
        }
        // A pending two-second removal is cancelled so it does not run after teardown.
        if(handler!=null && runnable!=null) {
            handler.removeCallbacks(runnable);
            handler = null;
            runnable = null;
        }
        if(text!=null && mWindowManager!=null){
            mWindowManager.removeView(text);
            text = null;
        }
        stopSelf();
    }

    /**
     * Binding is not supported; the service is only started and stopped.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering first keeps further StopDriving events from reaching a destroyed instance;
        // the rest matches onStopDriving without stopSelf.
        BusProvider.getInstance().unregister(this);
        isViewAttached = false;
        Log.d(TAG, "onDestroy: ");
        if (mFloatingView != null && mWindowManager != null) {
            mWindowManager.removeView(mFloatingView);
            mFloatingView = null;
        }
        if(handler!=null && runnable!=null) {
            handler.removeCallbacks(runnable);
            handler = null;
            runnable = null;
        }
        if(text!=null && mWindowManager!=null){
            mWindowManager.removeView(text);
            text = null;
        }
    }

    /**
     * This removal step is shared. It runs directly to clear an earlier message before a new one
     * is shown, and is posted with a delay to clear the current one. When no message is shown it
     * does nothing, so running it first on every tap has no effect in that case.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (text != null && mWindowManager != null) {
                mWindowManager.removeView(text);
                text = null;
            }
        }
    };

}
