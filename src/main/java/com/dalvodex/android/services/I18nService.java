/*
 * Loads the list of available locales for a brand and a context language. An anonymous login must
 * succeed first, because the locale request relies on the anonymous token it stores. The token is
 * removed again once the request has returned.
 */
package com.dalvodex.android.services;

import com.dalvodex.android.model.Brand;
import com.dalvodex.android.model.LocaleInfo;
import com.dalvodex.android.model.LocaleRequest;
import com.dalvodex.android.model.LocaleResponse;
import com.dalvodex.android.resources.I18nResource;
import com.dalvodex.android.utils.InternalPrefs;
import com.norberen.android.logging.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * I18n service which loads the available locales.
 */
public class I18nService {

    private static final String TAG = "I18nService";
    private final I18nResource i18nResource;
    private final AuthService authService;

    public I18nService(I18nResource i18nResource, AuthService authService) {
        this.i18nResource = i18nResource;
        this.authService = authService;
    }

    public List<LocaleInfo> getLocales(Brand namespace, String contextLanguage) {
        try {
            // If the anonymous login fails, no locale request is made.
            if (!authService.anonymLogin()) return new ArrayList<>();
            LocaleRequest request = new LocaleRequest();
            request.setNamespace(namespace.name());
            request.setContextLanguage(contextLanguage);
            Response<LocaleResponse> result = i18nResource.getLocales(request).execute();
            LocaleResponse localeResponse = result.body();
            // Clears the anonymous token whether or not a body came back, but an IOException
            // thrown by execute skips this and leaves the token stored.
            InternalPrefs.setAnonymToken(null);
            if (localeResponse != null) {
                return localeResponse.getLocales();
            }
        } catch (IOException e) {
            Logger.e(TAG, "", e);
        }
        // Also returned on network failure or an error status, so callers see an empty list rather
        // than null.
        return new ArrayList<>();
    }
}
