/*
 * One tracking category: id and enabled flag.
 */
package com.dalvodex.android.model;

import com.google.gson.annotations.Expose;

import lombok.Data;
import lombok.Setter;

@Data @Setter
public class TrackingCategories {
    @Expose private Integer id;
    /**
     * Primitive: false when JSON omits it.
     */
    @Expose private boolean enabled;
}
