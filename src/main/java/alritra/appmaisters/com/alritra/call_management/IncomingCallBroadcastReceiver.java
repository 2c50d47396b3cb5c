/*
 * Rejects incoming calls that ring while App reports the device locked, unless the Bluetooth
 * setting is on and a Bluetooth connection exists. For a rejected call it may then text the caller
 * an auto-reply. Settings are read from MyPreference on each broadcast. Any exception is printed
 * and swallowed, so the receiver does not crash.
 */
package alritra.appmaisters.com.alritra.call_management;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import alritra.appmaisters.com.alritra.R;
import alritra.appmaisters.com.alritra.app.App;
import alritra.appmaisters.com.alritra.pref.MyPreference;
import alritra.appmaisters.com.alritra.sms_receiver.SmsSender;
import alritra.appmaisters.com.alritra.utils.Utils;

public class IncomingCallBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "IncomingCallBroadcastRe";

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            // The action is compared directly, so a broadcast with a null action throws here and
            // ends in the catch.
            if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {
                String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                // Only the RINGING state acts; idle and offhook pass through. A null state throws
                // and is caught.
                if (state.equals(TelephonyManager.EXTRA_STATE_RINGING) && App.getInstance().isdevicelocked()) {
                    boolean iscallallowed = false;
                    // Both the Bluetooth setting and the auto-reply setting default to true when
                    // never stored. A fresh install therefore allows calls over Bluetooth and
                    // sends replies.
                    if (MyPreference.getInstance(context).getBoolean("is_bluetoot_devices_is_allowed", true))
                        if (App.getInstance().isBluetoothConnected())
                            iscallallowed = true;
                    if (!iscallallowed) {
                        Utils.KillCall(context);
                        Utils.disconnectCall();
                        if (MyPreference.getInstance(context).getBoolean("is_call_auto_reply", true)) {
                            String defaultmsg = context.getApplicationContext().getResources().getString(R.string.auto_response_msg);
                            // A stored custom message wins; otherwise the bundled
                            // auto_response_msg string resource is sent.
                            String msg = MyPreference.getInstance(context).getString("auto_response_msg", defaultmsg);
                            new SmsSender(context, incomingNumber, msg);
                        } else {
                            Log.d(TAG, "Auto Message for calls in Setting is disable: ");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
