package com.dalvodex.android.model.profile;

import com.google.gson.annotations.Expose;
import com.norberen.android.util.TextUtils;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Fields shared by the own account and partner accounts; saved and deleted as a DBFlow model.
 */
@ToString
@EqualsAndHashCode(callSuper = false)
@Data
public abstract class AbstractAccount extends BaseModel {

    /**
     * equals and hashCode cover these fields only, not BaseModel state, because callSuper is
     * false.
     */
    @Expose
    private String id;

    @Expose
    private String userContactId;

    @Expose
    private UserStatus status;

    @Expose
    private Profile profile;

    @Expose
    private String profilePhotoUrl;

    @Expose
    private List<String> galleryPhotoUrls;

    @Expose
    private EroticGallery eroticGallery;

    @Expose
    private String contactName;

    @Expose
    private boolean hasApprovedImage;

    /**
     * Lombok drops the leading "is": the getter is isGlobalPermisionGranted() and the setter
     * setGlobalPermisionGranted().
     */
    @Expose
    private boolean isGlobalPermisionGranted;

    @Expose
    private LocalizedProfile localizedProfile;

    /**
     * The contact name where there is one, else the id, e.g. for a sender without a name.
     */
    public String getContactNameOrId() {
        return TextUtils.isBlank(contactName) ? id : contactName;
    }
}
