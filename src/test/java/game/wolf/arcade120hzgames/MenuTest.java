/*
 * Robolectric tests of the menu screens. Every screen with a Timer must get its view invalidated
 * on the Timer's schedule and change state as frames are drawn; each menu button and game-list
 * entry must start its screen, the menu finishing as it goes except for Settings. The frame-rate
 * check is also tested for stepping each ball at its rate and for asking for no frames after
 * destroy. Movement is detected by comparing snapshots of a view's own fields taken by reflection
 * before and after drawing.
 */
package game.wolf.arcade120hzgames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void menuOpensEveryScreenOverMovingParticles() throws Exception {
        assertMoving(menu().findViewById(R.id.particle));
        int[] buttons = {R.id.play, R.id.achievements, R.id.shop, R.id.frameRateCheck};
        Class<?>[] screens = {GameSelect.class, Achievements.class, Shop.class, FrameRateCheck.class};
        for (int i = 0; i < buttons.length; i++) {
            // A fresh menu for each button, because each tap finishes the menu it was made on.
            Activity menu = menu();
            assertEquals(screens[i].getName(), tap(menu, buttons[i]));
            assertTrue(menu.isFinishing());
        }
    }

    @Test
    public void gameListMovesItsPreviewsOpensEachGameAndGoesBack() throws Exception {
        int[] entries = {R.id.pingPong, R.id.evading, R.id.redBlue, R.id.throughTheWalls,
                R.id.growingBall, R.id.surviving};
        int[] previews = {R.id.pingPongPreview, R.id.evadingPreview, R.id.redBluePreview,
                R.id.throughTheWallsPreview, R.id.growingBallPreview, R.id.survivingPreview};
        Class<?>[] games = {PingPong.class, Evading.class, RedBlue.class, ThroughTheWalls.class,
                GrowingBall.class, Surviving.class};
        for (int i = 0; i < entries.length; i++) {
            // The list is rebuilt for every entry because each tap finishes it.
            Activity list = open(GameSelect.class);
            assertMoving(list.findViewById(previews[i]));
            assertEquals(games[i].getName(), tap(list, entries[i]));
        }
        assertEquals(MainActivity.class.getName(), tap(open(GameSelect.class), R.id.nazad));
        Activity list = open(GameSelect.class);
        list.onBackPressed();
        assertEquals(MainActivity.class.getName(), next(list));
    }

    @Test
    public void frameRateCheckStepsEachBallAtItsRateAndGoesBack() throws Exception {
        Activity check = open(FrameRateCheck.class);
        FrameRateCheckView view = check.findViewById(R.id.frameRateCheckView);
        assertInvalidatedByTimer(view);
        // One frame before the loop, so the first counted step compares two drawn frames.
        Play.frames(view, 1);
        int[] steps = new int[5];
        for (int draw = 0; draw < 48; draw++) {
            float[] before = balls(view);
            Play.frames(view, 1);
            for (int ball = 0; ball < 5; ball++) {
                // A step counts only when x grows, so a ball wrapping back to the left would count
                // as no step.
                steps[ball] += balls(view)[ball] > before[ball] ? 1 : 0;
            }
        }
        // The 120, 90, 60, 30 and 15 hz balls step every 2, 3, 4, 8 and 16 draws.
        assertArrayEquals(new int[]{24, 16, 12, 6, 3}, steps);
        assertEquals(MainActivity.class.getName(), tap(check, R.id.nazad));
        assertTrue(check.isFinishing());
    }

    @Test
    public void frameRateCheckAsksForNoFramesOnceClosed() throws Exception {
        ActivityController<FrameRateCheck> check =
                Robolectric.buildActivity(FrameRateCheck.class).setup();
        View view = check.get().findViewById(R.id.frameRateCheckView);
        check.pause().stop().destroy();
        // The first wait and idle flush any frame request already posted; only invalidations after
        // clearing the flag count.
        Thread.sleep(50);
        Play.idle();
        shadowOf(view).clearWasInvalidated();
        // 100 ms of real time with no invalidate shows the Timer stopped when the screen closed.
        Thread.sleep(100);
        Play.idle();
        assertFalse(shadowOf(view).wasInvalidated());
    }

    @Test
    public void settingsOpensOverTheMenuAndBackReturnsToIt() {
        Activity menu = menu();
        assertEquals(Settings.class.getName(), tap(menu, R.id.settings));
        // Settings is the one menu button that leaves the menu running.
        assertFalse(menu.isFinishing());

        Activity settings = open(Settings.class);
        ViewGroup layout = settings.findViewById(android.R.id.content);
        assertEquals(settings.getString(R.string.settings_title),
                ((TextView) ((ViewGroup) layout.getChildAt(0)).getChildAt(0)).getText().toString());
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }

    private static Activity open(Class<? extends Activity> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static Activity menu() {
        return open(MainActivity.class);
    }

    /** Taps a view of the screen and returns the class name of the screen it starts. */
    private static String tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return next(screen);
    }

    private static String next(Activity screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    private static float[] balls(FrameRateCheckView v) {
        return new float[]{v.ball120X, v.ball90X, v.ball60X, v.ball30X, v.ball15X};
    }

    /** The screen's Timer asks the view for frames, and the frames drawn move it on. */
    private static void assertMoving(View view) throws Exception {
        assertInvalidatedByTimer(view);
        Play.frames(view, 1);
        String first = state(view);
        Play.frames(view, 10);
        // Ten more frames must change at least one declared field, or the view counts as not
        // moving.
        assertNotEquals(first, state(view));
    }

    private static void assertInvalidatedByTimer(View view) throws InterruptedException {
        shadowOf(view).clearWasInvalidated();
        // Polls for up to 50 × 20 ms, 1 s of real time; each idle runs the invalidate the Timer
        // thread posted to the main looper.
        for (int wait = 0; wait < 50 && !shadowOf(view).wasInvalidated(); wait++) {
            Thread.sleep(20);
            Play.idle();
        }
        assertTrue(shadowOf(view).wasInvalidated());
    }

    /** All fields the view's own class declares, arrays by content. */
    private static String state(View view) throws IllegalAccessException {
        StringBuilder state = new StringBuilder();
        for (Field field : view.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            // The one-element wrapper is what lets deepToString reach into array fields; a plain
            // toString would give the array's identity, which does not change as its elements
            // move.
            state.append(Arrays.deepToString(new Object[]{field.get(view)}));
        }
        return state.toString();
    }
}
