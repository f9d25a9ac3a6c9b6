/*
 * Adds account flags, registration time, email and branch to AbstractAccount, with Lombok
 * accessors and an equals/hashCode that also compares inherited fields. The gender helpers compare
 * the profile's gender with its search gender.
 */
package com.dalvodex.android.model.profile;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Data
public class OwnAccount extends AbstractAccount implements Serializable {

    public static final String TABLE_NAME = "OwnAccount";

    @Expose
    private String email;

    @Expose
    private boolean ppm;

    @Expose
    private boolean fpm;

    @Expose
    private long registered;

    @Expose
    private boolean stayOnPP3;

    @Expose
    private boolean confirmed;

    @Expose
    private String profilePhotoPlaceholderUrl;

    @Expose
    private boolean hasUploadedImage;

    @Expose
    private boolean hasEmailNotificationAllowed;

    @Expose
    private boolean mobActive;

    @Expose
    private String branch;

    /**
     * Each of the four helpers calls getProfile() without a null check, so a profile must be set;
     * e.g. gender FEMALE with search gender MALE makes only this helper true.
     */
    public boolean isStraightFemale() {
        return getProfile().getGender() == Gender.FEMALE && getProfile().getSearchGender() == Gender.MALE;
    }

    public boolean isStraightMale() {
        return getProfile().getGender() == Gender.MALE && getProfile().getSearchGender() == Gender.FEMALE;
    }

    public boolean isLesbian() {
        return getProfile().getGender() == Gender.FEMALE && getProfile().getSearchGender() == Gender.FEMALE;
    }

    public boolean isGay() {
        return getProfile().getGender() == Gender.MALE && getProfile().getSearchGender() == Gender.MALE;
    }

    /**
     * True when either the inherited approved-image flag or the uploaded-image flag is set.
     */
    public boolean hasImages() {
        return isHasApprovedImage() || isHasUploadedImage();
    }
}
