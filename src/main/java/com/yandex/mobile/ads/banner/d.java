/*
 * Forwards banner ad load and interaction callbacks (it implements k2) to a BannerAdEventListener,
 * always on the main thread. Every event method posts a Runnable to a main-looper Handler, and
 * that Runnable reads the current listener only when it runs, skipping the call when none is set.
 * Load success and load failure also notify the r3 instance before posting, so that report happens
 * on the calling thread first. The listener is attached through the package-private setter at the
 * end.
 */
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdImpressionData;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.impl.ai1;
import com.yandex.mobile.ads.impl.f2;
import com.yandex.mobile.ads.impl.k2;
import com.yandex.mobile.ads.impl.m2;
import com.yandex.mobile.ads.impl.m4;
import com.yandex.mobile.ads.impl.p3;
import com.yandex.mobile.ads.impl.r3;
import com.yandex.mobile.ads.impl.y5;

public class d implements k2 {

    private final r3 adLoader;

    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whatever thread the k2
     * callback arrives on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BannerAdEventListener listener;

    public d(Context context, p3 loadController) {
        adLoader = new r3(context, loadController);
    }

    public void a(f2 adResponse) {
        m4 adResponseData = new m4(y5.BANNER, adResponse);
        adLoader.b(adResponseData);
    }

    public void b(AdImpressionData impressionData) {
        mainHandler.post(() -> {
            // Read inside the Runnable, not at post time, so a listener set or cleared between
            // posting and running is the one honoured.
            BannerAdEventListener listener = this.listener;
            if (listener != null) {
                listener.onImpression(impressionData);
            }
        });
    }

    public void d() {
        // Notifies the loader synchronously, before the listener callback is queued.
        adLoader.a();

        mainHandler.post(() -> {
            BannerAdEventListener listener = this.listener;
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    public void e() {
        mainHandler.post(() -> {
            BannerAdEventListener listener = this.listener;
            if (listener != null) {
                listener.onAdClicked();
                // One click is reported as two callbacks, always in this order.
                listener.onLeftApplication();
            }
        });
    }

    public void f() {
        mainHandler.post(() -> {
            BannerAdEventListener listener = this.listener;
            if (listener != null) {
                listener.onReturnedToApplication();
            }
        });
    }

    public void a(ai1.a_2 adLoadListener) {
        adLoader.a(adLoadListener);
    }

    public void a(m2 adError) {
        String errorDescription = adError.b();
        // The loader only receives the description, while the listener gets both the code and the
        // description.
        adLoader.a(errorDescription);

        // Built before posting so the Runnable captures a finished value rather than the m2
        // object.
        final AdRequestError requestError = new AdRequestError(adError.a(), adError.b());
        mainHandler.post(() -> {
            BannerAdEventListener listener = this.listener;
            if (listener != null) {
                listener.onAdFailedToLoad(requestError);
            }
        });
    }

    void a(BannerAdEventListener listener) {
        this.listener = listener;
    }

}
