package com.yandex.mobile.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequest;

/**
 * Stand-in for Yandex Mobile Ads: an interstitial that always loads and, when shown, shows nothing
 * and closes. Every event is posted to the main looper and goes to the listener set when it runs.
 */
public class InterstitialAd {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private InterstitialAdEventListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setInterstitialAdEventListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    /** Reports the ad loaded later, so a listener set after this call still hears it. */
    public void loadAd(AdRequest adRequest) {
        mainHandler.post(() -> {
            InterstitialAdEventListener listener = this.listener;
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    /** Posts shown, then dismissed. */
    public void show() {
        mainHandler.post(() -> {
            InterstitialAdEventListener listener = this.listener;
            if (listener != null) {
                listener.onAdShown();
            }
        });
        mainHandler.post(() -> {
            InterstitialAdEventListener listener = this.listener;
            if (listener != null) {
                listener.onAdDismissed();
            }
        });
    }
}
