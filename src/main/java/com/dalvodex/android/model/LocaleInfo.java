/*
 * One entry in LocaleResponse's locale list.
 */
package com.dalvodex.android.model;

import com.google.gson.annotations.Expose;

import lombok.Data;
import lombok.Setter;

@Data @Setter
public class LocaleInfo {

    @Expose
    private String country;
    @Expose
    private String countryName;
    @Expose
    private String language;
    @Expose
    private String variant;
    @Expose
    private String host;
    private boolean showLanguageCode;
}
