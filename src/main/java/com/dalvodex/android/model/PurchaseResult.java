/*
 * Outcome of a purchase as code, value, message and error.
 */
package com.dalvodex.android.model;

import com.google.gson.annotations.Expose;

import lombok.Data;
import lombok.Setter;

@Data @Setter
public class PurchaseResult {
    @Expose private long code, value;
    @Expose private String message;
    @Expose private Exception error;

    public PurchaseResult() {}

    /**
     * Marks failure with code -1 and the given exception; value stays 0 and message null.
     */
    public static PurchaseResult failedResult(Exception e) {
        PurchaseResult result = new PurchaseResult();
        result.setCode(-1);
        result.setError(e);
        return result;
    }
}
