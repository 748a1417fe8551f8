package com.yandex.mobile.ads.impl;

/** Stand-in for Yandex Mobile Ads: an ad response with its ad type. */
public class m4 {

    private final y5 adType;

    private final f2 adResponse;

    public m4(y5 adType, f2 adResponse) {
        this.adType = adType;
        this.adResponse = adResponse;
    }

    public y5 getAdType() {
        return adType;
    }

    public f2 getAdResponse() {
        return adResponse;
    }
}
