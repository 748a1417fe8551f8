package com.yandex.mobile.ads.impl;

/** Stand-in for Yandex Mobile Ads: the ad type. */
public enum y5 {
    BANNER
}
