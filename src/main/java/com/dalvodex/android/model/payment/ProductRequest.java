/*
 * Gson-mapped request body for fetching store products of one type, asking for store-localized
 * results by default.
 */
package com.dalvodex.android.model.payment;

import com.google.gson.annotations.Expose;

import lombok.Data;

@Data
public class ProductRequest { // Data class for Products fetching from Store

    @Expose
    private String productType;
    @Expose
    private boolean localizedByStore = true;
    @Expose
    private String opaVersion;

    public ProductRequest(String productType) {
        this.productType = productType;
    }
}
