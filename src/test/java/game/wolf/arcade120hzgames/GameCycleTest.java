package game.wolf.arcade120hzgames;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameCycleTest {

    private static final List<Class<? extends Activity>> CYCLE = Arrays.asList(PingPong.class,
            Evading.class, RedBlue.class, ThroughTheWalls.class, GrowingBall.class, Surviving.class);

    @Test
    public void previousAndNextGameGoRoundTheCycle() {
        for (int i = 0; i < 6; i++) {
            Activity game = Robolectric.buildActivity(CYCLE.get(i)).setup().get();
            assertStarts(CYCLE.get((i + 5) % 6), tap(game, R.id.prevgame));
            assertStarts(CYCLE.get((i + 1) % 6), tap(game, R.id.nextgame));
        }
    }

    @Test
    public void shopMenuAndBothBacksLeaveEachGame() {
        for (int i = 0; i < 6; i++) {
            Activity game = Robolectric.buildActivity(CYCLE.get(i)).setup().get();
            Intent shop = tap(game, R.id.tiredofads);
            assertStarts(Shop.class, shop);
            assertEquals(i + 1, shop.getIntExtra("gameNum", 0));
            assertStarts(GameSelect.class, tap(game, R.id.button1));
            Play.dialogButton(R.id.nazadDialog1);
            assertStarts(GameSelect.class, shadowOf(game).getNextStartedActivity());
            game.onBackPressed();
            assertStarts(GameSelect.class, shadowOf(game).getNextStartedActivity());
        }
    }

    private static Intent tap(Activity game, int id) {
        game.findViewById(id).performClick();
        return shadowOf(game).getNextStartedActivity();
    }

    private static void assertStarts(Class<?> expected, Intent started) {
        assertEquals(expected.getName(), started.getComponent().getClassName());
    }
}
