package com.android.billingclient.api;

/** Stand-in for Play Billing: told how acknowledging a purchase went. */
public interface AcknowledgePurchaseResponseListener {

    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
