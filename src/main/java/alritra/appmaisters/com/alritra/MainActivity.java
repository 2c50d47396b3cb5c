/*
 * Hosts the app's main screen: a navigation drawer that swaps fragments in R.id.container, plus a
 * locked "driving mode" entered when an intent carries the "is_from_locked" extra. While that mode
 * is on and the draw-over-other-apps permission is granted, each resume lays a touch-catching
 * overlay over the status bar and starts WindowViewService after a delay; each pause removes the
 * overlay and cancels pending timers. Bus events restart the service or end driving. Ending
 * driving after a locked launch requests a custom ad, falls back to an interstitial on any
 * failure, and then finishes the activity.
 */
package alritra.appmaisters.com.alritra;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.gson.JsonObject;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import alritra.appmaisters.com.alritra.Fragments.AutoResponseFragment;
import alritra.appmaisters.com.alritra.Fragments.FeatureFragment;
import alritra.appmaisters.com.alritra.Fragments.MainFragment;
import alritra.appmaisters.com.alritra.Kiosk.WindowViewService;
import alritra.appmaisters.com.alritra.api.ApiProvider;
import alritra.appmaisters.com.alritra.api_model.CustomAdBody;
import alritra.appmaisters.com.alritra.app.App;
import alritra.appmaisters.com.alritra.app.BusProvider;
import alritra.appmaisters.com.alritra.event.CallEvent;
import alritra.appmaisters.com.alritra.event.Refreshtimer;
import alritra.appmaisters.com.alritra.event.SmsEvent;
import alritra.appmaisters.com.alritra.event.StopDriving;
import alritra.appmaisters.com.alritra.pref.MyPreference;
import alritra.appmaisters.com.alritra.utils.RxUtils;
import alritra.appmaisters.com.alritra.widgets.CheckableLinearLayout;
import alritra.appmaisters.com.alritra.widgets.OpenSanTextView;

public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity";
    /**
     * Request code given to startActivityForResult when the draw-over-other-apps settings page is
     * opened in onCreate.
     */
    private static final int CODE_DRAW_OVER_OTHER_APP_PERMISSION = 2084;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.features)
    CheckableLinearLayout features;
    @BindView(R.id.privacy_policy)
    CheckableLinearLayout privacyPolicy;
    @BindView(R.id.auto_response)
    CheckableLinearLayout autoResponse;
    @BindView(R.id.home)
    CheckableLinearLayout home;
    @BindView(R.id.home_arrow)
    ImageView homeArrow;
    @BindView(R.id.features_arrow)
    ImageView featuresArrow;
    @BindView(R.id.privacy_policy_arrow)
    ImageView privacyPolicyArrow;
    @BindView(R.id.auto_response_arrow)
    ImageView autoResponseArrow;
    /**
     * Holds the service re-start timers and the ad request; onPause clears it (cancels pending
     * work but keeps it usable), while onDestroy unsubscribes it for good.
     */
    CompositeSubscription subscription;
    public OpenSanTextView toolbarTitle;
    /**
     * Kept apart from subscription so onPause can cancel the timer started in onResume.
     */
    Subscription WindowViewTimerSubcribtion;
    /**
     * Reassigned on each ad response, so only the newest request's target is held.
     */
    private Target adTarget;
    /**
     * Set only when this activity is reached through an intent with "is_from_locked"; it decides
     * whether a StopDriving event shows an ad, and is reset afterwards.
     */
    private boolean mDeviceLoced = false;
    /**
     * Static, so the overlay outlives a single activity instance; non-null means an overlay is
     * attached to manager.
     */
    private static BaseActivity.customViewGroup view = null;
    private static WindowManager manager = null;

    /**
     * Handles a new intent delivered to the running activity; only the locked flags are taken from
     * it, and the toast is shown only on the switch from unlocked to locked, so repeat deliveries
     * stay silent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent: ");
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.getBoolean("is_from_locked")) {
            mDeviceLoced = true;
            if (!App.getInstance().isdevicelocked()) {
                App.getInstance().setIsdevicelocked(true);
                Toast.makeText(this, "Driving mode activated", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(MainActivity.this);
        subscription = new CompositeSubscription();
        Log.d(TAG, "onCreate: ");


        initToolbar();
        // Runs before the extras are read; on a restored state it adds nothing, because the
        // fragment manager restores the previous fragment itself.
        addInitFragment(savedInstanceState);
        Bundle bundle = getIntent().getExtras();

        if (bundle != null && bundle.getBoolean("is_from_locked")) {
            mDeviceLoced = true;
            if (!App.getInstance().isdevicelocked()) {
                Toast.makeText(this, "Driving mode activated", Toast.LENGTH_SHORT).show();
                App.getInstance().setIsdevicelocked(true);
            }

        }

        // Resets the title once the back stack empties; a non-empty stack leaves the title as it
        // is.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {

                } else {
                    toolbarTitle.setText("Dashboard");
                }
            }
        });
        // Below API 23 the overlay permission needs no runtime grant; on newer versions the
        // settings page is opened, and onResume checks the permission again before using the
        // overlay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, CODE_DRAW_OVER_OTHER_APP_PERMISSION);
            }
        }
        // Registered until onDestroy, so events still arrive while paused; a Refreshtimer event
        // then schedules work that the next onPause will not see until it runs again.
        BusProvider.getInstance().register(this);

    }

    private void addInitFragment(Bundle savedInstanceState) {
        // The container check keeps this from running on a layout without R.id.container; the
        // saved-state check stops a second MainFragment being stacked on the restored one.
        if (findViewById(R.id.container) != null) {
            if (savedInstanceState != null) {
                return;
            }

            home.setChecked(true);
            features.setChecked(false);
            autoResponse.setChecked(false);

            homeArrow.setVisibility(View.VISIBLE);
            featuresArrow.setVisibility(View.GONE);
            autoResponseArrow.setVisibility(View.GONE);

            MainFragment firstFragment = new MainFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, firstFragment)
                    .commit();
        }
    }

    private void initToolbar() {

        RelativeLayout toolbar = (RelativeLayout) findViewById(R.id.toolbar);
        ImageButton homebtn = (ImageButton) findViewById(R.id.home_btn);
        homebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.openDrawer(Gravity.START);
            }
        });


        // toolbarTitle is read by the back-stack listener, so this must run before any back-stack
        // change.
        toolbarTitle = (OpenSanTextView) toolbar.findViewById(R.id.toolbar_title);

    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.d(TAG, "onResume: ");


        // Lets the activity show above the lock screen and wake the display on every resume,
        // dismissing a non-secure keyguard.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON

        );

        // The overlay is added on every resume and removed in onPause. The 3-second timer checks
        // the lock state again before starting the service, so unlocking during the delay skips
        // the start. Pausing within the delay cancels it. Both overlays wait until the
        // draw-over-other-apps permission is granted, checked again on each resume.
        if (App.getInstance().isdevicelocked() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this))) {
            preventStatusBarExpansion(this);

            WindowViewTimerSubcribtion = Observable.timer(3, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            if (App.getInstance().isdevicelocked()) {
                                Intent i = new Intent(getApplicationContext(), WindowViewService.class);
                                startService(i);
                            }
                        }
                    });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");

        // Removes the overlay so the status bar works again while another screen is in front.
        allowStatusBarExpansion();
        if (subscription != null) {
            subscription.clear();
        }
        if (WindowViewTimerSubcribtion != null) {
            WindowViewTimerSubcribtion.unsubscribe();
        }
    }


    /**
     * Removes the view through the same WindowManager that added it and clears both statics, so
     * the next preventStatusBarExpansion fetches a manager and adds a fresh view.
     */
    private void allowStatusBarExpansion() {
        if (view != null) {
            if (manager != null) {
                manager.removeView(view);
                manager = null;
            }

            view = null;
        }

    }

    @Subscribe
    public void onSmsReceived(SmsEvent sms) {

    }

    @Subscribe
    public void onCallReceieved(CallEvent call) {

    }


    /**
     * Re-starts WindowViewService 6 seconds after each Refreshtimer event if driving mode is still
     * on; each event gets its own timer, so two events start the service twice.
     */
    @Subscribe
    public void onRefreshRemoteView(Refreshtimer refreshtimer) {
        Log.d(TAG, "onRefreshRemoteView: ");
        subscription.add(Observable.timer(6, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (App.getInstance().isdevicelocked()) {
                            Intent i = new Intent(getApplicationContext(), WindowViewService.class);
                            startService(i);
                        }
                    }
                }));

    }

    /**
     * An ad is requested only if this activity was opened from the locked state; clearing the flag
     * means a second StopDriving event shows no further ad.
     */
    @Subscribe
    public void onStopDriving(StopDriving stopDriving) {
        if (mDeviceLoced) {
            onshowAd();
        }
        mDeviceLoced = false;
    }

    /**
     * Closes the drawer first, then pops a fragment; at the root the activity exits only outside
     * driving mode, so back does nothing while locked.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else if (!App.getInstance().isdevicelocked()) {
            super.onBackPressed();
        }
    }

    /**
     * Each drawer item checks itself, unchecks the others and shows only its own arrow; fragments
     * are replaced without a back-stack entry, so back from them goes straight to the root rule in
     * onBackPressed.
     */
    @OnClick({R.id.home, R.id.features, R.id.privacy_policy, R.id.auto_response})
    public void onClick(View view) {

        FragmentTransaction transaction;

        transaction = getSupportFragmentManager().beginTransaction();
        switch (view.getId()) {
            case R.id.home: {
                home.setChecked(true);
                autoResponse.setChecked(false);
                features.setChecked(false);

                homeArrow.setVisibility(View.VISIBLE);
                featuresArrow.setVisibility(View.GONE);
                autoResponseArrow.setVisibility(View.GONE);

                drawer.closeDrawers();
                MainFragment mainFragment = MainFragment.newInstance();
                transaction.replace(R.id.container, mainFragment);
                transaction.commit();
                break;
            }

            case R.id.auto_response: {
                home.setChecked(false);
                features.setChecked(false);
                autoResponse.setChecked(true);

                homeArrow.setVisibility(View.GONE);
                featuresArrow.setVisibility(View.GONE);
                autoResponseArrow.setVisibility(View.VISIBLE);

                drawer.closeDrawers();
                AutoResponseFragment autoResponseFragment = new AutoResponseFragment();
                transaction.replace(R.id.container, autoResponseFragment);
                transaction.commit();
                break;
            }
            case R.id.features: {
                home.setChecked(false);
                autoResponse.setChecked(false);
                features.setChecked(true);

                homeArrow.setVisibility(View.GONE);
                featuresArrow.setVisibility(View.VISIBLE);
                autoResponseArrow.setVisibility(View.GONE);

                drawer.closeDrawers();
                FeatureFragment featureFragment = FeatureFragment.newInstance();
                transaction.replace(R.id.container, featureFragment);
                transaction.commit();
                break;
            }
            // Privacy opens a separate activity, so every item is unchecked and the begun
            // transaction is never committed.
            case R.id.privacy_policy: {
                home.setChecked(false);
                features.setChecked(false);
                autoResponse.setChecked(false);

                homeArrow.setVisibility(View.GONE);
                featuresArrow.setVisibility(View.GONE);
                autoResponseArrow.setVisibility(View.GONE);

                drawer.closeDrawers();
                startActivity(new Intent(this, PrivacyActivity.class));
                break;
            }
            default:

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar home button opens the drawer just as home_btn does.
            case android.R.id.home:
                drawer.openDrawer(Gravity.START);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Either shows a loaded interstitial or finishes at once; the listener set afterwards finishes
     * the activity when a shown ad is closed, so both paths end this screen.
     */
    public void showGoogleAds() {

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            finish();
        }

        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                finish();
            }
        });
    }

    /**
     * Builds the ad request from the stored user id and the last known location, then opens
     * AdActivity on success or falls back to showGoogleAds.
     */
    public void onshowAd() {

        mLastLocation = getLastLocation(this);
        String userId = null;
        String sLat = null;
        String sLong = null;

        // One try covers all three reads, so a throw at the first read leaves every value null;
        // for example, with no stored user the request uses "1", "113" and "1212".
        try {
            userId = MyPreference.getInstance(this).getUser("login_user_key").userId.trim();
            sLat = String.valueOf(mLastLocation.getLatitude());
            sLong = String.valueOf(mLastLocation.getLongitude());
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        if (userId == null) {
            userId = "1";
        }

        if (sLat == null) {
            sLat = "113";
        }
        if (sLong == null) {
            sLong = "1212";
        }
        CustomAdBody customAdBody = new CustomAdBody(Integer.valueOf(userId),
                "YOUR_ADS_API_TOKEN",
                sLat,
                sLong);

        // Added to subscription, so a response still pending at onPause or onDestroy is dropped
        // and neither AdActivity nor the interstitial opens.
        subscription.add(ApiProvider.getAdsApiInstance().getCustomAd(customAdBody)
                .compose(RxUtils.<JsonObject>applySchedulers())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "onCompleted: ");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any request failure falls back to the interstitial path.
                        Log.d(TAG, "onError: " + e);

                        showGoogleAds();

                    }

                    @Override
                    public void onNext(final JsonObject jsonObject) {
                        Log.d(TAG, "onNext: " + jsonObject);

                        if (jsonObject != null) {
                            // Both the image URL and the link are required; friendlyMessage is
                            // optional and becomes an empty string for AdActivity when absent.
                            if (jsonObject.has("adImgUrl") && jsonObject.has("adLink")) {
                                final String imageurl = jsonObject.get("adImgUrl").getAsString();
                                final String adlink = jsonObject.get("adLink").getAsString();
                                final String friendlyMessage = jsonObject.has("friendlyMessage")
                                        ? jsonObject.get("friendlyMessage").getAsString() : null;
                                if (imageurl != null && adlink != null) {
                                    // The image is loaded first, so AdActivity opens only once the
                                    // bitmap has arrived.
                                    // Picasso holds a target weakly; the field keeps it until then.
                                    Picasso.with(MainActivity.this).load(imageurl).into(adTarget = new Target() {
                                        @Override
                                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                            if (friendlyMessage != null) {
                                                startActivity(AdActivity.createIntent(MainActivity.this, imageurl, adlink, friendlyMessage));
                                            } else {
                                                startActivity(AdActivity.createIntent(MainActivity.this, imageurl, adlink, ""));
                                            }

                                        }

                                        @Override
                                        public void onBitmapFailed(Drawable errorDrawable) {
                                            // A failed image download also falls back to the
                                            // interstitial.
                                            showGoogleAds();
                                        }

                                        @Override
                                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                                        }
                                    });
                                } else {
                                    showGoogleAds();
                                }

                            } else {
                                showGoogleAds();
                            }
                        } else {
                            showGoogleAds();
                        }
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        BusProvider.getInstance().unregister(this);
        // After this the composite cannot be reused; anything added later is unsubscribed at once.
        subscription.unsubscribe();


    }

    @OnClick(R.id.toolbar_title)
    public void onClick() {
    }

    /**
     * Adds a transparent system-overlay view across the top of the screen, sized to the status
     * bar, so touches there reach it instead of the status bar. The view is added only when none
     * is attached.
     */
    public void preventStatusBarExpansion(Context context) {
        // Reuses the manager kept from an earlier call; it is null again only after
        // allowStatusBarExpansion.
        if (manager == null) {
            manager = ((WindowManager)
                    context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        }
        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
        // A system-level window type that sits above the status bar; adding it needs the
        // draw-over-other-apps permission checked in onResume.
        localLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        localLayoutParams.gravity = Gravity.TOP;
        localLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |

                // this is to enable the notification to recieve touch events
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |

                // Draws over status bar
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        localLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        int resId;
        // Looks up the platform's status_bar_height dimension; if it is missing, resId is 0 and
        // the overlay gets height 0.
        resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int result = 0;
        if (resId > 0) {
            result = context.getResources().getDimensionPixelSize(resId);
        }

        localLayoutParams.height = result;

        localLayoutParams.format = PixelFormat.TRANSPARENT;
        // A repeated call while a view is attached adds nothing, so repeated resumes do not stack
        // overlays.
        if (view == null) {
            view = new customViewGroup(context);
            manager.addView(view, localLayoutParams);
        }

    }
}
