/*
 * Builds a Retrofit client for the translation endpoint the first time a connected network is
 * seen, and returns null whenever the active network is missing or not connected. The client lives
 * in a static field, so later calls reuse it and only the connectivity check runs each time. Its
 * callback executor posts to the main looper, so enqueued callbacks run on the UI thread.
 */
package white.lemon.photowith.translator.studio.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The translation server's API. Callbacks arrive on the main thread.
 */
public class TranslationApi {

    public interface Service {
        /**
         * The client and dt parameters are fixed in the path; the source language, target language
         * and text are appended as sl, tl and q.
         */
        @GET("translate_a/single?client=gtx&dt=t")
        Call<JsonArray> translate(@Query("sl") String from, @Query("tl") String to, @Query("q") String text);
    }

    private static Service service;

    /**
     * Returns null when there is no network connection.
     */
    public static Service getService(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return null;
        }
        if (service == null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            service = new Retrofit.Builder()
                    .baseUrl("http://translate.googleapis.com/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build()
                    .create(Service.class);
        }
        return service;
    }
}
