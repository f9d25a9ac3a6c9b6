/*
 * Pairs an attribute name with its list of options of type T.
 */
package com.dalvodex.android.model.profile;

import com.google.gson.annotations.Expose;

import java.util.List;

import lombok.Data;
import lombok.ToString;

@ToString
@Data
public class ProfileAttribute<T> {

    @Expose
    private String attributeName;

    @Expose
    private List<T> options;
}
