package com.yandex.mobile.ads.impl;

/** Stand-in for Yandex Mobile Ads: an ad load controller. */
public class p3 {
}
