/*
 * Checks how the app's call and SMS receivers behave while the device is flagged as locked.
 * Incoming calls are ended and, if enabled, answered by SMS; outgoing calls other than 911 are
 * ended; an incoming SMS clears active notifications. Each test sends system broadcasts through
 * the app and idles the main looper so the receivers have run before anything is asserted. The
 * locked flag on App is set before every test. The shadowed TelecomManager counts ended calls in a
 * static counter that is reset at the same point.
 */
package alritra.appmaisters.com.alritra.call_management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelecomManager;

import alritra.appmaisters.com.alritra.AppTestCase;
import alritra.appmaisters.com.alritra.NotificationDismiss.NLService;
import alritra.appmaisters.com.alritra.app.App;
import alritra.appmaisters.com.alritra.pref.Key;
import alritra.appmaisters.com.alritra.pref.MyPreference;

@Config(shadows = CallsAndSmsTest.CountingTelecomManager.class)
public class CallsAndSmsTest extends AppTestCase {

    /**
     * Robolectric's TelecomManager ends no call; this one counts the calls that the app ends.
     */
    @Implements(TelecomManager.class)
    public static class CountingTelecomManager extends ShadowTelecomManager {
        /**
         * Static so tests can read it without reaching the shadow instance. Static fields outlive
         * each test, so drive() resets the counter to 0.
         */
        static int ended;

        @Implementation
        @Override
        public boolean endCall() {
            ended++;
            return true;
        }
    }

    /**
     * Shadow of the default SmsManager; it records the parameters of the last text sent, or gives
     * null when none was sent.
     */
    private final ShadowSmsManager sms = shadowOf(SmsManager.getDefault());

    @Before
    public void drive() {
        CountingTelecomManager.ended = 0;
        App.getInstance().setIsdevicelocked(true);
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Receivers run on the main looper. Idling it delivers the broadcast before the caller
        // checks any counters or sent texts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void ring() {
        // Simulates an incoming call from 5551234 in the ringing state.
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5551234"));
    }

    @Test
    public void ringingCallIsEndedAndAnsweredBySms() {
        ring();
        assertEquals(1, CountingTelecomManager.ended);
        assertEquals("5551234", sms.getLastSentTextMessageParams().getDestinationAddress());
        // This is the reply text when no AUTO_RESPONSE_MESSAGE is stored. A stored message
        // replaces it, as the second ring shows.
        assertEquals("I am driving right now and will reply later.", sms.getLastSentTextMessageParams().getText());

        MyPreference.getInstance(app).put(Key.AUTO_RESPONSE_MESSAGE, "On the road");
        ring();
        assertEquals("On the road", sms.getLastSentTextMessageParams().getText());
    }

    @Test
    public void callsPassWhenUnlockedOrOverBluetoothAndReplyCanBeOff() {
        // With auto-reply off, the call is still ended but no SMS is sent.
        MyPreference.getInstance(app).put(Key.AUTO_REPLY_IS_CALL, false);
        ring();
        assertEquals(1, CountingTelecomManager.ended);
        assertNull(sms.getLastSentTextMessageParams());

        // With a headset connected the call passes. Once Bluetooth calls are disallowed, the same
        // call is ended, which brings the count to 2.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
        ring();
        MyPreference.getInstance(app).put(Key.IS_BLUETOOTH_DEVICE_IS_ALLOWED, false);
        ring();
        assertEquals(2, CountingTelecomManager.ended);

        // An unlocked device lets the call through, so the count stays at 2.
        App.getInstance().setIsdevicelocked(false);
        ring();
        assertEquals(2, CountingTelecomManager.ended);
    }

    @Test
    public void outgoingCallsButEmergencyAreEnded() {
        // 911 passes as an emergency number, while 5551234 is ended.
        broadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "911"));
        assertEquals(0, CountingTelecomManager.ended);
        broadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "5551234"));
        assertEquals(1, CountingTelecomManager.ended);
    }

    @Test
    public void smsClearsNotificationsWhileDriving() {
        NLService listener = Robolectric.buildService(NLService.class).create().get();
        ShadowNotificationListenerService notifications = shadowOf(listener);
        // One active notification to watch. It survives an SMS while unlocked and is cleared by an
        // SMS while locked.
        notifications.addActiveNotification("sms", 1, new Notification());
        App.getInstance().setIsdevicelocked(false);
        broadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
        assertEquals(1, listener.getActiveNotifications().length);

        App.getInstance().setIsdevicelocked(true);
        broadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
        assertEquals(0, listener.getActiveNotifications().length);
        listener.onDestroy();
    }
}
