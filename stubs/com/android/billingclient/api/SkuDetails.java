package com.android.billingclient.api;

/** Stand-in for Play Billing: a product's details. */
public class SkuDetails {

    private final String price;

    public SkuDetails(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
