/*
 * Builds a new Retrofit for a base URL, with Gson converting bodies and RxJava 2 call adapters so
 * service methods can return RxJava types; each call makes a fresh instance.
 */
package hkq.freshingair.tab.util;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtils {

    public static Retrofit newInstence(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
