package com.dalvodex.android.model.payment;

import com.google.gson.annotations.Expose;

import lombok.Data;

/**
 * Field names use snake_case because Gson serialises them as written, producing the request keys
 * directly.
 */
@Data
public class VerificationRequest { // A class with all data to pass for purchase verification

    @Expose
    private String product_id;
    @Expose
    private String transaction_id;
    @Expose
    private String receipt_data;
    @Expose
    private String payment_type;
    @Expose
    private Float initial_price;
    @Expose
    private Float prolongation_price;
    @Expose
    private String currency;


}
