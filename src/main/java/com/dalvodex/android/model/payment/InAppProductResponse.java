/*
 * Gson-mapped wrapper holding the list of in-app products in a response.
 */
package com.dalvodex.android.model.payment;

import com.google.gson.annotations.Expose;

import java.util.List;

import lombok.Data;

@Data
public class InAppProductResponse {

    @Expose
    List<InAppProduct> products;

}
