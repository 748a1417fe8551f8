package com.yandex.mobile.ads.impl;

/** Stand-in for Yandex Mobile Ads: an ad error with a code and a description. */
public class m2 {

    private final int code;

    private final String description;

    public m2(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /** Returns the error code. */
    public int a() {
        return code;
    }

    /** Returns the error description. */
    public String b() {
        return description;
    }
}
