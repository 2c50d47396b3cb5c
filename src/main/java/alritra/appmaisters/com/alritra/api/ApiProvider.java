/*
 * Builds Retrofit clients for the account, lock-report and ad services over one shared OkHttp
 * client that logs requests at the basic level. The two static builders differ only in their call
 * adapter: the RxJava one yields Observables and the plain one yields Calls. Each getter sets a
 * base URL on a shared builder and then builds a new Retrofit, so the URL has to be set in the
 * same call just before build, as each getter does.
 */
package alritra.appmaisters.com.alritra.api;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

public class ApiProvider {

    public final static String API_BASE_URL = "https://dev.vendor.example/app/index.php/";

    public final static String LIVE_BASE_URL = " https://api.service.example/app/index.php/";

    public final static String API_ADS_BASE_URL = "https://api.service.example/";

    private static HttpLoggingInterceptor logging =
            new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC);

    private static OkHttpClient httpClient = new OkHttpClient.Builder()
            .addInterceptor(logging)

            .build();

    private static final GsonConverterFactory gsonConverterFactory =
            GsonConverterFactory.create();

    /**
     * Observables made through this builder subscribe on the io scheduler by default, so callers
     * need not pick a scheduler for the network work.
     */
    private static Retrofit.Builder rxJavaBuilder = new Retrofit.Builder()
            .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
            .addConverterFactory(gsonConverterFactory)
            .client(httpClient);

    /**
     * With no call adapter, interfaces built here must return a retrofit2 Call, as LockApi does.
     */
    private static Retrofit.Builder normalBuilder = new Retrofit.Builder()
            .addConverterFactory(gsonConverterFactory)
            .client(httpClient);


    /**
     * A new Retrofit and a new interface proxy are created on every call; nothing is cached.
     */
    public static Api getInstance() {
        Retrofit retrofit = rxJavaBuilder.baseUrl(LIVE_BASE_URL).build();
        return retrofit.create(Api.class);
    }


    public static LockApi getInstanceNormal() {
        Retrofit retrofit = normalBuilder.baseUrl(LIVE_BASE_URL).build();
        return retrofit.create(LockApi.class);
    }

    public static AdsApi getAdsApiInstance() {
        Retrofit retrofit = rxJavaBuilder.baseUrl(API_ADS_BASE_URL).build();
        return retrofit.create(AdsApi.class);
    }
}
