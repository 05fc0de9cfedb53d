// Stand-in for the Play Billing client (com.android.billingclient.api): the served library binds to
// the Play Store's billing service, which no machine here has.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
