package com.yandex.mobile.ads.common;

/** Stand-in for Yandex Mobile Ads: an ad request that carries nothing. */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
