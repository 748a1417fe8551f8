package game.wolf.arcade120hzgames;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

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

    static void frames(View view, int count) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888));
        for (int i = 0; i < count; i++) {
            view.draw(canvas);
        }
        idle();
    }

    /** Runs what is due on the main thread: posted ad and billing answers, animations. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }
}
