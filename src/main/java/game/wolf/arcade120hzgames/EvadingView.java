/*
 * Runs a one-touch dodging game drawn entirely in onDraw: white vertical segments fall from above
 * the screen, and the player slides a circle left and right to avoid them. Each draw is one tick.
 * The first draw after a reset lays out sizes from the measured view. While firstTouch is set,
 * play moves the lines and counts the score; before the first touch, a pulsing tutorial is shown
 * instead. A hit sets the static gameOver flag, after which each draw checks achievement
 * thresholds, shows the Evading dialog and stores a new record once.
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

public class EvadingView extends View {
    Paint objPaint = new Paint();
    TextPaint mTextPaint = new TextPaint();
    Paint tutGreen = new Paint();

    int screenX;
    int screenY;

    /**
     * Static, so it outlives this view instance. While it is true, the next draw recomputes layout
     * and scatters the lines using getWidth/getHeight, which are only known once the view has been
     * laid out.
     */
    static boolean firstGeneration = true;
    /**
     * Set by the first touch and cleared on game over; the lines move and the score counts only
     * while it is true.
     */
    static boolean firstTouch;

    /**
     * Display refresh rate, read once in the constructor; it scales line speed and the
     * achievement-banner counter to make up for fewer draws per second on slower screens.
     */
    float hz;

    float player1X;
    float player1Y;
    float player1Radius;

    float scoreTxtX;
    float scoreTxtY;
    float scoreTxtX2;

    String goalAmount;
    float goalTxtX;
    float goalTxtY;

    int strokeWidth;

    float tutTxtX;
    float tutTxtY;
    int tutTxtAlpha;
    int alphaChange;

    int tutGreenAlpha = 30;
    int tutGreenAlphaChange = 1;

    boolean evadingAchiv1;
    boolean evadingAchiv2;
    boolean evadingAchiv3;

    /**
     * Thresholds in score units; the score is gameTime, which rises by one per drawn frame of
     * play, so 2000 means 2000 play ticks survived.
     */
    float achiv3num = 7000;
    float achiv2num = 4000;
    float achiv1num = 2000;

    boolean achivUnlim = false;

    static int achivAnimCount;
    static boolean achivShown;

    float line1X;
    float line2X;
    float line3X;
    float line4X;
    float line5X;
    /**
     * Five falling lines, indexed in parallel with linesYstart and linesYend; their real values
     * are written on each first-generation draw.
     */
    float[] lineX = {line1X,line2X,line3X,line4X,line5X};

    float line1Ystart;
    float line2Ystart;
    float line3Ystart;
    float line4Ystart;
    float line5Ystart;
    float[] linesYstart = {line1Ystart,line2Ystart,line3Ystart,line4Ystart,line5Ystart};

    float line1Yend;
    float line2Yend;
    float line3Yend;
    float line4Yend;
    float line5Yend;
    float[] linesYend = {line1Yend,line2Yend,line3Yend,line4Yend,line5Yend};

    /**
     * Score that counts play ticks. It is static, so it survives recreation of the view, and a
     * revive keeps it (see reviveAfterAd).
     */
    public static float gameTime;

    float evadingRecordScore;
    /**
     * Guards the game-over branch, which runs on every draw while gameOver is set, so the result
     * text and record are written once per game; it is cleared again on first generation.
     */
    boolean saved = false;

    SharedPreferences saveInt;

    float lineSpeedOrig;
    float lineSpeed;

    static boolean gameOver = false;
    /**
     * When set, the first-generation reset keeps gameTime instead of zeroing it, so play resumes
     * from the old score.
     */
    static boolean reviveAfterAd = false;

    float speedBoost;

    public EvadingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The record and achievement flags live in the private "Save" preferences; the constructor
        // reads only the record, and achievements are reread at reset and at game over.
        saveInt = context.getSharedPreferences("Save", Context.MODE_PRIVATE);
        evadingRecordScore = saveInt.getFloat("evadingRecordScore", 0);

        objPaint.setAntiAlias(true);
        objPaint.setColor(Color.WHITE);
        objPaint.setAlpha(220);

        tutGreen.setAntiAlias(true);
        tutGreen.setColor(Color.GREEN);
        tutGreen.setAlpha(110);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        hz = windowManager.getDefaultDisplay().getRefreshRate();

        mTextPaint.setColor(Color.WHITE);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Game over mechanic (show the dialog fragment)
        if (gameOver) {

            evadingAchiv1 = saveInt.getBoolean("evadingAchiv1", false);
            evadingAchiv2 = saveInt.getBoolean("evadingAchiv2", false);
            evadingAchiv3 = saveInt.getBoolean("evadingAchiv3", false);

            SharedPreferences.Editor editAchiv = saveInt.edit();

            // Tiers are tested highest first and only one branch can run. A score of 7500 unlocks
            // tier 3 and writes all three flags, while 3000 writes tiers 2 and 1. Nothing is
            // granted once achivShown is set.
            if (!evadingAchiv3 && gameTime > achiv3num && !achivShown) {
                Evading.achiv.setVisibility(View.VISIBLE);
                Evading.achiv.animate().alpha(1).setDuration(500);
                Evading.achivcomptxt.setText(R.string.achiv_evading3_сompl);

                evadingAchiv1 = true;
                evadingAchiv2 = true;
                evadingAchiv3 = true;

                editAchiv.putBoolean("evadingAchiv1", evadingAchiv1);
                editAchiv.putBoolean("evadingAchiv2", evadingAchiv2);
                editAchiv.putBoolean("evadingAchiv3", evadingAchiv3);
                editAchiv.apply();
            } else if (!evadingAchiv2 && gameTime > achiv2num && !achivShown) {
                Evading.achiv.setVisibility(View.VISIBLE);
                Evading.achiv.animate().alpha(1).setDuration(500);
                Evading.achivcomptxt.setText(R.string.achiv_evading2_сompl);

                evadingAchiv1 = true;
                evadingAchiv2 = true;

                editAchiv.putBoolean("evadingAchiv1", evadingAchiv1);
                editAchiv.putBoolean("evadingAchiv2", evadingAchiv2);
                editAchiv.apply();
            } else if (!evadingAchiv1 && gameTime > achiv1num && !achivShown) {
                Evading.achiv.setVisibility(View.VISIBLE);
                Evading.achiv.animate().alpha(1).setDuration(500);
                Evading.achivcomptxt.setText(R.string.achiv_evading1_сompl);

                evadingAchiv1 = true;

                editAchiv.putBoolean("evadingAchiv1", evadingAchiv1);
                editAchiv.apply();
            }

            // Visibility serves as a once-only check: the fade-in starts only on the draw that
            // makes the dialog visible.
            if (Evading.dialog3.getVisibility() == View.GONE) {
                Evading.dialog3.setVisibility(View.VISIBLE);

                Evading.dialog3.animate().alpha(1).setDuration(500);
            }

            // Keeps the banner up for a similar real time: the counter reaches 600 after 150 draws
            // below 65 Hz, 300 below 95 Hz and 600 otherwise, and then it fades out.
            if (!achivShown) {
                if (hz < 65) {
                    achivAnimCount += 4;
                } else if (hz < 95) {
                    achivAnimCount += 2;
                } else achivAnimCount += 1;

                if (achivAnimCount >= 600) {
                    Evading.achiv.animate().alpha(0).setDuration(1000);
                    achivShown = true;
                }
            }

            // Stops the play branch, so the lines freeze and the tutorial stays hidden while
            // gameOver holds.
            firstTouch = false;

            if (!saved) {
                saved = true;

                Evading.currentResult.setText(getResources().getText(R.string.yourScoreDialog) + " " + String.valueOf(gameTime));
                evadingRecordScore = saveInt.getFloat("evadingRecordScore", 0);
                // The float record is compared and stored as is; String.valueOf prints it with a
                // decimal point, e.g. 2500.0.
                if (gameTime > evadingRecordScore) {
                    Evading.record.setText(getResources().getText(R.string.yourRecordDialog) + " " + String.valueOf(gameTime));
                    SharedPreferences.Editor editor = saveInt.edit();
                    editor.putFloat("evadingRecordScore", gameTime);
                    editor.apply();
                } else Evading.record.setText(getResources().getText(R.string.yourRecordDialog) + " " + String.valueOf(evadingRecordScore));
            }
        }

        if (firstGeneration) {
            if (!reviveAfterAd) {
                gameTime = 0;
            }
            evadingRecordScore = saveInt.getFloat("evadingRecordScore", 0);
            evadingAchiv1 = saveInt.getBoolean("evadingAchiv1",false);
            evadingAchiv2 = saveInt.getBoolean("evadingAchiv2",false);
            evadingAchiv3 = saveInt.getBoolean("evadingAchiv3",false);
            saved = false;
            firstGeneration = false;
            screenX = getWidth();
            screenY = getHeight();

            // These are int divisions: a 2400 px height puts the player at y 1680 with radius 80,
            // and (screenY / 10) * 7 drops the remainder before scaling.
            player1X = screenX / 2;
            player1Y = (screenY / 10) * 7;
            player1Radius = screenY / 30;

            scoreTxtX = screenX / 30;
            scoreTxtY = screenY / 16;
            scoreTxtX2 = screenX / 2;

            goalTxtX = screenX / 30;
            goalTxtY = screenY / 11;

            // The goal shows the next unreached threshold, e.g. "4000.0" after tier 1; with all
            // three earned, achivUnlim hides it.
            if (evadingAchiv3) {
                achivUnlim = true;
            } else if (evadingAchiv2) {
                goalAmount = String.valueOf(achiv3num);
            } else if (evadingAchiv1) {
                goalAmount = String.valueOf(achiv2num);
            } else {
                goalAmount = String.valueOf(achiv1num);
            }

            strokeWidth = screenY / 40;
            objPaint.setStrokeWidth(strokeWidth);
            objPaint.setTextSize(screenY / 40);

            // Integer division: 2400 px gives 6 px per tick before boosting, and any height under
            // 400 px gives 0.
            lineSpeedOrig = screenY / 400;

            for (int i=0; i< lineX.length; i++) {
                lineX[i] = new Random().nextInt(screenX);
            }

            for (int i=0; i< linesYstart.length; i++) {
                // Starts every line above the top: for screenY 2000 the start falls in
                // -2400..-401, so the lines enter at staggered times.
                linesYstart[i] = new Random().nextInt(screenY) - (screenY + screenY / 5);
            }

        }

        // Game works mechanic
        // (drawing lines with stuff and all)
        if (firstTouch) {

            gameTime += 1;

            // Speed grows linearly with the score, e.g. 2.0 at score 1440. Lower refresh rates
            // draw fewer frames per second, so the boost is doubled below 65 Hz and raised by half
            // below 95 Hz.
            speedBoost = (gameTime / 1440) + 1;
            if (hz < 65) {
                speedBoost *= 2;
            } else if (hz < 95) {
                speedBoost *= 1.5;
            }

            lineSpeed = lineSpeedOrig * speedBoost;

            for (int i=0; i< linesYstart.length; i++) {
                linesYstart[i] += lineSpeed;
            }

            for (int i=0; i< linesYend.length; i++) {
                // Segment length is fixed at a fifth of the height, so each end follows its start.
                linesYend[i] = linesYstart[i] + screenY / 5;
            }

            // if lines out of the screen - new Y
            for (int i=0; i< linesYstart.length; i++) {
                if (linesYstart[i] > screenY) {
                    // Respawns further above the screen than at startup: for screenY 2000 the
                    // start is -3400..-401 and the end -3000..-1, so the whole segment is hidden;
                    // x is rerolled as well.
                    linesYstart[i] = new Random().nextInt(screenY * 3/2) - (screenY * 3/2 + screenY / 5);
                    linesYend[i] = linesYstart[i] + screenY / 5;
                    lineX[i] = new Random().nextInt(screenX);
                }
            }

            // drawing the lines
            for (int i=0; i< linesYstart.length; i++) {
                canvas.drawLine(lineX[i],linesYstart[i],lineX[i],linesYend[i], objPaint);

            }

            // check collisions
            for (int i=0; i< linesYstart.length; i++) {
                // A hit is when the circle centre lies within one radius horizontally of the line
                // and strictly between its ends vertically; several hits in one tick just set the
                // flag again.
                if (player1X >= lineX[i] - player1Radius && player1X <= lineX[i] + player1Radius) {
                    if (player1Y > linesYstart[i] && player1Y < linesYend[i]) {
                        youLost();
                    }
                }
            }
        } else {
            // The tutorial is skipped after game over, so the dialog is shown without it.
            if (!gameOver) {
                tutTxtX = 0;
                tutTxtY = (getHeight() / 10) * 8;

                // Text alpha pulses between 150 and 255 in steps of 5, and starting from 0 it
                // first fades in. The green lower-half overlay pulses between 60 and 102 in steps
                // of 2.
                if (tutTxtAlpha >= 255) {
                    alphaChange = -5;
                } else if (tutTxtAlpha < 150) {
                    alphaChange = 5;
                }
                tutTxtAlpha += alphaChange;

                if (tutGreenAlpha >= 102) {
                    tutGreenAlphaChange = -2;
                } else if (tutGreenAlpha < 60) {
                    tutGreenAlphaChange = 2;
                }
                tutGreenAlpha += tutGreenAlphaChange;

                tutGreen.setAlpha(tutGreenAlpha);
                canvas.drawRect(0,screenY / 2,screenX,screenY,tutGreen);

                mTextPaint.setTextSize(getHeight() / 28);
                // Rebuilt each draw at canvas width, so the guide wraps and centres; the 0.75
                // spacing multiplier packs its lines closer.
                StaticLayout myStaticLayout = new StaticLayout(
                        getResources().getText(R.string.evading_guide),
                        mTextPaint, canvas.getWidth(),
                        Layout.Alignment.ALIGN_CENTER, 0.75f, 0.0f, false);

                mTextPaint.setAlpha(tutTxtAlpha);

                // The layout draws at its own origin, so translate it to tutTxtY; save/restore
                // keeps the shift from moving the player and score drawn next.
                canvas.save();
                canvas.translate(tutTxtX, tutTxtY);
                myStaticLayout.draw(canvas);
                canvas.restore();
            }
        }

        // Drawn in every state, so the player, score, record and goal stay visible during the
        // tutorial and after game over.
        canvas.drawCircle(player1X,player1Y,player1Radius,objPaint);
        canvas.drawText(getResources().getText(R.string.score) + " " + gameTime, scoreTxtX, scoreTxtY, objPaint);
        canvas.drawText(getResources().getText(R.string.record) + " " + evadingRecordScore, scoreTxtX2, scoreTxtY, objPaint);
        if (!achivUnlim) {
            canvas.drawText(getResources().getText(R.string.goal) + " " + goalAmount, goalTxtX, goalTxtY, objPaint);
        }

    }

    /**
     * Only flags the loss and vibrates for 250 ms; the next draw runs the game-over branch.
     */
    private void youLost() {
        gameOver = true;

        Evading.vbr.vibrate(250);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The first touch only starts the game and leaves the circle where it is; later events,
        // moves included, set its x directly. Returning true keeps the gesture's later events
        // coming.
        if (!firstTouch) {
            firstTouch = true;
        } else {
            player1X = event.getX();
        }
        return true;
    }

}
