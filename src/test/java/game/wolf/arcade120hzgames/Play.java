package game.wolf.arcade120hzgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/**
 * Plays a game the way its screen does. Robolectric draws nothing by itself, so each frame the
 * activity's Timer asks for is drawn here, one by one.
 */
final class Play {

    private Play() {
    }

    /** Taps a button of the start dialog on screen: R.id.da starts, R.id.nazadDialog1 goes back. */
    static void dialogButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static Canvas canvas(View view) {
        return new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888));
    }

    static void frames(View view, int count) {
        Canvas canvas = canvas(view);
        for (int i = 0; i < count; i++) {
            view.draw(canvas);
        }
        idle();
    }

    /** Runs what is due on the main thread: posted ad and billing answers, animations. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    /**
     * After a round past the first tier: the result panel shows the score and the record, the
     * record is saved, and the first tier (not the second) is saved and shown on the banner.
     */
    static void assertResult(Activity game, float score, String recordKey, String tierKey,
            String banner) {
        SharedPreferences save = game.getSharedPreferences("Save", 0);
        assertEquals(View.VISIBLE, game.findViewById(R.id.dialog3).getVisibility());
        assertEquals(1f, game.findViewById(R.id.dialog3).getAlpha(), 0);
        assertEquals(game.getString(R.string.yourScoreDialog) + " " + score,
                text(game, R.id.currentresult));
        assertEquals(game.getString(R.string.yourRecordDialog) + " " + score,
                text(game, R.id.record));
        assertEquals(score, save.getFloat(recordKey, 0), 0);
        assertTrue(save.getBoolean(tierKey + 1, false));
        assertFalse(save.getBoolean(tierKey + 2, false));
        assertEquals(View.VISIBLE, game.findViewById(R.id.achiv).getVisibility());
        assertEquals(banner, text(game, R.id.achivcomptxt));
    }

    private static String text(Activity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }
}
