package game.wolf.arcade120hzgames;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PingPongTest {

    @Test
    public void aRoundPastTheFirstTierEndsOnTheResultPanel() {
        PingPong game = Robolectric.buildActivity(PingPong.class).setup().get();
        PingPongView view = game.findViewById(R.id.pingPongView);
        PingPongView.reviveAfterAd = false;
        Play.dialogButton(R.id.da);
        start(view);
        rally(view, 1050);
        assertFalse(PingPongView.gameOver);
        float score = lose(view);

        Play.assertResult(game, score, "recordScore", "pingpongAchiv",
                game.getString(R.string.achiv_pingpong_\u0441ompl, 1, 1000));
    }

    /** Draws the round's first frame (it lays the court out), then touches to start play. */
    static void start(PingPongView view) {
        Play.frames(view, 1);
        Play.touch(view, MotionEvent.ACTION_DOWN, 0, view.getHeight() - 1);
    }

    /** Plays the given frames keeping the paddle centred under the ball. */
    static void rally(PingPongView view, int frames) {
        Canvas canvas = Play.canvas(view);
        for (int i = 0; i < frames; i++) {
            paddleAt(view, view.ballX - view.screenX / 8f);
            view.draw(canvas);
        }
    }

    /** Keeps the paddle away from the ball until it is missed; returns the score shown. */
    static float lose(PingPongView view) {
        Canvas canvas = Play.canvas(view);
        for (int i = 0; i < 5000 && !PingPongView.gameOver; i++) {
            paddleAt(view, view.ballX < view.screenX / 2f ? view.screenX : -view.screenX);
            view.draw(canvas);
        }
        assertTrue(PingPongView.gameOver);
        Play.frames(view, 1);
        return PingPongView.gameTime;
    }

    /** A touch puts the paddle's left end a sixth of the width left of the finger. */
    private static void paddleAt(PingPongView view, float left) {
        Play.touch(view, MotionEvent.ACTION_MOVE, left + view.screenX / 6f, view.getHeight() - 1);
    }
}
