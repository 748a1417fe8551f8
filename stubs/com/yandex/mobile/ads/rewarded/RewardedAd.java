package com.yandex.mobile.ads.rewarded;

/** Stand-in for Yandex Mobile Ads: a rewarded ad; callers only declare it. */
public class RewardedAd {
}
