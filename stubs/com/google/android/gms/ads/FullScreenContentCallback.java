package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads: told when a full-screen ad closes. */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }
}
