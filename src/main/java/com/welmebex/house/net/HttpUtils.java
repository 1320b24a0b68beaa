/*
 * Builds one OkHttpClient and one Retrofit instance when the class first loads, and shares them
 * with every service created through getService.
 */
package com.welmebex.house.net;

import com.welmebex.house.net.data.CommonCallAdapterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpUtils {
    public static final String BASE_URL="https://www.service.example:8082";
    public static final String API_PREFIX="/webapi/";
    private static final int DEFAULT_TIMEOUT = 10;
    static OkHttpClient httpClient;
    static Retrofit retrofit;
    static {
        // Connect and read each time out after 10 seconds, and the write timeout keeps OkHttp's
        // default.
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);

        okBuilder.interceptors().clear();
        okBuilder.addInterceptor(new HttpInterceptor());

        httpClient=okBuilder.build();
        retrofit = new Retrofit.Builder()
                .client(httpClient)
                .baseUrl(System.getProperty("house.baseUrl", BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new CommonCallAdapterFactory())
                .build();
    }
    /**
     * Each call builds a new proxy for the interface, but all proxies share the same client and
     * interceptor.
     */
    public static<T > T getService(Class<T> c) {
        return retrofit.create(c);
    }
}
