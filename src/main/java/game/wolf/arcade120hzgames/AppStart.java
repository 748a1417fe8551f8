/*
 * Plays an intro: two fades bring the text and skip control in, then six timers fade the text out,
 * swap in two more strings, fade each one in and out, and finally open MainActivity and finish.
 * The skip control reaches MainActivity at any time. onPause cancels all six timers and clears
 * firstTime, so resuming after any pause skips the sequence and goes straight to MainActivity.
 */
package game.wolf.arcade120hzgames;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

public class AppStart extends AppCompatActivity {

    /**
     * One Timer per step; Timer tasks run on a background thread, which is why each step hops to
     * the UI thread.
     */
    Timer t1 = new Timer();
    Timer t2 = new Timer();
    Timer t3 = new Timer();
    Timer t4 = new Timer();
    Timer t5 = new Timer();
    Timer t6 = new Timer();

    TextView startText;
    TextView skip;

    /**
     * Cleared in onPause; onResume uses it to choose between playing the intro and leaving at
     * once.
     */
    boolean firstTime = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_start);

        startText = findViewById(R.id.startText);

        skip = findViewById(R.id.skip);
        // Skip opens MainActivity and finishes, so the intro screen cannot be returned to.
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openMain = new Intent(AppStart.this, MainActivity.class);
                startActivity(openMain);
                finish();
            }
        });

        // 1.5 s fade-in at create; the timed steps start later, in onResume.
        startText.animate().alpha(1f).setDuration(1500);
        skip.animate().alpha(1f).setDuration(1500);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Cancels pending steps so none fires while paused; a cancelled Timer cannot be scheduled
        // again, so onResume must not reschedule these.
        t1.cancel();
        t2.cancel();
        t3.cancel();
        t4.cancel();
        t5.cancel();
        t6.cancel();
        firstTime = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // True only on the first resume; any pause before it ends sends the user straight on.
        if(firstTime == true) {
            // Timeline in ms: 3500 fade out, 5000 second text in, 7000 fade out, 9000 third text
            // in, 10500 fade out, 11500 open MainActivity. Each fade lasts 1000 ms, so each text
            // is fully shown before the next step.
            t1.schedule(new TimerTask() {
                @Override
                public void run() {
                    // View changes must happen on the UI thread, not on the Timer thread.
                    AppStart.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startText.animate().alpha(0f).setDuration(1000);
                        }
                    });
                }
            }, 3500);

            t2.schedule(new TimerTask() {
                @Override
                public void run() {
                    AppStart.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The text is changed while it is transparent, after the 3500 ms fade
                            // has ended at 4500 ms.
                            startText.setText(R.string.openTxt2);
                            startText.animate().alpha(1f).setDuration(1000);
                        }
                    });
                }
            }, 5000);

            t3.schedule(new TimerTask() {
                @Override
                public void run() {
                    AppStart.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startText.animate().alpha(0f).setDuration(1000);
                        }
                    });
                }
            }, 7000);

            t4.schedule(new TimerTask() {
                @Override
                public void run() {
                    AppStart.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startText.setText(R.string.openTxt3);
                            startText.animate().alpha(1f).setDuration(1000);
                        }
                    });
                }
            }, 9000);

            t5.schedule(new TimerTask() {
                @Override
                public void run() {
                    AppStart.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startText.animate().alpha(0f).setDuration(1000);
                        }
                    });
                }
            }, 10500);

            t6.schedule(new TimerTask() {
                @Override
                public void run() {
                    AppStart.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The last step leaves the intro, just as the skip control does.
                            Intent openMain = new Intent(AppStart.this, MainActivity.class);
                            startActivity(openMain);
                            finish();
                        }
                    });
                }
            }, 11500);
        }
        else{
            // Reached when returning after a pause, because the cancelled timers can no longer
            // finish the intro.
            Intent openMain = new Intent(this, MainActivity.class);
            startActivity(openMain);
            finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus) {
            hideSystemUI();
        }
    }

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
