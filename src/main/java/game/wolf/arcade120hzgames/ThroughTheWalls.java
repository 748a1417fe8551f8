/*
 * Hosts the game screen: it sets up an intro dialog, a game-over panel, an achievement banner and
 * navigation buttons around a ThroughTheWallsView, and redraws that view every 8 ms between
 * onResume and onPause. Game state is shared through static fields. The activity publishes its
 * panels and vibrator statically, and it writes ThroughTheWallsView's static flags to restart,
 * revive or leave a round. Unless the stored adoffbuy flag is 1, it loads interstitial and
 * rewarded ads, picking Yandex or Google interstitials by the system language. The ad callbacks
 * decide when the revive button appears and whether a restart counts as a revive.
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

public class ThroughTheWalls extends AppCompatActivity {

    /**
     * These widgets are public static so they can be reached without a reference to this activity;
     * each onCreate overwrites them with the views of the new layout.
     */
    public static RelativeLayout achiv;   //анимация ачивки над всеми активити
    public static TextView achivcomptxt;

    Dialog dialog2;           //диалоговое окно об игре
    public static RelativeLayout dialog3;   //диалоговое окно проигрыша
    public static TextView currentResult;   //текущий результат на диалоговом окне проигрыша
    public static TextView record;          //рекорд на диалоговом окне проигрыша
    public static Vibrator vbr;         //вибратор

    Button backInMenu;      //выход в меню на диалоговом окне проигрыша
    Button playAgain;       //заново на диалоговом окне проигрыша

    RelativeLayout prevgame;
    RelativeLayout nextgame;

    Button tiredofads;          //кнопка устал от рекламы

    private InterstitialAd mInterstitialAd;
    private RewardedAd mRewardedAd;
    private com.yandex.mobile.ads.interstitial.InterstitialAd mInterstitialAdYan;
    private com.yandex.mobile.ads.rewarded.RewardedAd mRewardedAdYan;
    boolean yandexAdLoaded;
    /**
     * Starts at 1 so the first play-again can show an interstitial. A shown ad sets it to 0 and a
     * skipped one adds 1, so while ads keep loading at most every second restart shows an ad: 1 →
     * ad → 0 → no ad → 1 → ad.
     */
    int countToShow = 1;        //сколько раз проиграл до показа рекламы
    Locale locale;

    /**
     * Read once in onCreate from the SaveAds preferences; ad loading, ad showing and the revive
     * button's behaviour are all gated on it being other than 1.
     */
    int adoffbuy;               //если 1 то реклам нет
    SharedPreferences saveIntForAdOff;

    RelativeLayout revive;      //кнопка воскрешения после проигрыша

    /**
     * Created as a field initialiser while the activity is built on the main thread, so it posts
     * to the main looper; the timer thread uses it to reach the UI thread.
     */
    private Handler handler = new Handler ();
    /**
     * A Timer cannot be scheduled again after cancel, so onResume creates a new one each time and
     * onPause cancels it.
     */
    Timer timer; //обновление экрана раз в 8 милисекунд = 120 FPS
    private static final long TIMER_INTERVAL = 8L;

    View ttwView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_through_the_walls);
        hideSystemUI();

        saveIntForAdOff = getSharedPreferences("SaveAds", Context.MODE_PRIVATE);
        adoffbuy = saveIntForAdOff.getInt("adoffbuy", 0);

        // The language comes from the system configuration, not the app's resources. A Russian
        // system locale loads the Yandex interstitial and any other locale loads the Google one,
        // while the Google rewarded ad is requested in both cases.
        locale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
        if (adoffbuy != 1) {
            if (locale.getLanguage().equals("ru")) {
                loadYandexAd(); //загрузка объявлений в яндекс
            }else loadAd5sec();
            loadAdReward(); //загрузка рекламы с вознаграждением
        }

        vbr = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        achivcomptxt = findViewById(R.id.achivcomptxt);
        achiv = findViewById(R.id.achiv);

        // The intro dialog fills the screen and can only be left through its two buttons, because
        // back presses and outside touches are disabled.
        dialog2 = new Dialog(ThroughTheWalls.this, R.style.CustomDialog);//об игре
        dialog2.setContentView(R.layout.dialog_trought_the_walls);
        dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog2.setCancelable(false);
        dialog2.setCanceledOnTouchOutside(false);
        dialog2.show();
        Button da = dialog2.findViewById(R.id.da);
        da.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog2.dismiss();
                // Same reset as cleanPlayData, except that reviveAfterAd is left as it is.
                dialog3.setVisibility(View.GONE);
                achiv.setVisibility(View.GONE);
                dialog3.animate().alpha(0).setDuration(500);
                achiv.animate().alpha(0).setDuration(1000);
                ThroughTheWallsView.firstTouch = false;
                ThroughTheWallsView.gameOver = false;
                ThroughTheWallsView.firstGeneration = true;
                ThroughTheWallsView.achivAnimCount = 0;
                ThroughTheWallsView.achivShown = false;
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
                // An interstitial is shown only when the counter allows one and an interstitial is
                // ready. The Google callback is attached before show, so dismissing that ad
                // reloads it, zeroes the counter and restarts without revive. With the Yandex ad
                // the restart happens in its onAdShown listener instead.
                if (countToShow >= 1 && (mInterstitialAd != null || yandexAdLoaded)) {
                    if (mInterstitialAd != null) {
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                mInterstitialAd = null;
                                if (adoffbuy != 1) {
                                    if (locale.getLanguage().equals("ru")) {
                                        loadYandexAd();
                                    } else loadAd5sec();
                                }
                                countToShow = 0;
                                cleanPlayData(false);
                            }
                        });
                    }
                    // Under a Russian locale only the Yandex ad is considered, and only if it is
                    // loaded; otherwise the Google interstitial is shown.
                    if (adoffbuy != 1) {
                        if (locale.getLanguage().equals("ru")) {
                            if (yandexAdLoaded) mInterstitialAdYan.show();
                        } else mInterstitialAd.show(ThroughTheWalls.this);
                    }
                } else {
                    // No ad this time: count the loss and restart at once without revive.
                    countToShow = countToShow + 1;
                    cleanPlayData(false);
                }
            }
        });

        // Both overlays start hidden, and their alpha is also faded to 0.
        dialog3.setVisibility(View.GONE);
        achiv.setVisibility(View.GONE);
        dialog3.animate().alpha(0).setDuration(500);
        achiv.animate().alpha(0).setDuration(1000);

        tiredofads = findViewById(R.id.tiredofads);
        tiredofads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ThroughTheWalls.this, Shop.class);
                // Shop receives gameNum 4; finishing here removes this screen from the back stack.
                intent.putExtra("gameNum", 4);
                startActivity(intent);
                finish();
            }});

        // The previous and next buttons switch directly to the neighbouring game activities and
        // finish this one.
        prevgame = findViewById(R.id.prevgame);
        prevgame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ThroughTheWalls.this, RedBlue.class);
                startActivity(intent);
                finish();
            }});

        nextgame = findViewById(R.id.nextgame);
        nextgame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ThroughTheWalls.this, GrowingBall.class);
                startActivity(intent);
                finish();
            }});

        //получить id кнопки на экране проигрыша
        revive = findViewById(R.id.button3);
        //при нажатии на рекламу 1 раз
        revive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With ads off the revive is granted at once. In a Russian locale the Yandex
                // interstitial serves as the revive ad: no30secSo5sec is set first so that its
                // onAdShown revives instead of plainly restarting. If that ad is not loaded, the
                // press does nothing.
                if (adoffbuy == 1) {
                    cleanPlayData(true);
                } else
                if (locale.getLanguage().equals("ru")) {
                    if (yandexAdLoaded) {
                        no30secSo5sec = true;
                        mInterstitialAdYan.show();
                    }
                } else {
                    //установка слушателя когда прекрасная реклама закроется
                    if (mRewardedAd != null) {
                        // Dismissal only hides the button and requests a new ad. The revive itself
                        // comes from the reward listener through onAdReward, so closing the ad
                        // without earning the reward leaves the game-over panel in place.
                        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                if (adoffbuy != 1) {
                                    revive.setVisibility(View.GONE);
                                    revive.setClickable(false);
                                    revive.animate().alpha(0).setDuration(250);
                                    loadAdReward(); //повторная загрузка
                                }
                            }
                        });
                        if (adoffbuy != 1) {
                            mRewardedAd.show(ThroughTheWalls.this, new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(RewardItem rewardItem) {
                                    //обработка когда пользователь получит вознаграждение
                                    onAdReward();
                                }
                            });
                        }
                    } else {
                        // No rewarded ad is ready, so the button is hidden and another ad is
                        // requested; its onAdLoaded makes the button visible again.
                        if (adoffbuy != 1) {
                            revive.setVisibility(View.GONE);
                            revive.setClickable(false);
                            revive.animate().alpha(0).setDuration(250);
                            loadAdReward(); //повторная загрузка
                        }
                    }
                }
            }
        });
        //показать или не показывать кнопку воскрешения
        if (adoffbuy != 1) {
            revive.setClickable(false); //отключить показ и клики на воскрешение
        } else {
            revive.setClickable(true); //включить показ и клики на воскрешение
            revive.setAlpha(1f);
            revive.setVisibility(View.VISIBLE);
        }

        ttwView = findViewById (R.id.throughTheWallsView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("myTag", "OnResume happened");
        timer = new Timer ();
        // The task runs on the Timer's background thread, so it only posts invalidate to the
        // main-thread handler, and the view then redraws on the UI thread.
        TimerTask task = new TimerTask () {
            @Override
            public void run () {
                handler.post (new Runnable () {
                    @Override
                    public void run () {
                        ttwView.invalidate ();
                    }
                });
            }
        };
        // This schedule overload uses fixed-delay execution, so a slow tick pushes later ticks
        // back instead of bunching them up.
        timer.schedule (task, 0, TIMER_INTERVAL);
    }

    @Override
    public void onWindowFocusChanged (boolean hasFocus) {
        super.onWindowFocusChanged (hasFocus);
        // Focus comes back after dialogs, ads or other windows, and the immersive flags are
        // applied again at that point.
        if(hasFocus) {
            hideSystemUI();
        }
    }

    @Override
    public void onBackPressed () {
        // super.onBackPressed finishes this activity; nazad then opens the game selection screen
        // and resets the view's flags.
        super.onBackPressed ();
        nazad ();
    }

    @Override
    protected void onPause() {
        super.onPause ();
        // Stops the redraw loop while paused; onResume always runs before onPause, so the timer
        // exists here.
        timer.cancel ();
        Log.d("myTag", "OnPause happened");
    }

    private void hideSystemUI() {
        View decorView = getWindow().getDecorView();
        // Sticky immersive mode lets the bars appear briefly on a swipe and then hide again, and
        // the layout flags lay out the content as if the bars were absent.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    //переход на экран выбора игры
    private void nazad()
    {
        // Resets the round flags so the next entry starts fresh, including reviveAfterAd set to
        // false. Unlike cleanPlayData, it leaves achivAnimCount and achivShown unchanged.
        ThroughTheWalls.achiv.setVisibility(View.GONE);
        ThroughTheWallsView.firstTouch = false;
        ThroughTheWallsView.gameOver = false;
        ThroughTheWallsView.firstGeneration = true;
        ThroughTheWallsView.reviveAfterAd = false;
        Intent intent = new Intent(ThroughTheWalls.this, GameSelect.class);
        startActivity(intent);
        finish();
    }

    //загрузка рекламы с вознаграждением
    private void loadAdReward() {
        // A successful load makes the revive button visible and clickable with a 500 ms fade-in. A
        // failure only clears mRewardedAd and leaves the button as it was.
        RewardedAd.load(ThroughTheWalls.this, "ca-app-pub-0000000000000000/0000000000",
                new com.google.android.gms.ads.AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mRewardedAd = null;
                    }
                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                        //отображение кнопки воскрешения
                        revive.setVisibility(View.VISIBLE);
                        revive.setClickable(true); //разрешить показ и клики на воскрешение
                        revive.animate().alpha(1f).setDuration(500);
                    }
                });
    }

    //обработчик, когда пользователь заработал вознаграждение
    private void onAdReward() {
        // The button is hidden and made unclickable until the next rewarded ad loads;
        // cleanPlayData(true) then runs whatever adoffbuy holds.
        if (adoffbuy != 1) {
            revive.setVisibility(View.GONE);
            revive.setClickable(false); //отключить показ и клики на воскрешение
            revive.animate().alpha(0).setDuration(250);
            loadAdReward(); //повторная загрузка
        }
        //воскрешение
        cleanPlayData(true);
    }

    private void loadAd5sec() {
        // Loads the Google interstitial used by play-again; mInterstitialAd stays null until a
        // load succeeds, and play-again checks it before showing.
        InterstitialAd.load(ThroughTheWalls.this, "ca-app-pub-0000000000000000/1111111111",
                new com.google.android.gms.ads.AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded( InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * A single request object, built with the activity, is reused for every Yandex load.
     */
    final AdRequest adRequestYan = new AdRequest.Builder().build();
    private void loadYandexAd() {
        // Each call builds a new Yandex interstitial object that replaces the previous one, then
        // registers its listener on that new object.
        mInterstitialAdYan = new com.yandex.mobile.ads.interstitial.InterstitialAd(this); //определение как InterstitialAd
        mInterstitialAdYan.setAdUnitId("R-M-0000000-1");
        mInterstitialAdYan.loadAd(adRequestYan);

        mInterstitialAdYan.setInterstitialAdEventListener(new InterstitialAdEventListener() {
            @Override
            public void onAdLoaded() {
                // Marks the ad ready and reveals the revive button, since in a Russian locale the
                // revive is paid for with this interstitial.
                yandexAdLoaded = true;
                revive.setVisibility(View.VISIBLE);
                revive.setClickable(true);
                revive.animate().alpha(1f).setDuration(500);
            }

            @Override
            public void onImpression(@Nullable ImpressionData impressionData) {

            }

            @Override
            public void onAdFailedToLoad(AdRequestError error) {
                yandexAdLoaded = false;
            }

            // The revive or restart happens as soon as the ad is shown, not when it is closed. The
            // button is hidden, a new ad is requested and the counter is zeroed. cleanPlayData
            // then gets no30secSo5sec, which is true only when the revive button started this ad.
            // The flag is cleared afterwards so a later play-again ad restarts without revive.
            @Override
            public void onAdShown() {
                // Called when an ad is shown.
                revive.setVisibility(View.GONE);
                revive.setClickable(false);
                revive.animate().alpha(0).setDuration(250);
                yandexAdLoaded = false;
                loadYandexAd();
                countToShow = 0;
                cleanPlayData(no30secSo5sec);       //воскрешение после просмотра рекламы
                no30secSo5sec = false;
            }

            @Override
            public void onAdDismissed() {
                // Called when an ad is dismissed.
            }

            @Override
            public void onAdClicked() {
                // Called when a click is recorded for an ad.
            }

            @Override
            public void onLeftApplication() {
                // Called when the user has left the app.
            }

            @Override
            public void onReturnedToApplication() {
                // Called when the user has returned to your app.
            }
        });
    }

    /**
     * Starts a new round by hiding and fading out the game-over panel and achievement banner and
     * resetting the view's static flags. The reviveAfterAd argument is passed straight to
     * ThroughTheWallsView, and it is the only difference between a revive and a plain restart
     * here.
     */
    private void cleanPlayData(boolean reviveAfterAd)
    {
        dialog3.setVisibility(View.GONE);
        achiv.setVisibility(View.GONE);
        dialog3.animate().alpha(0).setDuration(500);
        achiv.animate().alpha(0).setDuration(1000);
        ThroughTheWallsView.firstTouch = false;
        ThroughTheWallsView.gameOver = false;
        ThroughTheWallsView.firstGeneration = true;
        ThroughTheWallsView.reviveAfterAd = reviveAfterAd;
        ThroughTheWallsView.achivAnimCount = 0;
        ThroughTheWallsView.achivShown = false;
    }

    /**
     * Set to true only by the revive button just before it shows the Yandex ad; read and cleared
     * in that ad's onAdShown.
     */
    boolean no30secSo5sec = false;     //если воскрешать на 30 секунду или на 5 игры

}
