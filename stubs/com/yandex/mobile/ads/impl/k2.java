package com.yandex.mobile.ads.impl;

/** Stand-in for Yandex Mobile Ads: the type of an ad event reporter. */
public interface k2 {
}
