/*
 * Gson-mapped pair of namespace and context language; Lombok adds setters, toString and equality
 * over both fields, while getters are hand-written.
 */
package com.dalvodex.android.model;

import com.google.gson.annotations.Expose;

import lombok.EqualsAndHashCode;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode @ToString @Setter
public class LocaleRequest {

    @Expose
    String namespace;
    @Expose
    String contextLanguage;
    public String getContextLanguage() {return contextLanguage;}
    public String getNamespace() {return namespace;}
}
