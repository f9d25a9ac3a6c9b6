/*
 * Request parameters naming a partner by id; fullProfile stays true unless set false.
 */
package com.dalvodex.android.model.profile;

import com.google.gson.annotations.Expose;

import lombok.Data;
import lombok.ToString;

@ToString
@Data
public class PartnerAccountParams {

    @Expose
    private String partnerId;

    @Expose
    private boolean fullProfile = true;
}
