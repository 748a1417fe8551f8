package com.yandex.mobile.ads.impl;

/** Stand-in for Yandex Mobile Ads: an ad response with its ad type. */
public class m4 {

    public m4(y5 adType, f2 adResponse) {
    }
}
