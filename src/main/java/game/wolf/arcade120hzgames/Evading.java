/*
 * Runs the evading game screen around EvadingView: it shows a start dialog, redraws the game view
 * every 8 ms while resumed, and handles the result panel's buttons. Round state lives in static
 * fields of EvadingView, which this activity resets through cleanPlayData and nazad before each
 * start, restart, revive or exit. Views that other code updates are published as public static
 * fields. Ads load only when the "adoffbuy" preference is not 1. Russian-language systems use the
 * Yandex interstitial for both replay and revive, other locales use the Google interstitial and
 * rewarded ads, and the revive button becomes usable only once an ad has loaded.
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
import android.view.WindowManager;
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

public class Evading extends AppCompatActivity {
    /**
     * Google interstitial. It stays null until its load callback succeeds and is cleared again
     * once a shown ad is dismissed.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Public static so code without a reference to this activity can reach them. Each onCreate
     * overwrites them with the new instance's views.
     */
    public static Vibrator vbr;
    public static TextView currentResult, record, achivcomptxt;
    public static RelativeLayout  dialog3, achiv;
    /**
     * Gates the replay interstitial. Starting at 1, the first replay with an ad ready shows the ad
     * and resets this to 0. The next replay takes the else branch, goes to 1 and restarts without
     * an ad, so ads appear on at most every other replay.
     */
    int countToShow=1;
    /**
     * Created on the main thread, so runnables posted to it run where views may be touched.
     */
    private Handler handler = new Handler();
    Button backInMenu, playAgain, tiredofads;
    RelativeLayout prevgame, nextgame, revive;
    Dialog dialog2;
    SharedPreferences saveIntForAdOff;
    /**
     * 1 means ads were turned off. Any other value, including the default 0, keeps ads on.
     */
    int adoffbuy;
    private RewardedAd mRewardedAd;
    Timer timer;
    private com.yandex.mobile.ads.interstitial.InterstitialAd mInterstitialAdYan;
    final AdRequest adRequestYan = new AdRequest.Builder().build();
    /**
     * True from the Yandex onAdLoaded until the ad is shown or fails to load.
     */
    boolean yandexAdLoaded;
    Locale locale;
    View evadingView;
    /**
     * Milliseconds between redraws, which gives about 125 invalidations per second.
     */
    private static final long TIMER_INTERVAL = 8;
    /**
     * Set just before the Yandex ad is shown from the revive button, so onAdShown passes true to
     * cleanPlayData and revives instead of restarting. It is reset afterwards.
     */
    boolean no30secSo5sec = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evading);
        hideSystemUI();



        // отключение рекламы
        saveIntForAdOff = getSharedPreferences("SaveAds", Context.MODE_PRIVATE);
        // Falls back to 0, so ads stay on, when nothing has been stored.
        adoffbuy = saveIntForAdOff.getInt("adoffbuy", 0);

        //определяем Locale пользователя
        locale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);

        //вызываем метод для загрузки рекламы
        if (adoffbuy != 1) {
            // загрузка рекламы
            if (locale.getLanguage().equals("ru")) loadYandexAd();
            else loadAd5sec();
            // The rewarded ad loads for every locale. Its load callback also makes the revive
            // button appear.
            loadAdReward();
        }

        // включаем вибратор
        vbr = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // инициализация ачивки
        achivcomptxt = findViewById(R.id.achivcomptxt);
        achiv = findViewById(R.id.achiv);


        // First dialog

        dialog2 = new Dialog(this, R.style.CustomDialog);
        dialog2.setContentView(R.layout.dialog_evading);
        // Full-screen dialog that can only be closed by its two buttons, not by back or an outside
        // touch.
        dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog2.setCancelable(false);
        dialog2.setCanceledOnTouchOutside(false);
        dialog2.show();
        Button da = dialog2.findViewById(R.id.da);
        da.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the first round with the same panel hiding and flag resets as
                // cleanPlayData(false), except that EvadingView.reviveAfterAd is left unchanged.
                dialog2.dismiss();
                dialog3.setVisibility(View.GONE);
                achiv.setVisibility(View.GONE);
                dialog3.animate()
                        .alpha(0)
                        .setDuration(500);
                achiv.animate()
                        .alpha(0)
                        .setDuration(1000);
                EvadingView.firstTouch=false;
                EvadingView.gameOver=false;
                EvadingView.firstGeneration=true;
                EvadingView.achivAnimCount=0;
                EvadingView.achivShown=false;
            }
        });
        Button no1 = dialog2.findViewById(R.id.nazadDialog1);
        no1.setOnClickListener(new View.OnClickListener() {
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
            public void onClick(View v) {
                nazad();
            }
        });
        // Второе окошко, тока появилось
        playAgain = findViewById(R.id.button2);
        playAgain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An ad is shown only when the counter allows it and some interstitial is ready.
                // Otherwise the round restarts at once.
                if((countToShow >= 1) && (mInterstitialAd != null || yandexAdLoaded)) {
                    if(mInterstitialAd != null) {
                        // The callback is attached before show(), so the restart and the reload of
                        // the next ad happen only after the ad is closed.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                mInterstitialAd = null;
                                if (adoffbuy != 1) {
                                    if (locale.getLanguage().equals("ru")) loadYandexAd();
                                    else loadAd5sec();
                                }
                                countToShow = 0;
                                cleanPlayData(false);
                            }
                        });
                    }
                    // On the Yandex path the restart is done by onAdShown with no30secSo5sec
                    // false, not by this listener.
                    if (adoffbuy != 1){
                        if(locale.getLanguage().equals("ru")){
                            if(yandexAdLoaded) mInterstitialAdYan.show();
                        }else {
                            mInterstitialAd.show(Evading.this);
                        }

                    }

                }else{
                    // No ad this time, so the counter moves toward the next ad and the round
                    // restarts immediately.
                    countToShow++;
                    cleanPlayData(false);
                }
            }
        });

        // Both panels start hidden and fully transparent until the game reveals them.
        dialog3.setVisibility(View.GONE);
        achiv.setVisibility(View.GONE);
        dialog3.animate()
                .alpha(0)
                .setDuration(500);
        achiv.animate()
                .alpha(0)
                .setDuration(1000);


        // отключение рекламы
        tiredofads = findViewById(R.id.tiredofads);
        tiredofads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Evading.this, Shop.class);
                // finish() drops this game from the back stack, so leaving the shop does not
                // return here.
                intent.putExtra("gameNum", 2);
                startActivity(intent);
                finish();
            }
        });

        // прошлая игра
        prevgame = findViewById(R.id.prevgame);
        prevgame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Evading.this, PingPong.class);
                startActivity(intent);
                finish();
            }
        });
        // следующая игра
        nextgame = findViewById(R.id.nextgame);
        nextgame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Evading.this, RedBlue.class);
                startActivity(intent);
                finish();
            }
        });
        // кнопка продолжить после просмотра рекламы
        revive = findViewById(R.id.button3);
        revive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With ads off, reviving is free and happens at once.
                if(adoffbuy==1) cleanPlayData(true);
                else if (locale.getLanguage().equals("ru")) {
                    if (yandexAdLoaded) {
                        // Makes the coming onAdShown revive the player rather than restart the
                        // round.
                        no30secSo5sec = true;
                        mInterstitialAdYan.show();
                    }
                    }
                else {
                    if (mRewardedAd != null) {
                        // Dismissal only hides the button and preloads the next rewarded ad. The
                        // revive itself comes from onUserEarnedReward, so closing the ad early
                        // gives no revive.
                        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                if (adoffbuy != 1) {
                                    revive.setVisibility(View.GONE);
                                    revive.setClickable(false);
                                    revive.animate()
                                            .alpha(0)
                                            .setDuration(250);
                                    loadAdReward();
                                }
                            }
                        });

                        if (adoffbuy != 1) {
                            mRewardedAd.show(Evading.this, new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                    onAdReward();
                                }
                            });
                        }
                    } else {
                        // No rewarded ad is ready, so the button is hidden and a new load starts.
                        // A successful load shows the button again.
                        Log.d("myTag", "ad not loaded yet");
                        if (adoffbuy != 1) {
                            revive.setVisibility(View.GONE);
                            revive.setClickable(false);
                            revive.animate()
                                    .alpha(0)
                                    .setDuration(250);
                            loadAdReward();
                        }
                    }
                }
            }
        });
        // With ads on, revive stays unclickable until a load callback enables it. Without ads, it
        // is shown and usable from the start.
        if (adoffbuy != 1) revive.setClickable(false);
        else {
            revive.setClickable(true);
            revive.setAlpha(1f);
            revive.setVisibility(View.VISIBLE);
        }

        evadingView = findViewById(R.id.evadingView);

    }

    protected void onResume() {
        super.onResume();
        Log.d("myTag", "OnResume happened");
        // A new Timer is made on each resume because onPause cancels the old one, and a cancelled
        // java.util.Timer cannot take new tasks.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's background thread, so invalidate() is posted to
                // the main-thread handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        evadingView.invalidate();
                    }
                });
            }
        }, 0, TIMER_INTERVAL);
    }
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus returns after dialogs or ads, and the system bars are hidden again each time.
        if (hasFocus) {
            hideSystemUI();
        }
    }

    public void onBackPressed(){
        // super finishes this activity, and nazad then opens the game list.
        super.onBackPressed();
        nazad();
    }
    protected void onPause(){
        super.onPause();
        timer.cancel();
        Log.d("myTag", "OnPause happened");
    }

    private void hideSystemUI() {
        // Sticky immersive mode keeps the bars hidden and lets a swipe show them only briefly.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
    /**
     * EvadingView's static flags outlive this activity, so they are reset here so the next visit
     * starts a fresh game. The activity then opens GameSelect and closes itself.
     */
    private void nazad(){
        achiv.setVisibility(View.GONE);
        EvadingView.firstTouch=false;
        EvadingView.gameOver=false;
        EvadingView.firstGeneration=true;
        EvadingView.reviveAfterAd=false;
        startActivity(new Intent(Evading.this, GameSelect.class));
        finish();
    }

    private void loadAdReward() {
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        // A successful load stores the ad and fades the revive button in over 500 ms. A failure
        // only clears the reference and leaves the button as it was.
        RewardedAd.load(this, "YOUR_ADMOB_REWARDED_AD_UNIT_ID",
                adRequest, new RewardedAdLoadCallback(){
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mRewardedAd = null;
                    }
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                        revive.setVisibility(View.VISIBLE);
                        revive.setClickable(true);
                        revive.animate()
                                .alpha(1f)
                                .setDuration(500);
                    }
                });
    }
    private void loadAd5sec() {
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        // This only stores or clears the reference and never touches the revive button.
        InterstitialAd.load(this, "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID", adRequest,
                new InterstitialAdLoadCallback() {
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
     * Called when the reward is earned. With ads on, the button is hidden and the next rewarded ad
     * preloaded before the player is revived.
     */
    private void onAdReward(){
        if(adoffbuy != 1) {
            revive.setVisibility(View.GONE);
            revive.setClickable(false);
            revive.animate().alpha(0)
                    .setDuration(250);
            loadAdReward();
        }
        cleanPlayData(true);
    }
    private void loadYandexAd() {

        // A new interstitial object is created for every load, replacing the one just shown.
        mInterstitialAdYan = new com.yandex.mobile.ads.interstitial.InterstitialAd(this);
        mInterstitialAdYan.setAdUnitId("YOUR_YANDEX_AD_UNIT_ID");
        mInterstitialAdYan.loadAd(adRequestYan);
        mInterstitialAdYan.setInterstitialAdEventListener(new InterstitialAdEventListener() {
            @Override
            public void onAdLoaded() {
                yandexAdLoaded = true;
                revive.setVisibility(View.VISIBLE);
                revive.setClickable(true);
                revive.animate()
                        .alpha(1f)
                        .setDuration(500);
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                yandexAdLoaded = false;
            }

            @Override
            public void onAdShown() {
                // The round is handled as soon as the ad appears, not when it closes. The counter
                // reset covers both the replay and revive paths, and the next ad starts loading
                // right away.
                revive.setVisibility(View.GONE);
                revive.setClickable(false);
                revive.animate()
                        .alpha(0)
                        .setDuration(250);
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
     * Hides the result and achievement panels and resets EvadingView's static round state. The
     * flag is passed on to EvadingView.reviveAfterAd.
     */
    private void cleanPlayData(boolean reviveAfterAd){
        // Views are hidden immediately, and the alpha animations leave them transparent for their
        // next appearance.
        dialog3.setVisibility(View.GONE);
        achiv.setVisibility(View.GONE);
        dialog3.animate()
                .alpha(0)
                .setDuration(500);
        achiv.animate()
                .alpha(0)
                .setDuration(1000);
        EvadingView.firstTouch=false;
        EvadingView.gameOver=false;
        EvadingView.firstGeneration=true;
        // The other flags are set to the same values as by the start dialog's button.
        EvadingView.reviveAfterAd=reviveAfterAd;
        EvadingView.achivAnimCount=0;
        EvadingView.achivShown=false;
    }

}
