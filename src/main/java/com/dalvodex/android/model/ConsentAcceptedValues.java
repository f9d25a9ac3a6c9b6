/*
 * Holds a show flag and an accepted URL, with equality, hashing and printing over both. The flag
 * is a primitive boolean, so it is false rather than null when never set.
 */
package com.dalvodex.android.model;

import com.google.gson.annotations.Expose;

public class ConsentAcceptedValues {
    @Expose
    private boolean show;
    @Expose
    private String acceptedURL;

    protected boolean canEqual(final Object other) {
        return other instanceof com.dalvodex.android.model.ConsentAcceptedValues;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof com.dalvodex.android.model.ConsentAcceptedValues)) return false;
        final com.dalvodex.android.model.ConsentAcceptedValues other = (com.dalvodex.android.model.ConsentAcceptedValues) o;
        if (!other.canEqual((Object) this)) return false;
        // The primitive flag is compared directly with !=; only the URL needs a null-safe check.
        if (this.isShow() != other.isShow()) return false;
        final Object this$acceptedURL = this.getAcceptedURL();
        final Object other$acceptedURL = other.getAcceptedURL();
        if (this$acceptedURL == null ? other$acceptedURL != null : !this$acceptedURL.equals(other$acceptedURL))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // The flag adds 79 for true and 97 for false; with a null URL, true gives 138*59+43=8185
        // and false gives 156*59+43=9247.
        result = result * PRIME + (this.isShow() ? 79 : 97);
        final Object $acceptedURL = this.getAcceptedURL();
        result = result * PRIME + ($acceptedURL == null ? 43 : $acceptedURL.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "ConsentAcceptedValues(show=" + this.isShow() + ", acceptedURL=" + this.getAcceptedURL() + ")";
    }

    public void setAcceptedURL(final String acceptedURL) {
        this.acceptedURL = acceptedURL;
    }

    public void setShow(final boolean show) {
        this.show = show;
    }

    public ConsentAcceptedValues() {
    }

    /**
     * Named isShow rather than getShow, and equals, hashCode and toString all read the flag
     * through it.
     */
    public boolean isShow() {
        return this.show;
    }

    public String getAcceptedURL() {
        return this.acceptedURL;
    }
}
