/*
 * Wraps Play Billing ProductDetails together with its ProductType and turns the first pricing
 * phase of the first subscription offer into display values. The static helpers dig that phase
 * out, and fall back to empty text or zero when the details, offers or phases are missing. The
 * instance methods build on them to give the total amount, a per-month price based on the type's
 * duration, and formatted strings with the currency code appended.
 */
package com.dalvodex.android.model.payment;

import com.android.billingclient.api.ProductDetails;
import com.google.android.gms.common.util.CollectionUtils;

public class Product { // Data class for Products from store and it`s type

    private ProductDetails productDetails;
    private ProductType productType;

    public Product(ProductDetails productDetails, ProductType productType) {
        this.productDetails = productDetails;
        this.productType = productType;
    }

    public ProductDetails getProductDetails() {
        return productDetails;
    }
    public String getFormattedInvoiceAmount() {
        // Total price with two decimals, a space and the currency code, e.g. "29.97 USD".
        return String.format("%.2f ", getPriceAmount()) + getPriceCurrencyCode(productDetails);
    }
    public float getPrice() {
        // Per-month price: the total amount divided by the type's month count, e.g. 29.97 over 3
        // months gives 9.99.
        Long productDuration = productDuration();
        return productDuration != null
                ? (getPriceAmount().floatValue() / productDuration)
                : getPriceAmountMicros(productDetails);
    }

    public String getFormattedPrice() {
        return String.format("%.2f ", getPrice()) + getPriceCurrencyCode(productDetails);
    }

    public boolean isBestSeller() {
        return productType == ProductType.PREMIUM_3MONTHS;
    }

    public Long productDuration() {
        return productType.getDuration();
    }

    public Float getPriceAmount() {
        String priceAmountMicros = String.valueOf(getPriceAmountMicros(productDetails));
        StringBuilder sb = new StringBuilder(priceAmountMicros);
        // pad so amounts below one unit still have a digit before the decimal point
        while (sb.length() < 7) {
            sb.insert(0, '0');
        }
        // Six digits after the point turn micros into units: 2990000 becomes 2.990000, i.e. 2.99,
        // while 500000 is first padded to 0500000 and then becomes 0.500000.
        sb.insert(sb.length() - 6, ".");
        return Float.parseFloat(sb.toString());
    }

    public String getOfferToken() {
        // An empty token comes back when there is no subscription offer.
        return getSafeOfferDetail(productDetails) != null ? getSafeOfferDetail(productDetails).getOfferToken() : "";
    }

    public static String getBillingPeriod(ProductDetails productDetails) {
        return getSafePricePhase(productDetails) != null ? getSafePricePhase(productDetails).getBillingPeriod() : "";
    }

    public static long getPriceAmountMicros(ProductDetails productDetails) {
        return getSafePricePhase(productDetails) != null ? getSafePricePhase(productDetails).getPriceAmountMicros() : 0;
    }

    public static String getPriceCurrencyCode(ProductDetails productDetails) {
        return getSafePricePhase(productDetails) != null ? getSafePricePhase(productDetails).getPriceCurrencyCode() : "";
    }

    /**
     * Only the first offer is read, and the pricing-phase lookup below also reads only its first
     * phase.
     */
    private static ProductDetails.SubscriptionOfferDetails getSafeOfferDetail(ProductDetails productDetails) {
        return (productDetails != null && !CollectionUtils.isEmpty(productDetails.getSubscriptionOfferDetails()))
                ? productDetails.getSubscriptionOfferDetails().get(0)
                : null;
    }

    private static ProductDetails.PricingPhase getSafePricePhase(ProductDetails productDetails) {
        ProductDetails.SubscriptionOfferDetails offer = getSafeOfferDetail(productDetails);
        return (offer != null && !CollectionUtils.isEmpty(offer.getPricingPhases().getPricingPhaseList()))
                ? offer.getPricingPhases().getPricingPhaseList().get(0)
                : null;
    }

}
