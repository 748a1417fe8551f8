package game.wolf.arcade120hzgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameCycleTest {

    private static final List<Class<? extends Activity>> CYCLE = Arrays.asList(PingPong.class,
            Evading.class, RedBlue.class, ThroughTheWalls.class, GrowingBall.class, Surviving.class);

    @Test
    public void previousAndNextGameGoRoundTheCycle() {
        for (int i = 0; i < 6; i++) {
            Activity game = Robolectric.buildActivity(CYCLE.get(i)).setup().get();
            assertStarts(CYCLE.get((i + 5) % 6), tap(game, R.id.prevgame));
            assertStarts(CYCLE.get((i + 1) % 6), tap(game, R.id.nextgame));
        }
    }

    @Test
    public void shopMenuAndBothBacksLeaveEachGame() {
        for (int i = 0; i < 6; i++) {
            Activity game = Robolectric.buildActivity(CYCLE.get(i)).setup().get();
            Intent shop = tap(game, R.id.tiredofads);
            assertStarts(Shop.class, shop);
            assertEquals(i + 1, shop.getIntExtra("gameNum", 0));
            assertStarts(GameSelect.class, tap(game, R.id.button1));
            Play.dialogButton(R.id.nazadDialog1);
            assertStarts(GameSelect.class, shadowOf(game).getNextStartedActivity());
            game.onBackPressed();
            assertStarts(GameSelect.class, shadowOf(game).getNextStartedActivity());
        }
    }

    private static Intent tap(Activity game, int id) {
        game.findViewById(id).performClick();
        return shadowOf(game).getNextStartedActivity();
    }

    private static void assertStarts(Class<?> expected, Intent started) {
        assertEquals(expected.getName(), started.getComponent().getClassName());
    }

    static Canvas canvas(View view) {
        return new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888));
    }

    /** The result panel, the saved record and the first tier's flag and banner after a round. */
    static void assertResult(Activity game, float score, String recordKey, String tierKey,
            int tierText) {
        SharedPreferences save = game.getSharedPreferences("Save", 0);
        assertEquals(View.VISIBLE, game.findViewById(R.id.dialog3).getVisibility());
        assertEquals(game.getString(R.string.yourScoreDialog) + " " + score,
                text(game, R.id.currentresult));
        assertEquals(game.getString(R.string.yourRecordDialog) + " " + score,
                text(game, R.id.record));
        assertEquals(score, save.getFloat(recordKey, 0), 0);
        assertTrue(save.getBoolean(tierKey, false));
        assertEquals(View.VISIBLE, game.findViewById(R.id.achiv).getVisibility());
        assertEquals(game.getString(tierText), text(game, R.id.achivcomptxt));
    }

    private static String text(Activity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }
}
