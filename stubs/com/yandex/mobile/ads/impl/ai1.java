package com.yandex.mobile.ads.impl;

/** Stand-in for Yandex Mobile Ads: holds the ad load listener type. */
public class ai1 {

    /** Stand-in for Yandex Mobile Ads: listens to an ad load. */
    public interface a_2 {
    }
}
