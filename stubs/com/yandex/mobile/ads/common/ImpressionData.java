package com.yandex.mobile.ads.common;

/** Stand-in for Yandex Mobile Ads: data about a counted impression. */
public interface ImpressionData {
}
