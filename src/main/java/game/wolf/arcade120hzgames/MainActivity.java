/*
 * Shows the main menu over a particle view kept moving by a Timer: from onResume until onPause
 * cancels it, the Timer thread posts every 16 ms to a main-thread Handler that invalidates the
 * view. Play, achievements, shop and frame-rate check each start their screen and finish this one
 * through open, while settings starts its screen and leaves the menu running. System bars are
 * hidden at creation and again whenever the window regains focus.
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

/**
 * The menu every screen returns to. It stays under Settings, which has no back control; the other
 * screens come back by starting it again, so it finishes when it opens them.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * About 62.5 ticks a second, the same period GameSelect uses for its previews.
     */
    private static final long TIMER_INTERVAL = 16;
    /**
     * Bound to the main looper because it is created on the main thread; the tick posts here so
     * invalidate runs where views may be touched.
     */
    private Handler handler = new Handler();
    Timer timer;
    View particle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        hideSystemUI();

        // Set in onCreate, before the first onResume starts the tick that dereferences it.
        particle = findViewById(R.id.particle);

        Button play = findViewById(R.id.play);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(GameSelect.class);
            }
        });

        Button achievements = findViewById(R.id.achievements);
        achievements.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(Achievements.class);
            }
        });

        Button shop = findViewById(R.id.shop);
        shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(Shop.class);
            }
        });

        Button frameRateCheck = findViewById(R.id.frameRateCheck);
        frameRateCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(FrameRateCheck.class);
            }
        });

        Button settings = findViewById(R.id.settings);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without finish(); Settings can therefore return here by finishing alone,
                // where every screen reached through open has to start MainActivity again.
                startActivity(new Intent(MainActivity.this, Settings.class));
            }
        });
    }

    /**
     * The menu is finished here, so each screen opened this way must start MainActivity itself to
     * come back, as GameSelect's nazad does.
     */
    private void open(Class<?> screen) {
        startActivity(new Intent(this, screen));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A cancelled Timer cannot be rescheduled, so each resume makes a new one.
        timer = new Timer();
        // Delay 0, then every TIMER_INTERVAL ms; the task runs on the Timer's thread and only
        // posts, leaving the view to the main thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        particle.invalidate();
                    }
                });
            }
        }, 0, TIMER_INTERVAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the Timer made in onResume; a paused menu gets no further redraw requests.
        timer.cancel();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applies immersive mode on return, for example after Settings is closed.
        if (hasFocus) {
            hideSystemUI();
        }
    }

    private void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
