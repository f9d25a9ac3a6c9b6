/*
 * Pairs an outcome message with the AuthResponse tokens of an authentication attempt. Equality and
 * hashing compare the message and, through AuthResponse's own equals and hashCode, all six token
 * fields. Two nested enums list outcome and token states.
 */
package com.dalvodex.android.model;

import com.google.gson.annotations.Expose;

public class AuthStatus {
    @Expose
    private com.dalvodex.android.model.AuthStatus.Message message;
    /**
     * Public as well as settable, so callers can read or replace it without the accessor; equals
     * still reads it through getAuthResponse.
     */
    @Expose
    public com.dalvodex.android.model.AuthResponse authResponse;

    protected boolean canEqual(final Object other) {
        return other instanceof com.dalvodex.android.model.AuthStatus;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof com.dalvodex.android.model.AuthStatus)) return false;
        final com.dalvodex.android.model.AuthStatus other = (com.dalvodex.android.model.AuthStatus) o;
        // Symmetry check: a subclass that narrows canEqual is not treated as equal from either
        // side.
        if (!other.canEqual((Object) this)) return false;
        final Object this$message = this.getMessage();
        final Object other$message = other.getMessage();
        if (this$message == null ? other$message != null : !this$message.equals(other$message))
            return false;
        final Object this$authResponse = this.getAuthResponse();
        final Object other$authResponse = other.getAuthResponse();
        // Delegates to AuthResponse.equals, so two statuses match only when every token and expiry
        // also matches.
        if (this$authResponse == null ? other$authResponse != null : !this$authResponse.equals(other$authResponse))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // With both fields null this gives 59+43=102, then 102*59+43=6061.
        int result = 1;
        final Object $message = this.getMessage();
        result = result * PRIME + ($message == null ? 43 : $message.hashCode());
        final Object $authResponse = this.getAuthResponse();
        result = result * PRIME + ($authResponse == null ? 43 : $authResponse.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "AuthStatus(message=" + this.getMessage() + ", authResponse=" + this.getAuthResponse() + ")";
    }

    public void setAuthResponse(final com.dalvodex.android.model.AuthResponse authResponse) {
        this.authResponse = authResponse;
    }

    public void setMessage(final com.dalvodex.android.model.AuthStatus.Message message) {
        this.message = message;
    }

    public AuthStatus() {
    }

    public com.dalvodex.android.model.AuthStatus.Message getMessage() {
        return this.message;
    }

    public com.dalvodex.android.model.AuthResponse getAuthResponse() {
        return this.authResponse;
    }

    /**
     * Outcome codes; being enum constants, they compare by identity inside equals.
     */
    public enum Message {
        OK, ACCESS_DENIED, ACCESS_TOKEN_EXPIRED;
    }

    /**
     * Shares two constant names with Message but is a separate type, so a Token value never equals
     * a Message value.
     */
    public enum Token {
        ACCESS_TOKEN, ACCESS_DENIED, ACCESS_TOKEN_EXPIRED;
    }
}
