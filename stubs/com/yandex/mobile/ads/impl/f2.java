package com.yandex.mobile.ads.impl;

/** Stand-in for Yandex Mobile Ads: an ad response. */
public class f2 {
}
