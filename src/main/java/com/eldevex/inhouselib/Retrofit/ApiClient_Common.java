package com.eldevex.inhouselib.Retrofit;

/**
 * The support chat's client: the same in-house server as ApiClient.
 */
public class ApiClient_Common extends ApiClient {
}
