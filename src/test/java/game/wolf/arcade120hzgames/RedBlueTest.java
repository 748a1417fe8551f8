/*
 * Plays one RedBlue round through its view. After the start dialog, one drawn frame and a first
 * touch, the test runs 1050 frames: each frame it finds the lowest ball and, once that ball is
 * past the screen's middle, presses and releases the button whose colour matches the ball's paint.
 * It then stops pressing, draws until gameOver and checks the panel and saved keys through
 * Play.assertResult.
 */
package game.wolf.arcade120hzgames;

import static org.junit.Assert.assertFalse;

import android.graphics.Canvas;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RedBlueTest {

    @Test
    public void aRoundPastTheFirstTierEndsOnTheResultPanel() {
        RedBlue game = Robolectric.buildActivity(RedBlue.class).setup().get();
        RedBlueView view = game.findViewById(R.id.redBlueView);
        RedBlueView.reviveAfterAd = false;
        Play.dialogButton(R.id.da);
        Play.frames(view, 1);
        Play.touch(view, MotionEvent.ACTION_DOWN, 0, 0);
        Canvas canvas = Play.canvas(view);
        for (int i = 0; i < 1050; i++) {
            int low = 0;
            // Picks the index of the ball with the largest Y, which is the lowest on screen
            // because canvas Y grows downward.
            for (int b = 1; b < view.ballsY.length; b++) {
                if (view.ballsY[b] > view.ballsY[low]) {
                    low = b;
                }
            }
            if (view.ballsY[low] > view.screenY / 2f) {
                float x = view.ballsPaints[low] == view.redBallsPaint
                        ? view.redButtonX : view.blueButtonX;
                Play.touch(view, MotionEvent.ACTION_DOWN, x, view.buttonY);
                Play.touch(view, MotionEvent.ACTION_UP, x, view.buttonY);
            }
            view.draw(canvas);
        }
        assertFalse(RedBlueView.gameOver);
        for (int i = 0; i < 5000 && !RedBlueView.gameOver; i++) {
            view.draw(canvas);
        }
        Play.frames(view, 1);
        float score = RedBlueView.gameTime;

        Play.assertResult(game, score, "redBlueRecordScore", "redblueAchiv", game.getString(R.string.achiv_redblue1_\u0441ompl));
    }
}
