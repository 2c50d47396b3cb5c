/*
 * Drives MainActivity through its visible features: the drawer's four entries and the fragment,
 * checked item, arrow and title each one shows, the emergency call, and the navigation dialog with
 * its two place pickers. It also covers the locked-mode shortcut to saved places and the feature
 * and auto-response screens, whose switches are checked against stored preferences. Interactions
 * go through tap or click, which idle the main looper so fragment transactions and dialogs posted
 * by the click have run before the assertions.
 */
package alritra.appmaisters.com.alritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import alritra.appmaisters.com.alritra.Fragments.AutoResponseFragment;
import alritra.appmaisters.com.alritra.Fragments.FeatureFragment;
import alritra.appmaisters.com.alritra.Fragments.MainFragment;
import alritra.appmaisters.com.alritra.app.App;
import alritra.appmaisters.com.alritra.pref.Key;
import alritra.appmaisters.com.alritra.pref.MyPreference;
import alritra.appmaisters.com.alritra.widgets.CheckableLinearLayout;

public class MainActivityTest extends AppTestCase {

    private MainActivity activity;

    private void launch() {
        // Without the is_from_locked extra, the activity opens as from the launcher rather than in
        // locked mode.
        activity = start(Robolectric.buildActivity(MainActivity.class));
    }

    private Fragment shown() {
        // The fragment now in the container view, i.e. the section on screen.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        // Idling runs what the click posted, such as a pending fragment transaction.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * checked and arrow are view ids, and 0 matches no view, so assertSection(0, 0, …) demands
     * every item unchecked and every arrow gone.
     */
    private void assertSection(int checked, int arrow, String title) {
        for (CheckableLinearLayout item : new CheckableLinearLayout[]{activity.home, activity.features, activity.autoResponse, activity.privacyPolicy}) {
            assertEquals(item.getId() == checked, item.isChecked());
        }
        for (View item : new View[]{activity.homeArrow, activity.featuresArrow, activity.autoResponseArrow, activity.privacyPolicyArrow}) {
            assertEquals(item.getId() == arrow ? View.VISIBLE : View.GONE, item.getVisibility());
        }
        assertEquals(title, activity.toolbarTitle.getText().toString());
    }

    @Test
    public void launcherShowsTheDashboard() {
        launch();
        assertTrue(shown() instanceof MainFragment);
        assertSection(R.id.home, R.id.home_arrow, "Dashboard");
    }

    @Test
    public void drawerSwitchesSections() {
        launch();
        // home_btn opens the drawer, which slides in over time. The looper runs for a second and
        // computeScroll applies the finished scroll before isDrawerOpen is asked.
        tap(R.id.home_btn);
        DrawerLayout drawer = activity.drawer;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        tap(R.id.features);
        assertTrue(shown() instanceof FeatureFragment);
        assertSection(R.id.features, R.id.features_arrow, "Features");
        tap(R.id.auto_response);
        assertTrue(shown() instanceof AutoResponseFragment);
        assertSection(R.id.auto_response, R.id.auto_response_arrow, "Auto response");

        // Privacy policy opens its own activity and leaves the previous fragment in place, with no
        // item checked and the title unchanged.
        tap(R.id.privacy_policy);
        assertTrue(shown() instanceof AutoResponseFragment);
        assertSection(0, 0, "Auto response");
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        // Robolectric only records started activities, so the captured intent is launched by hand.
        Activity policy = start(Robolectric.buildActivity(PrivacyActivity.class, privacy));
        assertTrue(((TextView) policy.findViewById(R.id.privacy_text)).getText().toString().startsWith("While driving mode is on"));

        tap(R.id.home);
        assertTrue(shown() instanceof MainFragment);
        assertSection(R.id.home, R.id.home_arrow, "Dashboard");
    }

    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View pickerDialog() {
        // Looked up by the tag the activity uses; it is null before the dialog is shown or once it
        // is dismissed.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_location_dailog");
        return dialog == null ? null : dialog.getView();
    }

    private void pick(int button, int requestCode, String address, LatLng latLng) {
        // Clicks the chosen button in the dialog and checks that a place picker was launched for a
        // result with the given request code. It then feeds back an address and coordinates as the
        // picker's result.
        click(pickerDialog().findViewById(button));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, picker.requestCode);
        assertEquals(PlacePicker.ACTION_PICK_PLACE, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(PlacePicker.EXTRA_ADDRESS, address).putExtra(PlacePicker.EXTRA_LAT_LNG, latLng));
    }

    @Test
    public void dashboardCallsEmergency() {
        // A dialer is registered to resolve the call intent before launch. The started intent is
        // then compared with it in URI form, which covers both action and data.
        Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:911"));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.android.phone";
        dialer.activityInfo.name = "Dialer";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(call, dialer);
        launch();
        tap(R.id.nine_one_one);
        assertEquals(call.toUri(0), shadowOf(activity).getNextStartedActivity().toUri(0));
    }

    @Test
    public void navigationSetupPicksPlacesAndOpensDirections() {
        launch();
        tap(R.id.naviation_btn);
        // The first tap shows a confirmation dialog rather than the picker; confirming it opens
        // the picker.
        assertNull(pickerDialog());
        click(ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        click(pickerDialog().findViewById(R.id.location_start_navigation));
        // Starting without places is refused with a toast naming what is missing: first both
        // places, then only the destination.
        assertEquals("Select starting and destination location", ShadowToast.getTextOfLatestToast());

        // The start and destination pickers are launched with their own request codes, 1345 and
        // 1346.
        pick(R.id.starting_point_btn, 1345, "Start St", new LatLng(1, 2));
        click(pickerDialog().findViewById(R.id.location_start_navigation));
        assertEquals("Select destination location", ShadowToast.getTextOfLatestToast());
        pick(R.id.destination_point_button, 1346, "End Ave", new LatLng(3, 4));
        assertEquals("End Ave", ((TextView) pickerDialog().findViewById(R.id.destination_point_text)).getText().toString());
        // Saving closes the dialog and keeps both places. The next tap shows this: the start text
        // is filled in and Start navigation opens directions from 1,2 to 3,4.
        click(pickerDialog().findViewById(R.id.location_save_btn));
        assertNull(pickerDialog());

        tap(R.id.naviation_btn);
        assertEquals("Start St", ((TextView) pickerDialog().findViewById(R.id.starting_point_text)).getText().toString());
        click(pickerDialog().findViewById(R.id.location_start_navigation));
        assertNull(pickerDialog());
        assertEquals("http://maps.google.com/maps?&saddr=1.0,2.0&daddr=3.0,4.0", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void lockedDashboardNavigatesOnlyToSavedPlaces() {
        // Locked before launch, the navigation button skips the picker; with nothing saved it only
        // shows a dialog and starts nothing.
        App.getInstance().setIsdevicelocked(true);
        launch();
        tap(R.id.naviation_btn);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(pickerDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With both places saved, the same tap goes straight to directions.
        MyPreference.getInstance(app).putStartingLocation(Key.STARTING_LOCATION, new alritra.appmaisters.com.alritra.event.LocationEvent("A", new LatLng(1, 2)));
        MyPreference.getInstance(app).putEndingLocation(Key.ENDING_LOCATION, new alritra.appmaisters.com.alritra.event.LocationEvent("B", new LatLng(3, 4)));
        tap(R.id.naviation_btn);
        assertEquals("http://maps.google.com/maps?&saddr=1.0,2.0&daddr=3.0,4.0", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void featureSwitchesSaveAndTheDashboardFollows() {
        // Bluetooth is stored off before launch, so its switch must start unchecked; the map
        // switch has no stored value and starts checked.
        MyPreference.getInstance(app).put(Key.IS_BLUETOOTH_DEVICE_IS_ALLOWED, false);
        launch();
        tap(R.id.features);
        CompoundButton map = (CompoundButton) activity.findViewById(R.id.map_switch);
        CompoundButton bluetooth = (CompoundButton) activity.findViewById(R.id.bluetooth_switch);
        assertTrue(map.isChecked());
        assertFalse(bluetooth.isChecked());
        click(map);
        click(bluetooth);
        // The default of true in the map check means an unsaved value would fail the assertion.
        assertFalse(MyPreference.getInstance(app).getBoolean(Key.IS_MAP_WILL_SHOW, true));
        assertTrue(MyPreference.getInstance(app).getBoolean(Key.IS_BLUETOOTH_DEVICE_IS_ALLOWED));
        tap(R.id.home);
        // With the map switched off, the dashboard hides both the navigation button and its
        // parent.
        assertEquals(View.GONE, activity.findViewById(R.id.naviation_btn).getVisibility());
        assertEquals(View.GONE, ((View) activity.findViewById(R.id.naviation_btn).getParent()).getVisibility());
    }

    @Test
    public void autoResponseSavesWhatTheCallReceiverReads() {
        launch();
        tap(R.id.auto_response);
        CompoundButton reply = (CompoundButton) activity.findViewById(R.id.auto_reply_switch);
        TextView message = (TextView) activity.findViewById(R.id.auto_response_message);
        assertTrue(reply.isChecked());
        assertEquals(app.getString(R.string.auto_response_msg), message.getText().toString());
        click(reply);
        message.setText("Busy driving");
        // The null default in getString means an unsaved message would fail the check.
        tap(R.id.save_auto_response);
        assertFalse(MyPreference.getInstance(app).getBoolean(Key.AUTO_REPLY_IS_CALL, true));
        assertEquals("Busy driving", MyPreference.getInstance(app).getString(Key.AUTO_RESPONSE_MESSAGE, null));
    }
}
