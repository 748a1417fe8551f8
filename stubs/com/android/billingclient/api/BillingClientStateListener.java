package com.android.billingclient.api;

/** Stand-in for Play Billing: told how connecting to billing went. */
public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
