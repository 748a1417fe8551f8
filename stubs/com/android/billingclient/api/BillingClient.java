package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Billing: connects, prices the "ad_off" product and answers every purchase
 * unpaid (cancelled, no purchase). Every callback is posted to the main looper.
 */
public class BillingClient {

    private static final String AD_OFF_SKU = "ad_off";

    private static final String AD_OFF_PRICE = "$0.99";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final PurchasesUpdatedListener purchasesUpdatedListener;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * The context is ignored here, unlike Play Billing, whose client binds to the Play service
     * through it.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        mainHandler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    /** Answers with details for each asked product it knows: only "ad_off". */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> skuDetailsList = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            if (AD_OFF_SKU.equals(sku)) {
                skuDetailsList.add(new SkuDetails(AD_OFF_PRICE));
            }
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK),
                skuDetailsList));
    }

    /** Starts the flow, then reports it cancelled with no purchase. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        mainHandler.post(() -> {
            if (purchasesUpdatedListener != null) {
                purchasesUpdatedListener.onPurchasesUpdated(
                        result(BillingResponseCode.USER_CANCELED), null);
            }
        });
        return result(BillingResponseCode.OK);
    }

    /**
     * The params are ignored and OK is always posted, while Play Billing sends the token to Google
     * Play and can fail.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params,
            AcknowledgePurchaseResponseListener listener) {
        if (listener != null) {
            mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(
                    result(BillingResponseCode.OK)));
        }
    }

    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    public static class Builder {

        private PurchasesUpdatedListener purchasesUpdatedListener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            purchasesUpdatedListener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(purchasesUpdatedListener);
        }
    }

    public static final class BillingResponseCode {

        public static final int OK = 0;

        public static final int USER_CANCELED = 1;

        public static final int ITEM_ALREADY_OWNED = 7;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {

        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }
}
