/*
 * Stand-in for Google Play Billing: the listener that a purchase flow answers (no Play Store runs here).
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
