/*
 * Declares the account endpoints as form-encoded POSTs whose field names are the server's
 * parameter names. The three login routes and signup return an Observable of ApiResponse, while
 * the password reset returns raw JSON.
 */
package alritra.appmaisters.com.alritra.api;

import com.google.gson.JsonObject;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

import alritra.appmaisters.com.alritra.api_model.ApiResponse;

public interface Api {

    /**
     * Each login route and signup also send device_id, device_token and device_type, so callers
     * need all three values at hand.
     */
    @FormUrlEncoded
    @POST("user/login")
    Observable<ApiResponse> login(@Field("email") String email, @Field("password") String password, @Field("device_id") String device_id, @Field("device_token") String device_token, @Field("device_type") String device_type);

    @FormUrlEncoded
    @POST("user/facebook_login")
    Observable<ApiResponse> login_facebook(@Field("facebook_id") String facebookId, @Field("full_name") String fullName, @Field("email") String email, @Field("device_id") String device_id,
                                           @Field("device_token") String device_token, @Field("device_type") String device_type);
    @FormUrlEncoded
    @POST("user/gmail_login")
    Observable<ApiResponse> login_gmail(@Field("gmail_id") String gmailId, @Field("full_name") String fullName, @Field("email") String email, @Field("device_id") String device_id, @Field("device_token") String device_token, @Field("device_type") String device_type);
    /**
     * Every value, age and phone included, is sent as a string form field.
     */
    @FormUrlEncoded
    @POST("user/signup")
    Observable<ApiResponse> signup(@Field("email") String email, @Field("full_name") String fullName, @Field("age") String age, @Field("phone") String phone, @Field("password") String password, @Field("gender") String gender, @Field("device_id") String device_id, @Field("device_token") String device_token, @Field("device_type") String device_type);
    /**
     * Unlike the other routes, the reply is left as an untyped JSON object for the caller to read.
     */
    @FormUrlEncoded
    @POST("user/forgot_password")
    Observable<JsonObject> forgot_password(@Field("email") String email);

}
