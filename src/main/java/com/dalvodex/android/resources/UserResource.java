/*
 * Retrofit calls that need a user authorization: one loads the signed-in user's own account, the
 * other loads a partner account for the parameters in the request body.
 */
package com.dalvodex.android.resources;

import com.dalvodex.android.model.profile.OwnAccount;
import com.dalvodex.android.model.profile.PartnerAccount;
import com.dalvodex.android.model.profile.PartnerAccountParams;
import com.dalvodex.android.services.core.Authorization;
import com.dalvodex.android.services.core.AuthorizationType;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * User account data resource.
 */
public interface UserResource {

    @Authorization(AuthorizationType.USER)
    @POST("/api/v1/user/loadAccount")
    Call<OwnAccount> account();

    @Authorization(AuthorizationType.USER)
    @POST("/api/v1/user/partner")
    Call<PartnerAccount> partner(@Body PartnerAccountParams params);
}
