/*
 * Runs one game screen: it goes fullscreen, shows a start dialog, wires the game-over panel
 * buttons and loads ads, while the game itself reads and writes static flags on GrowingBallView.
 * Between onResume and onPause a Timer posts invalidate on growingBallView to the main thread
 * every 8 ms, and those calls drive the frames. Replay, revive and the start dialog each end by
 * resetting those static flags, mostly through cleanPlayData. Ads load only when the stored
 * adoffbuy value is not 1. A Russian system language selects a Yandex interstitial, and any other
 * language selects AdMob interstitial and rewarded ads.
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

public class GrowingBall extends AppCompatActivity {

    View growingBallView;
    Dialog dialog2;
    /**
     * Public static fields, reachable from outside this activity; each onCreate assigns them again
     * with this instance's views.
     */
    public static RelativeLayout dialog3, achiv;
    public static TextView currentResult, record, achivcomptxt;
    Button backInMenu, playAgain, tiredofads;
    RelativeLayout prevgame, nextgame, revive;
    private InterstitialAd mInterstitialAd;
    private com.yandex.mobile.ads.interstitial.InterstitialAd mInterstitialAdYan;
    private RewardedAd mRewardedAd;
    private com.yandex.mobile.ads.rewarded.RewardedAd mRewardedAdYan;
    /**
     * Redraw period in milliseconds: 1000 / 8 gives about 125 invalidate calls per second.
     */
    private static final long TIMER_INTERVAL = 8;
    public static Vibrator vbr;
    Timer timer;
    private Handler handler = new Handler();
    /**
     * Replay-ad counter. Starting at 1 lets the first replay show an interstitial if one is
     * loaded. Showing an ad resets it to 0, and a replay without an ad adds 1, so when ads are
     * always ready they appear on every other replay (1 shows, 0 becomes 1, 1 shows).
     */
    int countToShow = 1;
    final AdRequest adRequestYan = new AdRequest.Builder().build();
    SharedPreferences saveIntForAdOff;
    /**
     * A value of 1 means ads are switched off; it is read once in onCreate from the SaveAds
     * preferences and defaults to 0.
     */
    int adoffbuy;
    Locale locale;
    /**
     * Set by the Yandex listener: true after a load, false after a failure and again once the ad
     * is shown.
     */
    boolean yandexAdLoaded;
    /**
     * Marks that the Yandex interstitial was opened from revive, so onAdShown passes true to
     * cleanPlayData. It is cleared right after use, which leaves replay-triggered shows at false.
     */
    boolean no30secSo5sec = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growing_ball);
        hideSystemUI();

        saveIntForAdOff = getSharedPreferences("SaveAds", 0);
        adoffbuy = saveIntForAdOff.getInt("adoffbuy", 0);

        // Reads the device's system locale rather than the app's resources, so the choice of ad
        // network follows the phone language.
        locale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
        if (adoffbuy != 1) {
            if (locale.getLanguage().equals("ru")) {
                loadYandexAd();
            } else {
                loadAd5sec();
            }
            // Rewarded ads are requested for every language, but the Russian revive path shows the
            // Yandex interstitial and never mRewardedAd.
            loadAdReward();
        }


        vbr = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        achivcomptxt = findViewById(R.id.achivcomptxt);
        achiv = findViewById(R.id.achiv);


        // The start dialog fills the screen and cannot be dismissed by back or by an outside
        // touch, so the player must press one of its two buttons.
        dialog2 = new Dialog(this, R.style.CustomDialog);
        dialog2.setContentView(R.layout.dialog_growing_ball);
        dialog2.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog2.setCancelable(false);
        dialog2.setCanceledOnTouchOutside(false);
        dialog2.show();
        Button dialogButton = dialog2.findViewById(R.id.da);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same resets as cleanPlayData, except that GrowingBallView.reviveAfterAd is left
                // as it is.
                dialog2.dismiss();
                dialog3.setVisibility(View.GONE);
                achiv.setVisibility(View.GONE);
                dialog3.animate().alpha(0.0f).setDuration(500);
                achiv.animate().alpha(0.0f).setDuration(1000);
                GrowingBallView.firstTouch = false;
                GrowingBallView.gameOver = false;
                GrowingBallView.firstGeneration = true;
                GrowingBallView.achivAnimCount = 0;
                GrowingBallView.achivShown = false;
            }
        });
        Button nazadDialog1 = dialog2.findViewById(R.id.nazadDialog1);
        nazadDialog1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
                nazad();
            }
        });

        dialog3 = findViewById(R.id.dialog3);
        currentResult = findViewById(R.id.currentresult);
        record = findViewById(R.id.record);
        backInMenu = findViewById(R.id.button1);
        backInMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nazad();
            }
        });
        playAgain = findViewById(R.id.button2);
        playAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An interstitial is shown only when countToShow is at least 1 and either network
                // has an ad ready; otherwise the game restarts at once and the counter grows.
                if (countToShow >= 1 && (mInterstitialAd != null || yandexAdLoaded)) {
                    if (mInterstitialAd != null) {
                        // For AdMob the restart waits until the ad is dismissed. The callback also
                        // drops the used ad and loads the next one.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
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
                    // In the Russian case the Yandex listener's onAdShown does the restart and the
                    // counter reset, not a dismissal callback.
                    if (adoffbuy != 1) {
                        if (locale.getLanguage().equals("ru")) {
                            if (yandexAdLoaded) mInterstitialAdYan.show();
                        } else {
                            mInterstitialAd.show(GrowingBall.this);
                        }
                    }
                } else {
                    countToShow++;
                    cleanPlayData(false);
                }
            }
        });
        dialog3.setVisibility(View.GONE);
        achiv.setVisibility(View.GONE);
        dialog3.animate().alpha(0.0f).setDuration(500);
        achiv.animate().alpha(0.0f).setDuration(1000);

        tiredofads = findViewById(R.id.tiredofads);
        tiredofads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shop receives gameNum 5, and finish removes this game screen from the back
                // stack.
                Intent i = new Intent(GrowingBall.this, Shop.class);
                i.putExtra("gameNum", 5);
                startActivity(i);
                finish();
            }
        });

        prevgame = findViewById(R.id.prevgame);
        prevgame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(GrowingBall.this, ThroughTheWalls.class);
                startActivity(i);
                finish();
            }
        });
        nextgame = findViewById(R.id.nextgame);
        nextgame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(GrowingBall.this, Surviving.class);
                startActivity(i);
                finish();
            }
        });

        revive = findViewById(R.id.button3);
        revive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With ads off, revive restores the game straight away with reviveAfterAd true.
                if (adoffbuy == 1) {
                    cleanPlayData(true);
                } else {
                    // On the Russian path, revive acts only when the Yandex ad is loaded. The flag
                    // makes onAdShown treat this show as a revive.
                    if (locale.getLanguage().equals("ru")) {
                        if (yandexAdLoaded) {
                            no30secSo5sec = true;
                            mInterstitialAdYan.show();
                        }
                    } else {
                        if (mRewardedAd != null) {
                            // Dismissal hides revive and requests a new rewarded ad. The button
                            // reappears when onAdLoaded in loadAdReward fires.
                            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                public void onAdDismissedFullScreenContent() {
                                    if (adoffbuy != 1) {
                                        revive.setVisibility(View.GONE);
                                        revive.setClickable(false);
                                        revive.animate().alpha(0.0f).setDuration(250);
                                        loadAdReward();
                                    }
                                }
                            });
                            if (adoffbuy != 1) {
                                // The game is revived only in onUserEarnedReward, so closing the
                                // ad before the reward hides the button without restoring the
                                // game.
                                mRewardedAd.show(GrowingBall.this, new OnUserEarnedRewardListener() {
                                    @Override
                                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                        onAdReward();
                                    }
                                });
                            }
                        } else {
                            // With no ad ready, the button is hidden until a reload succeeds.
                            Log.d("myTag", "ad not loaded yet");
                            if (adoffbuy != 1) {
                                revive.setVisibility(View.GONE);
                                revive.setClickable(false);
                                revive.animate().alpha(0.0f).setDuration(250);
                                loadAdReward();
                            }
                        }
                    }
                }
            }
        });
        // With ads on, revive stays unclickable until an ad load callback enables it. With ads off
        // it is shown at full alpha and is active from the start.
        if (adoffbuy != 1) {
            revive.setClickable(false);
        } else {
            revive.setClickable(true);
            revive.setAlpha(1);
            revive.setVisibility(View.VISIBLE);
        }

        growingBallView = findViewById(R.id.growingBallview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("myTag", "OnResume happened");
        // A new Timer is made on each resume because onPause cancels the old one, and a cancelled
        // Timer rejects further schedule calls.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the timer's own thread. For that reason invalidate is
                // posted through the Handler that was created on the main thread when this
                // activity was constructed.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        growingBallView.invalidate();
                    }
                });
            }
        }, 0, TIMER_INTERVAL);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, nazad resets the static game flags and opens
        // GameSelect.
        nazad();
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
        // Immersive flags can be cleared while the window lacks focus, so they are applied again
        // each time it regains focus.
        if (hasFocus) {
            hideSystemUI();
        }
    }

    /**
     * Runs when the rewarded ad grants its reward. It hides and reloads revive, then restarts with
     * reviveAfterAd true.
     */
    private void onAdReward() {
        // Reward the user.
        if (adoffbuy != 1) {
            revive.setVisibility(View.GONE);
            revive.setClickable(false);
            revive.animate().alpha(0.0f).setDuration(250);
            loadAdReward();
        }
        cleanPlayData(true);
    }

    private void hideSystemUI() {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Clears the achievement view and the core flags, then leaves for GameSelect. Unlike
     * cleanPlayData, it forces reviveAfterAd to false and does not touch achivAnimCount or
     * achivShown.
     */
    private void nazad() {
        achiv.setVisibility(View.GONE);
        GrowingBallView.firstTouch = false;
        GrowingBallView.gameOver = false;
        GrowingBallView.firstGeneration = true;
        GrowingBallView.reviveAfterAd = false;
        startActivity(new Intent(GrowingBall.this, GameSelect.class));
        finish();
    }

    private void loadAdReward() {
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        // On failure mRewardedAd becomes null, which makes the revive handler hide the button and
        // request again.
        RewardedAd.load(this, "YOUR_ADMOB_REWARDED_AD_UNIT_ID",
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mRewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;

                        // A successful load is what makes the revive button visible and clickable.
                        revive.setVisibility(View.VISIBLE);
                        revive.setClickable(true);
                        revive.animate().alpha(1.0f).setDuration(500);
                    }
                });
    }

    private void loadAd5sec() {
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        // The loaded ad is kept in mInterstitialAd, and the replay handler checks it to decide
        // whether to show one.
        InterstitialAd.load(this, "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID",
                adRequest, new InterstitialAdLoadCallback() {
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

    private void loadYandexAd() {
        // Each call builds a fresh InterstitialAd object, including calls from onAdShown, and it
        // replaces the previous one and its listener.
        mInterstitialAdYan = new com.yandex.mobile.ads.interstitial.InterstitialAd(this);
        mInterstitialAdYan.setAdUnitId("YOUR_YANDEX_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAdYan.loadAd(adRequestYan);
        mInterstitialAdYan.setInterstitialAdEventListener(new InterstitialAdEventListener() {

            @Override
            public void onAdLoaded() {
                yandexAdLoaded = true;
                revive.setVisibility(View.VISIBLE);
                revive.setClickable(true);
                revive.animate().alpha(1.0f).setDuration(500);
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
                yandexAdLoaded = false;
            }

            // Fires as the ad appears. It hides revive, starts loading the next ad and restarts
            // the game at once, as a revive only if the revive button set no30secSo5sec.
            @Override
            public void onAdShown() {
                revive.setVisibility(View.GONE);
                revive.setClickable(false);
                revive.animate().alpha(0.0f).setDuration(250);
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
            public void onImpression(ImpressionData impressionData) {
            }
        });
    }

    /**
     * Resets the shared static game state and hides the game-over panel and banner. reviveAfterAd
     * is true from the revive paths (ads off, rewarded reward, Yandex revive) and false from
     * replay and AdMob dismissal.
     */
    private void cleanPlayData(boolean reviveAfterAd) {
        dialog3.setVisibility(View.GONE);
        achiv.setVisibility(View.GONE);
        dialog3.animate().alpha(0.0f).setDuration(500);
        achiv.animate().alpha(0.0f).setDuration(1000);
        GrowingBallView.firstTouch = false;
        GrowingBallView.gameOver = false;
        GrowingBallView.firstGeneration = true;
        GrowingBallView.reviveAfterAd = reviveAfterAd;
        GrowingBallView.achivAnimCount = 0;
        GrowingBallView.achivShown = false;
    }
}
