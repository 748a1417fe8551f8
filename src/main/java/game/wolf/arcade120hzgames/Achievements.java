/*
 * Shows the achievements screen for six games with three achievements each. onCreate reads one
 * boolean per achievement from the "Save" preferences, marks each unlocked entry by restyling its
 * row and swapping its status icon, and counts the unlocks into achivCompleted. It then prints
 * that count against a fixed total of 18. The back button and the system back key both reopen
 * MainActivity and finish this screen. The system bars are hidden in immersive-sticky mode on
 * create and again whenever the window regains focus.
 */
package game.wolf.arcade120hzgames;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Achievements extends AppCompatActivity {

    /**
     * Starts at 0 and is only incremented in onCreate, once per unlocked key, so it ranges from 0
     * to 18 for one activity instance.
     */
    int achivCompleted = 0;
    /**
     * Opened in private mode under the name "Save"; the achievement keys below are read from it
     * and never written here.
     */
    SharedPreferences saveInt;
    /**
     * Each flag mirrors a preference key of the same name, defaulting to false when the key was
     * never saved.
     */
    boolean pingpongAchiv1;
    boolean pingpongAchiv2;
    boolean pingpongAchiv3;

    boolean evadingAchiv1;
    boolean evadingAchiv2;
    boolean evadingAchiv3;

    boolean redblueAchiv1;
    boolean redblueAchiv2;
    boolean redblueAchiv3;

    boolean ttwAchiv1;
    boolean ttwAchiv2;
    boolean ttwAchiv3;

    boolean growingballAchiv1;
    boolean growingballAchiv2;
    boolean growingballAchiv3;

    boolean survivingAchiv1;
    boolean survivingAchiv2;
    boolean survivingAchiv3;

    /**
     * The row containing each achievement, whose background is replaced when that achievement is
     * unlocked.
     */
    RelativeLayout achivPingPong1;
    RelativeLayout achivPingPong2;
    RelativeLayout achivPingPong3;

    RelativeLayout achivEvading1;
    RelativeLayout achivEvading2;
    RelativeLayout achivEvading3;

    RelativeLayout achivRedblue1;
    RelativeLayout achivRedblue2;
    RelativeLayout achivRedblue3;

    RelativeLayout achivTtw1;
    RelativeLayout achivTtw2;
    RelativeLayout achivTtw3;

    RelativeLayout achivGrowingBall1;
    RelativeLayout achivGrowingBall2;
    RelativeLayout achivGrowingBall3;

    RelativeLayout achivSurviving1;
    RelativeLayout achivSurviving2;
    RelativeLayout achivSurviving3;

    /**
     * The icon inside each row, switched to the done image when unlocked; locked entries keep
     * whatever the layout defines.
     */
    ImageView achivPingPong1_status;
    ImageView achivPingPong2_status;
    ImageView achivPingPong3_status;

    ImageView achivEvading1_status;
    ImageView achivEvading2_status;
    ImageView achivEvading3_status;

    ImageView achivRedblue1_status;
    ImageView achivRedblue2_status;
    ImageView achivRedblue3_status;

    ImageView achivTtw1_status;
    ImageView achivTtw2_status;
    ImageView achivTtw3_status;

    ImageView achivGrowingBall1_status;
    ImageView achivGrowingBall2_status;
    ImageView achivGrowingBall3_status;

    ImageView achivSurviving1_status;
    ImageView achivSurviving2_status;
    ImageView achivSurviving3_status;

    /**
     * Displays the localized label followed by the completed count and the fixed total.
     */
    TextView achivCompNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievements);
        // Applied right after inflating so the first frame is already full screen, before any
        // focus change arrives.
        hideSystemUI();

        saveInt = getSharedPreferences("Save", MODE_PRIVATE);


        // Each of the 18 blocks that follow repeats one pattern: read the flag, look up the row
        // and its icon, and on true add one to the count and apply the unlocked styling. Adding an
        // achievement means adding such a block, a key and a layout id, and raising the "/ 18"
        // total.
        pingpongAchiv1 = saveInt.getBoolean("pingpongAchiv1", false);
        achivPingPong1 = findViewById(R.id.achivPingPong1);
        achivPingPong1_status = findViewById(R.id.achivPingPong1_status);
        // Nothing is done on false, so a locked entry keeps the styling from the layout XML.
        if(pingpongAchiv1){
            achivCompleted += 1;
            achivPingPong1.setBackgroundResource(R.drawable.menubutton_throughthewalls_withstroke);
            achivPingPong1_status.setImageResource(R.drawable.achiv_done);
        }
        pingpongAchiv2 = saveInt.getBoolean("pingpongAchiv2", false);
        achivPingPong2 = findViewById(R.id.achivPingPong2);
        achivPingPong2_status = findViewById(R.id.achivPingPong2_status);
        if(pingpongAchiv2){
            achivCompleted += 1;
            achivPingPong2.setBackgroundResource(R.drawable.menubutton_throughthewalls_withstroke);
            achivPingPong2_status.setImageResource(R.drawable.achiv_done);
        }
        pingpongAchiv3 = saveInt.getBoolean("pingpongAchiv3", false);
        achivPingPong3 = findViewById(R.id.achivPingPong3);
        achivPingPong3_status = findViewById(R.id.achivPingPong3_status);
        if(pingpongAchiv3){
            achivCompleted += 1;
            achivPingPong3.setBackgroundResource(R.drawable.menubutton_throughthewalls_withstroke);
            achivPingPong3_status.setImageResource(R.drawable.achiv_done);
        }

        // Evading achievements, same pattern as above.
        evadingAchiv1 = saveInt.getBoolean("evadingAchiv1", false);
        achivEvading1 = findViewById(R.id.achivEvading1);
        achivEvading1_status = findViewById(R.id.achivEvading1_status);
        if(evadingAchiv1){
            achivCompleted += 1;
            achivEvading1.setBackgroundResource(R.drawable.menubutton_throughthewalls_withstroke);
            achivEvading1_status.setImageResource(R.drawable.achiv_done);
        }
        evadingAchiv2 = saveInt.getBoolean("evadingAchiv2", false);
        achivEvading2 = findViewById(R.id.achivEvading2);
        achivEvading2_status = findViewById(R.id.achivEvading2_status);
        if(evadingAchiv2){
            achivCompleted += 1;
            achivEvading2.setBackgroundResource(R.drawable.menubutton_throughthewalls_withstroke);
            achivEvading2_status.setImageResource(R.drawable.achiv_done);
        }
        evadingAchiv3 = saveInt.getBoolean("evadingAchiv3", false);
        achivEvading3 = findViewById(R.id.achivEvading3);
        achivEvading3_status = findViewById(R.id.achivEvading3_status);
        if(evadingAchiv3){
            achivCompleted += 1;
            achivEvading3.setBackgroundResource(R.drawable.menubutton_throughthewalls_withstroke);
            achivEvading3_status.setImageResource(R.drawable.achiv_done);
        }

        // Redblue achievements, same pattern as above.
        redblueAchiv1 = saveInt.getBoolean("redblueAchiv1", false);
        achivRedblue1 = findViewById(R.id.achivRedblue1);
        achivRedblue1_status = findViewById(R.id.achivRedblue1_status);
        if(redblueAchiv1){
            achivCompleted += 1;
            achivRedblue1.setBackgroundResource(R.drawable.menubutton_throughthewalls_withstroke);
            achivRedblue1_status.setImageResource(R.drawable.achiv_done);
        }
        redblueAchiv2 = saveInt.getBoolean("redblueAchiv2", false);
        achivRedblue2 = findViewById(R.id.achivRedblue2);
        achivRedblue2_status = findViewById(R.id.achivRedblue2_status);
        if(redblueAchiv2){
            achivCompleted += 1;
            achivRedblue2.setBackgroundResource(R.drawable.menubutton_throughthewalls_withstroke);
            achivRedblue2_status.setImageResource(R.drawable.achiv_done);
        }
        redblueAchiv3 = saveInt.getBoolean("redblueAchiv3", false);
        achivRedblue3 = findViewById(R.id.achivRedblue3);
        achivRedblue3_status = findViewById(R.id.achivRedblue3_status);
        if(redblueAchiv3){
            achivCompleted += 1;
            achivRedblue3.setBackgroundResource(R.drawable.menubutton_throughthewalls_withstroke);
            achivRedblue3_status.setImageResource(R.drawable.achiv_done);
        }

        // Ttw achievements, same pattern as above.
        ttwAchiv1 = saveInt.getBoolean("ttwAchiv1", false);
        achivTtw1 = findViewById(R.id.achivTtw1);
        achivTtw1_status = findViewById(R.id.achivTtw1_status);
        if(ttwAchiv1){
            achivCompleted += 1;
            achivTtw1.setBackgroundResource(R.drawable.menubutton_throughthewalls_withstroke);
            achivTtw1_status.setImageResource(R.drawable.achiv_done);
        }
        ttwAchiv2 = saveInt.getBoolean("ttwAchiv2", false);
        achivTtw2 = findViewById(R.id.achivTtw2);
        achivTtw2_status = findViewById(R.id.achivTtw2_status);
        if(ttwAchiv2){
            achivCompleted += 1;
            achivTtw2.setBackgroundResource(R.drawable.menubutton_throughthewalls_withstroke);
            achivTtw2_status.setImageResource(R.drawable.achiv_done);
        }
        ttwAchiv3 = saveInt.getBoolean("ttwAchiv3", false);
        achivTtw3 = findViewById(R.id.achivTtw3);
        achivTtw3_status = findViewById(R.id.achivTtw3_status);
        if(ttwAchiv3){
            achivCompleted += 1;
            achivTtw3.setBackgroundResource(R.drawable.menubutton_throughthewalls_withstroke);
            achivTtw3_status.setImageResource(R.drawable.achiv_done);
        }

        // Growing ball achievements, same pattern as above.
        growingballAchiv1 = saveInt.getBoolean("growingballAchiv1", false);
        achivGrowingBall1 = findViewById(R.id.achivGrowingBall1);
        achivGrowingBall1_status = findViewById(R.id.achivGrowingBall1_status);
        if(growingballAchiv1){
            achivCompleted += 1;
            achivGrowingBall1.setBackgroundResource(R.drawable.menubutton_throughthewalls_withstroke);
            achivGrowingBall1_status.setImageResource(R.drawable.achiv_done);
        }
        growingballAchiv2 = saveInt.getBoolean("growingballAchiv2", false);
        achivGrowingBall2 = findViewById(R.id.achivGrowingBall2);
        achivGrowingBall2_status = findViewById(R.id.achivGrowingBall2_status);
        if(growingballAchiv2){
            achivCompleted += 1;
            achivGrowingBall2.setBackgroundResource(R.drawable.menubutton_throughthewalls_withstroke);
            achivGrowingBall2_status.setImageResource(R.drawable.achiv_done);
        }
        growingballAchiv3 = saveInt.getBoolean("growingballAchiv3", false);
        achivGrowingBall3 = findViewById(R.id.achivGrowingBall3);
        achivGrowingBall3_status = findViewById(R.id.achivGrowingBall3_status);
        if(growingballAchiv3){
            achivCompleted += 1;
            achivGrowingBall3.setBackgroundResource(R.drawable.menubutton_throughthewalls_withstroke);
            achivGrowingBall3_status.setImageResource(R.drawable.achiv_done);
        }

        // Surviving achievements, same pattern as above.
        survivingAchiv1 = saveInt.getBoolean("survivingAchiv1", false);
        achivSurviving1 = findViewById(R.id.achivSurviving1);
        achivSurviving1_status = findViewById(R.id.achivSurviving1_status);
        if(survivingAchiv1){
            achivCompleted += 1;
            achivSurviving1.setBackgroundResource(R.drawable.menubutton_throughthewalls_withstroke);
            achivSurviving1_status.setImageResource(R.drawable.achiv_done);
        }
        survivingAchiv2 = saveInt.getBoolean("survivingAchiv2", false);
        achivSurviving2 = findViewById(R.id.achivSurviving2);
        achivSurviving2_status = findViewById(R.id.achivSurviving2_status);
        if(survivingAchiv2){
            achivCompleted += 1;
            achivSurviving2.setBackgroundResource(R.drawable.menubutton_throughthewalls_withstroke);
            achivSurviving2_status.setImageResource(R.drawable.achiv_done);
        }
        survivingAchiv3 = saveInt.getBoolean("survivingAchiv3", false);
        achivSurviving3 = findViewById(R.id.achivSurviving3);
        achivSurviving3_status = findViewById(R.id.achivSurviving3_status);
        if(survivingAchiv3){
            achivCompleted += 1;
            achivSurviving3.setBackgroundResource(R.drawable.menubutton_throughthewalls_withstroke);
            achivSurviving3_status.setImageResource(R.drawable.achiv_done);
        }

        // Must run after all 18 blocks, since it reads the final count.
        achivCompNumber = findViewById(R.id.achivCompNum);
        // The total is a literal, not derived from the blocks; for example, three true keys give
        // the label, a space, then "3 / 18".
        achivCompNumber.setText(getResources().getText(R.string.achievementsComplete) + " " + achivCompleted + " / 18");

        // The on-screen back button takes the same route as the system back key.
        Button nazad = findViewById(R.id.nazad);
        nazad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nazad();
            }
        });
    }

    /**
     * Starts MainActivity explicitly and finishes this screen, so it leaves the back stack.
     */
    private void nazad(){
        Intent nazad = new Intent(this, MainActivity.class);
        startActivity(nazad);
        finish();
    }

    @Override
    public void onBackPressed(){
        // The default back handling runs first; nazad then opens MainActivity explicitly.
        super.onBackPressed();

        nazad();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        // Re-hides the bars on each focus gain, because the system can clear these flags while the
        // window is unfocused, for example behind a dialog.
        if(hasFocus) {
            hideSystemUI();
        }
    }

    /**
     * Same flags as in AppStart: the layout extends under both bars, and with IMMERSIVE_STICKY a
     * swipe shows them only briefly before they hide again.
     */
    private void hideSystemUI() {
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility
                (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
}
