/*
 * Shows the game list: each entry opens its game, and both the back button and the Back key return
 * to the menu, finishing this screen on every exit. While the screen is resumed, a java.util.Timer
 * ticks on its own thread every 16 ms and posts to a main-thread Handler that invalidates all six
 * preview views, about 62 redraw requests a second. The Timer is made in onResume and cancelled in
 * onPause, so previews refresh only while the screen is in front. System bars are hidden at
 * creation and again whenever the window regains focus.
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
 * The game list: one entry a game, in the order of the games' previous/next cycle. The previews
 * never redraw themselves, so the Timer keeps them moving.
 */
public class GameSelect extends AppCompatActivity {

    /**
     * Milliseconds between ticks; 16 ms gives about 62.5 ticks a second, the ceiling on how often
     * the previews are asked to redraw.
     */
    private static final long TIMER_INTERVAL = 16;
    /**
     * Created on the main thread with no looper given, so it is bound to the main looper; the
     * Timer thread posts here because views may only be invalidated on the main thread.
     */
    private Handler handler = new Handler();
    Timer timer;
    /**
     * Filled in onCreate, which always runs before the first onResume, so the tick never sees it
     * null.
     */
    View[] previews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_select);

        hideSystemUI();

        // Every id must exist in this layout: a missing one leaves a null element that the tick's
        // loop would dereference.
        previews = new View[]{findViewById(R.id.pingPongPreview), findViewById(R.id.evadingPreview),
                findViewById(R.id.redBluePreview), findViewById(R.id.throughTheWallsPreview),
                findViewById(R.id.growingBallPreview), findViewById(R.id.survivingPreview)};

        findViewById(R.id.pingPong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(PingPong.class);
            }
        });
        findViewById(R.id.evading).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(Evading.class);
            }
        });
        findViewById(R.id.redBlue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(RedBlue.class);
            }
        });
        findViewById(R.id.throughTheWalls).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(ThroughTheWalls.class);
            }
        });
        findViewById(R.id.growingBall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(GrowingBall.class);
            }
        });
        findViewById(R.id.surviving).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(Surviving.class);
            }
        });

        Button nazad = findViewById(R.id.nazad);
        nazad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nazad();
            }
        });
    }

    /**
     * Starts the chosen screen and finishes this one, so the list is not left in the back stack
     * under the game.
     */
    private void open(Class<?> game) {
        startActivity(new Intent(this, game));
        finish();
    }

    private void nazad() {
        open(MainActivity.class);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super has already finished the activity; nazad then starts the menu again, which is
        // needed because MainActivity finished itself when it opened this list.
        nazad();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A cancelled Timer cannot be rescheduled, so each resume makes a new one.
        timer = new Timer();
        // Delay 0, then one run every TIMER_INTERVAL ms; the task runs on the Timer's thread, so
        // it only posts and never touches a view itself.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (View preview : previews) {
                            preview.invalidate();
                        }
                    }
                });
            }
        }, 0, TIMER_INTERVAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the new Timer in onResume; without it the ticks would go on invalidating the
        // previews while another screen is in front.
        timer.cancel();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive mode can be left, for example when another window takes focus, so the flags
        // are set again each time focus comes back.
        if (hasFocus) {
            hideSystemUI();
        }
    }

    private void hideSystemUI() {
        // Sticky immersive: status and navigation bars are hidden, content is laid out as if they
        // were gone so it does not shift, and a swipe shows the bars only briefly.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
