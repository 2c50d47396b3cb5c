/*
 * Distinct integer request codes, one per permission name, so a result callback can tell which
 * request its code answers.
 */
package alritra.appmaisters.com.alritra.utils;

public class Constants {
    public static final int REQUEST_READ_PHONE_STATE = 110;
    public static final int REQUEST_CALL_PHONE = 111;
    public static final int REQUEST_PROCESS_OUTGOING_CALLS = 112;
    public static final int REQUEST_SEND_SMS = 115;
    public static final int REQUEST_RECEIVE_SMS = 116;
    public static final int REQUEST_READ_SMS = 117;
    public static final int REQUEST_ACCESS_FINE_LOCATION = 118;

}
