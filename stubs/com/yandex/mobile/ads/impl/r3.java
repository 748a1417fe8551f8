package com.yandex.mobile.ads.impl;

import android.content.Context;

/** Stand-in for Yandex Mobile Ads: an ad loader that only records what it is told. */
public class r3 {

    private final Context context;

    private final p3 loadController;

    private int loadedCount;

    private String failureDescription;

    private m4 adResponseData;

    private ai1.a_2 adLoadListener;

    public r3(Context context, p3 loadController) {
        this.context = context;
        this.loadController = loadController;
    }

    /** Told that the ad loaded. */
    public void a() {
        loadedCount++;
    }

    /** Told that the ad failed to load, with the error description. */
    public void a(String description) {
        failureDescription = description;
    }

    /** Told the ad response. */
    public void b(m4 responseData) {
        adResponseData = responseData;
    }

    /** Told the ad load listener. */
    public void a(ai1.a_2 listener) {
        adLoadListener = listener;
    }

    public Context getContext() {
        return context;
    }

    public p3 getLoadController() {
        return loadController;
    }

    public int getLoadedCount() {
        return loadedCount;
    }

    public String getFailureDescription() {
        return failureDescription;
    }

    public m4 getAdResponseData() {
        return adResponseData;
    }

    public ai1.a_2 getAdLoadListener() {
        return adLoadListener;
    }
}
