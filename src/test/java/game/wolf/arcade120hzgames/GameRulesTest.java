/*
 * Robolectric tests of rules shared by the games, driven on ping-pong with the rally, lose and
 * start helpers from PingPongTest. They cover which achievement tiers a score saves, when a record
 * is overwritten, how often play-again shows an interstitial, how revive waits for the rewarded ad
 * and keeps the score, the ads-off purchase flag, and the path taken under the ru qualifier. Each
 * test opens the game through open, which records whether revive takes taps before the activity
 * starts and then begins a round.
 */
package game.wolf.arcade120hzgames;

import static game.wolf.arcade120hzgames.PingPongTest.lose;
import static game.wolf.arcade120hzgames.PingPongTest.rally;
import static game.wolf.arcade120hzgames.PingPongTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The rules the games share, shown on ping-pong. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

    private PingPong game;
    private PingPongView view;
    /**
     * Captured between create and start, the only point where revive's state before any ad has
     * loaded can be seen.
     */
    private boolean reviveClickableAtCreate;

    @Test
    public void tiersAreCheckedFromTheTopAndAHigherTierSavesTheLowerOnes() {
        open();
        // A 3050 rally is expected to save tiers 1 and 2 but not 3, and the completion text is
        // formatted with 2 and 3000.
        rally(view, 3050);
        lose(view);

        SharedPreferences save = prefs("Save");
        assertTrue(save.getBoolean("pingpongAchiv1", false));
        assertTrue(save.getBoolean("pingpongAchiv2", false));
        assertFalse(save.getBoolean("pingpongAchiv3", false));
        assertEquals(game.getString(R.string.achiv_pingpong_\u0441ompl, 2, 3000),
                PingPong.achivcomptxt.getText().toString());
    }

    @Test
    public void aRecordIsSavedOnlyWhenBeaten() {
        // A stored record far above the round's score, so the loss must leave it untouched while
        // the panel still shows both values.
        prefs("Save").edit().putFloat("recordScore", 100000f).commit();
        open();
        float score = lose(view);

        assertEquals(100000f, prefs("Save").getFloat("recordScore", 0), 0);
        assertEquals(game.getString(R.string.yourScoreDialog) + " " + score,
                PingPong.currentResult.getText().toString());
        // The record is a float, so it is shown with its decimal: 100000.0.
        assertEquals(game.getString(R.string.yourRecordDialog) + " 100000.0",
                PingPong.record.getText().toString());
    }

    @Test
    public void playAgainShowsTheInterstitialOnTheFirstReplayAndEverySecondOne() {
        open();
        lose(view);
        game.playAgain.performClick();
        // On the first replay the round stays over until the main looper runs the ad's close; the
        // second replay restarts at once and the third waits again.
        assertTrue("waits for the ad to close", PingPongView.gameOver);
        Play.idle();
        assertRestarted();

        start(view);
        lose(view);
        game.playAgain.performClick();
        assertRestarted();

        start(view);
        lose(view);
        game.playAgain.performClick();
        assertTrue("waits for the ad to close", PingPongView.gameOver);
        Play.idle();
        assertRestarted();
    }

    @Test
    public void reviveShowsOnceTheRewardedAdLoadsAndKeepsTheScore() {
        open();
        // Without the ads-off flag, revive takes no taps until the rewarded ad has loaded during
        // setup.
        assertFalse(reviveClickableAtCreate);
        assertReviveShown();
        rally(view, 100);
        float score = lose(view);

        game.revive.performClick();
        // The reward is delivered on the main looper, so the round stays over until idle runs it.
        assertTrue("waits for the reward", PingPongView.gameOver);
        Play.idle();
        assertEquals(View.GONE, PingPong.dialog3.getVisibility());
        Play.frames(view, 1);
        // After one frame the time equals the score at the loss, so revive resumes the round
        // instead of restarting it from zero.
        assertEquals(score, PingPongView.gameTime, 0);
    }

    @Test
    public void withAdsOffReviveIsShownAtOnceAndFreeAndPlayAgainShowsNoAd() {
        // adoffbuy 1 in "SaveAds" is written before open, so onCreate already sees it.
        prefs("SaveAds").edit().putInt("adoffbuy", 1).commit();
        open();
        assertTrue(reviveClickableAtCreate);
        assertReviveShown();
        rally(view, 100);
        float score = lose(view);

        game.revive.performClick();
        // With ads off, revive needs no reward, so the round is live again without idling the
        // looper.
        assertFalse(PingPongView.gameOver);
        Play.frames(view, 1);
        assertEquals(score, PingPongView.gameTime, 0);

        start(view);
        lose(view);
        game.playAgain.performClick();
        assertRestarted();
    }

    @Test
    @Config(qualifiers = "ru")
    public void withRussianSystemLanguagePlayAgainShowsTheYandexAdAndStartsAfresh() {
        open();
        rally(view, 100);
        lose(view);

        game.playAgain.performClick();
        assertTrue("restarts when the ad shows", PingPongView.gameOver);
        Play.idle();
        assertEquals(0, game.countToShow);
        assertRestarted();
    }

    /** Opens ping-pong, notes whether revive takes taps before any ad loads, and starts a round. */
    private void open() {
        // Built step by step instead of with setup, so revive can be read after create and before
        // start, resume and visible.
        ActivityController<PingPong> controller = Robolectric.buildActivity(PingPong.class).create();
        game = controller.get();
        reviveClickableAtCreate = game.revive.isClickable();
        controller.start().resume().visible();
        view = game.findViewById(R.id.pingPongView);
        // Static view state carries over between tests in one run, so it is cleared on every open.
        PingPongView.reviveAfterAd = false;
        Play.dialogButton(R.id.da);
        start(view);
    }

    /** The panel is gone and the next round starts from zero. */
    private void assertRestarted() {
        assertFalse(PingPongView.gameOver);
        assertEquals(View.GONE, PingPong.dialog3.getVisibility());
        // gameTime is read after one drawn frame, so the new round has run at least once.
        Play.frames(view, 1);
        assertEquals(0, PingPongView.gameTime, 0);
    }

    private void assertReviveShown() {
        assertTrue(game.revive.isClickable());
        assertEquals(View.VISIBLE, game.revive.getVisibility());
        assertEquals(1f, game.revive.getAlpha(), 0);
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
