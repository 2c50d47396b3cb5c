/*
 * Declares the lock and unlock report endpoints, which return plain Calls that the caller executes
 * or enqueues itself.
 */
package alritra.appmaisters.com.alritra.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LockApi {

    @FormUrlEncoded
    @POST("report/lock_application")
    Call<JsonObject> lockuser(@Field("user_id") String userId, @Field("lock_latitude") String lat, @Field("lock_longitude") String lng);

    /**
     * Unlock needs the integer report_id along with the user and the position, and the coordinates
     * are sent as strings.
     */
    @FormUrlEncoded
    @POST("report/unlock_application")
    Call<JsonObject> unlock_application(@Field("report_id") int report_id, @Field("user_id") String userId, @Field("unlock_latitude") String lat, @Field("unlock_longitude") String lng);
}
