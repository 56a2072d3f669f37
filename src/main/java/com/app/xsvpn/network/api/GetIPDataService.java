/*
 * Retrofit service with one GET call to /json, parsed into MyIP.
 */
package com.app.xsvpn.network.api;

import com.app.xsvpn.network.model.MyIP;

import retrofit2.Call;
import retrofit2.http.GET;

public interface GetIPDataService {

    @GET("/json")
    Call<MyIP> getMyIP();
}
