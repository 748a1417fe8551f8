/*
 * Robolectric tests of the achievements screen against the "Save" preferences: eighteen rows,
 * three tiers for each of six games, each shown done or locked from a boolean flag, plus a count
 * line "<achievementsComplete> N / 18". Flags are written with commit before the activity is
 * built, so onCreate reads them. assertRows turns each row index into both its preference key and
 * its view id name and checks every row's background and status icon; the back button must start
 * the menu and finish the screen.
 */
package game.wolf.arcade120hzgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {

    /**
     * One preference prefix per game, in the same order as ROWS; the tier number 1 to 3 is
     * appended to both.
     */
    private static final String[] KEYS = {"pingpongAchiv", "evadingAchiv", "redblueAchiv",
            "ttwAchiv", "growingballAchiv", "survivingAchiv"};
    private static final String[] ROWS = {"achivPingPong", "achivEvading", "achivRedblue",
            "achivTtw", "achivGrowingBall", "achivSurviving"};

    private final SharedPreferences save =
            RuntimeEnvironment.getApplication().getSharedPreferences("Save", Context.MODE_PRIVATE);

    @Test
    public void savedFlagsShowDoneAndBackLeadsToTheMenu() {
        // commit writes synchronously, so the values are in place when the activity reads them
        // during setup.
        save.edit().putBoolean("ttwAchiv2", true).putBoolean("survivingAchiv3", true).commit();
        Achievements screen = Robolectric.buildActivity(Achievements.class).setup().get();

        assertRows(screen, "ttwAchiv2", "survivingAchiv3");
        assertEquals(screen.getString(R.string.achievementsComplete) + " 2 / 18",
                ((TextView) screen.findViewById(R.id.achivCompNum)).getText().toString());

        screen.findViewById(R.id.nazad).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void eachFlagLightsItsOwnRowAndCountsOnce() {
        // row / 3 picks the game and row % 3 + 1 the tier: row 10 gives KEYS[3] + 2, "ttwAchiv2".
        for (int row = 0; row < 18; row++) {
            String key = KEYS[row / 3] + (row % 3 + 1);
            // clear() drops the previous pass's flag, so exactly one flag is set and the count
            // must read 1.
            save.edit().clear().putBoolean(key, true).commit();
            Achievements screen = Robolectric.buildActivity(Achievements.class).setup().get();
            assertRows(screen, key);
            assertTrue(key, ((TextView) screen.findViewById(R.id.achivCompNum)).getText()
                    .toString().endsWith(" 1 / 18"));
        }
    }

    /** Checks that exactly the rows of the given keys show done and all others show locked. */
    private static void assertRows(Activity screen, String... doneKeys) {
        for (int row = 0; row < 18; row++) {
            // Same index mapping as the test loop, so key and view name always refer to the same
            // row.
            boolean done = Arrays.asList(doneKeys).contains(KEYS[row / 3] + (row % 3 + 1));
            String name = ROWS[row / 3] + (row % 3 + 1);
            int background = shadowOf(view(screen, name).getBackground()).getCreatedFromResId();
            int status = shadowOf(((ImageView) view(screen, name + "_status")).getDrawable())
                    .getCreatedFromResId();
            // Done rows are recognised by this background resource alone; any other background
            // counts as locked.
            assertEquals(name, done, background == R.drawable.menubutton_throughthewalls_withstroke);
            assertEquals(name, done ? R.drawable.achiv_done : R.drawable.achiv_locked, status);
        }
    }

    private static View view(Activity screen, String id) {
        // Resolves the id by name at run time, so the row views must keep ids of the form
        // achivTtw2 and achivTtw2_status.
        return screen.findViewById(screen.getResources().getIdentifier(id, "id",
                screen.getPackageName()));
    }
}
