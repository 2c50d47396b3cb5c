/*
 * Preference key strings shared by the code that reads and writes MyPreference, so each setting is
 * always stored and read under the same name. Changing a value orphans data already saved under
 * the old key.
 */
package alritra.appmaisters.com.alritra.pref;

public class Key {

    public static final String IS_FIRST_TIME = "is_first_time";
    public static final String IS_LOGIN = "islogin_key";
    public static final String IS_FACEBOOK_DETAILS_ADDED = "isfacebookdetail_key";
    public static final String LOGIN_USER = "login_user_key";
    public static final String IS_MAP_WILL_SHOW = "is_map_will_show";
    public static final String HAS_LAST_LOCATION = "lastlocation";
    /**
     * Holds the report id from LockJob; -1 means no report is pending.
     */
    public static final String LOCK_REPORT_ID = "lock_report_id";
    public static final String STARTING_LOCATION = "starting_location";
    public static final String ENDING_LOCATION = "ending_location";
    public static final String AUTO_REPLY_IS_CALL = "is_call_auto_reply";
    public static final String AUTO_REPLY_IS_SMS = "is_sms_auto_reply";
    public static final String AUTO_RESPONSE_MESSAGE = "auto_response_msg";
    public static final String IS_BLUETOOTH_DEVICE_IS_ALLOWED = "is_bluetoot_devices_is_allowed";
}
