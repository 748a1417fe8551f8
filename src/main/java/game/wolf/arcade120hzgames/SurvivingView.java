/*
 * Runs a dodge game inside a custom View, where each onDraw call advances one frame and then
 * paints it. Touch events in onTouchEvent turn drags of an on-screen joystick into pending
 * movement, which the next frame applies to the player circle. Five balls spawn off screen aimed
 * at the player, and touching one ends the run. The end of a run then drives the result dialog,
 * the achievement banner and the record stored in SharedPreferences. The static flags firstTouch,
 * firstGeneration, gameOver and reviveAfterAd form the shared state that moves the view between
 * setup, tutorial, play and game over.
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

public class SurvivingView extends View {

    Random rand1 = new Random();
    Paint objPaint = new Paint();
    Paint linePaint = new Paint();
    Paint tutGreen = new Paint();
    SharedPreferences saveInt;
    /**
     * The tutorial band alpha starts at 30 and climbs by tutGreenAlphaChange until it settles into
     * the 80 to 122 pulse.
     */
    int tutGreenAlpha = 30;
    int tutGreenAlphaChange = 1;
    TextPaint mTextPaint = new TextPaint();
    Paint joyStickBackPaint = new Paint();
    Paint joyStickPaint = new Paint();
    float survivingRecordScore;
    /**
     * Achievement thresholds are counted in frames of gameTime, and speedBoost scales ball speed
     * each frame.
     */
    float achiv3num = 3000, achiv2num = 2000, achiv1num = 1000, speedBoost;
    boolean achivUnlim = false;
    boolean survivingAchiv1, survivingAchiv2, survivingAchiv3;
    float bottomLineXstart, bottomLineXend, bottomLineY;
    float scoreTxtX, scoreTxtY, scoreTxtX2, goalTxtX, goalTxtY;
    String goalAmount;
    float joystickX, joystickY, joystickBackX, joystickBackY, joystickRadius, joystickBackRadius;
    float player1X, player1Radius; //player speed defined by speed of joystick movement
    float player1Y;
    float ball1X, ball1Xspeed;
    float ball1Y, ball1Yspeed;
    float ball2X, ball2Xspeed;
    float ball2Y, ball2Yspeed;
    float ball3X, ball3Xspeed;
    float ball3Y, ball3Yspeed;
    float ball4X, ball4Xspeed;
    float ball4Y, ball4Yspeed;
    float ball5X, ball5Xspeed;
    float ball5Y, ball5Yspeed;
    float ballRadius; //ball speeds defined by screen pixels to fly / frame rate (60 or 120 etc)
    boolean b1WasVisible, b2WasVisible, b3WasVisible, b4WasVisible, b5WasVisible;
    /**
     * The arrays copy the default zero and false values of the single ball fields at construction,
     * and index i across all five arrays is one ball; only the arrays are read or written later.
     */
    float[] ballsX = {ball1X, ball2X, ball3X, ball4X, ball5X};
    float[] ballsXspeed = {ball1Xspeed, ball2Xspeed, ball3Xspeed, ball4Xspeed, ball5Xspeed};
    float[] ballsY = {ball1Y, ball2Y, ball3Y, ball4Y, ball5Y};
    float[] ballsYspeed = {ball1Yspeed, ball2Yspeed, ball3Yspeed, ball4Yspeed, ball5Yspeed};
    boolean[] bVisible = {b1WasVisible, b2WasVisible, b3WasVisible, b4WasVisible, b5WasVisible};
    boolean joyStickPressed = false, prevTouched = true; //to keep checking actionEvent after moving finger and keeping the touch on screen.
    float positionChangeX, prevPosX, posXcef, positionChangeY, prevPosY, posYcef; //by how much moves player with every swipe, stop swipe - stop moving player.
    int screenX, screenY, alphaChange, tutTxtAlpha, strokeWidth;
    float tutTxtX, tutTxtY, ballSpeed, ballSpeedOrig;
    /**
     * These are static, so they outlive any single view instance and can be set from elsewhere in
     * the package to restart or revive a run.
     */
    static boolean firstTouch = false, firstGeneration = true, gameOver = false, achivShown;
    /**
     * Frames survived since the first touch, shown as the score and compared with the thresholds
     * and the record.
     */
    static public float gameTime;
    boolean saved = false;
    /**
     * Counts toward 600 to time how long the achievement banner stays before fading.
     */
    static int achivAnimCount;
    /**
     * Display refresh rate, used to scale per-frame steps so that timing is similar at 60, 90 and
     * 120 Hz.
     */
    float hz;

    static boolean reviveAfterAd = false;
    public SurvivingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stored record is loaded here and reloaded at setup and at game over, so values
        // written elsewhere are picked up.
        saveInt = context.getSharedPreferences("Save", Context.MODE_PRIVATE);
        survivingRecordScore = saveInt.getFloat("survivingRecordScore", 0);
        objPaint.setAntiAlias(true);
        objPaint.setColor(Color.WHITE);
        objPaint.setAlpha(220);
        mTextPaint.setTextSize(90f);
        mTextPaint.setColor(Color.WHITE);
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.WHITE);
        linePaint.setAlpha(120);
        tutGreen.setAntiAlias(true);
        tutGreen.setColor(Color.GREEN);
        tutGreen.setAlpha(110);
        WindowManager windMan = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        hz = windMan.getDefaultDisplay().getRefreshRate();
        joyStickPaint.setAntiAlias(true);
        joyStickPaint.setColor(Color.BLACK);
        joyStickPaint.setAlpha(100);
        joyStickBackPaint.setAntiAlias(true);
        joyStickBackPaint.setColor(Color.BLACK);
        joyStickBackPaint.setAlpha(100);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // This block runs on every frame while gameOver is set, so each step in it is guarded by
        // achivShown, dialog visibility or saved to take effect only once.
        if (gameOver) {
            survivingAchiv1 = saveInt.getBoolean("survivingAchiv1", false);
            survivingAchiv2 = saveInt.getBoolean("survivingAchiv2", false);
            survivingAchiv3 = saveInt.getBoolean("survivingAchiv3", false);
            SharedPreferences.Editor shEdit = saveInt.edit();
            // Tiers are tested from the highest down, so a run above 3000 frames sets all three
            // flags and shows only the top message, and the comparison is strict, so exactly 1000
            // frames unlocks nothing.
            if (survivingAchiv3 == false && gameTime > achiv3num && !achivShown) {
                Surviving.achiv.setVisibility(View.VISIBLE);
                Surviving.achiv.animate().alpha(1f).setDuration(500);
                Surviving.achivcomptxt.setText(R.string.achiv_surviving3_сompl);
                survivingAchiv1 = true;
                survivingAchiv2 = true;
                survivingAchiv3 = true;
                shEdit.putBoolean("survivingAchiv1", survivingAchiv1);
                shEdit.putBoolean("survivingAchiv2", survivingAchiv2);
                shEdit.putBoolean("survivingAchiv3", survivingAchiv3);
                shEdit.apply();
            } else if (survivingAchiv2 == false && gameTime > achiv2num && !achivShown) {
                Surviving.achiv.setVisibility(View.VISIBLE);
                Surviving.achiv.animate().alpha(1f).setDuration(500);
                Surviving.achivcomptxt.setText(R.string.achiv_surviving2_сompl);
                survivingAchiv1 = true;
                survivingAchiv2 = true;
                shEdit.putBoolean("survivingAchiv1", survivingAchiv1);
                shEdit.putBoolean("survivingAchiv2", survivingAchiv2);
                shEdit.apply();
            } else if (survivingAchiv1 == false && gameTime > achiv1num && !achivShown) {
                Surviving.achiv.setVisibility(View.VISIBLE);
                Surviving.achiv.animate().alpha(1f).setDuration(500);
                Surviving.achivcomptxt.setText(R.string.achiv_surviving1_сompl);
                survivingAchiv1 = true;
                shEdit.putBoolean("survivingAchiv1", survivingAchiv1);
                shEdit.apply();
            }

            // The check for GONE makes the fade-in start once, not restart each frame.
            if (Surviving.dialog3.getVisibility() == View.GONE) {
                Surviving.dialog3.setVisibility(View.VISIBLE);
                Surviving.dialog3.animate().alpha(1f).setDuration(500);
            }

            // The step is 4, 2 or 1 by refresh rate, so 600 is reached after 150 frames below 65
            // Hz, 300 frames below 95 Hz and 600 frames above, before the banner fades.
            if (!achivShown) {
                if (hz < 65){
                    achivAnimCount = achivAnimCount + 4;
                } else if (hz < 95){
                    achivAnimCount = achivAnimCount + 2;
                } else {
                    achivAnimCount++;
                }
                if (achivAnimCount >= 600) {
                    Surviving.achiv.animate().alpha(0).setDuration(1000);
                    achivShown = true;
                }
            }
            // Clearing firstTouch stops the simulation, and because gameOver is set the tutorial
            // branch is skipped too, so the frozen board stays drawn.
            firstTouch = false;
            // The record is read again before comparing, and it is written only when beaten, with
            // ties keeping the stored value.
            if (!saved) {
                saved = true;

                Surviving.currentResult.setText(getResources().getText(R.string.yourScoreDialog) + " " + String.valueOf(gameTime));
                survivingRecordScore = saveInt.getFloat("survivingRecordScore", 0);
                if (gameTime > survivingRecordScore) {
                    Surviving.record.setText(getResources().getText(R.string.yourRecordDialog) + " " + String.valueOf(gameTime));
                    shEdit.putFloat("survivingRecordScore", gameTime);
                    shEdit.apply();
                } else Surviving.record.setText(getResources().getText(R.string.yourRecordDialog) + " " +
                        String.valueOf(survivingRecordScore));
            }
        }

        // Setup runs once per run because firstGeneration clears itself, and it needs the view
        // laid out, since getWidth and getHeight supply every size; a revive keeps gameTime so the
        // score continues.
        if (firstGeneration) {
            if (!reviveAfterAd) gameTime = 0;
            joyStickPressed = false;
            positionChangeX = 0;
            positionChangeY = 0;
            survivingRecordScore = saveInt.getFloat("survivingRecordScore", 0);
            survivingAchiv1 = saveInt.getBoolean("survivingAchiv1", false);
            survivingAchiv2 = saveInt.getBoolean("survivingAchiv2", false);
            survivingAchiv3 = saveInt.getBoolean("survivingAchiv3", false);
            saved = false;
            firstGeneration = false;
            screenX = getWidth();
            screenY = getHeight();
            // Sizes use integer division on pixel counts before being stored as floats; on a 1080
            // by 2400 view the player starts at (540, 800) with radius 80, the field ends at y
            // 1600, and ballSpeedOrig becomes 2400 / 350 = 6, not 6.86.
            player1X = screenX / 2;
            player1Y = screenY / 3;
            player1Radius = screenY / 30;
            bottomLineXstart = 0;
            bottomLineY = screenY / 3 * 2; //line to show boundaries of playing field
            bottomLineXend = screenX;
            linePaint.setStrokeWidth(screenY / 100);
            joystickBackRadius = screenY / 7;
            joystickRadius = screenY / 30;
            scoreTxtX = screenX / 30;
            scoreTxtY = screenY / 16;
            scoreTxtX2 = screenX / 2;
            goalTxtX = screenX / 30;
            goalTxtY = screenY / 11;

            // Once the third tier is done the goal text is hidden, and otherwise the goal shows
            // the next threshold as a float string such as 1000.0.
            if (survivingAchiv3) achivUnlim = true;
            else if (survivingAchiv2) goalAmount = String.valueOf(achiv3num);
            else if (survivingAchiv1) goalAmount = String.valueOf(achiv2num);
            else goalAmount = String.valueOf(achiv1num);

            objPaint.setTextSize(screenY / 40);
            ballSpeedOrig = screenY / 350; //base speed per frame; boosted on lower refresh rates in the game loop
                                        // so balls move at a similar speed irrespective of fps
            ballRadius = screenY / 80;
            // Every ball is respawned here, so no ball keeps its position from a previous run.
            for (int z = 0; z < ballsX.length; z++) {
                regenerateBall(z);
            }
        }
        // Play steps only after the first touch, so the board holds still until the player acts.
        if (firstTouch) {
            gameTime++;
            // The boost grows by 1 per 1440 frames, so at gameTime 1440 it is 2, and it is doubled
            // below 65 Hz and raised by half below 95 Hz to offset fewer frames per second.
            speedBoost = 1 + (gameTime /1440f);
            if (hz < 65) speedBoost *= 2;
            else if (hz < 95) speedBoost *= 1.5;
            // Movement gathered by onTouchEvent is applied once and then zeroed, so the player
            // stops when no new move events arrive between frames.
            player1X += positionChangeX * 1.1;
            player1Y += positionChangeY * 1.25;

            positionChangeX = 0;
            positionChangeY = 0;

            for (int i = 0; i < ballsXspeed.length; i++) {
                // A ball counts as visible only once its centre has entered the screen, so a
                // freshly spawned ball outside the screen is not respawned at once; it is
                // respawned only after it has crossed and left.
                if (!bVisible[i] && ballsX[i] > 0 && ballsX[i] < screenX &&
                        ballsY[i] > 0 && ballsY[i] < screenY) {
                    bVisible[i] = true;
                }
                if (bVisible[i] && (ballsX[i] < 0 || ballsX[i] > screenX)) regenerateBall(i);
                else if (bVisible[i] && (ballsY[i] < 0 || ballsY[i] > screenY)) regenerateBall(i);
                ballSpeed = ballSpeedOrig * speedBoost;
                ballsX[i] += ballsXspeed[i] * ballSpeed;
                ballsY[i] += ballsYspeed[i] * ballSpeed;
            }
            // The player is kept inside the screen sideways and between the top edge and the
            // bottom line vertically.
            if (player1X + player1Radius >= screenX) player1X = screenX - player1Radius;
            if (player1X - player1Radius <= 0) player1X = 0 + player1Radius;
            if (player1Y - player1Radius <= 0) player1Y = 0 + player1Radius;
            if (player1Y + player1Radius >= bottomLineY) player1Y = bottomLineY - player1Radius;

            for (int z = 0; z < ballsX.length; z++) {
                // The hit test is a square box of side twice the player radius around the player,
                // tested against the ball centre only, with ballRadius ignored.
                if (ballsX[z] <= player1X + player1Radius && ballsX[z] >= player1X - player1Radius) {
                    if (ballsY[z] <= player1Y + player1Radius && ballsY[z] >= player1Y - player1Radius) {
                        youLost();
                    }
                }
            }
        } else if (!gameOver){
            tutTxtX = 0;
            tutTxtY = getHeight() / 10 * 8;
            // The text alpha starts at 0, rises by 5 while below 150, then bounces between about
            // 150 and 255.
            if (tutTxtAlpha >= 255) {
                alphaChange = -5;
            }
            if (tutTxtAlpha < 150) {
                alphaChange = 5;
            }
            tutTxtAlpha = tutTxtAlpha + alphaChange;

            if (tutGreenAlpha >= 122) {
                tutGreenAlphaChange = -2;
            }
            if (tutGreenAlpha < 80) {
                tutGreenAlphaChange = 2;
            }
            tutGreenAlpha = tutGreenAlpha + tutGreenAlphaChange;
            tutGreen.setAlpha(tutGreenAlpha);
            canvas.drawRect(0, bottomLineY, screenX, screenY, tutGreen);
            mTextPaint.setTextSize(getHeight() / 28);
            // The guide text is laid out again each frame, centred across the canvas width and
            // drawn from 80 percent of the view height.
            StaticLayout mTextLayout = new StaticLayout(getResources().getText(R.string.surviving_guide), mTextPaint,
                    canvas.getWidth(), Layout.Alignment.ALIGN_CENTER, 0.75f, 0.0f, false);
            mTextPaint.setAlpha(tutTxtAlpha);
            canvas.save();
            canvas.translate(tutTxtX, tutTxtY);
            mTextLayout.draw(canvas);
            canvas.restore();
        }

        // These drawing steps run in every state, so the player, the scores and the balls stay
        // visible during the tutorial and after game over.
        canvas.drawCircle(player1X, player1Y, player1Radius, objPaint);
        canvas.drawText(getResources().getText(R.string.score) + " " + String.valueOf(gameTime), scoreTxtX, scoreTxtY, objPaint);
        canvas.drawText(getResources().getText(R.string.record) + " " + String.valueOf(survivingRecordScore), scoreTxtX2, scoreTxtY, objPaint);
        if (!achivUnlim) canvas.drawText(getResources().getText(R.string.goal) + " " + goalAmount, goalTxtX, goalTxtY, objPaint);
        // The base, a ring at the base centre and the knob are drawn only while a finger is down.
        if (joyStickPressed) {
            canvas.drawCircle(joystickBackX, joystickBackY, joystickBackRadius, joyStickBackPaint);
            canvas.drawCircle(joystickBackX, joystickBackY, joystickRadius, linePaint);
            canvas.drawCircle(joystickX, joystickY, joystickRadius, joyStickPaint);
        }
        canvas.drawLine(bottomLineXstart, bottomLineY, bottomLineXend, bottomLineY, linePaint);
        for (int i = 0; i < ballsX.length; i++) {
            canvas.drawCircle(ballsX[i], ballsY[i], ballRadius, objPaint);
        }
    }

    /**
     * Respawns ball i outside the screen and aims it at the player's current spot, and it requires
     * positive screenX and screenY because nextInt throws on a zero bound.
     */
    public void regenerateBall(int i) {
        bVisible[i] = false;
        ballsX[i] = rand1.nextInt(screenX);
        // Pushing by half the width plus the player radius always lands outside the screen: on a
        // 1080 px width with radius 80, x 300 becomes -320 and x 800 becomes 1420.
        if (ballsX[i] < screenX / 2) ballsX[i] -= screenX / 2 + player1Radius;
        else ballsX[i] += screenX / 2 + player1Radius;
        // The vertical start lies in the middle two thirds; for a height of 2400 it is 400 to
        // 1999.
        ballsY[i] = rand1.nextInt(screenY - screenY / 3);
        ballsY[i] += screenY / 6;
        // Both components are divided by the width, so speed grows with distance; a ball at x -320
        // aiming at x 540 gets 860 / 1080 ≈ 0.8, or about 4.8 px per frame at a base speed of 6.
        ballsXspeed[i] = (player1X - ballsX[i]) / screenX;
        ballsYspeed[i] = (player1Y - ballsY[i]) / screenX;
    }

    /**
     * Ending a run only sets the flag, and the next onDraw shows the results.
     */
    private void youLost() {
        gameOver = true;
        Surviving.vbr.vibrate(250);
        joyStickPressed = false;
    }

    /**
     * Drags move a joystick knob around a base placed at the last touch-down, and the change in
     * knob position is scaled into player movement for the next frame.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float posY = event.getY();
        float posX = event.getX();
        // The first event of a run starts play even if it is not a press; only a press sets the
        // base and knob there.
        if (!firstTouch) {
            firstTouch = true;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                joyStickPressed = true;
                joystickBackX = posX;
                joystickBackY = posY;
                joystickX = posX;
                joystickY = posY;
                prevPosX = 0;
                prevPosY = 0;
                positionChangeX = 0;
                positionChangeY = 0;
            }
        } else {
            // The knob's previous position is kept before it is updated, so each event yields the
            // change since the previous event.
            joyStickPressed = true;
            prevPosX = joystickX;
            prevPosY = joystickY;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                joystickBackX = posX;
                joystickBackY = posY;
                prevTouched = true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                joyStickPressed = false;
            }
            joystickX = posX;
            joystickY = posY;
            // The knob is held inside a square around the base whose half-side is the base radius
            // minus half the knob radius.
            if (posY >= joystickBackY + joystickBackRadius - joystickRadius / 2) {
                joystickY = joystickBackY + joystickBackRadius - joystickRadius / 2;
            }
            if (posX >= joystickBackX + joystickBackRadius - joystickRadius / 2) {
                joystickX = joystickBackX + joystickBackRadius - joystickRadius / 2;
            }
            if (joystickY <= joystickBackY - joystickBackRadius + joystickRadius / 2) {
                joystickY = joystickBackY - joystickBackRadius + joystickRadius / 2;
            }
            if (joystickX <= joystickBackX - joystickBackRadius + joystickRadius / 2) {
                joystickX = joystickBackX - joystickBackRadius + joystickRadius / 2;
            }
            // The event right after a press gives no movement, so the jump from the old knob spot
            // to the new touch is not applied.
            if(prevTouched == false){
                // The multiplier comes from the knob-to-base ratio in screen coordinates, not from
                // the offset alone. With the base at x 500 and the knob at 600, it is 1 + 0.2 * 10
                // = 3. When the knob is level with the base, the previous value is kept. A
                // coordinate under 1 px counts as 1, so a touch at the edge gives no infinity.
                if (joystickX > joystickBackX) posXcef = 1 + (joystickX / Math.max(joystickBackX, 1) - 1) * 10;
                if (joystickX < joystickBackX) posXcef = 1 + (joystickBackX / Math.max(joystickX, 1) - 1) * 10;
                if (joystickY > joystickBackY) posYcef = 1 + (joystickY / Math.max(joystickBackY, 1) - 1) * 30;
                if (joystickY < joystickBackY) posYcef = 1 + (joystickBackY / Math.max(joystickY, 1) - 1) * 30;
                // The value is assigned rather than added, so when several move events arrive
                // between frames only the last one moves the player.
                positionChangeX = (joystickX - prevPosX) * posXcef;
                positionChangeY = (joystickY - prevPosY) * posYcef;
            } else prevTouched = false;
        }

        // Returning true claims the gesture, so the move and release events keep arriving here.
        return true;
    }

}
