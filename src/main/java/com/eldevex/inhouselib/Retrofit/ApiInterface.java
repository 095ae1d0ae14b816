/*
 * Retrofit service declaration: each method targets the relative Get or Post path against the
 * builder's base URL and sends every argument as a URL query parameter with no request body. The
 * raw ResponseBody is returned for the caller to read.
 */
package com.eldevex.inhouselib.Retrofit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {
    @POST("Post")
    Call<ResponseBody> clearChat(@Query("ActionName") String actionName, @Query("Token") String token, @Query("PackageName") String packageName, @Query("UDC") String udc);

    @GET("Get")
    Call<ResponseBody> get(@Query("ActionName") String actionName, @Query("AdUnitId") String adUnitId);

    @GET("Get")
    Call<ResponseBody> getAllChats(@Query("ActionName") String actionName, @Query("Token") String token, @Query("UDC") String udc, @Query("PackageName") String packageName);

    @POST("Post")
    Call<ResponseBody> insertChat(@Query("ActionName") String actionName, @Query("Token") String token, @Query("PackageName") String packageName, @Query("UDC") String udc, @Query("ChatType") String chatType, @Query("Data") String data);

    @POST("Post")
    Call<ResponseBody> recordAppUsage(@Query("ActionName") String actionName, @Query("Token") String token, @Query("UDC") String udc, @Query("PackageName") String packageName, @Query("AppVersion") String appVersion);

    @POST("Post")
    Call<ResponseBody> registerAppUser(@Query("ActionName") String actionName, @Query("Token") String token, @Query("UDC") String udc, @Query("PackageName") String packageName, @Query("AppVersion") String appVersion);
}
