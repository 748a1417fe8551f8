package com.yandex.mobile.ads.common;

/** Stand-in for Yandex Mobile Ads: the impression data an ad reports. */
public class AdImpressionData implements ImpressionData {
}
