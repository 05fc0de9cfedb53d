// Stand-in for the Play Billing client (com.android.billingclient.api): the served library binds to
// the Play Store's billing service, which no machine here has.
// It answers unpaid: the store holds a purchase only when a test's own call has recorded one, and
// a billing flow buys only a product that a test's own call has made bought; any other flow ends
// as cancelled by the user. Answers reach the app later on the main looper, as the library's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingClient {

    public static class SkuType {
        public static final String INAPP = "inapp";
    }

    public static class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    private final SharedPreferences store;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        store = store(context);
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    private static SharedPreferences store(Context context) {
        return context.getApplicationContext().getSharedPreferences("play_billing_stand_in", Context.MODE_PRIVATE);
    }

    private static void add(SharedPreferences store, String set, String sku) {
        Set<String> skus = new HashSet<>(store.getStringSet(set, Collections.emptySet()));
        skus.add(sku);
        store.edit().putStringSet(set, skus).apply();
    }

    private boolean holds(String set, String sku) {
        return store.getStringSet(set, Collections.emptySet()).contains(sku);
    }

    /** For tests only: the user owns the product from an earlier, acknowledged purchase. */
    public static void recordPurchaseForTest(Context context, String sku) {
        add(store(context), "owned", sku);
        add(store(context), "acknowledged", sku);
    }

    /** For tests only: the next billing flow for the product ends in a purchase. */
    public static void makeBoughtForTest(Context context, String sku) {
        add(store(context), "bought", sku);
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public void startConnection(final BillingClientStateListener listener) {
        mainHandler.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        for (String sku : store.getStringSet("owned", Collections.emptySet())) {
            purchases.add(new Purchase(sku, holds("acknowledged", sku)));
        }
        return new Purchase.PurchasesResult(purchases);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skusList) {
            details.add(new SkuDetails(sku));
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final String sku = params.skuDetails.getSku();
        final BillingResult result;
        final List<Purchase> purchases;
        if (holds("owned", sku)) {
            result = new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item already owned");
            purchases = null;
        } else if (holds("bought", sku)) {
            add(store, "owned", sku);
            result = new BillingResult(BillingResponseCode.OK, "");
            purchases = Collections.singletonList(new Purchase(sku, false));
        } else {
            result = new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled");
            purchases = null;
        }
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(result, purchases));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /** Ends the connection: answers not yet delivered are dropped. */
    public void endConnection() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        add(store, "acknowledged", params.purchaseToken);
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK, "")));
    }
}
