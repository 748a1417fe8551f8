/*
 * Hosts the refresh-rate test screen: a Timer fires every TIMER_INTERVAL ms on its own thread and
 * posts an invalidate of frameRateCheckView to the main thread, so the view redraws continuously.
 * System bars are hidden on create and whenever focus returns, and the back button goes to
 * MainActivity.
 */
package game.wolf.arcade120hzgames;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

public class FrameRateCheck extends AppCompatActivity {

    View frameRateCheckView;
    Timer timer;
    /**
     * 8 ms is about 125 redraw requests per second, as in the games, so a 120 Hz screen draws at
     * its own rate.
     */
    private static final long TIMER_INTERVAL = 8;
    /**
     * Created with the activity on the main thread, so posted runnables run there, where
     * invalidate belongs.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_rate_check);

        hideSystemUI();

        Button nazad = findViewById(R.id.nazad);
        nazad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nazad();
            }
        });

        frameRateCheckView = findViewById(R.id.frameRateCheckView);

        timer = new Timer();
        // A delay of 0 starts redrawing at once; the timer thread keeps firing until it is
        // cancelled in onDestroy.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        frameRateCheckView.invalidate();
                    }
                });

            }
        }, 0, TIMER_INTERVAL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled so the timer thread stops posting invalidates for a destroyed screen.
        timer.cancel();
    }

    private void nazad() {
        // Starts MainActivity anew and finishes this screen rather than relying on the back stack.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied on regaining focus, so the screen returns to fullscreen after dialogs or app
        // switches.
        if (hasFocus) {
            hideSystemUI();
        }
    }

    private void hideSystemUI() {
        // Sticky immersive: the bars stay hidden and show only briefly on an edge swipe, while the
        // layout flags keep content laid out full-screen behind them.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }


}
