/*
 * Posts one tracking event as the body for the logged-in user. The Void result means that only
 * success or failure of the call matters.
 */
package com.dalvodex.android.resources;

import com.dalvodex.android.bigquery.BigqueryEvent;
import com.dalvodex.android.services.core.Authorization;
import com.dalvodex.android.services.core.AuthorizationType;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Tracking events resource.
 */
public interface BigQueryResource {

    @Authorization(AuthorizationType.USER)
    @POST("/api/v1/tracking/bigquery")
    Call<Void> trackBigQuery(@Body BigqueryEvent event);
}
