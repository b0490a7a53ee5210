/*
 * Stand-in for Google Play Billing: the connection's listener (no Play Store runs here).
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
