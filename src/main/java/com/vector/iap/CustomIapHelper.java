/*
 * Wraps the Play Billing client for a game: it loads product details, launches purchases, checks
 * and then consumes or acknowledges them, and reports results to native code through
 * VectorNative.invokeGameInMainLooper with an integer code and a pipe-separated payload. InitIap
 * builds the client and calls Connect, whose setup callback runs OnQueryInApp and then
 * OnQuerySubs. The end of that chain stores product details, sets alreadyConnect, sends the
 * product list (code 5) and resumes buy or restore depending on isGoBuy. Until then, buy and
 * restore call Connect instead of acting. Every purchase goes through handlePurchase, which
 * classifies it by the lists given to SetProductList.
 */
package com.vector.iap;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.vector.VectorNative;
import com.vector.plugin.Utility;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

public class CustomIapHelper {
    private static final String TAG = "CustomIapHelper";
    private BillingClient billingClient = null;
    /**
     * Becomes true only at the end of the product-details chain in OnQuerySubs, not when the
     * billing connection itself is set up. buy and restore require both this flag and a CONNECTED
     * state before they act.
     */
    private boolean alreadyConnect = false;
    /**
     * Read from app metadata by InitIap. While it is null or empty, verifyPurchaseSignature
     * returns false, so every purchase is reported as a "Verify error".
     */
    private String base64PublicKey = null;
    /**
     * Product ids for consumables. handlePurchase compares a purchase's first product id against
     * this list, then against unconsumeList. Any id found in neither list goes down the
     * subscription branch.
     */
    String[] consumeList = null;
    String[] unconsumeList = null;
    String[] subscriptionList = null;
    Activity mActivity;

    /**
     * Empty or null arrays are both stored as null, so later code only has to test for null.
     * OnQueryInApp and OnQuerySubs read these lists during the connection chain, so call this
     * before InitIap or before the next reconnect.
     */
    public void SetProductList(String[] consume, String[] unconsume, String[] subscription)
    {
        consumeList = consume != null && consume.length >= 1 ? consume : null;
        unconsumeList = unconsume != null && unconsume.length >= 1 ? unconsume : null;
        subscriptionList = subscription != null && subscription.length >= 1 ? subscription : null;
    }

    /**
     * Returns false when the metadata key is missing or empty, or when building the client throws.
     * In the throwing case billingClient is reset to null, so a later buy reports "Init Failed"
     * and restore does nothing. Returning true only means a connection attempt was started.
     * Product details arrive later through the Connect callbacks.
     */
    public boolean InitIap(Activity gameActivity) {
        mActivity = gameActivity;

        try {
            String publicKey = Utility.readAppMetaValue(mActivity, "com.google.app.base64EncodedPublicKey");
            if (TextUtils.isEmpty(publicKey))
                return false;
            base64PublicKey = publicKey;

            // set up purchase listener
            billingClient = BillingClient.newBuilder(mActivity)
                    .setListener(purchaseUpdateListener)
                    .enablePendingPurchases(
                            PendingPurchasesParams.newBuilder()
                                    .enableOneTimeProducts()
                                    .build()
                    )
                    .enableAutoServiceReconnection()
                    .build();

            // With isGoBuy still false at this point, the chain ends by calling restore. Purchases
            // already owned or completed while the app was closed are therefore processed at
            // startup.
            Connect();
            return true;
        } catch (Exception e) {
            billingClient = null;
            Log.d(TAG, "miss goog_public_key");
            return false;
        }
    }

    // Callback when the purchases are updated, for example after buying products
    private final PurchasesUpdatedListener purchaseUpdateListener = new PurchasesUpdatedListener() {
        // Receives results of launchBillingFlow and purchases delivered outside it. Because
        // pending purchases are enabled for one-time products, a purchase may arrive here in a
        // non-PURCHASED state, which handlePurchase reports as a cancel.
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            Log.d(TAG, "onPurchasesUpdated " + billingResult.getResponseCode() + " " + purchases);

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            }
            else  // buy failed
            {
                // On a failed or cancelled flow the purchase list may be null. In that case no
                // callback reaches the game from here.
                if (purchases != null) {
                    for (Purchase item :
                            purchases) {
                        // Each product of each returned purchase gets its own failure callback
                        // with the same reason text. For example, two purchases holding one
                        // product each produce two code 1 calls.
                        String[] pointItemList = item.getProducts().toArray(new String[0]);
                        for (String pItem :
                                pointItemList) {
                            CallBuyFailed(pItem, "Unknown error 0");
                        }
                    }
                }
            }
        }
    };

    /**
     * Code 1 carries "productId|reason", for example "gem_pack|Consume error".
     */
    void CallBuyFailed(String productID, String reason)
    {
        VectorNative.invokeGameInMainLooper(1, productID + "|" + reason);
    }

    void CallBuySuccessful(Purchase purchase)
    {
        // Only the first product id is reported. getPurchaseTime is in milliseconds and is divided
        // by 1000 to give whole seconds, so 5500 ms becomes 5.
        String purchaseData = purchase.getProducts().get(0) + "|" + purchase.getPurchaseTime() / 1000L;
        Log.d(TAG, "handlePurchase CallBuySuccessful " + purchaseData);
        VectorNative.invokeGameInMainLooper(0, purchaseData);
    }

    void CallBuyCancel(Purchase purchase)
    {
        // Same payload format as CallBuySuccessful but sent with code 2. handlePurchase uses it
        // for purchases whose state is not PURCHASED, such as pending ones.
        String purchaseData = purchase.getProducts().get(0) + "|" + purchase.getPurchaseTime() / 1000L;
        Log.d(TAG, "handlePurchase CallBuyCancel " + purchaseData);
        VectorNative.invokeGameInMainLooper(2, purchaseData);
    }

    /**
     * Builds a JSON array by string concatenation and sends it with code 5, for example
     * [{"id":"a", "price":"$1.00", "title":"A", "description":"D"}]. It sends nothing when no
     * details are loaded.
     */
    public void GetAllInfos()
    {
        if(allProductDetails == null || allProductDetails.size() <= 0)
            return;
        String allInfo = "[";
        for (int i = 0; i < allProductDetails.size(); i++) {
            if(i > 0)
                allInfo += ",";

            ProductDetails info = allProductDetails.get(i);

            // One-time products take their formatted price from the one-time offer. Subscriptions
            // take it from the first pricing phase of their first offer.
            if(info.getOneTimePurchaseOfferDetails() != null && info.getSubscriptionOfferDetails() == null)
            {
                allInfo += "{\"id\":\"" + info.getProductId() + "\", \"price\":\"" + info.getOneTimePurchaseOfferDetails().getFormattedPrice()
                        + "\", \"title\":\"" + info.getTitle() + "\", \"description\":\"" + info.getDescription() + "\"}";
            }
            else if(info.getOneTimePurchaseOfferDetails() == null && info.getSubscriptionOfferDetails() != null)
            {
                allInfo += "{\"id\":\"" + info.getProductId() + "\", \"price\":\"" + info.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice()
                        + "\", \"title\":\"" + info.getTitle()+ "\", \"description\":\"" + info.getDescription() +"\"}";
            }
        }
        allInfo += "]";
        VectorNative.invokeGameInMainLooper(5, allInfo);
    }

    /**
     * Linear, exact-match lookup. A null or empty array gives false, which sends purchases of that
     * kind on to the next branch in handlePurchase.
     */
    boolean CommonSearch(String[] target, String key)
    {
        if(target == null || target.length <= 0)
            return false;

        for (String item :
                target) {
            if (item.equals(key))
                return true;
        }
        return false;
    }

    void CorrectList()
    {
    }

    void Connect()
    {
        // Each call registers a new state listener. The setup callback starts the details query
        // only on OK; any other setup result leaves alreadyConnect unchanged.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The billing client is ready. You can query purchases here.
                    Log.d(TAG, "Connect Finished");
                    OnQueryInApp();
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                // Only a pending buy is reported on disconnect, using the product id cached by the
                // last buy call. A disconnect during restore or idle time sends nothing.
                if(isGoBuy)
                {
                    CallBuyFailed(cacheBuyProductId, "DISCONNECT!");
                }
            }
        });
    }

    /**
     * Consumable and non-consumable ids are both queried as INAPP in one request. If neither list
     * has entries, the INAPP query is skipped and the chain continues directly with subscriptions.
     */
    void OnQueryInApp()
    {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();

        if(consumeList != null)
        {
            for (int i = 0; i < consumeList.length; i++) {
                products.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(consumeList[i])
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());
            }
        }

        if(unconsumeList != null)
        {
            for (int i = 0; i < unconsumeList.length; i++) {
                products.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(unconsumeList[i])
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());
            }
        }

        if(products.size() <= 0)
        {
            OnQuerySubs();
            return;
        }

        QueryProductDetailsParams.Builder queryProductDetailsParamsBuilder = QueryProductDetailsParams.newBuilder();
        queryProductDetailsParamsBuilder.setProductList(products);
        billingClient.queryProductDetailsAsync(queryProductDetailsParamsBuilder.build(), new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult productDetailsResult) {
                Log.d(TAG, "queryPurchasesAsync Inapp Finished " + billingResult.getResponseCode());
                // On a non-OK result the chain stops here. alreadyConnect stays false, so the next
                // buy or restore calls Connect again.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // This replaces any earlier list. OnQuerySubs then appends subscription
                    // details to it, so allProductDetails holds both kinds.
                    allProductDetails = productDetailsResult.getProductDetailsList();
                    OnQuerySubs();
                }
            }
        });
    }

    void OnQuerySubs()
    {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();

        if(subscriptionList != null)
        {
            for (int i = 0; i < subscriptionList.length; i++) {
                products.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(subscriptionList[i])
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build());
            }
        }

        // With no subscription ids the chain is complete. It marks the helper ready and resumes
        // whichever action, buy or restore, was last requested.
        if(products.isEmpty())
        {
            alreadyConnect = true;
            // The resumed action is posted to the UI thread, while GetAllInfos below runs on the
            // billing callback thread. As a result, the product list message may reach the game
            // before or after the buy or restore.
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if(isGoBuy)
                    {
                        buy(cacheBuyProductId);
                    }
                    else
                    {
                        restore();
                    }
                }
            });
            GetAllInfos();
            return;
        }

        QueryProductDetailsParams.Builder queryProductDetailsParamsBuilder = QueryProductDetailsParams.newBuilder();
        queryProductDetailsParamsBuilder.setProductList(products);
        billingClient.queryProductDetailsAsync(queryProductDetailsParamsBuilder.build(), new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult productDetailsResult) {
                Log.d(TAG, "queryPurchasesAsync Inapp Finished " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    // A null list here means there were no INAPP ids, since a failed INAPP query
                    // never reaches this point. Otherwise the subscription details are added after
                    // the INAPP ones.
                    if(allProductDetails == null)
                    {
                        allProductDetails = productDetailsResult.getProductDetailsList();
                    }
                    else {
                        for (ProductDetails subsItem :
                                productDetailsResult.getProductDetailsList()) {
                            allProductDetails.add(subsItem);
                        }
                    }

                    alreadyConnect = true;
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            if(isGoBuy)
                            {
                                buy(cacheBuyProductId);
                            }
                            else
                            {
                                restore();
                            }
                        }
                    });

                    GetAllInfos();
                }
            }
        });
    }

    // all products detail info
    List<ProductDetails> allProductDetails = null;

    /**
     * Decodes the key as an X.509 RSA public key and checks a SHA1withRSA signature over the UTF-8
     * bytes of the purchase's original JSON. Any decoding or crypto exception is logged and yields
     * false, the same as a mismatch.
     */
    private boolean verifyPurchaseSignature(Purchase purchase)
    {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(purchase.getSignature()))
            return false;
        try {
            byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(purchase.getOriginalJson().getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(purchase.getSignature(), Base64.DEFAULT));
        } catch (Exception e) {
            Log.d(TAG, "verifyPurchaseSignature " + e.getMessage());
            return false;
        }
    }

    // Call it, when connect done or buy action call
    void handlePurchase(Purchase purchase)
    {
        // Every path through this method first needs a valid signature. A failing purchase gets a
        // code 1 callback and is neither consumed nor acknowledged.
        if (!verifyPurchaseSignature(purchase)) {
            Log.d(TAG, "handlePurchase signature mismatch " + purchase.getProducts().get(0));
            CallBuyFailed(purchase.getProducts().get(0), "Verify error");
            return;
        }

        if(CommonSearch(consumeList,purchase.getProducts().get(0))) {
            Log.d(TAG, "handlePurchase consume " + purchase.toString());

            // Consumables are consumed only once their state is PURCHASED. Any other state, such
            // as pending, is reported with CallBuyCancel and left untouched.
            if(purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                Log.d(TAG, "handlePurchase consume canceled " + purchase.getProducts().get(0));
                CallBuyCancel(purchase);
                return;
            }

            // for consume item
            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();

            // Success is reported only after consumption succeeds. A failed consume reports
            // "Consume error", and the unconsumed purchase can show up again in a later restore.
            ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String outToken) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        CallBuySuccessful(purchase);
                    }
                    else {
                        CallBuyFailed(purchase.getProducts().get(0), "Consume error");
                    }
                    Log.d(TAG, "handlePurchase consume " + billingResult.getResponseCode());
                }
            };
            billingClient.consumeAsync(consumeParams, consumeListener);

        }
        else if(CommonSearch(unconsumeList, purchase.getProducts().get(0))){
            // for none consume item
            Log.d(TAG, "handlePurchase unconsume " + purchase.toString());
            // A purchased non-consumable is acknowledged once. Later restores see isAcknowledged
            // true and go straight to CallBuySuccessful, so each restore reports owned items
            // again.
            if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged()) {
                    Log.d(TAG, "handlePurchase unconsume acknowledgePurchase");
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            // Only an OK acknowledgement calls CallBuySuccessful. Any other result
                            // is logged but sends no callback.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                CallBuySuccessful(purchase);
                            }
                            Log.d(TAG, "handlePurchase unconsume acknowledgePurchase " + billingResult.getResponseCode());
                        }
                    });
                } else {
                    // normal situation
                    Log.d(TAG, "handlePurchase unconsume restore " + purchase.getProducts().get(0));
                    CallBuySuccessful(purchase);
                }
            }
            else  // other situation
            {
                Log.d(TAG, "handlePurchase unconsume canceled " + purchase.getProducts().get(0));
                CallBuyCancel(purchase);
            }
        }
        else  // Subs
        {
            // for subscription item
            Log.d(TAG, "handlePurchase subs " + purchase.toString());
            // This branch also receives any product id that is in neither list, not only ids from
            // subscriptionList. It uses the same acknowledge-then-report steps as non-consumables.
            if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged()) {
                    Log.d(TAG, "handlePurchase subs acknowledgePurchase");
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                CallBuySuccessful(purchase);
                            }
                            Log.d(TAG, "handlePurchase subs acknowledgePurchase " + billingResult.getResponseCode());
                        }
                    });
                } else {
                    // normal situation
                    Log.d(TAG, "handlePurchase subs restore " + purchase.getProducts().get(0));
                    CallBuySuccessful(purchase);
                }
            }
            else  // other situation
            {
                Log.d(TAG, "handlePurchase subs canceled " + purchase.getProducts().get(0));
                CallBuyCancel(purchase);
            }
        }
    }

    /**
     * Records whether buy or restore was called last. The end of the connection chain and
     * onBillingServiceDisconnected use it to decide what to resume or report.
     */
    boolean isGoBuy = false;
    /**
     * Set by buy and read later by the connection callbacks and the UI runnable. A second buy
     * before the first finishes overwrites it.
     */
    String cacheBuyProductId;
    public void buy(String productID)
    {
        // Both fields are set before any checks, so that if a reconnect is needed, OnQuerySubs
        // calls buy again with the same id.
        isGoBuy = true;
        cacheBuyProductId = productID;

        if(billingClient == null)
        {
            CallBuyFailed(productID, "Init Failed");
            return;
        }

        // When not ready, buy only calls Connect. The purchase attempt happens when the details
        // chain finishes and calls buy again.
        if(alreadyConnect && billingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTED) {
            if (allProductDetails == null || allProductDetails.isEmpty())
            {
                CallBuyFailed(productID, "Empty Item");
                return;
            }

            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        ProductDetails productDetail = null;
                        for (int i = 0; i < allProductDetails.size(); i++) {
                            // Matches the cached id against loaded details. An id that was not in
                            // any list given to SetProductList is never loaded and ends in
                            // "Unknown error 2".
                            if (allProductDetails.get(i).getProductId().equals(cacheBuyProductId)) {
                                productDetail = allProductDetails.get(i);
                                break;
                            }
                        }

                        if(productDetail != null) {

                            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();

                            // One-time products need only their details. Subscriptions also need
                            // an offer token, which is taken from the first offer.
                            if(productDetail.getSubscriptionOfferDetails() == null)
                            {
                                productDetailsParamsList
                                        .add(BillingFlowParams.ProductDetailsParams.newBuilder()
                                                .setProductDetails(productDetail)
                                                .build());
                            }
                            else
                            {
                                productDetailsParamsList
                                        .add(BillingFlowParams.ProductDetailsParams.newBuilder()
                                                // subscriptions use the first offer's token
                                                .setOfferToken(productDetail.getSubscriptionOfferDetails().get(0).getOfferToken())
                                                .setProductDetails(productDetail)
                                                .build());
                            }

                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                    .setProductDetailsParamsList(productDetailsParamsList)
                                    .build();
                            BillingResult billingResult = billingClient.launchBillingFlow(mActivity, billingFlowParams);

                            // An OK result only means the purchase screen was launched. The real
                            // outcome arrives later in purchaseUpdateListener.
                            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                CallBuyFailed(cacheBuyProductId, "Unknown error 1");
                            }
                        }
                        else {
                            CallBuyFailed(cacheBuyProductId, "Unknown error 2");
                        }
                    }catch (Exception xe)
                    {
                        CallBuyFailed(cacheBuyProductId, "Unknown error 3");
                        Log.d(TAG, xe.getMessage());
                    }

                }
            });
        }
        else
        {
            Connect();
        }
    }

    /**
     * Clears isGoBuy so that a reconnect triggered here resumes restore rather than a cached buy.
     */
    public void restore()
    {
        isGoBuy = false;

        if(billingClient == null)
            return;

        if(alreadyConnect && billingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTED) {
            Log.d(TAG, "restore begin");
            // INAPP and SUBS purchases are queried by two independent async calls, and their
            // callbacks may run in either order. Every returned purchase goes through
            // handlePurchase, so consumables still owned are consumed, and acknowledged items
            // report success again.
            this.billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build(),
                    new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
                            // Non-OK results and null lists are ignored silently, so the game gets
                            // no callback for a failed restore query.
                            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                if(purchases != null) {
                                    for (Purchase purchase : purchases) {
                                        Log.d(TAG, "inapp restore " + purchase.getOrderId());
                                        handlePurchase(purchase);
                                    }
                                }
                            }
                        }
                    }
            );

            this.billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build(),
                    new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
                            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                if(purchases != null) {
                                    for (Purchase purchase : purchases) {
                                        Log.d(TAG, "subs restore " + purchase.getOrderId());
                                        handlePurchase(purchase);
                                    }
                                }
                            }
                        }
                    }
            );
        }
        else {
            // As in buy, the query happens after the details chain finishes and calls restore
            // again.
            Connect();
        }
    }

    public void onDestroy() {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
