/*
 * Gson-mapped user product state: whether a product is held, when it expires and its cancellation
 * status.
 */
package com.dalvodex.android.model.payment;

import com.google.gson.annotations.Expose;

import java.util.Date;

import lombok.Data;

@Data
public class ProductInfo { // Data class for user product info

    @Expose
    private boolean hasProduct;
    @Expose
    private Date expiration;
    @Expose
    private CancellationStatus cancellationStatus;

}
