/*
 * Maps a JSON user record onto public string fields. Each @SerializedName gives the JSON key Gson
 * reads or writes, and @Expose marks the field for Gson setups that handle only exposed fields.
 */
package alritra.appmaisters.com.alritra.api_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    /**
     * Every value, age included, is kept as a string as it arrives, so callers parse any numbers
     * themselves.
     */
    @SerializedName("user_id")
    @Expose
    public String userId;
    @SerializedName("full_name")
    @Expose
    public String fullName;
    @SerializedName("age")
    @Expose
    public String age;
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("phone")
    @Expose
    public String phone;
    @SerializedName("password")
    @Expose
    public String password;
    @SerializedName("state")
    @Expose
    public String state;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("gender")
    @Expose
    public String gender;
    @SerializedName("facebook_id")
    @Expose
    public String facebookId;
    @SerializedName("gmail_id")
    @Expose
    public String gmailId;

}
