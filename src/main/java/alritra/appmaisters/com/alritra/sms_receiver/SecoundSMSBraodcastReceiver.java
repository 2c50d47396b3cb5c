/*
 * Listens for incoming-SMS broadcasts. When the App singleton reports the device as locked, it
 * sends a broadcast that carries a command to cancel all notifications.
 */
package alritra.appmaisters.com.alritra.sms_receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import alritra.appmaisters.com.alritra.app.App;

public class SecoundSMSBraodcastReceiver extends BroadcastReceiver {

    private static final String SMS_RECEIVED =
            "android.provider.Telephony.SMS_RECEIVED";
    private static final String TAG = "SecSMSBraodcastReceiver";


    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the SMS_RECEIVED action is handled, and any other action is ignored.
        if (intent.getAction().equals(SMS_RECEIVED)) {

            Log.d(TAG, "SMS_RECEIVED: ");
            // When the lock check returns false, the SMS is only logged.
            if (App.getInstance().isdevicelocked()){
                // Ask the notification listener to clear all notifications
                Intent cancelnotificationintent=new Intent();
                cancelnotificationintent.setAction("alritra.appmaisters.com.alritra.NotificationDismiss.NLSCONTROL");
                // The command extra carries cancel_all for whichever receiver handles the
                // NLSCONTROL action.
                cancelnotificationintent.putExtra("command","cancel_all");
                context.sendBroadcast(cancelnotificationintent);
            }

        }
    }


}
