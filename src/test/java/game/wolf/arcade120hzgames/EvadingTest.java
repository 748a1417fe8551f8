/*
 * Robolectric test that plays the dodging game by touch. For 2050 draws the player is moved to the
 * x farthest from nearby lines and must survive, then it is steered under the next line above it
 * until the round ends, for at most 5000 draws. The final gameTime is then checked with
 * Play.assertResult against the record key, the achievement prefix and the first-tier completion
 * text.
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
public class EvadingTest {

    @Test
    public void aRoundPastTheFirstTierEndsOnTheResultPanel() {
        Evading game = Robolectric.buildActivity(Evading.class).setup().get();
        EvadingView view = game.findViewById(R.id.evadingView);
        // Static state is shared across tests in the same run, so it is reset before play starts.
        EvadingView.reviveAfterAd = false;
        Play.dialogButton(R.id.da);
        Play.frames(view, 1);
        Play.touch(view, MotionEvent.ACTION_DOWN, 0, 0);
        Canvas canvas = Play.canvas(view);
        for (int i = 0; i < 2050; i++) {
            moveTo(view, clearX(view));
            view.draw(canvas);
        }
        assertFalse(EvadingView.gameOver);
        for (int i = 0; i < 5000 && !EvadingView.gameOver; i++) {
            // Steering into a line is meant to end the round; the 5000 bound keeps a miss from
            // looping forever.
            moveTo(view, view.lineX[nextLine(view)]);
            view.draw(canvas);
        }
        Play.frames(view, 1);
        float score = EvadingView.gameTime;

        Play.assertResult(game, score, "evadingRecordScore", "evadingAchiv", game.getString(R.string.achiv_evading1_\u0441ompl));
    }

    private static void moveTo(EvadingView view, float x) {
        Play.touch(view, MotionEvent.ACTION_MOVE, x, 0);
    }

    /** The x farthest from every line that is at or near the player's height. */
    private static float clearX(EvadingView view) {
        float best = 0;
        float bestGap = -1;
        // Scans in 2-pixel steps; a line counts only when its span, top to top + screenY / 5,
        // overlaps the band from 60 above to 20 below the player. One such line at x 100 on a
        // 400-wide screen gives x 400, gap 300. With none, every gap stays MAX_VALUE and the
        // strict > keeps x 0.
        for (int x = 0; x <= view.screenX; x += 2) {
            float gap = Float.MAX_VALUE;
            for (int i = 0; i < view.lineX.length; i++) {
                float top = view.linesYstart[i];
                if (top < view.player1Y + 20 && top + view.screenY / 5 > view.player1Y - 60) {
                    gap = Math.min(gap, Math.abs(x - view.lineX[i]));
                }
            }
            if (gap > bestGap) {
                bestGap = gap;
                best = x;
            }
        }
        return best;
    }

    /** The lowest line whose top has not yet passed the player. */
    private static int nextLine(EvadingView view) {
        int next = 0;
        for (int i = 0; i < view.lineX.length; i++) {
            // A line whose top is at or below the player's y is never chosen, and with none above
            // the player index 0 is returned; otherwise the largest top wins, the line closest
            // above the player.
            if (view.linesYstart[i] < view.player1Y
                    && (view.linesYstart[next] >= view.player1Y
                    || view.linesYstart[i] > view.linesYstart[next])) {
                next = i;
            }
        }
        return next;
    }
}
