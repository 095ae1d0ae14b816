package com.eldevex.inhouselib.Retrofit;

import com.eldevex.inhouselib.AppConfigs.AppConfig;

import retrofit2.Retrofit;

/**
 * Gives a Retrofit for the in-house server. It is built on every call, so it always uses the
 * current AppConfig.InHouseLib_Url.
 */
public class ApiClient {
    public static Retrofit getClient() {
        // Retrofit rejects a base URL whose path does not end in "/".
        return new Retrofit.Builder().baseUrl(AppConfig.InHouseLib_Url).build();
    }
}
