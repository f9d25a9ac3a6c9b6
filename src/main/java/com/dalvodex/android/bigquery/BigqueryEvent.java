/*
 * Gson serializes the type and parameters fields, and Lombok generates their accessors.
 */
package com.dalvodex.android.bigquery;

import com.google.gson.annotations.Expose;

import java.util.Map;

import lombok.Data;

/**
 * Tracking event sent to the backend: a type and its parameters by name.
 */
@Data
public class BigqueryEvent {

    @Expose
    private BigdataEventType type;

    @Expose
    private Map<String, String> parameters;

    /**
     * These are the parameter keys, and getName gives the text used as the map key; for example,
     * IS_MOBILE gives "is_mobile".
     */
    public enum ParamType {
        SOURCE("source"),
        PAYMENT_SELECTED_PRODUCT_NAME("payment_selected_product_name"),
        PAYMENT_RETURN_CODE("payment_return_code"),
        IS_MOBILE("is_mobile");

        private final String name;

        ParamType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
