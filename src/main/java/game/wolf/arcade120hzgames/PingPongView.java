/*
 * A single-player ping-pong game drawn on a custom View, where each onDraw call advances and
 * paints one frame. The first frame after firstTime is cleared lays out the field and serves the
 * ball. Until the first touch near the bottom paddle, a pulsing tutorial is shown. After that the
 * ball moves and bounces off the side walls and both paddles, and the game ends once it reaches
 * the bottom line. The top paddle tracks the ball by itself, while onTouchEvent moves the bottom
 * paddle. Per-frame steps are scaled by the display refresh rate. At game over, the record and
 * achievement flags are written to the "Save" preferences and PingPong's dialog views are filled
 * in.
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

public class PingPongView extends View {
    Random rand = new Random();
    /**
     * Stays false until the first qualifying touch. While it is false, the tutorial is drawn and
     * the ball does not move. The game-over block sets it false again.
     */
    static boolean firstTouch;
    /**
     * Any value other than 1 makes the next onDraw re-run the layout and serve block, which then
     * sets it to 1.
     */
    static int firstTime;
    static boolean gameOver;
    /**
     * Counts frames since play started, and this count is the score. It also drives speedBoost and
     * is compared with the achievement thresholds.
     */
    public static float gameTime;
    /**
     * Frame counter for the achievement banner. It hides the banner at 600, which takes 150 frames
     * below 65 Hz, 300 frames below 95 Hz, and 600 frames otherwise.
     */
    static int achivAnimCount;
    static boolean achivShown;
    static boolean reviveAfterAd;

    Paint objPaint = new Paint();
    Paint objPaint2 = new Paint();
    Paint txtPaint2 = new Paint();
    TextPaint mTextPaint = new TextPaint();
    /**
     * Tutorial text alpha, which swings between 150 and 255 in steps of 5.
     */
    int tutTxtAlpha = 150;
    int alphaChange = 1;
    Paint tutGreen = new Paint();
    int tutGreenAlpha = 30;
    int tutGreenAlphaChange = 1;

    int strokeWidth;
    float recordScore;
    String goalAmount;
    boolean pingpongAchiv1, pingpongAchiv2, pingpongAchiv3;
    /**
     * Achievement thresholds are measured in gameTime frames, not seconds.
     */
    int achiv3num = 5000;
    int achiv2num = 3000;
    int achiv1num = 1000;
    /**
     * Set once all three achievements are unlocked, which hides the goal text.
     */
    boolean achivUnlim = false;

    /**
     * The X fields hold the left end of each paddle, and the LENGHT fields hold the X coordinate
     * of the right end, one quarter of the screen width further along.
     */
    float player1X, player1Y, player1LENGHT;
    float player2X, player2Y, player2LENGHT;
    float ballX, ballY;
    float ballXspeed, ballYspeed;
    float scoreTxtX, scoreTxtX2, scoreTxtY;
    float goalTxtX, goalTxtY;
    float speedBoost, ballSpeed;

    int screenX, screenY;
    float ballRadius;
    float bottomLineXstart, bottomLineXend, bottomLineY;
    /**
     * Direction of vertical travel. Each paddle only bounces a ball heading toward it, so a ball
     * overlapping the paddle for several frames is not flipped back and forth.
     */
    boolean goUp;
    int random1;
    /**
     * Ratio of horizontal to vertical speed, re-rolled at every paddle bounce.
     */
    float speedXcef;
    /**
     * Makes the score and record text be set, and the record written, once per game.
     */
    boolean saved = false;

    float tutTxtX, tutTxtY;

    SharedPreferences saveInt;
    /**
     * Refresh rate, read once here and used to scale per-frame steps.
     */
    float hz;

    Context context;

    public PingPongView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        saveInt = context.getSharedPreferences("Save", Context.MODE_PRIVATE);
        recordScore = saveInt.getFloat("recordScore", 0);

        objPaint.setAntiAlias(true);
        objPaint.setColor(Color.WHITE);
        objPaint.setAlpha(220);

        tutGreen.setAntiAlias(true);
        tutGreen.setColor(Color.GREEN);
        tutGreen.setAlpha(110);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        hz = wm.getDefaultDisplay().getRefreshRate();

        objPaint2.setAntiAlias(true);
        objPaint2.setColor(Color.WHITE);
        objPaint2.setAlpha(220);

        txtPaint2.setColor(Color.WHITE);
        txtPaint2.setAlpha(220);
        txtPaint2.setAntiAlias(true);

        mTextPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Runs on every frame while gameOver is true, not just once.
        if (gameOver) {
            pingpongAchiv1 = saveInt.getBoolean("pingpongAchiv1", false);
            pingpongAchiv2 = saveInt.getBoolean("pingpongAchiv2", false);
            pingpongAchiv3 = saveInt.getBoolean("pingpongAchiv3", false);
            SharedPreferences.Editor editor = saveInt.edit();
            // Checked from the highest level down, and reaching a level also marks the lower ones.
            // As a result, at most one banner appears per game. Example: with nothing unlocked and
            // gameTime 3500, the first test fails (3500 < 5000) and the second passes, unlocking
            // levels 1 and 2.
            if (!pingpongAchiv3 && gameTime > achiv3num && !achivShown) {
                PingPong.achiv.setVisibility(View.VISIBLE);
                PingPong.achiv.animate().alpha(1.0f).setDuration(500);
                PingPong.achivcomptxt.setText(getResources().getString(R.string.achiv_pingpong_сompl, 3, achiv3num));
                pingpongAchiv1 = true;
                pingpongAchiv2 = true;
                pingpongAchiv3 = true;
                editor.putBoolean("pingpongAchiv1", pingpongAchiv1);
                editor.putBoolean("pingpongAchiv2", pingpongAchiv2);
                editor.putBoolean("pingpongAchiv3", pingpongAchiv3);
                editor.apply();
            } else if (!pingpongAchiv2 && gameTime > achiv2num && !achivShown) {
                PingPong.achiv.setVisibility(View.VISIBLE);
                PingPong.achiv.animate().alpha(1.0f).setDuration(500);
                PingPong.achivcomptxt.setText(getResources().getString(R.string.achiv_pingpong_сompl, 2, achiv2num));
                pingpongAchiv1 = true;
                pingpongAchiv2 = true;
                editor.putBoolean("pingpongAchiv1", pingpongAchiv1);
                editor.putBoolean("pingpongAchiv2", pingpongAchiv2);
                editor.apply();
            } else if (!pingpongAchiv1 && gameTime > achiv1num && !achivShown) {
                PingPong.achiv.setVisibility(View.VISIBLE);
                PingPong.achiv.animate().alpha(1.0f).setDuration(500);
                PingPong.achivcomptxt.setText(getResources().getString(R.string.achiv_pingpong_сompl, 1, achiv1num));
                pingpongAchiv1 = true;
                editor.putBoolean("pingpongAchiv1", pingpongAchiv1);
                editor.apply();
            }

            // The visibility check starts the fade-in only the first time.
            if (PingPong.dialog3.getVisibility() == View.GONE) {
                PingPong.dialog3.setVisibility(View.VISIBLE);
                PingPong.dialog3.animate().alpha(1.0f).setDuration(500);
            }
            firstTouch = false;

            if (!saved) {
                saved = true;
                PingPong.currentResult.setText(getResources().getText(R.string.yourScoreDialog) + " " + String.valueOf(gameTime));
                // The record is re-read so the comparison uses the stored best rather than the
                // value loaded at layout.
                recordScore = saveInt.getFloat("recordScore", 0);
                if (gameTime > recordScore) {
                    PingPong.record.setText(getResources().getText(R.string.yourRecordDialog) + " " + String.valueOf(gameTime));

                    editor.putFloat("recordScore", gameTime);
                    editor.apply();
                } else {
                    PingPong.record.setText(getResources().getText(R.string.yourRecordDialog) + " " + String.valueOf(recordScore));
                }
            }

            // Ticks even when no banner was shown, and achivShown ends this once the count reaches
            // 600.
            if (!achivShown) {
                if (hz < 65) {
                    achivAnimCount += 4;
                } else if (hz < 95) {
                    achivAnimCount += 2;
                } else {
                    achivAnimCount++;
                }
                if (achivAnimCount >= 600) {
                    PingPong.achiv.animate().alpha(0.0f).setDuration(1000);
                    achivShown = true;
                }
            }
        }

        // Done here rather than in the constructor because getWidth and getHeight are only known
        // once the view has been laid out.
        if (firstTime != 1) {
            if (!reviveAfterAd) {
                // A revive keeps the score, so speed and achievements resume from it.
                gameTime = 0;
            }
            recordScore = saveInt.getFloat("recordScore", 0);
            pingpongAchiv1 = saveInt.getBoolean("pingpongAchiv1", false);
            pingpongAchiv2 = saveInt.getBoolean("pingpongAchiv2", false);
            pingpongAchiv3 = saveInt.getBoolean("pingpongAchiv3", false);
            saved = false;
            firstTime = 1;
            screenX = getWidth();
            screenY = getHeight();
            player1X = screenX / 3;
            // Integer division happens before multiplying. Example: a height of 2000 gives 2000 /
            // 4 * 3 = 1500.
            player1Y = screenY / 4 * 3;
            scoreTxtX = screenX / 30;
            scoreTxtY = screenY / 16;
            scoreTxtX2 = screenX / 2;
            goalTxtX = screenX / 30;
            goalTxtY = screenY / 11;

            // The goal shown is the next locked threshold.
            if (pingpongAchiv3) {
                achivUnlim = true;
            } else if (pingpongAchiv2) {
                goalAmount = String.valueOf(achiv3num);
            } else if (pingpongAchiv1) {
                goalAmount = String.valueOf(achiv2num);
            } else {
                goalAmount = String.valueOf(achiv1num);
            }

            txtPaint2.setTextSize(screenY / 40);
            strokeWidth = screenY / 50;
            objPaint.setStrokeWidth(strokeWidth);

            player2X = screenX / 3;
            player2Y = screenY / 12;
            bottomLineXstart = 0;
            bottomLineXend = screenX;
            // Places the losing line just under the player paddle. Example: at height 2000 it is
            // 1500 + 40 + 20 = 1560.
            bottomLineY = player1Y + (screenY / 50) + 20;
            ballX = screenX / 2;
            ballY = screenY / 5 * 2;
            ballRadius = screenY / 30;
            goUp = rand.nextBoolean();
            random1 = rand.nextInt(2) + 1;
            speedXcef = rand.nextFloat();
            // Re-rolls until the value falls between 0.5 and 0.95.
            while (speedXcef < 0.5 || speedXcef > 0.95) {
                speedXcef = rand.nextFloat();
            }
            // Base per-frame step, for example 2000 / 250 = 8 pixels.
            ballSpeed = screenY / 250;
            if (goUp) {
                ballYspeed = -ballSpeed;
            } else {
                ballYspeed = ballSpeed;
            }
            // random1 is always 1 or 2, so one of these branches always sets the horizontal
            // direction.
            if (random1 == 2) {
                ballXspeed = -ballSpeed;
            } else if (random1 == 1) {
                ballXspeed = ballSpeed;
            }
        }

        if (!firstTouch) {
            if (!gameOver) {
                player1LENGHT = player1X + screenX / 4;
                player2LENGHT = player2X + screenX / 4;

                tutTxtX = 0;
                tutTxtY = getHeight() / 10 * 8;
                if (tutTxtAlpha >= 255) {
                    alphaChange = -5;
                } else if (tutTxtAlpha < 150) {
                    alphaChange = 5;
                }
                tutTxtAlpha = tutTxtAlpha + alphaChange;

                // This update and draw appears twice, so the green alpha moves 4 per frame and the
                // area below the line is painted twice per frame.
                if (tutGreenAlpha >= 122) {
                    tutGreenAlphaChange = -2;
                } else if (tutGreenAlpha < 80) {
                    tutGreenAlphaChange = 2;
                }
                tutGreenAlpha += tutGreenAlphaChange;
                tutGreen.setAlpha(tutGreenAlpha);
                canvas.drawRect(0, bottomLineY, screenX, screenY, tutGreen);

                if (tutGreenAlpha >= 122) {
                    tutGreenAlphaChange = -2;
                } else if (tutGreenAlpha < 80) {
                    tutGreenAlphaChange = 2;
                }
                tutGreenAlpha += tutGreenAlphaChange;
                tutGreen.setAlpha(tutGreenAlpha);
                canvas.drawRect(0, bottomLineY, screenX, screenY, tutGreen);

                mTextPaint.setTextSize(getHeight() / 28);
                // Wraps the guide text to the canvas width, centred, and is rebuilt on every
                // tutorial frame.
                StaticLayout mTextLayout = new StaticLayout(getResources().getText(R.string.pingpong_guide), mTextPaint, canvas.getWidth(),
                        Layout.Alignment.ALIGN_CENTER, 0.75f, 0.0f, false);
                mTextPaint.setAlpha(tutTxtAlpha);
                canvas.save();
                canvas.translate(tutTxtX, tutTxtY);
                mTextLayout.draw(canvas);
                canvas.restore();
            }
        } else {
            // Only sets gameOver, so the ball still moves in this frame. Movement stops on the
            // next frame, when the game-over block clears firstTouch.
            if (ballY >= bottomLineY) {
                youLost();
            }
            gameTime++;
            // Speed grows by 1 every 1440 frames. Slower displays get a larger per-frame
            // multiplier. Example: at gameTime 1440 the boost is 2, which becomes 4 below 65 Hz
            // and 3 below 95 Hz.
            speedBoost = (gameTime / 1440) + 1;
            if (hz < 65) {
                speedBoost = speedBoost * 2;
            } else if (hz < 95) {
                speedBoost = (float) (speedBoost * 1.5);
            }

            // Only the sign of each speed is kept, and the magnitude is rebuilt every frame.
            // Example: ballSpeed 8, boost 2 and speedXcef 0.75 give a horizontal speed of 12.
            if (ballXspeed > 0) {
                ballXspeed = ballSpeed * speedBoost * speedXcef;
            } else {
                ballXspeed = ballSpeed * -speedBoost * speedXcef;
            }

            if (ballYspeed > 0) {
                ballYspeed = ballSpeed * speedBoost;
            } else {
                ballYspeed = ballSpeed * -speedBoost;
            }

            // The bottom paddle counts as hit if any part of the ball's width overlaps its span.
            if ((ballX - ballRadius > player1X
                    && ballX + ballRadius < player1LENGHT)
                    || (ballX + ballRadius > player1X
                    && ballX - ballRadius < player1LENGHT)
                    || (ballX > player1X
                    && ballX < player1LENGHT)) {
                // strokeWidth accounts for the paddle line's thickness.
                if (ballY + ballRadius + strokeWidth >= player1Y) {
                    if (!goUp) {
                        ballSpeedYChange();
                        goUp = true;
                    }
                }
            }

            // Only the ball's centre is tested here. The top paddle is re-centred on the ball just
            // below, so it misses only if the ball moved more than screenX / 8 horizontally since
            // the last frame.
            if (ballX > player2X
                    && ballX < player2LENGHT) {
                if (ballY - ballRadius - strokeWidth <= player2Y) {
                    if (goUp) {
                        ballSpeedYChange();
                        goUp = false;
                    }
                }
            }

            player2X = ballX - screenX / 8;
            player2LENGHT = player2X + screenX / 4;

            // Either side wall reverses the horizontal direction.
            if (ballX + ballRadius > screenX) {
                ballSpeedXChange();
            } else if (ballX - ballRadius < 0) {
                ballSpeedXChange();
            }

            // Recomputes the right end because player1X may have changed in onTouchEvent.
            player1LENGHT = player1X + screenX / 4;
            player2LENGHT = player2X + screenX / 4;
            ballY = ballY + ballYspeed;
            ballX = ballX + ballXspeed;
        }

        canvas.drawLine(player1X, player1Y, player1LENGHT, player1Y, objPaint);
        canvas.drawLine(player2X, player2Y, player2LENGHT, player2Y, objPaint);

        canvas.drawLine(bottomLineXstart, bottomLineY, bottomLineXend, bottomLineY, objPaint);
        canvas.drawCircle(ballX, ballY, ballRadius, objPaint2);

        canvas.drawText(getResources().getText(R.string.score) + " " + gameTime, scoreTxtX, scoreTxtY, txtPaint2);
        canvas.drawText(getResources().getText(R.string.record) + " " + recordScore, scoreTxtX2, scoreTxtY, txtPaint2);
        if(!achivUnlim) {
            canvas.drawText(getResources().getText(R.string.goal) + " " + goalAmount, goalTxtX, goalTxtY, txtPaint2);
        }
    }

    /**
     * x + (-2x) and x - 2x both give -x, so this only flips the sign. The magnitude is reset on
     * the next frame from speedBoost.
     */
    private void ballSpeedYChange() {
        if (ballYspeed < 0) {
            ballYspeed = ballYspeed + (-2 * ballYspeed);
        } else {
            ballYspeed = ballYspeed - (2 * ballYspeed);
        }
        speedXcef = rand.nextFloat();
        // The range is narrower than the serve range, at 0.6 to 0.9.
        while (speedXcef < 0.6 || speedXcef > 0.9) {
            speedXcef = rand.nextFloat();
        }
    }

    private void ballSpeedXChange() {
        if (ballXspeed < 0) {
            ballXspeed = ballXspeed + (-2 * ballXspeed);
        } else {
            ballXspeed = ballXspeed - (2 * ballXspeed);
        }
    }

    /**
     * The 250 ms vibration fires on each frame that the ball is past the line before the game-over
     * block stops play.
     */
    private void youLost() {
        gameOver = true;
        PingPong.vbr.vibrate(250);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches in the lower band count. Example: at height 2000 the band starts below 1500
        // - 30 - 200 = 1270.
        if (event.getY() > player1Y - 30 - (screenY / 10)) {
            // The first qualifying touch only starts the game, and later touches move the paddle.
            if (!firstTouch) {
                firstTouch = true;
            } else {
                // The paddle is screenX / 4 wide but offset by screenX / 6, so the finger sits
                // two-thirds of the way along the paddle.
                player1X = event.getX() - screenX / 6;
            }
        }
        // Returning true keeps move events arriving for the whole gesture.
        return true;
    }
}
