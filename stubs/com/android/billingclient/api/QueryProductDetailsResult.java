/*
 * Stand-in for Google Play Billing: the products a query found (no Play Store runs here).
 */
package com.android.billingclient.api;

import java.util.List;

public class QueryProductDetailsResult {
    private final List<ProductDetails> productDetailsList;

    QueryProductDetailsResult(List<ProductDetails> productDetailsList) {
        this.productDetailsList = productDetailsList;
    }

    /** The list itself, which the caller may add to. */
    public List<ProductDetails> getProductDetailsList() {
        return productDetailsList;
    }
}
