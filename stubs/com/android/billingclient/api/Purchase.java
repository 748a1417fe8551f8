package com.android.billingclient.api;

/** Stand-in for Play Billing: a purchase. The billing stand-in never makes one. */
public class Purchase {

    private final int purchaseState;

    private final String purchaseToken;

    private final boolean acknowledged;

    /**
     * Play Billing builds a Purchase from purchase JSON and a signature instead.
     */
    public Purchase(int purchaseState, String purchaseToken, boolean acknowledged) {
        this.purchaseState = purchaseState;
        this.purchaseToken = purchaseToken;
        this.acknowledged = acknowledged;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public static final class PurchaseState {

        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }
}
