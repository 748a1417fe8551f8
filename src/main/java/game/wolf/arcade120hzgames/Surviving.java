/*
 * Hosts the Surviving game screen: SurvivingView draws the game and is redrawn by a timer, while
 * this activity manages the dialogs, ads and navigation around it. It drives the view through
 * SurvivingView's static flags, and cleanPlayData resets them, with its argument telling the view
 * whether the restart is a revive. Unless the "adoffbuy" flag in the "SaveAds" preferences is 1,
 * it loads a Yandex interstitial when the system language is Russian, or a Google interstitial
 * otherwise, plus a Google rewarded ad. A loaded ad makes the revive button appear. With ads off,
 * revive restarts directly with reviveAfterAd true.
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
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class Surviving extends AppCompatActivity {
    /**
     * Milliseconds between redraw requests, about 125 per second.
     */
    private static final long TIMER_INTERVAL = 8;
    /**
     * Constructed on the main thread, so posted runnables run there, where invalidating a view is
     * allowed.
     */
    private Handler handler = new Handler();
    Timer timer;
    Dialog dialog2;
    /**
     * Static, so the views are shared through the class and reassigned on every onCreate.
     */
    public static RelativeLayout dialog3;
    public static TextView currentResult;
    public static TextView record;
    Button backInMenu;
    Button playAgain;
    public static RelativeLayout achiv;
    public static TextView achivcomptxt;
    public static Vibrator vbr;
    RelativeLayout prevgame;
    RelativeLayout nextgame;
    RelativeLayout revive;
    /**
     * Interstitial pacing for playAgain: an ad is shown only when this is at least 1 and an ad is
     * loaded. Showing resets it to 0, and a restart without an ad adds 1. For example, starting
     * from 1: ad, then 0, plain restart, then 1, ad again.
     */
    int countToShow = 1;
    int adoffbuy;
    View survivingView;
    Button tiredofads;
    private InterstitialAd mInterstitialAd;
    private RewardedAd mRewardedAd;
    private com.yandex.mobile.ads.interstitial.InterstitialAd mInterstitialAdYan;
    /**
     * One request object reused for every Yandex load.
     */
    final com.yandex.mobile.ads.common.AdRequest adRequestYan = new com.yandex.mobile.ads.common.AdRequest.Builder().build();
    /**
     * True between the Yandex onAdLoaded callback and onAdShown or a failed load; it gates both
     * the playAgain and the revive paths.
     */
    boolean yandexAdLoaded;
    Locale locale;
    private com.yandex.mobile.ads.rewarded.RewardedAd mRewardedAdYan;
    SharedPreferences saveIntForAdOff;
    /**
     * Set just before the revive path shows the Yandex interstitial, so onAdShown restarts with
     * reviveAfterAd true. onAdShown clears it, so an ad shown from playAgain restarts without a
     * revive.
     */
    boolean no30secSo5sec = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surviving);
        hideSystemUI();
        saveIntForAdOff = getSharedPreferences("SaveAds", Context.MODE_PRIVATE);
        adoffbuy = saveIntForAdOff.getInt("adoffbuy", 0);

        // The ad network is chosen from the first system locale, not the app's own configuration.
        locale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);

        // Ads are requested only while the product is not owned; the rewarded ad is loaded in both
        // language cases.
        if (adoffbuy != 1){
            if (locale.getLanguage().equals("ru")){
                loadYandexAd();
            }else {
                loadAd5sec();
            }
            loadAdReward();
        }

        vbr = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        achivcomptxt = findViewById(R.id.achivcomptxt);
        achiv = findViewById(R.id.achiv);
        // Full-screen start dialog that cannot be dismissed by back or an outside touch, so the
        // player must choose da or nazadDialog1.
        dialog2 = new Dialog(this, R.style.CustomDialog);
        dialog2.setContentView(R.layout.dialog_surviving);
        Button da = dialog2.findViewById(R.id.da);
        dialog2.getWindow().setLayout
                (ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        dialog2.setCancelable(false);
        dialog2.setCanceledOnTouchOutside(false);
        dialog2.show();
        // Resets the same static flags as cleanPlayData but leaves reviveAfterAd as it was.
        da.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog2.dismiss();
                dialog3.setVisibility(View.GONE);
                achiv.setVisibility(View.GONE);
                dialog3.animate().alpha(0.0f).setDuration(500);
                achiv.animate().alpha(0.0f).setDuration(1000);
                SurvivingView.firstTouch = false;
                SurvivingView.gameOver = false;
                SurvivingView.firstGeneration = true;
                SurvivingView.achivAnimCount = 0;
                SurvivingView.achivShown = false;
            }
        });
        Button nazadDialog1 = dialog2.findViewById(R.id.nazadDialog1);
        nazadDialog1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            public void onClick(View view) {
                nazad();
            }
        });
        playAgain = findViewById(R.id.button2);
        playAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In the Russian-language case mInterstitialAd is never loaded, so only
                // yandexAdLoaded can satisfy this.
                if (countToShow >= 1 && (mInterstitialAd != null || yandexAdLoaded)) {


                    if (mInterstitialAd != null) {
                        // The callback is attached before show so that dismissal clears the used
                        // ad, requests the next one, resets pacing and restarts the game.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                mInterstitialAd = null;
                                if (adoffbuy != 1){
                                    if (locale.getLanguage().equals("ru")){
                                        loadYandexAd();
                                    }else {
                                        loadAd5sec();
                                    }
                                }
                                countToShow = 0;
                                cleanPlayData(false);
                            }
                        });
                    }

                    // For Yandex, the restart happens in onAdShown rather than here.
                    if (adoffbuy != 1){
                        if (locale.getLanguage().equals("ru")){
                            if (yandexAdLoaded) {
                                mInterstitialAdYan.show();
                            }
                        }else {
                            mInterstitialAd.show(Surviving.this);
                        }
                    }
                } else {
                    // No ad this time: advance the pacing counter and restart immediately.
                    countToShow += 1;
                    cleanPlayData(false);
                }
            }
        });


        // The result panel and achievement banner start hidden and transparent; SurvivingView is
        // left to reveal them.
        dialog3.setVisibility(View.GONE);
        achiv.setVisibility(View.GONE);
        dialog3.animate().alpha(0.0f).setDuration(500);
        achiv.animate().alpha(0.0f).setDuration(1000);

        tiredofads = findViewById(R.id.tiredofads);
        tiredofads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Surviving.this, Shop.class);
                // 6 is the value Shop.nazad maps back to this activity.
                intent.putExtra("gameNum", 6);
                startActivity(intent);
                finish();
            }
        });

        // Neighbouring games in the carousel: GrowingBall before, PingPong after, matching Shop's
        // numbering 5 and 1.
        prevgame = findViewById(R.id.prevgame);
        prevgame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Surviving.this, GrowingBall.class);
                startActivity(intent);
                finish();
            }
        });

        nextgame = findViewById(R.id.nextgame);
        nextgame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Surviving.this, PingPong.class);
                startActivity(intent);
                finish();
            }
        });

        revive = findViewById(R.id.button3);
        revive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adoffbuy != 1){
                    // The Yandex interstitial stands in for a rewarded ad; the flag makes its
                    // onAdShown restart as a revive.
                    if (locale.getLanguage().equals("ru")) {
                        if (yandexAdLoaded) {
                            no30secSo5sec = true;
                            mInterstitialAdYan.show();
                        }
                    } else {
                        if (mRewardedAd != null) {
                            // On close, revive is hidden and a new rewarded ad is requested,
                            // whether or not the reward was earned.
                            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    if (adoffbuy != 1){
                                        revive.setVisibility(View.GONE);
                                        revive.setClickable(false);
                                        revive.animate().alpha(0.0f).setDuration(250);
                                        loadAdReward();
                                    }
                                }
                            });
                            if (adoffbuy != 1) {
                                // Only an earned reward restarts the game as a revive, through
                                // onAdReward.
                                mRewardedAd.show(Surviving.this, new OnUserEarnedRewardListener() {
                                    @Override
                                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                        onAdReward();
                                    }
                                });
                            }
                        }else {
                            if (adoffbuy != 1) {
                                revive.setVisibility(View.GONE);
                                revive.setClickable(false);
                                revive.animate().alpha(0.0f).setDuration(250);
                                loadAdReward();
                            }
                        }
                    }
                }else {
                    // With ads off, revive needs no ad and restarts at once with reviveAfterAd
                    // true.
                    cleanPlayData(true);
                }
            }
        });
        // With ads on, the button stays unclickable until an ad loads; with ads off it is visible
        // and usable from the start.
        if (adoffbuy != 1){
            revive.setClickable(false);
        }else {
            revive.setClickable(true);
            revive.setAlpha(1f);
            revive.setVisibility(View.VISIBLE);
        }
        survivingView = findViewById(R.id.survivingView);
    }


    /**
     * Called from the reward listener. It hides revive and preloads the next rewarded ad when ads
     * are on, then restarts as a revive.
     */
    private void onAdReward() {
        if (adoffbuy != 1){
            revive.setVisibility(View.GONE);
            revive.setClickable(false);
            revive.animate().alpha(0.0f).setDuration(250);
            loadAdReward();
        }
        cleanPlayData(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("myTag", "OnResume happened");
        // A fresh Timer is made on every resume because onPause cancels the previous one, and a
        // cancelled Timer cannot schedule again.
        timer = new Timer();
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread, so the invalidate is posted to
                // the main-thread handler.
                handler.post(new Runnable() {
                    public void run() {
                        survivingView.invalidate();
                    }
                });
            }
        };
        timer.schedule(tt, 0, TIMER_INTERVAL);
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
        timer.cancel();
        Log.d("myTag", "OnPause happened");
    }

    private void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * SurvivingView's statics outlive this activity, so they are reset before leaving and the next
     * visit starts clean.
     */
    private void nazad() {
        achiv.setVisibility(View.GONE);
        SurvivingView.firstTouch = false;
        SurvivingView.gameOver = false;
        SurvivingView.firstGeneration = true;
        SurvivingView.reviveAfterAd = false;
        startActivity(new Intent(Surviving.this, GameSelect.class));
        finish();
    }

    /**
     * Loads asynchronously. On success it stores the ad and fades revive in; on failure it clears
     * mRewardedAd, so the revive click falls into its no-ad branch.
     */
    private void loadAdReward() {
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        RewardedAd.load(this, "REWARDED_AD_UNIT_ID",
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
                        revive.animate().alpha(1.0f).setDuration(500);
                    }
                });
    }

    /**
     * Loads asynchronously. mInterstitialAd stays null until onAdLoaded, which keeps the playAgain
     * ad path closed until then.
     */
    private void loadAd5sec() {
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        InterstitialAd.load(this, "INTERSTITIAL_AD_UNIT_ID",
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                    }
                });
    }

    /**
     * Creates a new interstitial on every call. Because onAdShown requests the next ad at once, a
     * fresh ad is loading while the current one is still on screen.
     */
    private void loadYandexAd() {
        mInterstitialAdYan = new com.yandex.mobile.ads.interstitial.InterstitialAd(this);
        mInterstitialAdYan.setAdUnitId("YANDEX_AD_UNIT_ID");
        mInterstitialAdYan.loadAd(adRequestYan);
        mInterstitialAdYan.setInterstitialAdEventListener(new com.yandex.mobile.ads.interstitial.InterstitialAdEventListener() {
            @Override
            public void onAdLoaded() {
                yandexAdLoaded = true;
                revive.setVisibility(View.VISIBLE);
                revive.setClickable(true);
                revive.animate().alpha(1.0f).setDuration(500);
            }

            @Override
            public void onAdFailedToLoad(AdRequestError error) {
                yandexAdLoaded = false;
            }

            @Override
            public void onAdShown() {
                revive.setVisibility(View.GONE);
                revive.setClickable(false);
                revive.animate().alpha(0.0f).setDuration(250);
                yandexAdLoaded = false;
                loadYandexAd();
                // The restart happens when the ad appears, not when it closes, unlike the Google
                // interstitial path.
                countToShow = 0;
                cleanPlayData(no30secSo5sec);
                no30secSo5sec = false;
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdDismissed() {
            }

            @Override
            public void onImpression(ImpressionData impressionData) {

            }

            @Override
            public void onLeftApplication() {

            }

            @Override
            public void onReturnedToApplication() {

            }
        });
    }

    /**
     * Hides the result panel and banner, then resets SurvivingView's static game state for a new
     * round. reviveAfterAd tells the view whether this round continues after a revive.
     */
    private void cleanPlayData(boolean reviveAfterAd) {
        dialog3.setVisibility(View.GONE);
        achiv.setVisibility(View.GONE);
        dialog3.animate().alpha(0.0f).setDuration(500);
        achiv.animate().alpha(0.0f).setDuration(1000);
        SurvivingView.firstTouch = false;
        SurvivingView.gameOver = false;
        SurvivingView.firstGeneration = true;
        SurvivingView.reviveAfterAd = reviveAfterAd;
        SurvivingView.achivAnimCount = 0;
        SurvivingView.achivShown = false;
    }
}
