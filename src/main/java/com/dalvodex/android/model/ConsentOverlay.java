/*
 * Plain Gson-mapped consent settings object; Lombok @Data generates its accessors, equals,
 * hashCode and toString.
 */
package com.dalvodex.android.model;

import com.google.gson.annotations.Expose;

import java.util.List;

import lombok.Data;
import lombok.Setter;

/**
 * ConsentOverlay describes the object with settings received from backend.
 */
@Data @Setter
public class ConsentOverlay {
    /**
     * Boxed field types stay null when the JSON omits them, unlike primitives.
     */
    @Expose private Long created;
    @Expose private String clientId;
    @Expose private String displayedOverlay;
    @Expose private Integer googleAnalyticsCategory;
    @Expose private ConsentAcceptedValues acceptedValues;
    @Expose private List<TrackingCategories> trackingCategories;
}
