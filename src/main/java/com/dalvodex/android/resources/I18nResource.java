/*
 * Fetches the locales for a request and is marked anonymous, so it does not need a logged-in user.
 */
package com.dalvodex.android.resources;

import com.dalvodex.android.model.LocaleRequest;
import com.dalvodex.android.model.LocaleResponse;
import com.dalvodex.android.services.core.Authorization;
import com.dalvodex.android.services.core.AuthorizationType;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Locales (branches) of a brand.
 */
public interface I18nResource {

    @Authorization(AuthorizationType.ANONYMOUS)
    @POST("/api/v1/i18n/locales")
    Call<LocaleResponse> getLocales(@Body LocaleRequest request);
}
