/*
 * Plays Surviving through touches on its view, steered by a small look-ahead search. Until
 * gameTime passes 1000, safestWay tries the nine joystick pushes (eight ways and none), moves a
 * copy of the player 30 frames along each one and the balls along their speeds, and keeps the push
 * with the most clearance. The test then presses at the base and drags 5 px that way. A second
 * test drags left of the base to the edge and expects the player to stay in the middle.
 */
package game.wolf.arcade120hzgames;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SurvivingTest {

    /** A 5 px knob push from the base at (160, 400) moves the player this far per frame. */
    private static final float STEP_X = 5 * (1 + 5 / 160f * 10) * 1.1f;
    /**
     * Worked through: 5 / 400 × 30 = 0.375, so 5 × 1.375 × 1.25 ≈ 8.59 px, while STEP_X is 5 ×
     * 1.3125 × 1.1 ≈ 7.22 px.
     */
    private static final float STEP_Y = 5 * (1 + 5 / 400f * 30) * 1.25f;

    @Test
    public void dodgingPastTheFirstTierThenStandingStillSavesTheResult() {
        Surviving game = Robolectric.buildActivity(Surviving.class).setup().get();
        SurvivingView.reviveAfterAd = false;
        Play.dialogButton(R.id.da);
        SurvivingView view = game.findViewById(R.id.survivingView);
        Canvas canvas = Play.canvas(view);
        view.draw(canvas);
        Play.touch(view, ACTION_DOWN, 160, 400);
        // Each frame a fresh touch pushes the joystick the way that keeps the balls farthest off
        // over the next frames; past the tier the player stands still and is hit.
        for (int i = 0; i < 2000 && !SurvivingView.gameOver; i++) {
            if (SurvivingView.gameTime <= 1000) {
                int[] way = safestWay(view);
                Play.touch(view, ACTION_DOWN, 160, 400);
                // way holds -1, 0 or 1 for each axis, so the knob ends 5 px from the base on each
                // moved axis, matching STEP_X and STEP_Y.
                Play.touch(view, ACTION_MOVE, 160 + 5 * way[0], 400 + 5 * way[1]);
            }
            view.draw(canvas);
        }
        Play.frames(view, 1);
        Play.assertResult(game, SurvivingView.gameTime, "survivingRecordScore", "survivingAchiv",
                game.getString(R.string.achiv_surviving1_сompl));
    }

    @Test
    public void aFingerHeldAtTheLeftEdgeLeftOfTheJoystickStopsThePlayer() {
        Surviving game = Robolectric.buildActivity(Surviving.class).setup().get();
        Play.dialogButton(R.id.da);
        SurvivingView view = game.findViewById(R.id.survivingView);
        Play.frames(view, 1);
        Play.touch(view, ACTION_DOWN, 20, 400);
        Play.touch(view, ACTION_MOVE, 0, 400);
        Play.touch(view, ACTION_MOVE, 0, 400);
        Play.frames(view, 1);
        assertEquals(view.screenX / 2, view.player1X, 0);
    }

    private static int[] safestWay(SurvivingView v) {
        int[] best = null;
        float bestScore = -Float.MAX_VALUE;
        float speed = v.ballSpeedOrig * v.speedBoost;
        float r = v.player1Radius;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                // nearest starts at 60, so any clearance above 60 px counts as equally safe and
                // the centring term decides.
                float x = v.player1X, y = v.player1Y, nearest = 60;
                for (int k = 1; k <= 30; k++) {
                    // The copy is kept one radius inside the screen width and one radius above
                    // bottomLineY.
                    x = Math.max(r, Math.min(v.screenX - r, x + dx * STEP_X));
                    y = Math.max(r, Math.min(v.bottomLineY - r, y + dy * STEP_Y));
                    for (int b = 0; b < v.ballsX.length; b++) {
                        float bx = v.ballsX[b] + v.ballsXspeed[b] * speed * k;
                        float by = v.ballsY[b] + v.ballsYspeed[b] * speed * k;
                        // Chebyshev distance: the larger of the x and y gaps between a ball k
                        // frames ahead and the moved player.
                        nearest = Math.min(nearest, Math.max(Math.abs(bx - x), Math.abs(by - y)));
                    }
                }
                // Among equally safe ways, the one ending nearer the middle keeps out of corners.
                float score = nearest - 0.01f * (Math.abs(x - v.screenX / 2f)
                        + Math.abs(y - v.bottomLineY / 2));
                if (score > bestScore) {
                    bestScore = score;
                    best = new int[] {dx, dy};
                }
            }
        }
        return best;
    }
}
