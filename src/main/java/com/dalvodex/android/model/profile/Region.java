/*
 * Region data whose hand-written equals and hashCode take the place of the Lombok-generated ones.
 */
package com.dalvodex.android.model.profile;

import com.google.gson.annotations.Expose;

import java.util.List;

import lombok.Data;
import lombok.ToString;

@ToString
@Data
public class Region {
    @Expose
    private Long id;

    @Expose
    private String text;

    @Expose
    private Long countryId;

    @Expose
    private Boolean subregionsDisabled;

    @Expose
    private Long allSubregionId;

    @Expose
    private List<Long> subregionIds;

    /**
     * Identity rests on id alone: regions with equal ids match even with different text, and two
     * null ids count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Region region = (Region) o;

        return !(id != null ? !id.equals(region.id) : region.id != null);

    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
