/*
 * Declares the ad endpoint: the CustomAdBody is serialized as the request body, and the reply
 * comes back as an untyped JSON object.
 */
package alritra.appmaisters.com.alritra.api;

import com.google.gson.JsonObject;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

import alritra.appmaisters.com.alritra.api_model.CustomAdBody;

public interface AdsApi {

    @POST("CustomAd/getCustomAd")
    Observable<JsonObject> getCustomAd(@Body CustomAdBody customAdBody);
}
