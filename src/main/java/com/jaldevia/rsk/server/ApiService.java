/*
 * Builds Retrofit service proxies for AppConstants.baseUrl with Gson conversion and 60-second
 * read, write and connect timeouts.
 */
package com.jaldevia.rsk.server;

import com.jaldevia.rsk.utils.AppConstants;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiService
{
    static OkHttpClient httpClient;
    static int timeout = 60;

    public static <S> S getApiService(Class<S> serviceName)
    {
        // A new client replaces the static one on every call, so cancelAllRetrofitCalls reaches
        // only calls made through the most recently built service.
        httpClient = new OkHttpClient.Builder()
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .build();

        return new Retrofit.Builder()
                .baseUrl(AppConstants.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build().create(serviceName);
    }

    public static void cancelAllRetrofitCalls()
    {
        // Does nothing before any service has been built or when no call is running.
        if (httpClient != null && httpClient.dispatcher().runningCallsCount() > 0)
        {
            httpClient.dispatcher().cancelAll();
        }

    }
}
