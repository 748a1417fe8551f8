package com.yandex.mobile.ads.impl;

import android.content.Context;

/** Stand-in for Yandex Mobile Ads: an ad loader that only records what it is told. */
public class r3 {

    private int loadedCount;

    private String failureDescription;

    public r3(Context context, p3 loadController) {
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
    }

    /** Told the ad load listener. */
    public void a(ai1.a_2 listener) {
    }

    public int getLoadedCount() {
        return loadedCount;
    }

    public String getFailureDescription() {
        return failureDescription;
    }
}
