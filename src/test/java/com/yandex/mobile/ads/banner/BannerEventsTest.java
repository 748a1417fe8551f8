/*
 * Robolectric tests of how banner events reach a BannerAdEventListener. fireAll reports a load, a
 * failure with code 2, an impression, a click, leaving and returning, and the first test expects
 * nothing delivered until the main looper runs, then all six in call order. fireAll also reads the
 * private adLoader field by reflection and expects the load and the failure recorded there at
 * once, before the looper idles. The second test reports the same events with no listener set and
 * expects nothing recorded.
 */
package com.yandex.mobile.ads.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yandex.mobile.ads.common.AdImpressionData;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.impl.m2;
import com.yandex.mobile.ads.impl.p3;
import com.yandex.mobile.ads.impl.r3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerEventsTest {

    private final List<String> events = new ArrayList<>();
    /**
     * JUnit makes a new test instance for each method, so every test gets a fresh banner and an
     * empty events list.
     */
    private final d banner = new d(RuntimeEnvironment.getApplication(), new p3());
    private final AdImpressionData impression = new AdImpressionData();

    @Test
    public void eventsReachTheListenerOnTheMainLooperAfterTheLoader() throws Exception {
        banner.a(new BannerAdEventListener() {
            public void onAdLoaded() { events.add("loaded"); }
            public void onAdFailedToLoad(AdRequestError e) {
                events.add("failed " + e.getCode() + " " + e.getDescription());
            }
            public void onAdClicked() { events.add("clicked"); }
            public void onLeftApplication() { events.add("left"); }
            public void onReturnedToApplication() { events.add("returned"); }
            // Records identity, not equality: "impression true" appears only when the exact object
            // passed to banner.b arrives.
            public void onImpression(ImpressionData data) { events.add("impression " + (data == impression)); }
        });
        fireAll();
        // Checked before idling, so any event delivered synchronously would show up here and fail
        // the test.
        assertEquals("[]", events.toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loaded", "failed 2 no fill", "impression true", "clicked",
                "left", "returned"), events);
    }

    @Test
    public void eventsWithNoListenerAreDropped() throws Exception {
        fireAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());
    }

    /** Reports every event, then checks the loader was told before the main looper ran. */
    private void fireAll() throws Exception {
        banner.d();
        banner.a(new m2(2, "no fill"));
        banner.b(impression);
        banner.e();
        banner.f();
        // The field is found by name, so renaming adLoader in the banner class makes this throw
        // NoSuchFieldException.
        Field field = d.class.getDeclaredField("adLoader");
        field.setAccessible(true);
        r3 loader = (r3) field.get(banner);
        assertEquals(1, loader.getLoadedCount());
        assertEquals("no fill", loader.getFailureDescription());
    }
}
