/*
 * Holds the namespace, password and email sent to authenticate, with value equality over all three
 * fields. @Expose marks each field for a Gson instance that skips unannotated fields.
 */
package com.dalvodex.android.model;

import com.google.gson.annotations.Expose;

public class AuthRequest {
    @Expose
    private com.dalvodex.android.model.Brand namespace;
    @Expose
    private String password;
    @Expose
    private String email;

    /**
     * A subclass that overrides this can refuse to be equal to a plain AuthRequest, which keeps
     * equals symmetric across the hierarchy.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof AuthRequest;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof AuthRequest)) return false;
        final AuthRequest other = (AuthRequest) o;
        // Checks from the other side too, so a subclass that narrows canEqual is not judged equal
        // from the base side alone.
        if (!other.canEqual((Object) this)) return false;
        final Object this$namespace = this.getNamespace();
        final Object other$namespace = other.getNamespace();
        // Each field check is null-safe: two nulls match, but a null against a value does not.
        if (this$namespace == null ? other$namespace != null : !this$namespace.equals(other$namespace))
            return false;
        final Object this$password = this.getPassword();
        final Object other$password = other.getPassword();
        if (this$password == null ? other$password != null : !this$password.equals(other$password))
            return false;
        final Object this$email = this.getEmail();
        final Object other$email = other.getEmail();
        if (this$email == null ? other$email != null : !this$email.equals(other$email)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Each field adds to result*59, with 43 for null; with all three fields null this gives
        // 102, then 6061, then 357642.
        int result = 1;
        final Object $namespace = this.getNamespace();
        result = result * PRIME + ($namespace == null ? 43 : $namespace.hashCode());
        final Object $password = this.getPassword();
        result = result * PRIME + ($password == null ? 43 : $password.hashCode());
        final Object $email = this.getEmail();
        result = result * PRIME + ($email == null ? 43 : $email.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "AuthRequest(namespace=" + this.getNamespace() + ", password=" + this.getPassword() + ", email=" + this.getEmail() + ")";
    }

    public void setNamespace(final com.dalvodex.android.model.Brand namespace) {
        this.namespace = namespace;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    /**
     * namespace is a Brand enum, so equals compares it by identity.
     */
    public com.dalvodex.android.model.Brand getNamespace() {
        return this.namespace;
    }

    public String getPassword() {
        return this.password;
    }

    public String getEmail() {
        return this.email;
    }
}
