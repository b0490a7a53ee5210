/*
 * Stand-in for Google Play Billing: the listener of a purchase query (no Play Store runs here).
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
