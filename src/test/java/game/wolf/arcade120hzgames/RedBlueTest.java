package game.wolf.arcade120hzgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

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
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 1050; i++) {
            int low = 0;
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

        assertEquals(View.VISIBLE, RedBlue.dialog3.getVisibility());
        assertEquals(1f, RedBlue.dialog3.getAlpha(), 0);
        assertEquals(game.getString(R.string.yourScoreDialog) + " " + score,
                RedBlue.currentResult.getText().toString());
        assertEquals(game.getString(R.string.yourRecordDialog) + " " + score,
                RedBlue.record.getText().toString());
        SharedPreferences save = game.getSharedPreferences("Save", 0);
        assertEquals(score, save.getFloat("redBlueRecordScore", 0), 0);
        assertTrue(save.getBoolean("redblueAchiv1", false));
        assertFalse(save.getBoolean("redblueAchiv2", false));
        assertEquals(View.VISIBLE, RedBlue.achiv.getVisibility());
        assertEquals(game.getString(R.string.achiv_redblue1_\u0441ompl),
                RedBlue.achivcomptxt.getText().toString());
    }
}
