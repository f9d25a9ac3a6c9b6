/*
 * Wraps a Gson-mapped list of LocaleInfo entries; getLocales returns the field itself, null if the
 * JSON omitted it.
 */
package com.dalvodex.android.model;

import com.google.gson.annotations.Expose;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@Setter
@ToString
public class LocaleResponse {
    @Expose
    List<LocaleInfo> locales;

    public List<LocaleInfo> getLocales() {
        return locales;
    }
}
