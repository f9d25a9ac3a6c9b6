/*
 * Sends the device's details for the logged-in user and gets back a BooleanResponse.
 */
package com.dalvodex.android.resources;

import com.dalvodex.android.model.BooleanResponse;
import com.dalvodex.android.model.Device;
import com.dalvodex.android.services.core.Authorization;
import com.dalvodex.android.services.core.AuthorizationType;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Device registration for push messages.
 */
public interface DeviceResource {

    @Authorization(AuthorizationType.USER)
    @POST("/api/v1/device/update")
    Call<BooleanResponse> updateDevice(@Body Device device);
}
