package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads: a failed load; the stand-in loads never fail. */
public class LoadAdError {
}
