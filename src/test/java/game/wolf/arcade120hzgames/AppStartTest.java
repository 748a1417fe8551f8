/*
 * Robolectric tests of the splash screen. Tapping skip must start the menu and finish the splash.
 * The long test runs three splashes at once: one skipped and then destroyed, one paused and
 * resumed, and one left alone while the main looper is advanced in step with the real clock until
 * its intro starts the menu. It then checks which texts were shown and their alphas, the elapsed
 * time, and that the other two started the menu only once.
 */
package game.wolf.arcade120hzgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void skipOpensTheMenu() {
        AppStart splash = Robolectric.buildActivity(AppStart.class).setup().get();
        splash.findViewById(R.id.skip).performClick();
        assertEquals(MainActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
    }

    /**
     * One splash runs its intro out, one is skipped and one is paused and resumed, side by side.
     * Only the first waits: its texts fade in and out in turn, skip fades in, and it opens the menu
     * at 11.5 s.
     */
    @Test
    public void theIntroOpensTheMenuAtItsEndUnlessSkippedOrPaused() throws Exception {
        // Wall-clock reference: the running splash's looper is advanced by real elapsed time, and
        // the 11.5 s lower bound is measured from here.
        long start = System.nanoTime();
        ActivityController<AppStart> running = Robolectric.buildActivity(AppStart.class).setup();
        ActivityController<AppStart> skipped = Robolectric.buildActivity(AppStart.class).setup();
        ActivityController<AppStart> paused = Robolectric.buildActivity(AppStart.class).setup();
        skipped.get().findViewById(R.id.skip).performClick();
        skipped.pause().stop().destroy();
        // getNextStartedActivity removes the intent it returns, so the null checks at the end see
        // only starts made after these.
        assertEquals(MainActivity.class.getName(), next(skipped.get()));
        paused.pause().resume();
        // After a pause and resume the menu is expected to have been started already.
        assertEquals(MainActivity.class.getName(), next(paused.get()));

        TextView text = running.get().findViewById(R.id.startText);
        // Each text shown, with the highest and the last alpha it had while shown.
        Map<String, float[]> alphas = new LinkedHashMap<>();
        Intent menu;
        long clock = start;
        // Each pass sleeps 20 ms, then idles the main looper for exactly the real time since the
        // previous pass, so the splash's posted steps fire at their real delays.
        while ((menu = shadowOf(running.get()).getNextStartedActivity()) == null) {
            Thread.sleep(20);
            long now = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - clock));
            clock = now;
            // Keyed by text in first-seen order; [0] keeps the peak alpha, [1] is overwritten on
            // each pass and so ends as the alpha just before the text changed.
            float[] seen = alphas.computeIfAbsent(text.getText().toString(), k -> new float[2]);
            seen[0] = Math.max(seen[0], text.getAlpha());
            seen[1] = text.getAlpha();
            // Bounds the wait: a splash that never opens the menu fails the test after 20 s
            // instead of looping forever.
            assertTrue(now - start < 20_000_000_000L);
        }
        assertTrue(System.nanoTime() - start >= 11_500_000_000L);
        assertEquals(1f, running.get().findViewById(R.id.skip).getAlpha(), 0f);
        assertEquals(MainActivity.class.getName(), menu.getComponent().getClassName());
        String[] texts = {running.get().getString(R.string.intro_text1),
                running.get().getString(R.string.openTxt2), running.get().getString(R.string.openTxt3)};
        assertEquals(Arrays.asList(texts), new ArrayList<>(alphas.keySet()));
        for (String shown : texts) {
            assertEquals(shown, 1f, alphas.get(shown)[0], 0f);
            // Tolerance 0.1 because sampling every 20 ms can catch a fade-out just short of zero.
            assertEquals(shown, 0f, alphas.get(shown)[1], 0.1f);
        }
        // Neither the skipped nor the paused splash may start the menu a second time when its
        // intro time runs out.
        assertNull(shadowOf(skipped.get()).getNextStartedActivity());
        assertNull(shadowOf(paused.get()).getNextStartedActivity());
    }

    private static String next(Activity screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }
}
