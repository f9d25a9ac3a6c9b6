/*
 * Runs the login and token-refresh calls synchronously on the caller's thread and stores the
 * tokens that come back in InternalPrefs. A token is saved only when the response body is present
 * and its message is OK. A missing body, a non-OK message or an IOException gives false or null.
 */
package com.dalvodex.android.services;

import com.dalvodex.android.model.AuthRequest;
import com.dalvodex.android.model.AuthStatus;
import com.dalvodex.android.model.AutoLogin;
import com.dalvodex.android.model.Brand;
import com.dalvodex.android.model.RefreshAuthRequest;
import com.dalvodex.android.resources.AuthResource;
import com.dalvodex.android.utils.InternalPrefs;
import com.norberen.android.logging.Logger;

import java.io.IOException;

import retrofit2.Response;

/**
 * Auth service.
 */
public class AuthService {

    private static final String TAG = "AuthService";

    private final AuthResource authResource;

    public AuthService(AuthResource authResource) {
        this.authResource = authResource;
    }

    /**
     * Returns true only after the auto-login token has been saved; a non-success HTTP response
     * gives a null body and so returns false.
     */
    public boolean login(String email, String password, Brand brand) {
        AuthRequest authRequest = new AuthRequest();
        authRequest.setNamespace(brand);
        authRequest.setEmail(email);
        authRequest.setPassword(password);
        try {
            Response<AutoLogin> response = authResource.autoLogin(authRequest).execute();
            AutoLogin loginData = response.body();
            if (loginData != null && loginData.getMessage() == AutoLogin.Message.OK) {
                InternalPrefs.setLoginToken(loginData.getAutoLoginToken());
                return true;
            }
        } catch (IOException e) {
            Logger.e(TAG, "", e);
        }
        return false;
    }

    /**
     * Saves the access token from the anonymous response as the anonymous token, kept apart from
     * the user access token.
     */
    public boolean anonymLogin() {
        try {
            Response<AuthStatus> response = authResource.anonymousLogin().execute();
            AuthStatus loginData = response.body();
            if (loginData != null && loginData.getMessage() == AuthStatus.Message.OK) {
                InternalPrefs.setAnonymToken(loginData.getAuthResponse().getAccessToken());
                return true;
            }
        } catch (IOException e) {
            Logger.e(TAG, "", e);
        }
        return false;
    }

    /**
     * Sends the stored refresh token; on OK all four token fields are replaced, and the status is
     * returned so that callers can read the new tokens.
     */
    public AuthStatus refreshCustomer() {
        RefreshAuthRequest refreshAuth = new RefreshAuthRequest();
        refreshAuth.setRefreshToken(InternalPrefs.getRefreshToken());
        AuthStatus status;
        try {
            Response<AuthStatus> response = authResource.refreshCustomer(refreshAuth).execute();
            status = response.body();
            if (status != null && status.getMessage() == AuthStatus.Message.OK) {
                updateAuthentication(status);
                return status;
            }
        } catch (IOException e) {
            Logger.e(TAG, "", e);
        }
        return null;
    }


    /**
     * Ignores null or non-OK statuses, so a failed refresh never overwrites the tokens already
     * stored.
     */
    public void updateAuthentication(AuthStatus authStatus) {
        if (authStatus != null && authStatus.getMessage() == AuthStatus.Message.OK) {
            InternalPrefs.setAccessToken(authStatus.authResponse.getAccessToken());
            InternalPrefs.setAccessTokenExpiresIn(authStatus.authResponse.getAccessTokenExpiresIn());
            InternalPrefs.setRefreshToken(authStatus.authResponse.getRefreshToken());
            InternalPrefs.setRefreshTokenExpiresIn(authStatus.authResponse.getRefreshTokenExpiresIn());
        }
    }

    /**
     * Static and only reads preferences, so callers need no instance and no network.
     */
    public static String getAccessToken() {
        return InternalPrefs.getAccessToken();
    }

    public static String getAnonymToken() {
        return InternalPrefs.getAnonymToken();
    }
}
