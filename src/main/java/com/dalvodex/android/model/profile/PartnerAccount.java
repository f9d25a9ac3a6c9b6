/*
 * Extends AbstractAccount with partner-specific state: favorite and like flags, photo permissions
 * in both directions, question-and-answer pairs, a feature bitmask and a matching index. It also
 * picks a region label to display against the user's own account.
 */
package com.dalvodex.android.model.profile;

import com.google.common.collect.Sets;
import com.google.gson.annotations.Expose;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Data
public class PartnerAccount extends AbstractAccount {

    /**
     * Feature values are distinct powers of two, so they can be OR-ed without overlap; e.g. 1 | 4
     * = 5 keeps the open-profile and chat bits.
     */
    public static final int FEATURE_OPEN_PROFILE = 1;
    public static final int FEATURE_VIEW_PROFILE = 2;
    public static final int FEATURE_CHAT = 4;
    public static final int FEATURE_ASK_FOR_PICTURES_PERMISSION = 8;

    @Expose
    private Boolean favorite;

    @Expose
    private Boolean like;

    @Expose
    private boolean likeable;

    @Expose
    private Permission partnerPhotoPermission;

    @Expose
    private Permission partnerPhotoPermission2;

    @Expose
    private Permission myPhotoPermission;

    @Expose
    private Permission myPhotoPermission2;

    @Expose
    private List<QA> questionsAndAnswers;

    @Expose
    private boolean preview;

    @Expose
    private boolean online;

    @Expose
    private boolean reported;

    @Expose
    private int featureMask;

    @Expose
    private int matchingIndex;

    @Expose
    private boolean customerService;

    /**
     * Prefers a search region both profiles share, then the partner's first search region, then
     * the partner's transient region, else an empty string.
     */
    public String getCommonSearchRegion(OwnAccount ownAccount ) {
        Region region = null;
        if (getProfile() != null && getProfile().getTransientSearchRegions() != null) {
            // Sets.intersection gives a view of the shared regions, matched by Region.equals on
            // id. If ownAccount or its regions are missing, the set is empty and the partner's own
            // regions are used.
            Set<Region> common = ownAccount != null && ownAccount.getProfile() != null && ownAccount.getProfile().getTransientSearchRegions() != null
                    ? Sets.intersection(getProfile().getTransientSearchRegions(), ownAccount.getProfile().getTransientSearchRegions())
                    : Collections.<Region>emptySet();
            if (!common.isEmpty()) {
                // Which region counts as first follows the iteration order of the partner's set.
                region = common.iterator().next();
            } else if (!getProfile().getTransientSearchRegions().isEmpty()) {
                region = getProfile().getTransientSearchRegions().iterator().next();
            }
        }
        if (region == null && getProfile() != null && getProfile().getTransientRegion() != null) {
            region = getProfile().getTransientRegion();
        }
        // Avoids returning null for a missing region, though getText() itself may still be null.
        return region == null ? "" : region.getText();
    }
}
