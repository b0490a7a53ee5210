/*
 * Stand-in for Google Play Billing: the listener of a product query (no Play Store runs here).
 */
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult productDetailsResult);
}
