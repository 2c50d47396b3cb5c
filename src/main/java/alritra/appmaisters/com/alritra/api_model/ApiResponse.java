/*
 * Gson model of an API reply: a status, a message and a list of Datum records, each field mapped
 * by its JSON name.
 */
package alritra.appmaisters.com.alritra.api_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiResponse {

    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("data")
    @Expose
    public List<Datum> data;

}
