/*
 * Runs the red/blue game screen: it keeps redrawing the game view on a timer, shows start and
 * result overlays, and places Google or Yandex full-screen ads around restarts and revives. Game
 * state lives in static flags on RedBlueView, which onCreate's start button, cleanPlayData and
 * nazad reset. Which ad network is used depends on the device locale ("ru" picks Yandex), and a
 * stored purchase flag turns all ads off. Ad load callbacks show or hide the revive button, and ad
 * show or dismiss callbacks restart the game through cleanPlayData.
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

public class RedBlue extends AppCompatActivity {

    /**
     * The game view; the timer started in onResume invalidates it about every 8 ms.
     */
    View redBlueView;

    /**
     * Built when the activity is created on the main thread, so posted runnables run on the UI
     * thread, where invalidate has to be called.
     */
    private Handler handler = new Handler();
    Timer timer;
    /**
     * Milliseconds between redraw requests, about 125 per second.
     */
    private static final long TIMER_INTERVAL = 8;

    /**
     * Public static, so it is reachable without a reference to this activity.
     */
    public static Vibrator vbr;

    public static TextView achivcomptxt;
    public static RelativeLayout achiv;

    //for dialogs
    Dialog dialog2;
    public static TextView currentResult;
    public static TextView record;
    /**
     * A layout panel holding the result views and buttons, not a Dialog; it starts hidden and
     * transparent.
     */
    public static RelativeLayout dialog3;
    Button backInMenu;
    Button playAgain;
    RelativeLayout nextgame;
    RelativeLayout prevgame;
    /**
     * Clickable only after a rewarded or Yandex ad loads, unless ads are turned off, in which case
     * it is always clickable.
     */
    RelativeLayout revive;


    Button tiredofads;
    SharedPreferences saveIntForAdOff;
    /**
     * 1 means ads were bought off; any other value, including the default 0, keeps ads on.
     */
    int adoffbuy;

    private InterstitialAd mInterstitialAd;
    private com.yandex.mobile.ads.interstitial.InterstitialAd mInterstitialAdYan;
    final AdRequest adRequestYan = new AdRequest.Builder().build();
    Locale locale;
    /**
     * Set by the Yandex load callback and cleared on load failure or when the ad is shown, so one
     * loaded Yandex ad is used at most once.
     */
    boolean yandexAdLoaded;
    /**
     * Tells the Yandex onAdShown callback whether the ad came from revive (true) or play again
     * (false); it is reset to false right after use.
     */
    boolean no30secSo5sec = false;

    private RewardedAd mRewardedAd;
    private com.yandex.mobile.ads.rewarded.RewardedAd mRewardedAdYan;

    /**
     * Starts at 1, so the first play-again tap with a loaded ad shows that ad.
     */
    int countToShow = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_blue);
        hideSystemUI();

        saveIntForAdOff = getSharedPreferences("SaveAds", MODE_PRIVATE);
        // Read once here; later changes to the preference are not seen until the activity is
        // created again.
        adoffbuy = saveIntForAdOff.getInt("adoffbuy", 0);

        // Uses the system configuration rather than the app's, so the device language decides the
        // ad network.
        locale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
        // With ads on, exactly one interstitial network is loaded, while a Google rewarded ad is
        // requested in both cases.
        if (adoffbuy != 1) {
            if (locale.getLanguage().equals("ru")) {
                loadYandexAd();
            } else {
                loadAd5sec();
            }
            loadAdReward();
        }

        vbr = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        //dialogs
        achivcomptxt = findViewById(R.id.achivcomptxt);
        achiv = findViewById(R.id.achiv);

        // Start dialog shown at once; since it cannot be cancelled, the player must press start or
        // go back to game selection.
        dialog2 = new Dialog(this, R.style.CustomDialog);
        dialog2.setContentView(R.layout.dialog_redblue);
        dialog2.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog2.setCancelable(false);
        dialog2.setCanceledOnTouchOutside(false);
        dialog2.show();

        //кнопка старту на 1 діалозі
        Button da = dialog2.findViewById(R.id.da);
        da.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Does the same resets as cleanPlayData(false), except that reviveAfterAd is left
                // as it is.
                dialog2.dismiss();
                dialog3.setVisibility(View.GONE);
                achiv.setVisibility(View.GONE);

                dialog3.animate().alpha(0.0f).setDuration(500);
                achiv.animate().alpha(0.0f).setDuration(1000);

                RedBlueView.firstTouch = false;
                RedBlueView.gameOver = false;
                RedBlueView.firstGeneration = true;
                RedBlueView.achivAnimCount = 0;
                RedBlueView.achivShown = false;
            }
        });

        //кнопка обрати гру на 1 діалозі
        Button btngs1 = dialog2.findViewById(R.id.nazadDialog1);
        btngs1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog2.dismiss();
                nazad();
            }
        });

        //dialog 3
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
            public void onClick(View view) {
                // Alternates ads with restarts: countToShow 1 with an ad ready shows it and the ad
                // callback sets countToShow to 0; the next tap takes the else branch, raises it to
                // 1 and restarts with no ad; the tap after that shows an ad again.
                if (countToShow >= 1 && (mInterstitialAd != null || yandexAdLoaded)) {
                    if (mInterstitialAd!=null) {
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                mInterstitialAd = null;
                                if (adoffbuy != 1) {
                                    if (locale.getLanguage().equals("ru")) {
                                        loadYandexAd();
                                    } else loadAd5sec();
                                }
                                // The Google path restarts only after the ad is closed, so the
                                // game does not run behind the ad.
                                countToShow = 0;
                                cleanPlayData(false);
                            }
                        });

                    }
                    // On the Yandex path the restart happens in that ad's onAdShown callback.
                    if (adoffbuy != 1) {
                        if (locale.getLanguage().equals("ru")) {
                            if (yandexAdLoaded)
                                mInterstitialAdYan.show();
                        } else mInterstitialAd.show(RedBlue.this);
                    }

                } else {
                    // No ad this time: count the tap and start a fresh run right away.
                    countToShow++;
                    cleanPlayData(false);
                }

            }
        });

        dialog3.setVisibility(View.GONE);
        achiv.setVisibility(View.GONE);

        // Alpha is also set to 0 so a later fade can bring the panel back from full transparency.
        dialog3.animate().alpha(0.0f).setDuration(500);
        achiv.animate().alpha(0.0f).setDuration(1000);

        tiredofads = findViewById(R.id.tiredofads);
        tiredofads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RedBlue.this, Shop.class);
                // Passes the game number to the shop; this activity finishes, so it is not left on
                // the back stack.
                intent.putExtra("gameNum", 3);
                startActivity(intent);
                finish();
            }
        });

        prevgame = findViewById(R.id.prevgame);
        prevgame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RedBlue.this, Evading.class);
                startActivity(intent);
                finish();
            }
        });
        nextgame = findViewById(R.id.nextgame);
        nextgame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RedBlue.this, ThroughTheWalls.class);
                startActivity(intent);
                finish();
            }
        });

        revive = findViewById(R.id.button3);
        revive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With ads off, revive continues the run directly; otherwise it goes through an
                // ad.
                if (adoffbuy == 1) {
                    cleanPlayData(true);
                } else {
                    if (locale.getLanguage().equals("ru")) {
                        if (yandexAdLoaded) {
                            // The Yandex interstitial takes the place of a rewarded ad; its
                            // onAdShown callback reads this flag and calls cleanPlayData(true).
                            no30secSo5sec = true;
                            mInterstitialAdYan.show();
                        }
                    } else if (mRewardedAd != null) {
                        // Whether or not a reward was earned, closing the ad hides the revive
                        // button and requests a new rewarded ad, so each ad allows one revive.
                        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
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
                            // Only the reward listener revives the run, through onAdReward.
                            mRewardedAd.show(RedBlue.this, new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(RewardItem rewardItem) {
                                    onAdReward();
                                }
                            });
                        }
                    } else {
                        // No rewarded ad is ready: hide the button and try loading again; the load
                        // callback shows it once an ad arrives.
                        if (adoffbuy != 1) {
                            revive.setVisibility(View.GONE);
                            revive.setClickable(false);
                            revive.animate().alpha(0.0f).setDuration(250);
                            loadAdReward();
                        }
                    }
                }
            }
        });
        // With ads on, revive stays disabled until an ad load callback enables it.
        if (adoffbuy != 1) {
            revive.setClickable(false);
        } else {
            revive.setClickable(true);
            revive.setAlpha(1);
            revive.setVisibility(View.VISIBLE);
        }


        redBlueView = findViewById(R.id.redBlueView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("myTag", "OnResume happened");
        // A new Timer is needed on each resume because onPause cancels the old one, and a
        // cancelled Timer cannot be scheduled again.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The timer thread cannot touch views, so the redraw is posted to the
                        // main-thread handler.
                        redBlueView.invalidate();
                    }
                });
            }
        }, 0, TIMER_INTERVAL);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUI();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        nazad();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops redraw requests while the activity is not in the foreground.
        timer.cancel();
        Log.d("myTag", "OnPause happened");
    }

    private void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Clears the game flags so the next RedBlue session starts from scratch, then opens game
     * selection and finishes this activity.
     */
    private void nazad() {
        achiv.setVisibility(View.GONE);
        RedBlueView.firstTouch = false;
        RedBlueView.gameOver = false;
        RedBlueView.firstGeneration = true;
        RedBlueView.reviveAfterAd = false;
        startActivity(new Intent(this, GameSelect.class));
        finish();
    }

    /**
     * Hides and reloads the revive ad only while ads are on, then continues the same run with
     * reviveAfterAd set to true.
     */
    private void onAdReward() {
        if (adoffbuy != 1) {
            revive.setVisibility(View.GONE);
            revive.setClickable(false);
            revive.animate().alpha(0.0f).setDuration(250);
            loadAdReward();
        }
        cleanPlayData(true);
    }

    private void loadAdReward() {
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        // On success the ad is kept for the revive button and the button fades in; on failure the
        // field is cleared, so revive falls back to the reload branch.
        RewardedAd.load(this, "ca-app-pub-0000000000000000/0000000001",
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        mRewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                        // Making the button visible here is what first offers revive to the
                        // player.
                        revive.setVisibility(View.VISIBLE);
                        revive.setClickable(true);
                        revive.animate().alpha(1.0f).setDuration(500);
                    }
                });
    }

    private void loadAd5sec() {
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000002", adRequest,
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

    private void loadYandexAd() {
        // A new ad object is made for each load; the listener is set after loadAd is called.
        mInterstitialAdYan = new com.yandex.mobile.ads.interstitial.InterstitialAd(this);
        mInterstitialAdYan.setAdUnitId("R-M-0000000-1");
        mInterstitialAdYan.loadAd(adRequestYan);
        mInterstitialAdYan.setInterstitialAdEventListener(new InterstitialAdEventListener() {
            @Override
            public void onAdLoaded() {
                // Enables revive as well, since on the "ru" path revive also uses this
                // interstitial.
                yandexAdLoaded = true;
                revive.setVisibility(View.VISIBLE);
                revive.setClickable(true);
                revive.animate().alpha(1.0f).setDuration(500);
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                yandexAdLoaded = false;
            }

            @Override
            public void onAdShown() {
                // Runs for both play again and revive: it uses up the loaded ad, starts loading
                // the next one, resets the ad counter and restarts or revives depending on
                // no30secSo5sec.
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
            public void onImpression(@Nullable ImpressionData impressionData) {
            }
        });
    }

    /**
     * Hides the result panel and achievement banner and resets the shared RedBlueView flags; true
     * keeps the current run going as a revive, false starts a new run.
     */
    private void cleanPlayData(boolean reviveAfterAd) {
        dialog3.setVisibility(View.GONE);
        achiv.setVisibility(View.GONE);

        dialog3.animate().alpha(0.0f).setDuration(500);
        achiv.animate().alpha(0.0f).setDuration(1000);

        RedBlueView.firstTouch = false;
        RedBlueView.gameOver = false;
        RedBlueView.firstGeneration = true;
        RedBlueView.reviveAfterAd = reviveAfterAd;

        RedBlueView.achivAnimCount = 0;
        RedBlueView.achivShown = false;
    }

}
