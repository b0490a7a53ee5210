/*
 * Stand-in for Google Play Billing: the listener of an acknowledgement (no Play Store runs here).
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
