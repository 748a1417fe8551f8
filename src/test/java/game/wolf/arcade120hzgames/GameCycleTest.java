/*
 * Robolectric tests of the controls every game screen shares, run over all six games in the order
 * of the previous/next cycle. They check that previous and next wrap round the cycle, that the
 * shop, menu, dialog and Back controls start the right screens, and, by reflection on each game's
 * countToShow and yandexAdLoaded and on its view class's static reviveAfterAd, how revive and
 * replay behave while ads are still loading.
 */
package game.wolf.arcade120hzgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameCycleTest {

    /**
     * The list order defines the cycle; index + 1 is also the gameNum extra each game must send to
     * Shop.
     */
    private static final List<Class<? extends Activity>> CYCLE = Arrays.asList(PingPong.class,
            Evading.class, RedBlue.class, ThroughTheWalls.class, GrowingBall.class, Surviving.class);

    @Test
    public void previousAndNextGameGoRoundTheCycle() {
        for (int i = 0; i < 6; i++) {
            Activity game = Robolectric.buildActivity(CYCLE.get(i)).setup().get();
            // (i + 5) % 6 is i − 1 wrapped: for PingPong at 0 the previous game is Surviving at 5
            // and the next is Evading at 1.
            assertStarts(CYCLE.get((i + 5) % 6), tap(game, R.id.prevgame));
            assertStarts(CYCLE.get((i + 1) % 6), tap(game, R.id.nextgame));
        }
    }

    @Test
    public void shopMenuAndBothBacksLeaveEachGame() {
        for (int i = 0; i < 6; i++) {
            Activity game = Robolectric.buildActivity(CYCLE.get(i)).setup().get();
            // tap takes each intent off the queue, so every following assertion sees only the
            // start made by its own action.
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

    @Test
    @Config(qualifiers = "ru")
    public void aReviveTappedBeforeTheYandexAdLoadsLeavesTheNextReplayAFreshStart() throws Exception {
        for (Class<? extends Activity> type : CYCLE) {
            Activity game = Robolectric.buildActivity(type).setup().get();
            // Only the rewarded ad has come in, so revive shows while no Yandex ad is ready.
            type.getDeclaredField("yandexAdLoaded").setBoolean(game, false);
            game.findViewById(R.id.button3).performClick();
            type.getDeclaredField("yandexAdLoaded").setBoolean(game, true);
            game.findViewById(R.id.button2).performClick();
            Play.idle();
            assertEquals(0, type.getDeclaredField("countToShow").getInt(game));
            // Finds the view class by appending View to the game's class name; the field is
            // static, hence the null target.
            assertFalse(Class.forName(type.getName() + "View").getDeclaredField("reviveAfterAd")
                    .getBoolean(null));
        }
    }

    @Test
    public void aReplayWhileTheNextInterstitialLoadsRestartsAtOnceWithoutTheSpentAd()
            throws Exception {
        for (Class<? extends Activity> type : CYCLE) {
            Activity game = Robolectric.buildActivity(type).setup().get();
            game.findViewById(R.id.button2).performClick();
            // The ad closes; the next one is still loading.
            while (type.getDeclaredField("countToShow").getInt(game) != 0) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            game.findViewById(R.id.button2).performClick();
            game.findViewById(R.id.button2).performClick();
            // The two replays made while no interstitial is ready each add one to countToShow,
            // starting from 0.
            assertEquals(2, type.getDeclaredField("countToShow").getInt(game));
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
