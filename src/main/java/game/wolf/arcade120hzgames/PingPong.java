/*
 * Hosts the ping-pong screen: it wires the buttons, drives redraws of the game view and puts
 * restarts and revives behind ads. Game state lives in static fields of PingPongView, which the
 * button handlers and cleanPlayData reset directly. A flag stored in the SaveAds preferences turns
 * ads off. Otherwise, devices whose system language is Russian get a Yandex interstitial and all
 * others a Google interstitial, and a Google rewarded ad is also loaded for the revive button.
 * While the activity is resumed, a Timer invalidates the game view every 8 ms, and onPause stops
 * it.
 */
package game.wolf.arcade120hzgames;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.os.ConfigurationCompat;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class PingPong extends AppCompatActivity {

    /**
     * These are static so other classes can reach them without a reference to the activity; they
     * point at the views of the most recently created instance.
     */
    public static TextView currentResult;
    public static TextView record;
    /**
     * Redraw period in milliseconds: 1000 / 8 gives 125 invalidations per second.
     */
    private static final long TIMER_INTERVAL = 8L;
    public static Vibrator vbr;

    View pingPongView;

    public static RelativeLayout dialog3;
    public static RelativeLayout achiv;

    public static TextView achivcomptxt;


    Dialog dialog2;

    SharedPreferences saveIntForAdOff;
    /**
     * A value of 1 means ads are off; any other value, including the default 0, keeps them on.
     */
    int adoffbuy;
    Button backInMenu;
    Button playAgain;

    Button tiredofads;

    RelativeLayout prevgame;
    RelativeLayout nextgame;
    Timer timer;
    /**
     * Created while the activity is constructed on the main thread, so posted work runs on the UI
     * thread, where views may be touched.
     */
    private Handler handler = new Handler();

    /**
     * Starts at 1 so the first restart with an interstitial ready shows it. Showing an ad sets it
     * to 0, and a restart without an ad raises it again, so ads appear at most every other
     * restart.
     */
    int countToShow = 1;

    private InterstitialAd mInterstitialAd;

    private RewardedAd mRewardedAd;
    RelativeLayout revive;

    private com.yandex.mobile.ads.interstitial.InterstitialAd mInterstitialAdYan;
    final AdRequest adRequestYan = new AdRequest.Builder().build();
    Locale locale;
    /**
     * Set once the current Yandex interstitial has loaded. It is cleared when that ad is shown or
     * fails, and each shown ad is followed by a new load.
     */
    boolean yandexAdLoaded;

    /**
     * True only while a Yandex ad started from the revive button is pending, so that onAdShown
     * restarts play as a revive rather than as a fresh game.
     */
    boolean no30secSo5sec = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ping_pong);
        hideSystemUI();

        saveIntForAdOff = getSharedPreferences("SaveAds", Context.MODE_PRIVATE);
        adoffbuy = saveIntForAdOff.getInt("adoffbuy", 0);

        // The language of the device's system locale, not the app's own configuration, picks the
        // ad network.
        locale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);

        // With ads off nothing is loaded, so mInterstitialAd stays null and yandexAdLoaded stays
        // false, and play again always takes its no-ad branch.
        if (adoffbuy != 1) {
            if (locale.getLanguage().equals("ru")) {
                loadYandexAd();
            } else {
                loadAd5sec();
            }
            loadAdReward();
        }

        vbr = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        achivcomptxt = findViewById(R.id.achivcomptxt);

        achiv = findViewById(R.id.achiv);


        // The dialog is full-screen and cannot be cancelled by back or an outside touch, so the
        // player must choose one of its two buttons.
        dialog2 = new Dialog(this, R.style.CustomDialog);
        dialog2.setContentView(R.layout.dialog_pingpong);
        dialog2.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog2.setCancelable(false);
        dialog2.setCanceledOnTouchOutside(false);
        dialog2.show();

        //back from dialog2
        Button nazadDialog1 = dialog2.findViewById(R.id.nazadDialog1);
        nazadDialog1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog2.dismiss();
                nazad();


            }
        });

        //continue from dialog2
        Button nextDialog2 = dialog2.findViewById(R.id.da);
        nextDialog2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog2.dismiss();

                dialog3.setVisibility(View.GONE);
                achiv.setVisibility(View.GONE);


                dialog3.animate().alpha(0).setDuration(500);
                achiv.animate().alpha(0).setDuration(1000);

                // Same reset as cleanPlayData, except that reviveAfterAd is left unchanged.
                PingPongView.firstTouch = false;
                PingPongView.gameOver = false;
                PingPongView.firstTime = 0;
                PingPongView.achivAnimCount = 0;
                PingPongView.achivShown = false;

            }
        });


        dialog3 = findViewById(R.id.dialog3);

        currentResult = findViewById(R.id.currentresult);
        record = findViewById(R.id.record);

        backInMenu = findViewById(R.id.button1);
        backInMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                nazad();

            }
        });

        playAgain = findViewById(R.id.button2);
        playAgain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // When countToShow is 1 and an ad is ready, the ad is shown. The game then
                // restarts from the ad callbacks: on dismissal for Google, on display for Yandex.
                if (countToShow >= 1 && (mInterstitialAd != null || yandexAdLoaded)) {

                    if (mInterstitialAd != null) {
                        // The callback is set before show so that dismissal can drop the used ad,
                        // request the next one, zero the counter and restart.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                mInterstitialAd = null;

                                if (adoffbuy != 1) {
                                    if (locale.getLanguage().equals("ru")) {
                                        loadYandexAd();
                                    } else {
                                        loadAd5sec();
                                    }
                                }

                                countToShow = 0;

                                cleanPlayData(false);
                            }
                        });
                    }

                    if (adoffbuy != 1) {
                        if (locale.getLanguage().equals("ru")) {
                            if (yandexAdLoaded) {
                                mInterstitialAdYan.show();
                            }
                        } else {
                            // Outside the Russian branch yandexAdLoaded is never set, so the outer
                            // check guarantees that mInterstitialAd is non-null here.
                            mInterstitialAd.show(PingPong.this);
                        }
                    }
                } else {

                    // No ad is ready, or one was shown last time: count this restart and start
                    // again at once.
                    countToShow++;

                    cleanPlayData(false);
                }

            }
        });


        // The game-over and achievement overlays start hidden and fully transparent.
        dialog3.setVisibility(View.GONE);
        achiv.setVisibility(View.GONE);

        dialog3.animate().alpha(0).setDuration(500);
        achiv.animate().alpha(0).setDuration(1000);

        //shop button
        tiredofads = findViewById(R.id.tiredofads);
        tiredofads.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(PingPong.this, Shop.class);
                // gameNum 1 tells Shop which game opened it; this activity is then finished rather
                // than kept on the back stack.
                intent.putExtra("gameNum", 1);
                startActivity(intent);
                finish();

            }
        });


        prevgame = findViewById(R.id.prevgame);
        prevgame.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(PingPong.this, Surviving.class);
                startActivity(intent);
                finish();
            }
        });

        nextgame = findViewById(R.id.nextgame);
        nextgame.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(PingPong.this, Evading.class);
                startActivity(intent);
                finish();

            }
        });


        // revive button, shows an ad unless ads are turned off
        revive = findViewById(R.id.button3);
        revive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // With ads off, the revive happens immediately without an ad.
                if (adoffbuy == 1) {
                    cleanPlayData(true);
                } else {
                    if (locale.getLanguage().equals("ru")) {
                        if (yandexAdLoaded) {
                            // Set before show because onAdShown passes it to cleanPlayData and
                            // then clears it; without it, the revive would restart as a fresh
                            // game.
                            no30secSo5sec = true;
                            mInterstitialAdYan.show();
                        }
                    } else {
                        if (mRewardedAd != null) {

                            // Dismissal hides the button and requests another rewarded ad; the
                            // revive itself happens only in the reward callback.
                            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {

                                    if (adoffbuy != 1) {
                                        revive.setVisibility(View.GONE);
                                        revive.setClickable(false);
                                        revive.animate().alpha(0).setDuration(250);

                                        loadAdReward();
                                    }

                                }
                            });

                            if (adoffbuy != 1) {
                                mRewardedAd.show(PingPong.this, new OnUserEarnedRewardListener() {
                                    @Override
                                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {

                                        onAdReward();
                                    }
                                });
                            }
                        } else {
                            // No rewarded ad is ready: hide the button and load again; onAdLoaded
                            // brings the button back once an ad arrives.
                            if (adoffbuy != 1) {
                                revive.setVisibility(View.GONE);
                                revive.setClickable(false);
                                revive.animate().alpha(0).setDuration(250);

                                loadAdReward();
                            }
                        }
                    }
                }
            }
        });
        // With ads on, the button stays inert until an ad-load callback makes it visible and
        // clickable; with ads off, it is always available.
        if (adoffbuy != 1) {
            revive.setClickable(false);
        } else {
            revive.setClickable(true);
            revive.setAlpha(1f);
            revive.setVisibility(View.VISIBLE);
        }


        pingPongView = findViewById(R.id.pingPongView);
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.d("myTag", "OnResume happened");

        // A cancelled Timer cannot be scheduled again, so each resume creates a new one, which
        // onPause then cancels.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's own thread, so the redraw is posted through
                // the main-thread handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        pingPongView.invalidate(); // перерисовка View
                    }
                });
            }
        }, 0, TIMER_INTERVAL);
    }

    @Override
    public void onBackPressed() {

        // After the default back handling, nazad still resets the game and opens GameSelect.
        super.onBackPressed();
        nazad();

    }

    /**
     * Runs once the player earns the rewarded ad's reward: it hides the revive offer, loads the
     * next ad, then restarts play as a revive.
     */
    private void onAdReward() {

        if (adoffbuy != 1) {
            revive.setVisibility(View.GONE);
            revive.setClickable(false);
            revive.animate().alpha(0).setDuration(250);

            loadAdReward();
        }

        cleanPlayData(true);
    }


    @Override
    protected void onPause() {
        super.onPause();
        timer.cancel();
        Log.d("myTag", "OnPause happened");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // System bars can reappear when focus is lost, so immersive mode is applied again each
            // time focus returns.
            hideSystemUI();
        }
    }

    private void hideSystemUI() {
        // Sticky immersive mode: hide the status and navigation bars
        // and lay the content out behind them.
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
        );
    }


    /**
     * Leaves the game: it hides the overlays, clears PingPongView's touch, game-over, timing and
     * revive state, then opens GameSelect and finishes.
     */
    private void nazad() {

        dialog3.setVisibility(View.GONE);
        achiv.setVisibility(View.GONE);

        dialog3.animate().alpha(0).setDuration(500);
        achiv.animate().alpha(0).setDuration(1000);

        PingPongView.firstTouch = false;
        PingPongView.gameOver = false;
        PingPongView.firstTime = 0;
        PingPongView.reviveAfterAd = false;

        // dialog3 is set GONE a few lines above, so this branch runs on every call.
        if (dialog3.getVisibility() == View.GONE) {
            Intent intent = new Intent(this, GameSelect.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * On success the revive button fades in and becomes clickable; on failure the reference is
     * cleared, so revive takes its no-ad path.
     */
    private void loadAdReward() {
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();


        RewardedAd.load(this, "YOUR_REWARDED_AD_UNIT_ID",
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                        mRewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;

                        revive.setVisibility(View.VISIBLE);
                        revive.setClickable(true);

                        revive.animate().alpha(1f).setDuration(500);
                    }
                });
    }

    /**
     * Loads the Google interstitial used by play again; the field stays null until a load
     * succeeds.
     */
    private void loadAd5sec() {

        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

        InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {

                        mInterstitialAd = interstitialAd;

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                        mInterstitialAd = null;
                    }
                });


    }

    /**
     * Each call builds a new Yandex interstitial that replaces the previous one, and starts
     * loading it.
     */
    private void loadYandexAd() {


        mInterstitialAdYan = new com.yandex.mobile.ads.interstitial.InterstitialAd(this);
        mInterstitialAdYan.setAdUnitId("YOUR_YANDEX_AD_UNIT_ID");
        mInterstitialAdYan.loadAd(adRequestYan);

        mInterstitialAdYan.setInterstitialAdEventListener(new InterstitialAdEventListener() {
            @Override
            public void onAdLoaded() {
                yandexAdLoaded = true;

                revive.setVisibility(View.VISIBLE);
                revive.setClickable(true);

                revive.animate().alpha(1f).setDuration(500);
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
                yandexAdLoaded = false;
            }

            @Override
            public void onAdShown() {
                revive.setVisibility(View.GONE);
                revive.setClickable(false);
                revive.animate().alpha(0).setDuration(250);

                yandexAdLoaded = false;
                loadYandexAd();
                countToShow = 0;
                cleanPlayData(no30secSo5sec);
                no30secSo5sec = false;

            }

            @Override
            public void onAdDismissed() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onLeftApplication() {

            }

            @Override
            public void onReturnedToApplication() {


            }

            @Override
            public void onImpression(@Nullable ImpressionData impressionData) {

            }
        });



    }

    /**
     * Restarts play: it hides the overlays and resets PingPongView's static state, setting
     * reviveAfterAd to true from the revive paths and to false from play again.
     */
    private void cleanPlayData(boolean reviveAfterAd) {
        dialog3.setVisibility(View.GONE);
        achiv.setVisibility(View.GONE);

        dialog3.animate().alpha(0).setDuration(500);
        achiv.animate().alpha(0).setDuration(1000);

        PingPongView.firstTouch = false;
        PingPongView.gameOver = false;
        PingPongView.firstTime = 0;
        PingPongView.reviveAfterAd = reviveAfterAd;
        PingPongView.achivAnimCount = 0;
        PingPongView.achivShown = false;
    }
}
