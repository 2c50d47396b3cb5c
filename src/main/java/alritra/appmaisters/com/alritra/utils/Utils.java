/*
 * Ends the phone's ongoing call. From Android P on it uses the public TelecomManager. Below that
 * it reaches the hidden ITelephony object through reflection on TelephonyManager, while
 * disconnectCall looks up the "phone" binder service and wraps it with the ITelephony stub. Both
 * reflective routes finish in endCall, which invokes the interface's endCall method by name, and
 * any failure along the way is caught and logged at debug level.
 */
package alritra.appmaisters.com.alritra.utils;

import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Ends the current call. Neither method throws, so whatever follows them still runs.
 */
public class Utils {
    private static final String TAG = "Utils";

    public static void KillCall(Context context) {
        try {
            // TelecomManager.endCall exists only from API 28, so older releases take the
            // reflective path below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                telecomManager.endCall();
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                Method getITelephony = telephonyManager.getClass().getDeclaredMethod("getITelephony");
                // getITelephony is not public, so access must be granted before invoke or it
                // throws.
                getITelephony.setAccessible(true);
                endCall(getITelephony.invoke(telephonyManager));
            }
        } catch (Exception e) {
            Log.d(TAG, "KillCall: " + e);
        }
    }

    public static void disconnectCall() {
        try {
            Class<?> serviceManager = Class.forName("android.os.ServiceManager");
            Object binder = serviceManager.getMethod("getService", String.class).invoke(null, "phone");
            Class<?> stub = Class.forName("com.android.internal.telephony.ITelephony$Stub");
            endCall(stub.getMethod("asInterface", IBinder.class).invoke(null, binder));
        } catch (Exception e) {
            Log.d(TAG, "disconnectCall: " + e);
        }
    }

    private static void endCall(Object telephony) throws Exception {
        telephony.getClass().getMethod("endCall").invoke(telephony);
    }
}
