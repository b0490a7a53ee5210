/*
 * Drives billing by code: 100 starts it with product ids, 131 repeats the product list, 112 buys
 * one product and 113 handles purchases the stub reports as owned. Failures reply code 1 as
 * "id|reason".
 */
package com.vector.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.vector.BridgeTest;

import org.json.JSONArray;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class CustomIapHelperTest extends BridgeTest {

    /** Lets billing start: a placeholder where the owner's licence key goes, and no key. */
    private void putKeyPlaceholder() {
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("com.google.app.base64EncodedPublicKey", "owner-key-goes-here");
    }

    @Test
    public void withoutTheKeyBillingDoesNotStart() {
        request(112, "coins");
        // Before code 100 nothing is started, and a purchase gets no reply.
        assertTrue(replies.isEmpty());
        request(100, "coins");
        request(112, "coins");
        // Without the key, start-up fails and a purchase replies "Init Failed".
        assertEquals("[1 coins|Init Failed]", replies.toString());
    }

    @Test
    public void productListAndUnpaidPurchases() throws Exception {
        putKeyPlaceholder();
        // Both "|" and "," separate ids here, giving four products.
        request(100, "coins|gems,noads,vip");
        assertEquals(1, replies.size());
        assertTrue(replies.get(0).startsWith("5 "));
        JSONArray products = new JSONArray(replies.get(0).substring(2));
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < products.length(); i++) {
            ids.add(products.getJSONObject(i).getString("id"));
            // The stub prices every product at 0.99 in the default currency format, so only the
            // number is checked.
            assertTrue(products.getJSONObject(i).getString("price").contains("0.99"));
        }
        assertEquals("[coins, gems, noads, vip]", ids.toString());
        request(131, "");
        assertEquals(replies.get(0), replies.get(1));

        replies.clear();
        request(112, "coins");
        request(112, "vip");
        // The stub ends a purchase of a known product as cancelled, which gives no reply.
        assertTrue(replies.isEmpty());
        request(112, "unknown");
        // An id that was not given to code 100 replies "Unknown error 2".
        assertEquals("[1 unknown|Unknown error 2]", replies.toString());
    }

    @Test
    public void purchasesWithoutAValidSignatureAreRefused() throws Exception {
        putKeyPlaceholder();
        request(100, "coins,noads");
        replies.clear();
        BillingClient.setPurchase(BillingClient.ProductType.INAPP, new Purchase(
                "{\"productIds\":[\"noads\"],\"purchaseState\":1,\"purchaseToken\":\"t1\",\"purchaseTime\":1700000000123}",
                "c2lnbmF0dXJl"));
        request(113, "");
        request(112, "noads");
        // Both code 113 and buying the owned noads reply "Verify error".
        assertEquals("[1 noads|Verify error, 1 noads|Verify error]", replies.toString());
    }
}
