/*
 * Carries the tokens returned by authentication: access, refresh and static token strings, each
 * with a Long expiry that can be absent. Equality, hashing and printing cover all six fields, and
 * @Expose marks each one for a Gson instance that skips unannotated fields. Every field starts as
 * null and is filled either by the setters or by Gson writing the fields directly.
 */
package com.dalvodex.android.model;

import com.google.gson.annotations.Expose;

public class AuthResponse {
    @Expose
    private String accessToken;
    @Expose
    private String refreshToken;
    @Expose
    private String staticToken;
    /**
     * The expiries are Long rather than long, so a value missing from the payload stays null
     * instead of becoming 0.
     */
    @Expose
    private Long accessTokenExpiresIn;
    @Expose
    private Long refreshTokenExpiresIn;
    @Expose
    private Long staticTokenExpiresIn;

    /**
     * A subclass that overrides this can decline to be equal to a base AuthResponse, which keeps
     * equals symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof com.dalvodex.android.model.AuthResponse;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof com.dalvodex.android.model.AuthResponse)) return false;
        final com.dalvodex.android.model.AuthResponse other = (com.dalvodex.android.model.AuthResponse) o;
        if (!other.canEqual((Object) this)) return false;
        // The three expiries are compared before the token strings; this order only changes which
        // check returns false first, not the result.
        final Object this$accessTokenExpiresIn = this.getAccessTokenExpiresIn();
        final Object other$accessTokenExpiresIn = other.getAccessTokenExpiresIn();
        // Long.equals compares numeric values, so two separate Long objects holding the same
        // number match; null matches only null.
        if (this$accessTokenExpiresIn == null ? other$accessTokenExpiresIn != null : !this$accessTokenExpiresIn.equals(other$accessTokenExpiresIn))
            return false;
        final Object this$refreshTokenExpiresIn = this.getRefreshTokenExpiresIn();
        final Object other$refreshTokenExpiresIn = other.getRefreshTokenExpiresIn();
        if (this$refreshTokenExpiresIn == null ? other$refreshTokenExpiresIn != null : !this$refreshTokenExpiresIn.equals(other$refreshTokenExpiresIn))
            return false;
        final Object this$staticTokenExpiresIn = this.getStaticTokenExpiresIn();
        final Object other$staticTokenExpiresIn = other.getStaticTokenExpiresIn();
        if (this$staticTokenExpiresIn == null ? other$staticTokenExpiresIn != null : !this$staticTokenExpiresIn.equals(other$staticTokenExpiresIn))
            return false;
        final Object this$accessToken = this.getAccessToken();
        final Object other$accessToken = other.getAccessToken();
        if (this$accessToken == null ? other$accessToken != null : !this$accessToken.equals(other$accessToken))
            return false;
        final Object this$refreshToken = this.getRefreshToken();
        final Object other$refreshToken = other.getRefreshToken();
        if (this$refreshToken == null ? other$refreshToken != null : !this$refreshToken.equals(other$refreshToken))
            return false;
        final Object this$staticToken = this.getStaticToken();
        final Object other$staticToken = other.getStaticToken();
        if (this$staticToken == null ? other$staticToken != null : !this$staticToken.equals(other$staticToken))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // Fields are folded as result*59 plus the field's hash, or 43 for null. With all six null
        // the running value is 102, 6061, 357642, 21100921 and 1244954382, then it wraps past int
        // range to 437864549.
        final Object $accessTokenExpiresIn = this.getAccessTokenExpiresIn();
        result = result * PRIME + ($accessTokenExpiresIn == null ? 43 : $accessTokenExpiresIn.hashCode());
        final Object $refreshTokenExpiresIn = this.getRefreshTokenExpiresIn();
        result = result * PRIME + ($refreshTokenExpiresIn == null ? 43 : $refreshTokenExpiresIn.hashCode());
        final Object $staticTokenExpiresIn = this.getStaticTokenExpiresIn();
        result = result * PRIME + ($staticTokenExpiresIn == null ? 43 : $staticTokenExpiresIn.hashCode());
        final Object $accessToken = this.getAccessToken();
        result = result * PRIME + ($accessToken == null ? 43 : $accessToken.hashCode());
        final Object $refreshToken = this.getRefreshToken();
        result = result * PRIME + ($refreshToken == null ? 43 : $refreshToken.hashCode());
        final Object $staticToken = this.getStaticToken();
        result = result * PRIME + ($staticToken == null ? 43 : $staticToken.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Lists the tokens first and the expiries after, an order unlike that of equals and
        // hashCode, which does not affect either.
        return "AuthResponse(accessToken=" + this.getAccessToken() + ", refreshToken=" + this.getRefreshToken() + ", staticToken=" + this.getStaticToken() + ", accessTokenExpiresIn=" + this.getAccessTokenExpiresIn() + ", refreshTokenExpiresIn=" + this.getRefreshTokenExpiresIn() + ", staticTokenExpiresIn=" + this.getStaticTokenExpiresIn() + ")";
    }

    public void setAccessToken(final String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Accepts null, which equals and hashCode treat as different from any number.
     */
    public void setAccessTokenExpiresIn(final Long accessTokenExpiresIn) {
        this.accessTokenExpiresIn = accessTokenExpiresIn;
    }

    public void setRefreshToken(final String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setRefreshTokenExpiresIn(final Long refreshTokenExpiresIn) {
        this.refreshTokenExpiresIn = refreshTokenExpiresIn;
    }

    public void setStaticToken(final String staticToken) {
        this.staticToken = staticToken;
    }

    public void setStaticTokenExpiresIn(final Long staticTokenExpiresIn) {
        this.staticTokenExpiresIn = staticTokenExpiresIn;
    }

    /**
     * Lets callers build a response one field at a time; Gson can also use it to create an
     * instance before it fills the fields.
     */
    public AuthResponse() {
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getRefreshToken() {
        return this.refreshToken;
    }

    public String getStaticToken() {
        return this.staticToken;
    }

    /**
     * Returns null when no expiry was set; unboxing that into a long without a check throws
     * NullPointerException.
     */
    public Long getAccessTokenExpiresIn() {
        return this.accessTokenExpiresIn;
    }

    public Long getRefreshTokenExpiresIn() {
        return this.refreshTokenExpiresIn;
    }

    public Long getStaticTokenExpiresIn() {
        return this.staticTokenExpiresIn;
    }
}
