/*
 * Robolectric test that plays the growing-ball game by touch: the ball is kept at the x farthest
 * from the four falling balls until gameTime passes 2000, then moved to the black ball's x until
 * the round ends, for at most 3000 draws. The final gameTime is checked with Play.assertResult
 * against the record key, the achievement prefix and the first-tier completion text.
 */
package game.wolf.arcade120hzgames;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;

import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GrowingBallTest {

    @Test
    public void dodgingPastTheFirstTierThenCatchingTheBlackBallSavesTheResult() {
        GrowingBall game = Robolectric.buildActivity(GrowingBall.class).setup().get();
        GrowingBallView.reviveAfterAd = false;
        Play.dialogButton(R.id.da);
        GrowingBallView view = game.findViewById(R.id.growingBallview);
        Canvas canvas = Play.canvas(view);
        view.draw(canvas);
        Play.touch(view, ACTION_DOWN, 160, 300);
        // Keeps the ball where it is farthest from the falling balls; past the tier it goes under
        // the black one.
        for (int i = 0; i < 3000 && !GrowingBallView.gameOver; i++) {
            float x = GrowingBallView.gameTime > 2000 ? view.deathX : farthestX(view);
            Play.touch(view, ACTION_MOVE, x, 300);
            view.draw(canvas);
        }
        Play.frames(view, 1);
        Play.assertResult(game, GrowingBallView.gameTime, "growingRecordScore", "growingballAchiv",
                game.getString(R.string.achiv_growingball1_сompl));
    }

    private static float farthestX(GrowingBallView view) {
        float best = 0, bestGap = -1;
        float[] balls = {view.plusX, view.minusX, view.frozenX, view.deathX};
        // Scans in 4-pixel steps and keeps the x whose nearest ball is farthest, the leftmost on
        // ties; with all four balls at x 100 on a 400-wide view the result is 400, gap 300.
        for (float x = 0; x <= view.getWidth(); x += 4) {
            float gap = Float.MAX_VALUE;
            for (float ball : balls) gap = Math.min(gap, Math.abs(x - ball));
            if (gap > bestGap) {
                bestGap = gap;
                best = x;
            }
        }
        return best;
    }
}
