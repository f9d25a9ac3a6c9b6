/*
 * Gson-mapped holder for a single store product identifier, with Lombok accessors.
 */
package com.dalvodex.android.model.payment;

import com.google.gson.annotations.Expose;

import lombok.Data;

@Data
public class InAppProduct {

    @Expose
    private String productId;

}
