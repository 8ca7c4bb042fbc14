/*
 * Builds the Retrofit client for the REST API. getApiService creates a new Retrofit with ROOT_URL
 * as its base and the shared lenient Gson converter, then returns a proxy that implements
 * ApiInterface. Nothing is cached, so every call rebuilds both.
 */
package com.telvefen.rest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * The Retrofit builder does not read this; it uses only ROOT_URL.
     */
    public static String BASE_URL = "https://service.example/";
    public static String ROOT_URL = "https://service.example/api/";

    private static final Gson gson = new GsonBuilder()
            .setLenient()
            .create();

    private static Retrofit getRetrofitInstance() {
        return new Retrofit.Builder()
                .baseUrl(ROOT_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }


    public static ApiInterface getApiService() {
        return getRetrofitInstance().create(ApiInterface.class);
    }


    public static String getBASE_URL() {
        return BASE_URL;
    }


    public static String getROOT_URL() {
        return ROOT_URL;
    }
}
