/*
 * Plays ThroughTheWalls by touching its view. After the start dialog, one drawn frame and a first
 * touch, each frame may add a jump touch chosen from nextGapMiddle and then draws. Once gameOver
 * is set, Play.assertResult checks the panel and the saved ttw keys.
 */
package game.wolf.arcade120hzgames;

import static android.view.MotionEvent.ACTION_DOWN;

import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThroughTheWallsTest {

    @Test
    public void flyingPastTheFirstTierThenHittingAWallSavesTheResult() {
        ThroughTheWalls game = Robolectric.buildActivity(ThroughTheWalls.class).setup().get();
        ThroughTheWallsView.reviveAfterAd = false;
        Play.dialogButton(R.id.da);
        ThroughTheWallsView view = game.findViewById(R.id.throughTheWallsView);
        Canvas canvas = Play.canvas(view);
        view.draw(canvas);
        Play.touch(view, ACTION_DOWN, 160, 300);
        // Jumps whenever the ball sinks below the middle of the next gap; past the tier it stops
        // jumping, falls and meets a wall.
        for (int i = 0; i < 2000 && !ThroughTheWallsView.gameOver; i++) {
            if (ThroughTheWallsView.gameTime <= 1000 && view.player1Y > nextGapMiddle(view)) {
                Play.touch(view, ACTION_DOWN, 160, 300);
            }
            view.draw(canvas);
        }
        Play.frames(view, 1);
        Play.assertResult(game, ThroughTheWallsView.gameTime, "ttwRecordScore", "ttwAchiv",
                game.getString(R.string.achiv_ttw1_сompl));
    }

    private static float nextGapMiddle(ThroughTheWallsView view) {
        int next = -1;
        for (int i = 0; i < view.tubeX.length; i++) {
            // The next tube is the leftmost one whose X is not behind the ball's left edge, which
            // is player1X minus its radius.
            if (view.tubeX[i] >= view.player1X - view.player1Radius
                    && (next < 0 || view.tubeX[i] < view.tubeX[next])) next = i;
        }
        // Returns the middle of the gap between the upper tube's end and the lower tube's start;
        // for example, 200 and 400 give 300.
        return (view.tubeUpEndY[next] + view.tubeDownStartY[next]) / 2;
    }
}
