// Stand-in for the Play Billing client (com.android.billingclient.api): the served library binds to
// the Play Store's billing service, which no machine here has.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
