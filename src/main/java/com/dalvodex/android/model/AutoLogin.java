/*
 * Holds the outcome of an auto-login request: a message that is OK or ACCESS_DENIED, plus a token
 * string. Equality, hashing and printing cover both fields, and @Expose marks both for a Gson
 * instance that skips unannotated fields.
 */
package com.dalvodex.android.model;

import com.google.gson.annotations.Expose;

public class AutoLogin {
    @Expose
    private com.dalvodex.android.model.AutoLogin.Message message;
    @Expose
    private String autoLoginToken;

    /**
     * A subclass that overrides this can refuse to be equal to a plain AutoLogin, which keeps
     * equals symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof com.dalvodex.android.model.AutoLogin;
    }

    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof com.dalvodex.android.model.AutoLogin)) return false;
        final com.dalvodex.android.model.AutoLogin other = (com.dalvodex.android.model.AutoLogin) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$message = this.getMessage();
        final Object other$message = other.getMessage();
        // Null-safe: two missing messages match, but a missing message against a set one does not.
        if (this$message == null ? other$message != null : !this$message.equals(other$message))
            return false;
        final Object this$autoLoginToken = this.getAutoLoginToken();
        final Object other$autoLoginToken = other.getAutoLoginToken();
        if (this$autoLoginToken == null ? other$autoLoginToken != null : !this$autoLoginToken.equals(other$autoLoginToken))
            return false;
        return true;
    }

    public int hashCode() {
        final int PRIME = 59;
        // With both fields null this gives 102, then 6061; a set token adds its String hash in
        // place of 43.
        int result = 1;
        final Object $message = this.getMessage();
        result = result * PRIME + ($message == null ? 43 : $message.hashCode());
        final Object $autoLoginToken = this.getAutoLoginToken();
        result = result * PRIME + ($autoLoginToken == null ? 43 : $autoLoginToken.hashCode());
        return result;
    }

    public String toString() {
        return "AutoLogin(message=" + this.getMessage() + ", autoLoginToken=" + this.getAutoLoginToken() + ")";
    }

    public void setAutoLoginToken(final String autoLoginToken) {
        this.autoLoginToken = autoLoginToken;
    }

    public void setMessage(final com.dalvodex.android.model.AutoLogin.Message message) {
        this.message = message;
    }

    public AutoLogin() {
    }

    public com.dalvodex.android.model.AutoLogin.Message getMessage() {
        return this.message;
    }

    public String getAutoLoginToken() {
        return this.autoLoginToken;
    }

    /**
     * A separate type from AuthStatus.Message, so the OK constants of the two enums never equal
     * each other.
     */
    public enum Message {
        OK, ACCESS_DENIED;
    }
}
