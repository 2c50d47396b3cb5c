/*
 * Blocks outgoing calls while App reports the device locked, except calls to 911. Exceptions are
 * printed and swallowed.
 */
package alritra.appmaisters.com.alritra.call_management;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import alritra.appmaisters.com.alritra.app.App;
import alritra.appmaisters.com.alritra.utils.Utils;

public class OutGoingCallBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "OutGoingCallBroadcastRe";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
            try {
                String outgoingNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
                Log.d(TAG, "ACTION_NEW_OUTGOING_CALL " + outgoingNumber);
                // The number must equal "911" exactly, so a formatted variant such as "+1 911" is
                // killed too. A null number throws into the catch and the call goes ahead.
                if (App.getInstance().isdevicelocked())
                    if (outgoingNumber.equals("911")) {
                        // emergency calls are always let through
                    } else {
                        Utils.KillCall(context);
                        Utils.disconnectCall();
                    }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
