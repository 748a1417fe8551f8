/*
 * Runs a one-touch side-scroller on a custom view: a circle rises on each tap and falls under
 * gravity, and it must pass through gaps in vertical walls that scroll from right to left. Each
 * onDraw call is one frame with three phases in order: game-over bookkeeping (achievements,
 * dialog, record), one-time layout when firstGeneration is set, then either a physics and
 * collision step once the first tap has arrived or a pulsing tutorial overlay before it. The
 * static flags are shared with the ThroughTheWalls screen, which owns the dialog, achievement
 * banner and vibrator used here. Touch input only sets flags that the next frame consumes.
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

/**
 * The score is a frame counter, so per-frame speeds and counters are scaled by the display refresh
 * rate to keep real-time pace similar.
 */
public class ThroughTheWallsView extends View {

    float hz;

    static boolean firstGeneration = true;
    static boolean firstTouch;
    public static float gameTime;
    static boolean gameOver;
    static boolean reviveAfterAd;

    Paint objPaint = new Paint();
    TextPaint mTextPaint = new TextPaint();
    Paint tutGreen = new Paint();

    SharedPreferences saveInt;

    float ttwRecordScore;
    boolean ttwAchiv1, ttwAchiv2, ttwAchiv3;

    int screenX, screenY, strokeWidth;
    float screenYinFloat, screenYcef;
    float player1X, player1Y, player1Radius;
    float player1Fspeed, player1FspeedChange;
    float scoreTxtX, scoreTxtY, scoreTxtX2, tutTxtX, tutTxtY;
    float goalTxtX, goalTxtY, speedBoost;
    boolean jump;
    String goalAmount;
    float achiv3num = 5000, achiv2num = 3000, achiv1num = 1000;
    boolean achivUnlim = false;

    int tutGreenAlpha = 30, tutGreenAlphaChange = 1;
    int alphaChange;
    int tutTxtAlpha;

    static int achivAnimCount;
    static boolean achivShown;
    float tube1X, tube2X, tube3X;
    float[] tubeX = new float[] {tube1X, tube2X, tube3X};
    float tube1UpStartY, tube2UpStartY, tube3UpStartY;
    float[] tubeUpStartY = new float[] {tube1UpStartY, tube2UpStartY, tube3UpStartY};
    float tube1UpEndY, tube2UpEndY, tube3UpEndY;
    float[] tubeUpEndY = new float[] {tube1UpEndY, tube2UpEndY, tube3UpEndY};
    float tube1DownStartY, tube2DownStartY, tube3DownStartY;
    float[] tubeDownStartY = new float[] {tube1DownStartY, tube2DownStartY, tube3DownStartY};
    float tube1DownEndY, tube2DownEndY, tube3DownEndY;
    float[] tubeDownEndY = new float[] {tube1DownEndY, tube2DownEndY, tube3DownEndY};
    float lineSpeed, lineSpeedOrig;

    boolean saved = false;

    public ThroughTheWallsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        saveInt = context.getSharedPreferences("Save", Context.MODE_PRIVATE);
        ttwRecordScore = saveInt.getFloat("ttwRecordScore", 0);

        objPaint.setAntiAlias(true);
        objPaint.setColor(Color.WHITE);
        objPaint.setAlpha(220);

        tutGreen.setAntiAlias(true);
        tutGreen.setColor(Color.YELLOW);
        tutGreen.setAlpha(110);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Refresh rate picks the multipliers below: under 65 Hz steps are doubled, under 95 Hz
        // they are 1.5x, otherwise 1x.
        hz = windowManager.getDefaultDisplay().getRefreshRate();

        mTextPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (gameOver) {

            ttwAchiv1 = saveInt.getBoolean("ttwAchiv1", false);
            ttwAchiv2 = saveInt.getBoolean("ttwAchiv2", false);
            ttwAchiv3 = saveInt.getBoolean("ttwAchiv3", false);
            SharedPreferences.Editor editor = saveInt.edit();

            // Only the highest unearned tier whose threshold the score passes is awarded, and
            // achivShown stops a second banner in later frames of the same game over.
            if (!ttwAchiv3 && gameTime > achiv3num && !achivShown) {

                ThroughTheWalls.achiv.setVisibility(VISIBLE);
                ThroughTheWalls.achiv.animate().alpha(1).setDuration(500);
                ThroughTheWalls.achivcomptxt.setText(R.string.achiv_ttw3_сompl);
                // Earning a higher tier also stores every lower tier, so the else-if chain never
                // awards them later.
                ttwAchiv1 = true;
                ttwAchiv2 = true;
                ttwAchiv3 = true;
                editor.putBoolean("ttwAchiv1", ttwAchiv1);
                editor.putBoolean("ttwAchiv2", ttwAchiv2);
                editor.putBoolean("ttwAchiv3", ttwAchiv3);
                editor.apply();

            } else if (!ttwAchiv2 && gameTime > achiv2num && !achivShown) {

                ThroughTheWalls.achiv.setVisibility(VISIBLE);
                ThroughTheWalls.achiv.animate().alpha(1).setDuration(500);
                ThroughTheWalls.achivcomptxt.setText(R.string.achiv_ttw2_сompl);
                ttwAchiv1 = true;
                ttwAchiv2 = true;
                editor.putBoolean("ttwAchiv1", ttwAchiv1);
                editor.putBoolean("ttwAchiv2", ttwAchiv2);
                editor.apply();

            } else if (!ttwAchiv1 && gameTime > achiv1num && !achivShown) {

                ThroughTheWalls.achiv.setVisibility(VISIBLE);
                ThroughTheWalls.achiv.animate().alpha(1).setDuration(500);
                ThroughTheWalls.achivcomptxt.setText(R.string.achiv_ttw1_сompl);
                ttwAchiv1 = true;
                editor.putBoolean("ttwAchiv1", ttwAchiv1);
                editor.apply();
            }

            // The GONE check fades the result dialog in only once, not on every game-over frame.
            if (ThroughTheWalls.dialog3.getVisibility() == GONE) {
                ThroughTheWalls.dialog3.setVisibility(VISIBLE);
                ThroughTheWalls.dialog3.animate().alpha(1).setDuration(500);
            }

            if (!achivShown) {
                // The banner fades after the counter reaches 600: 150 frames at 60 Hz, 300 at 90
                // Hz and 600 at 120 Hz.
                if (hz < 65) achivAnimCount = achivAnimCount + 4;
                else if (hz < 95) achivAnimCount = achivAnimCount + 2;
                else achivAnimCount++;
                if (achivAnimCount >= 600) {
                    ThroughTheWalls.achiv.animate().alpha(0).setDuration(1000);
                    achivShown = true;
                }
            }

            // Clearing this every game-over frame means later taps have no effect, because the
            // update branch below stays off.
            firstTouch = false;
            // The saved guard writes the score texts and record once per game. It is reset when
            // the next game is laid out.
            if (!saved) {
                saved = true;

                ThroughTheWalls.currentResult.setText(getResources().getText(R.string.yourScoreDialog)  + " " +  String.valueOf(gameTime));
                ttwRecordScore = saveInt.getFloat("ttwRecordScore", 0);

                // A tie with the stored record is not written again.
                if (gameTime > ttwRecordScore) {
                    ThroughTheWalls.record.setText(getResources().getText(R.string.yourRecordDialog)  + " " +  String.valueOf(gameTime));
                    editor.putFloat("ttwRecordScore", gameTime);
                    editor.apply();
                } else {
                    ThroughTheWalls.record.setText(getResources().getText(R.string.yourRecordDialog)  + " " +  String.valueOf(ttwRecordScore));
                }
            }
        }

        if (firstGeneration) {
            // A revive after an ad keeps the score reached so far. Any other start resets it to
            // zero.
            if (!reviveAfterAd) gameTime = 0;
            ttwRecordScore = saveInt.getFloat("ttwRecordScore", 0);

            ttwAchiv1 = saveInt.getBoolean("ttwAchiv1", false);
            ttwAchiv2 = saveInt.getBoolean("ttwAchiv2", false);
            ttwAchiv3 = saveInt.getBoolean("ttwAchiv3", false);

            saved = false;
            firstGeneration = false;
            screenX = getWidth();
            screenY = getHeight();

            player1X = screenX/3;
            player1Y = screenY/10*7;
            screenYinFloat = screenY;
            player1Radius = screenY/30;
            player1Fspeed = 0;
            // Gravity is a per-frame drop in upward speed proportional to height, for example -1.2
            // at height 2400.
            player1FspeedChange = -(screenYinFloat/2000);

            scoreTxtX = screenX/30;
            scoreTxtY = screenY/16;
            scoreTxtX2 = screenX/2;

            goalTxtX = screenX/30;
            goalTxtY = screenY/11;

            // With every tier earned the goal line is hidden. Otherwise it shows the next
            // threshold not yet reached.
            if (ttwAchiv3) achivUnlim = true;
            else if (ttwAchiv2) goalAmount = String.valueOf(achiv3num);
            else if (ttwAchiv1) goalAmount = String.valueOf(achiv2num);
            else goalAmount = String.valueOf(achiv1num);

            // Integer division: height 2400 gives 10, so a jump sets upward speed 24.
            screenYcef = screenY/240;

            strokeWidth = screenY / 40;
            objPaint.setStrokeWidth(strokeWidth);
            objPaint.setTextSize(screenY/40);

            // Integer division again: width 1080 moves walls 5 pixels per frame before the boost.
            lineSpeedOrig = screenX / 200;
            tubeX[0] = screenX + strokeWidth;
            tubeX[0] = tubeX[0] + screenX /2;
            // Walls start off screen, half a width apart. For width 1080 and stroke 60 (height
            // 2400) they sit at 1680, 2220 and 2760.
            for (int i = 0; i < tubeX.length; i++) tubeX[i] = tubeX[0] + screenX / 2 * i;

            for (int i = 0; i < tubeUpStartY.length; i++) {
                tubeUpStartY[i] = 0;
                tubeDownEndY[i] = screenY;
            }
            // The gap top falls in [height/4, height/4 + height/5), and the gap is height/4 tall.
            // For height 2400 the top is 600–1079 and the bottom is 600 below it.
            for (int i = 0; i < tubeUpEndY.length; i++) tubeUpEndY[i] = new Random().nextInt(screenY/5) + screenY/4;
            for (int i = 0; i < tubeDownStartY.length; i++) tubeDownStartY[i] = tubeUpEndY[i] + screenY/4;
        }

        if (firstTouch) {
            gameTime = gameTime + 1;
            // Wall speed rises linearly with score, doubling at 2880 frames. A 60 Hz display then
            // doubles it again, to 4x base.
            speedBoost = (gameTime / 2880) + 1;
            if (hz < 65) speedBoost = speedBoost * 2;
            else if (hz < 95) speedBoost = (float) (speedBoost * 1.5);
            lineSpeed = lineSpeedOrig * speedBoost;
            for (int i = 0; i < tubeX.length; i++) {
                tubeX[i] = tubeX[i] - lineSpeed;
                // A wall that leaves the left edge respawns at the same off-screen start with a
                // new random gap.
                if (tubeX[i] < 0) {
                    tubeX[i] = screenX + strokeWidth;
                    tubeX[i] = tubeX[i] + screenX/2;
                    tubeUpEndY[i] = new Random().nextInt(screenY/5) + screenY/4;
                    tubeDownStartY[i] = tubeUpEndY[i] + screenY/4;
                }
            }
            // A tap replaces the current vertical speed rather than adding to it, so every jump
            // has the same strength.
            if (jump) {
                player1Fspeed = screenYcef * 2.4f;
                jump = false;
            } else player1Fspeed = player1Fspeed + player1FspeedChange;

            // Positive speed moves up because screen Y grows downward. The circle is then clamped
            // so it stays fully on screen.
            player1Y = player1Y - player1Fspeed;
            if (player1Y + player1Radius > screenY) player1Y = screenY - player1Radius;
            else if (player1Y - player1Radius < 0) player1Y = 0 + player1Radius;

            // The player loses when crossing a wall outside its gap
            for (int i = 0; i < tubeX.length; i++) {
                // A wall counts only while its x lies within the circle's horizontal extent.
                if (player1X + player1Radius >= tubeX[i] && player1X - player1Radius <= tubeX[i]) {
                    // The circle must sit strictly inside the gap. Touching either edge also ends
                    // the game.
                    if ( !(player1Y - player1Radius > tubeUpEndY[i]) || !(player1Y + player1Radius < tubeDownStartY[i]) ) youLost();
                }
            }

        } else if (!gameOver) {

            // Shown only before the first tap of a game that is not over.
            tutTxtX = 0;
            tutTxtY = getHeight()/10*8;
            // Text alpha bounces between 150 and 255 in steps of 5, starting from 0 and climbing
            // to that range.
            if (tutTxtAlpha >= 255) {
                alphaChange = -5;
            } else if (tutTxtAlpha < 150) {
                alphaChange = 5;
            }
            tutTxtAlpha = tutTxtAlpha + alphaChange;

            // The highlight bounces between about 78 and 122 alpha, starting at 30. It covers the
            // lower half of the screen.
            if (tutGreenAlpha >= 122) {
                tutGreenAlphaChange = -2;
            } else if (tutGreenAlpha < 80) {
                tutGreenAlphaChange = 2;
            }
            tutGreenAlpha = tutGreenAlpha + tutGreenAlphaChange;
            tutGreen.setAlpha(tutGreenAlpha);
            canvas.drawRect(0, screenY/2, screenX, screenY, tutGreen);

            mTextPaint.setTextSize(getHeight() / 28);

            // The layout is rebuilt every tutorial frame, centered across the full canvas width.
            StaticLayout mTextLayout = new StaticLayout(getResources().getText(R.string.ttw_guide), mTextPaint, canvas.getWidth(), Layout.Alignment.ALIGN_CENTER, 0.75f, 0.0f, false);
            mTextPaint.setAlpha(tutTxtAlpha);

            canvas.save();
            canvas.translate(tutTxtX, tutTxtY);
            mTextLayout.draw(canvas);
            canvas.restore();
        }

        // These are drawn in every phase, so the frozen scene stays visible behind the game-over
        // dialog.
        canvas.drawCircle(player1X, player1Y, player1Radius, objPaint);
        canvas.drawText(getResources().getText(R.string.score)  + " " +  gameTime, scoreTxtX, scoreTxtY, objPaint);
        canvas.drawText(getResources().getText(R.string.record)  + " " +  ttwRecordScore, scoreTxtX2, scoreTxtY, objPaint);
        if (!achivUnlim) canvas.drawText(getResources().getText(R.string.goal)  + " " +  goalAmount, goalTxtX, goalTxtY, objPaint);
        for (int i = 0; i < tubeX.length; i++) {
            canvas.drawLine(tubeX[i], tubeUpStartY[i], tubeX[i], tubeUpEndY[i], objPaint);
            canvas.drawLine(tubeX[i], tubeDownStartY[i], tubeX[i], tubeDownEndY[i], objPaint);
        }
    }

    private void youLost() {
        // Only sets the flag. Bookkeeping happens in the next onDraw call.
        gameOver = true;
        ThroughTheWalls.vbr.vibrate(250);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN counts: each press starts play if needed and queues one jump for the
        // next update.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!firstTouch) {
                firstTouch = true;
            }
            jump = true;
        }
        // Returning true keeps this view receiving the rest of each gesture.
        return true;
    }
}
