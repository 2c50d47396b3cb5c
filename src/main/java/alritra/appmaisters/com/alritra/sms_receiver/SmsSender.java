/*
 * Sends one text message through the default SmsManager as soon as it is constructed.
 */
package alritra.appmaisters.com.alritra.sms_receiver;

import android.content.Context;
import android.telephony.SmsManager;

public class SmsSender {
    Context context;
    public SmsSender(Context mcontext, String MobileNo, String message)
    {
        this.context=mcontext;
        SmsManager smsManager = SmsManager.getDefault();
        // With null intents, no sent or delivery reports come back.
        smsManager.sendTextMessage(MobileNo, null, message, null, null);
    }
}
