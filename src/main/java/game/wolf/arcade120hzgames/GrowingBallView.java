/*
 * Runs a falling-ball arcade game in which each onDraw call is one frame: it sets up positions
 * from the view size, moves the four coloured balls down, tests them against the player's circle
 * and draws everything. Touches steer the player horizontally along a fixed row. Static flags are
 * shared with GrowingBall, whose static views (achievement banner, result dialog, score texts,
 * vibrator) this view drives on game over. Setup runs on the next draw after firstGeneration
 * becomes true. The first touch afterwards starts play, and a loss sets gameOver, which saves the
 * record once and halts the simulation by clearing firstTouch.
 */
package game.wolf.arcade120hzgames;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.Random;

public class GrowingBallView extends View {

    //Variables

    SharedPreferences saveInt;

    Random rand1 = new Random();

    /**
     * Score, counted in frames played: incremented once per onDraw while play runs. It also drives
     * the speed-up and the achievement thresholds, and is kept across setup when reviveAfterAd is
     * true.
     */
    public static float gameTime;

    /**
     * Static so the hosting screen can read and set them. gameOver stops play; firstGeneration
     * requests setup on the next draw; firstTouch is false until the player touches once, and
     * while it is false the tutorial overlay shows instead of play.
     */
    static boolean gameOver,
                    firstGeneration = true,
                    firstTouch,
                    reviveAfterAd;

    /**
     * Counts the achievement banner's display time; the banner fades once this reaches 600.
     * Neither field is reset in this class.
     */
    static int achivAnimCount;
    static boolean achivShown;

    int screenX, screenY,
        alphaChange,
        strokeWidth,
        tutTxtAlpha,
        tutGreenAlpha = 30, tutGreenAlphaChange = 1,
        freezeScreenAlpha;

    /**
     * p1RadiusCef is a divisor, not a radius: player1Radius = screenY / p1RadiusCef, so a smaller
     * value draws a bigger player. Green catches lower it (floor 5), red catches raise it, and 80
     * or more loses.
     */
    float player1X, player1Y, player1Radius, p1RadiusCef,
            ballsSpeed, ballsSpeedOrig,
            plusX, plusY, plusRadius,
            minusX, minusY, minusRadius,
            frozenX, frozenY, frozenRadius,
            deathX, deathY, deathRadius,
            scoreTxtX, scoreTxtX2, scoreTxtY,
            goalTxtX,goalTxtY,
            tutTxtX, tutTxtY,
            speedBoost, hz;

    String goalAmount;

    Paint objPaint = new Paint(),
            player1Paint = new Paint(),
            minusPaint = new Paint(),
            plusPaint = new Paint(),
            frozenPaint = new Paint(),
            deathPaint = new Paint(),
            tutGreen = new Paint(),
            freezeScreenPaint = new Paint();

    TextPaint mTextPaint = new TextPaint();

    float growingRecordScore;
    /**
     * Score thresholds, in frames, for the three achievements; the next unreached one is shown as
     * the goal text.
     */
    float achiv3num = 7000,achiv2num=4000,achiv1num=2000;
    boolean growingballAchiv1,growingballAchiv2,growingballAchiv3,achivUnlim = false;

    /**
     * The Catched flags are set on contact and cleared in the same frame after the respawn; the
     * Anim flags keep an effect running over later frames.
     */
    boolean greenBallCatched = false, greenAnim = false;
    int animTimeGreen = 0;

    boolean redBallCatched = false, redAnim = false;
    int animTimered = 0;
    boolean toSmallLoss = false;

    boolean frozenBallCatched = false, frozenAnim = false;
    /**
     * Frames spent in the current freeze; after 720 the cyan overlay fades and the freeze ends.
     */
    int frozenTime = 0;
    int freezeAnimTime = 0;

    boolean deathBallCatched = false, deathAnim = false;
    int animTimedeath = 0;

    /**
     * Guards the game-over bookkeeping so the result text and record are written once per game;
     * reset at setup.
     */
    boolean saved = false;

    /**
     * Loads the stored record and sets fixed paint colours. Sizes are left for the setup in onDraw
     * because getWidth and getHeight are zero until layout.
     */
    public GrowingBallView (Context context, AttributeSet attrs){
        super(context,attrs);
        saveInt = context.getSharedPreferences("Save", Context.MODE_PRIVATE);

        growingRecordScore = saveInt.getFloat("growingRecordScore",0);

        objPaint.setAntiAlias(true);
        objPaint.setColor(Color.WHITE);
        objPaint.setAlpha(220);

        tutGreen.setAntiAlias(true);
        tutGreen.setColor(Color.GREEN);
        tutGreen.setAlpha(110);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Read only once. The speed and achievement-animation scaling below branch on this
        // value with cut-offs at 65 and 95.
        hz = wm.getDefaultDisplay().getRefreshRate();

        player1Paint.setAntiAlias(true);
        player1Paint.setAlpha(220);

        minusPaint.setAntiAlias(true);
        minusPaint.setColor(Color.RED);
        minusPaint.setAlpha(220);

        plusPaint.setAntiAlias(true);
        plusPaint.setColor(Color.GREEN);
        plusPaint.setAlpha(220);

        frozenPaint.setAntiAlias(true);
        frozenPaint.setColor(Color.CYAN);
        frozenPaint.setAlpha(220);

        deathPaint.setAntiAlias(true);
        deathPaint.setColor(Color.BLACK);
        deathPaint.setAlpha(220);

        mTextPaint.setColor(Color.WHITE);

        freezeScreenPaint.setColor(Color.CYAN);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Game-over bookkeeping runs on every frame while gameOver is true, so each step inside is
        // guarded to take effect once.
        if (gameOver){
            growingballAchiv1 = saveInt.getBoolean("growingballAchiv1",false);
            growingballAchiv2 = saveInt.getBoolean("growingballAchiv2",false);
            growingballAchiv3 = saveInt.getBoolean("growingballAchiv3",false);
            SharedPreferences.Editor editor = saveInt.edit();
            // Checks the highest reached achievement first and marks every lower one too, so a
            // game that passes 7000 frames unlocks all three with a single banner. Example:
            // gameTime 4500 with nothing stored skips the first branch (4500 is not above 7000)
            // and takes the second, saving achievements 1 and 2. Once saved, the stored flags read
            // back true on the next frame, so the banner text is not set again.
            if (growingballAchiv3 == false && gameTime>achiv3num && !achivShown) {
                GrowingBall.achiv.setVisibility(View.VISIBLE);
                GrowingBall.achiv.animate().alpha(1f).setDuration(500);
                GrowingBall.achivcomptxt.setText(R.string.achiv_growingball3_сompl);
                growingballAchiv1 = true;
                growingballAchiv2 = true;
                growingballAchiv3 = true;
                editor.putBoolean("growingballAchiv1", growingballAchiv1);
                editor.putBoolean("growingballAchiv2", growingballAchiv2);
                editor.putBoolean("growingballAchiv3", growingballAchiv3);
                editor.apply();
            } else if (growingballAchiv2 == false && gameTime>achiv2num && !achivShown) {
                GrowingBall.achiv.setVisibility(View.VISIBLE);
                GrowingBall.achiv.animate().alpha(1f).setDuration(500);
                GrowingBall.achivcomptxt.setText(R.string.achiv_growingball2_сompl);
                growingballAchiv1 = true;
                growingballAchiv2 = true;
                editor.putBoolean("growingballAchiv1", growingballAchiv1);
                editor.putBoolean("growingballAchiv2", growingballAchiv2);
                editor.apply();
            } else if (growingballAchiv1 == false && gameTime>achiv1num && !achivShown) {
                GrowingBall.achiv.setVisibility(View.VISIBLE);
                GrowingBall.achiv.animate().alpha(1f).setDuration(500);
                GrowingBall.achivcomptxt.setText(R.string.achiv_growingball1_сompl);
                growingballAchiv1 = true;
                editor.putBoolean("growingballAchiv1", growingballAchiv1);
                editor.apply();
            }

            if (GrowingBall.dialog3.getVisibility() == View.GONE) {
                GrowingBall.dialog3.setVisibility(View.VISIBLE);
                GrowingBall.dialog3.animate().alpha(1f).setDuration(500);
            }

            // Counts banner display time in steps scaled by refresh rate, so the fade starts after
            // 150 frames below 65 Hz, 300 below 95 Hz and 600 otherwise. The count also runs when
            // nothing was unlocked; after it ends, achivShown stays true in this class and all
            // three achievement branches are skipped.
            if (achivShown == false) {
                if (hz < 65) achivAnimCount += 4;
                else if (hz < 95) achivAnimCount += 2;
                else achivAnimCount++;
                if (achivAnimCount >= 600) {
                    GrowingBall.achiv.animate().alpha(0f).setDuration(1000);
                    achivShown=true;
                }
            }

            // Clearing firstTouch on every game-over frame keeps the play branch below from
            // running, freezing the scene under the dialog.
            firstTouch = false;
            if (saved == false) {
                saved = true;
                GrowingBall.currentResult.setText(this.getResources().getText(R.string.yourScoreDialog) + " " + String.valueOf(gameTime));
                growingRecordScore = saveInt.getFloat("growingRecordScore",0);
                // Only a strictly higher score replaces the stored record; a tie shows the stored
                // value.
                if (gameTime > growingRecordScore) {
                    GrowingBall.record.setText(this.getResources().getText(R.string.yourRecordDialog) + " " + String.valueOf(gameTime));
                    editor.putFloat("growingRecordScore",gameTime);
                    editor.apply();
                } else GrowingBall.record.setText(this.getResources().getText(R.string.yourRecordDialog) + " " + String.valueOf(growingRecordScore));
            }

        }

        // Setup runs on a draw rather than in the constructor so that getWidth and getHeight hold
        // the laid-out size.
        if (firstGeneration) {

            // A revive keeps the score reached; otherwise the count restarts.
            if (reviveAfterAd == false) gameTime = 0;

            growingRecordScore = saveInt.getFloat("growingRecordScore",0);
            growingballAchiv1 = saveInt.getBoolean("growingballAchiv1",false);
            growingballAchiv2 = saveInt.getBoolean("growingballAchiv2",false);
            growingballAchiv3 = saveInt.getBoolean("growingballAchiv3", false);
            saved = false;

            firstGeneration = false;
            screenX = getWidth();
            screenY = getHeight();

            // screenY / 10 is integer division, so on a 2005-pixel height the row is 200 * 7 =
            // 1400.
            player1X = (screenX / 2);
            player1Y = ((screenY / 10) * 7);
            p1RadiusCef = 50;
            // Float division by the coefficient: a 2000-pixel height gives a radius of 40.
            player1Radius = screenY / p1RadiusCef;
            player1Paint.setColor(Color.WHITE);

            // Start heights are staggered above the screen so the balls arrive at different times:
            // green after half a screen height, red after one, cyan after three, black after four.
            plusY = 0 - (screenY / 2);
            minusY = 0 - (screenY);
            frozenY = 0 - (screenY) * 3;
            deathY = 0 - (screenY) * 4;

            // Horizontal spawn: with screenX 1000, nextInt(1050) - 100 gives -100..949; values
            // above 500 move left by 100 and the rest move right by 100, landing the centre in
            // 0..600 or 401..849.
            plusX = rand1.nextInt(screenX + (screenX / 20)) - (screenX / 10);
            if (plusX > screenX / 2) plusX = plusX - (screenX / 10);
            else plusX = plusX + (screenX / 10);
            minusX = rand1.nextInt(screenX + (screenX / 20)) - (screenX / 10);
            if (minusX > screenX / 2) minusX = minusX - (screenX / 10);
            else minusX = minusX + (screenX / 10);
            frozenX = rand1.nextInt(screenX + (screenX / 20)) - (screenX / 10);
            if (frozenX > screenX / 2) frozenX = frozenX - (screenX / 10);
            else frozenX = frozenX + (screenX / 10);
            deathX = rand1.nextInt(screenX + (screenX / 20)) - (screenX / 10);
            if (deathX > screenX / 2) deathX = deathX - (screenX / 10);
            else deathX = deathX + (screenX / 10);

            plusRadius = screenY / 50;
            minusRadius = screenY / 50;
            frozenRadius = screenY / 50;
            deathRadius = screenY / 50;

            // Base fall speed in pixels per frame, integer-divided: 2000 / 400 = 5; heights under
            // 400 give 0.
            ballsSpeedOrig = screenY / 400;

            strokeWidth = screenY / 40;
            objPaint.setStrokeWidth(strokeWidth);
            objPaint.setTextSize(screenY / 40);

            scoreTxtX = (screenX / 30);
            scoreTxtY = (screenY / 16);
            scoreTxtX2 = (screenX / 2);
            goalTxtX = (screenX / 30);
            goalTxtY = (screenY / 11);

            // The goal text names the next threshold to reach; with all three achievements
            // achivUnlim hides it. goalAmount is formatted from a float, e.g. "2000.0".
            if (growingballAchiv3 == true) achivUnlim = true;
            else if (growingballAchiv2 == true) goalAmount = String.valueOf(achiv3num);
            else if (growingballAchiv1 == true) goalAmount = String.valueOf(achiv2num);
            else goalAmount = String.valueOf(achiv1num);

            objPaint.setTextSize(screenY / 40);

            freezeScreenAlpha = 0;
            frozenTime = 0;

        }
        // Before the first touch, and while no loss is showing, the view draws a pulsing tutorial
        // over the lower half instead of running play.
        if (!firstTouch) {
            if (!gameOver) {
                tutTxtX = 0;
                tutTxtY = ((getHeight() / 10)*8);
                // tutTxtAlpha starts at 0, climbs by 5 to 255 and then swings between about 145
                // and 255; alphaChange keeps its sign between the limits.
                if (tutTxtAlpha >= 255) alphaChange = -5;
                else if (tutTxtAlpha < 150) alphaChange = 5;
                tutTxtAlpha = tutTxtAlpha + alphaChange;

                // Same bounce for the green highlight: it starts at 30, then oscillates between
                // about 78 and 122 in steps of 2.
                if (tutGreenAlpha >= 122) tutGreenAlphaChange = -2;
                else if (tutGreenAlpha < 80) tutGreenAlphaChange = 2;
                tutGreenAlpha = tutGreenAlpha + tutGreenAlphaChange;
                tutGreen.setAlpha(tutGreenAlpha);
                canvas.drawRect(0,screenY/2, screenX,screenY,tutGreen);

                mTextPaint.setTextSize(getHeight()/28);
                // The guide text is laid out afresh each tutorial frame, centred across the canvas
                // width with 0.75 line spacing.
                StaticLayout mTextLayout = new StaticLayout(getResources().getText(R.string.growingball_guide), mTextPaint, canvas.getWidth(), Layout.Alignment.ALIGN_CENTER, 0.75f, 0.0f, false);

                mTextPaint.setAlpha(tutTxtAlpha);
                canvas.save();
                canvas.translate(tutTxtX, tutTxtY);
                mTextLayout.draw(canvas);
                canvas.restore();


                // Clearing pending effects here keeps a half-finished animation from carrying into
                // play.
                greenAnim = false;
                redAnim = false;
                frozenAnim = false;
                deathAnim = false;
            }
        }
        else {
            // Speed grows linearly with frames played and is scaled up on lower refresh rates,
            // keeping pixels per second about equal if one frame is drawn per refresh. Example: at
            // gameTime 720 the boost is 2; at 60 Hz it doubles to 4, so a base speed of 5 becomes
            // 20 pixels per frame.
            gameTime++;
            speedBoost = 1+(gameTime/720);
            if (hz < 65) speedBoost *=2;
            else if (hz < 95) speedBoost *=1.5;
            ballsSpeed = ballsSpeedOrig * speedBoost;

            // A ball that has fallen wholly past the bottom edge respawns above the top.
            if (plusY-plusRadius > screenY) plusRegenerate();

            if (minusY-plusRadius > screenY) minusRegenerate();

            if (frozenY-plusRadius > screenY) frozenRegenerate();

            if (deathY-plusRadius > screenY) deathRegenerate();

            // At coefficient 5 (the biggest player) the grow, shrink and death animations are
            // cancelled and their frame counters cleared.
            if (p1RadiusCef == 5) {
                greenAnim = false;
                redAnim = false;
                deathAnim = false;
                animTimeGreen = 0;
                animTimered = 0;
                animTimedeath = 0;
            }

            // Collision is a bounding-box overlap test, so a ball near a corner of the player's
            // square counts even when the circles do not meet.
            if ((player1X - player1Radius <= plusX + plusRadius && player1X + player1Radius >= plusX - plusRadius) && (player1Y - player1Radius <= plusY + plusRadius && player1Y + player1Radius >= plusY - plusRadius)) {
                greenBallCatched = true;
                greenAnim = true;
            }
            // Respawning at once moves the green ball away, so one contact counts as a single
            // catch.
            if (greenBallCatched == true) {
                plusRegenerate();
                greenBallCatched = false;
            }
            // Growth plays over 10 frames: while the coefficient is above 30 it drops 1 per frame,
            // then 0.5, so from 50 one catch ends at 40 (radius screenY/40). At 5 the frames stop
            // counting and the reset above ends the animation on the next frame.
            if (greenAnim == true) {
                if (animTimeGreen < 10) {
                    player1Paint.setColor(Color.GREEN);
                    if (p1RadiusCef > 5) {
                        if (p1RadiusCef <= 30) {
                            animTimeGreen++;
                            p1RadiusCef = p1RadiusCef - 0.5f;
                        } else {
                            animTimeGreen++;
                            p1RadiusCef = p1RadiusCef - 1;
                        }
                    }
                } else {
                    greenAnim = false;
                    animTimeGreen = 0;
                    player1Paint.setColor(Color.WHITE);
                }
            }
            if ((player1X - player1Radius <= minusX + minusRadius && player1X + player1Radius >= minusX - minusRadius) && (player1Y - player1Radius <= minusY + minusRadius && player1Y + player1Radius >= minusY - minusRadius)) {
                redBallCatched = true;
                redAnim = true;
            }
            if (redBallCatched == true) {
                minusRegenerate();
                redBallCatched = false;
            }

            // Shrinking mirrors growth: +0.5 per frame up to 30, +1 above, over 10 frames, and
            // reaching 80 ends the game. Example: from 72 the eighth frame reaches 80 and calls
            // youLost. From 70 up the player stays red after the animation.
            if (redAnim == true) {
                if (animTimered < 10) {
                    if (p1RadiusCef >= 5) {
                        player1Paint.setColor(Color.RED);
                        if (p1RadiusCef <= 30) {
                            animTimered++;
                            p1RadiusCef = p1RadiusCef + 0.5f;
                        } else {
                            animTimered++;
                            p1RadiusCef = p1RadiusCef + 1;
                            if (p1RadiusCef >= 80) {
                                youLost();
                            }
                        }
                    }
                } else {
                    redAnim = false;
                    animTimered = 0;
                    if (p1RadiusCef >= 70) player1Paint.setColor(Color.RED);
                    else player1Paint.setColor(Color.WHITE);
                }
            }
            if ((player1X - player1Radius <= frozenX + frozenRadius && player1X + player1Radius >= frozenX - frozenRadius) && (player1Y - player1Radius <= frozenY + frozenRadius && player1Y + player1Radius >= frozenY - frozenRadius)) {
                frozenBallCatched = true;
                frozenAnim = true;
            }
            if (frozenBallCatched == true) {
                frozenRegenerate();
                frozenBallCatched = false;
            }
            // While frozen, this frame's fall speed is halved; ballsSpeed is recomputed at the top
            // of each play frame, so the halving never compounds. The cyan overlay rises by 5 per
            // frame to 100, holds until 720 frames have passed, then falls by 5 to 0, which ends
            // the freeze. Another cyan catch during a freeze only sets frozenAnim again, so
            // frozenTime keeps counting.
            if (frozenAnim == true){
                ballsSpeed = ballsSpeed/2;
                frozenTime++;
                if (frozenTime > 720) {
                    if (freezeAnimTime < 20) {
                        if (freezeScreenAlpha > 0) freezeScreenAlpha = freezeScreenAlpha-5;
                    }
                    if (freezeScreenAlpha == 0) {
                        frozenTime = 0;
                        frozenAnim = false;
                    }
                } else {
                    if (freezeAnimTime < 20) {
                        if (freezeScreenAlpha < 100) freezeScreenAlpha = freezeScreenAlpha+5;
                        else freezeAnimTime= 0;
                    } else freezeAnimTime = 0;
                }
            }
            if ((player1X - player1Radius <= deathX + deathRadius && player1X + player1Radius >= deathX - deathRadius) && (player1Y - player1Radius <= deathY + deathRadius && player1Y + player1Radius >= deathY - deathRadius)) {
                deathBallCatched = true;
                deathAnim = true;
            }
            // A black ball ends the game on contact; the remaining steps of this frame still move
            // the balls.
            if (deathBallCatched == true) youLost();

            // All four balls share one speed, so their vertical spacing changes only through
            // respawns.
            plusY = plusY + ballsSpeed;
            minusY = minusY + ballsSpeed;
            frozenY = frozenY + ballsSpeed;
            deathY = deathY + ballsSpeed;
        }
        // The radius is recomputed every frame, also before play starts, so coefficient changes
        // show at once.
        player1Radius = screenY / p1RadiusCef;
        canvas.drawCircle(player1X, player1Y, player1Radius, player1Paint);
        canvas.drawCircle(plusX, plusY, plusRadius, plusPaint);
        canvas.drawCircle(minusX, minusY, minusRadius, minusPaint);
        canvas.drawCircle(frozenX, frozenY, frozenRadius, frozenPaint);
        canvas.drawCircle(deathX, deathY, deathRadius, deathPaint);
        canvas.drawText(this.getResources().getText(R.string.score) + " " + gameTime, scoreTxtX, scoreTxtY, objPaint);
        canvas.drawText(this.getResources().getText(R.string.record) + " " + growingRecordScore, scoreTxtX2, scoreTxtY, objPaint);
        if(achivUnlim == false) canvas.drawText(this.getResources().getText(R.string.goal) + " " + goalAmount, goalTxtX, goalTxtY, objPaint);
        // The full-screen cyan wash is always drawn; at alpha 0 it is invisible.
        freezeScreenPaint.setAlpha(freezeScreenAlpha);
        canvas.drawPaint(freezeScreenPaint);
    }

    /**
     * Green and red respawn a quarter screen above the top so they return quickly, with the same
     * horizontal spread as setup.
     */
    private void plusRegenerate() {
        plusY = 0 - (screenY / 4);
        plusX = rand1.nextInt(getWidth() + (getWidth() / 20)) - (getWidth() / 10);
        if (plusX > getWidth() / 2) plusX = plusX - (getWidth() / 10);
        else plusX = plusX + (getWidth() / 10);
    }
    private void minusRegenerate() {
        minusY = 0 - (screenY / 4);
        minusX = rand1.nextInt(getWidth() + (getWidth() / 20)) - (getWidth() / 10);
        if (minusX > getWidth() / 2) minusX = minusX - (getWidth() / 10);
        else minusX = minusX + (getWidth() / 10);
    }
    /**
     * Cyan respawns five screen heights up, so freezes come far apart.
     */
    private void frozenRegenerate() {
        frozenY = 0 - (screenY) * 5;
        frozenX = rand1.nextInt(getWidth() + (getWidth() / 20)) - (getWidth() / 10);
        if (frozenX > getWidth() / 2) frozenX = frozenX - (getWidth() / 10);
        else frozenX = frozenX + (getWidth() / 10);
    }
    /**
     * Black respawns four heights up; its x comes from nextInt(width) with no leftward offset, so
     * for width 1000 the centre lands in 100..600 or 401..899.
     */
    private void deathRegenerate() {
        deathY = 0 - (screenY) * 4;
        deathX = rand1.nextInt(getWidth());
        if (deathX > getWidth() / 2) deathX = deathX - (getWidth() / 10);
        else deathX = deathX + (getWidth() / 10);
    }

    /**
     * Ends play: the next onDraw takes the game-over path. Vibrates for 250 ms through
     * GrowingBall's vibrator.
     */
    private void youLost(){
        gameOver = true;
        GrowingBall.vbr.vibrate(250);
        deathBallCatched = false;
        deathAnim = false;
    }

    /**
     * The first touch only starts play, so the tap that leaves the tutorial does not move the
     * player; after that every event (down, move, up) sets the player's x. Returning true keeps
     * the gesture's later events coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!firstTouch) {
            firstTouch = true;
        } else
            player1X = event.getX();

        return true;
    }

}
