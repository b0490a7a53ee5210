/*
 * Stand-in for Google Play Billing: the listener of a consume (no Play Store runs here).
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
