/*
 * Retrofit calls for automatic login, anonymous login and refreshing a customer's tokens. The
 * @Authorization on each method marks which party the call is made for.
 */
package com.dalvodex.android.resources;

import com.dalvodex.android.model.AuthRequest;
import com.dalvodex.android.model.AuthStatus;
import com.dalvodex.android.model.AutoLogin;
import com.dalvodex.android.model.RefreshAuthRequest;
import com.dalvodex.android.services.core.Authorization;
import com.dalvodex.android.services.core.AuthorizationType;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Login and token resource.
 */
public interface AuthResource {

    /**
     * Made for the app itself, with the AuthRequest as the JSON body, and returns AutoLogin data.
     */
    @Authorization(AuthorizationType.APP)
    @POST("/api/v1/auth/autoLogin")
    Call<AutoLogin> autoLogin(@Body AuthRequest request);

    /**
     * Sends no body and is also made for the app, yet returns the same AuthStatus type as a
     * refresh.
     */
    @Authorization(AuthorizationType.APP)
    @POST("/api/v1/auth/anonymous")
    Call<AuthStatus> anonymousLogin();

    /**
     * Authorized by the refresh token in the body.
     */
    @Authorization(AuthorizationType.USER)
    @POST("/api/v1/auth/refreshCustomer")
    Call<AuthStatus> refreshCustomer(@Body RefreshAuthRequest request);
}
