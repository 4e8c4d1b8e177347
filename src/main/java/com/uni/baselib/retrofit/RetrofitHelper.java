/*
 * Builds a Retrofit implementation of a given service interface. Each call creates a new OkHttp
 * client and Retrofit instance, with a fixed base URL and the connect timeout from BuildConfig in
 * seconds. Responses are parsed with Gson, and service methods may return RxJava2 types.
 */
package com.uni.baselib.retrofit;

import com.uni.baselib.BuildConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {
  public static <T> T getService(Class<T> service) {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    builder.connectTimeout(BuildConfig.HTTP_CONNECT_TIMEOUT.intValue(), TimeUnit.SECONDS);

    return new Retrofit.Builder().baseUrl("https://api.example")
        .client(builder.build())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(service);
  }
}
