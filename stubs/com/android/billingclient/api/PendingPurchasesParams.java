/*
 * Stand-in for Google Play Billing: which pending purchases the app takes (no Play Store runs
 * here, and nothing is ever pending).
 */
package com.android.billingclient.api;

public class PendingPurchasesParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        public Builder enableOneTimeProducts() {
            return this;
        }

        /**
         * Builds even without enableOneTimeProducts, unlike the library, which throws.
         */
        public PendingPurchasesParams build() {
            return new PendingPurchasesParams();
        }
    }
}
