/*
 * Premium subscription tiers, each tied to a length in months and matched from a product title by
 * the number in it.
 */
package com.dalvodex.android.model.payment;

public enum ProductType {
    PREMIUM_1MONTHS, PREMIUM_3MONTHS, PREMIUM_6MONTHS, PREMIUM_12MONTHS;

    public Long getDuration() {
        switch (this) {
            case PREMIUM_1MONTHS:
                return 1L;
            case PREMIUM_3MONTHS:
                return 3L;
            case PREMIUM_6MONTHS:
                return 6L;
            case PREMIUM_12MONTHS:
                return 12L;
            default:
                return null;
        }
    }

    public static ProductType getProductType(String title) {
        // Keeps only digits and dots, so a title such as "3 Months" yields "3"; any result other
        // than 1, 3, 6 or 12, including an empty one, falls through to null.
        String digits = title.replaceAll("[^\\d.]", "");
        if (digits != null) {
            switch (digits) {
                case "1":
                    return ProductType.PREMIUM_1MONTHS;
                case "3":
                    return ProductType.PREMIUM_3MONTHS;
                case "6":
                    return ProductType.PREMIUM_6MONTHS;
                case "12":
                    return ProductType.PREMIUM_12MONTHS;
            }
        }
        return null;
    }
}
