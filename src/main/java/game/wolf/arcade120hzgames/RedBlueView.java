/*
 * Runs a one-view arcade game in which red or blue balls fall down a centre line and the player
 * taps the matching round button before the lowest ball reaches the bottom. onTouchEvent only
 * records presses into flags, and onDraw does the rest each frame in a fixed order. That order is
 * game-over handling (achievements, dialog, record save), one-time layout and ball setup, then
 * movement, press resolution through ballRegenerate or youLost, and finally drawing. The static
 * flags firstGeneration, firstTouch and gameOver carry the game phase between frames. The
 * SharedPreferences file "Save" holds the record and the three achievement flags.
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

public class RedBlueView extends View {

    /**
     * Layout values are derived from the view size on the first frame; until then they are all
     * zero.
     */
    float ballSpeedOrig, ballSpeed,
     ball1Y, ball2Y, ball3Y, ball4Y, ball5Y,
     blueButtonX, redButtonX, buttonY,
     whiteCircleStrokeRedius, buttonRadius, ballsRadius, ballsX,
     scoreTxtX, scoreTxtY, scoreTxtX2, goalTxtX, goalTxtY,
     lineCenterX, lineCenterYstart, lineCenterYend, speedBoost,
     tutTxtX, tutTxtY;

    int screenY, screenX, widthOfStroke;

    /**
     * Alpha values for button press shading and tutorial pulsing; alphaChange and
     * tutGreenAlphaChange are per-frame steps whose sign flips at the bounds.
     */
    int redAlpha,blueAlpha,alphaChange,tutGreenAlpha,tutGreenAlphaChange,tutTxtAlpha;

    /**
     * Static, so the game phase outlives a single view instance: firstGeneration triggers setup,
     * firstTouch runs the loop, gameOver shows the end dialog.
     */
    static boolean firstGeneration = true, firstTouch=false, gameOver=false;

    /**
     * Built from the float fields while they are still zero, so all five start at 0; real
     * positions are assigned on the first frame.
     */
    float[] ballsY = new float[]{ball1Y, ball2Y, ball3Y, ball4Y, ball5Y};

    Paint objPaint = new Paint();
    Paint bluePaint = new Paint();
    Paint redPaint = new Paint();
    Paint redBallsPaint = new Paint();
    Paint blueBallsPaint = new Paint();
    Paint tutGreen = new Paint();
    /**
     * One paint per ball; entries are only ever redBallsPaint or blueBallsPaint, and the colour
     * check in onDraw compares these references, not colours.
     */
    Paint[] ballsPaints = {redBallsPaint,redBallsPaint,redBallsPaint,redBallsPaint,redBallsPaint};

    TextPaint mTextPaint = new TextPaint();

    SharedPreferences saveInt;

    /**
     * redPressed and bluePressed drive the shading and are cleared on finger up; redButtonPressed
     * and blueButtonPressed are one-shot inputs consumed by the next frame; saved limits the score
     * write to once per game.
     */
    boolean redPressed = false, bluePressed = false,redButtonPressed = false, blueButtonPressed = false, saved = false;

    static boolean  reviveAfterAd = false;

    /**
     * Display refresh rate, used to scale ball speed and the achievement banner timer.
     */
    float hz;

    public static float gameTime;
    String goalAmount;
    float redBlueRecordScore;

    boolean redblueAchiv1,redblueAchiv2,redblueAchiv3, achivUnlim;
    /**
     * Score thresholds, counted in frames of gameTime, for the three achievements and the goal
     * text.
     */
    float achiv1num = 1000f, achiv2num=2000f, achiv3num=4000f;
    static int achivAnimCount=0;
    static boolean achivShown=false;


    public RedBlueView(Context context, AttributeSet attrs) {
        super(context, attrs);

        achivUnlim = false;

        //Local preferences holding the record and achievements.
        saveInt  = context.getSharedPreferences("Save",Context.MODE_PRIVATE);

        redBlueRecordScore = saveInt.getFloat("redBlueRecordScore", 0);

        tutGreen.setAntiAlias(true);//make paint not ugly
        tutGreen.setColor(Color.GREEN);
        tutGreenAlpha = 30;
        tutGreenAlphaChange = 1;
        tutGreen.setAlpha(110);

        // get screen hz
        WindowManager windowManager = (WindowManager)
                context.getSystemService(Context.WINDOW_SERVICE);
        hz = windowManager.getDefaultDisplay().getRefreshRate();

        objPaint.setAntiAlias(true);//make paint not ugly
        objPaint.setColor(Color.WHITE);
        objPaint.setAlpha(220);

        redPaint.setAntiAlias(true);//make paint not ugly
        redPaint.setColor(Color.RED);
        redAlpha = 200;
        redPaint.setAlpha(redAlpha);

        bluePaint.setAntiAlias(true);
        bluePaint.setColor(Color.BLUE);
        blueAlpha = 200;
        bluePaint.setAlpha(blueAlpha);

        redBallsPaint.setAntiAlias(true);
        redBallsPaint.setColor(Color.RED);
        redBallsPaint.setAlpha(220);

        blueBallsPaint.setAntiAlias(true);
        blueBallsPaint.setColor(Color.BLUE);
        blueBallsPaint.setAlpha(220);

        mTextPaint.setColor(Color.BLACK);
    }


    //Draws
    @Override
    protected void onDraw(Canvas canvas)
    {
        if (gameOver) {

            // Flags are reread on every game-over frame so a tier applied on an earlier frame is
            // not unlocked again.
            redblueAchiv1 = saveInt.getBoolean("redblueAchiv1", false);
            redblueAchiv2 = saveInt.getBoolean("redblueAchiv2", false);
            redblueAchiv3 = saveInt.getBoolean("redblueAchiv3", false);
            SharedPreferences.Editor editor = saveInt.edit();

            // Highest tier is checked first, and reaching it also marks the lower tiers done, so a
            // score of 4500 with nothing unlocked sets all three and shows only the third banner.
            if (!redblueAchiv3 && gameTime > achiv3num && !achivShown) {
                RedBlue.achiv.setVisibility(View.VISIBLE);
                RedBlue.achiv.animate().alpha(1).setDuration(500);
                RedBlue.achivcomptxt.setText(R.string.achiv_redblue3_сompl);
                redblueAchiv1 = true;
                redblueAchiv2 = true;
                redblueAchiv3 = true;

                editor.putBoolean("redblueAchiv1", true);
                editor.putBoolean("redblueAchiv2", redblueAchiv2);
                editor.putBoolean("redblueAchiv3", redblueAchiv3);
                editor.apply();

            } else if (!redblueAchiv2 && gameTime > achiv2num && !achivShown) {
                RedBlue.achiv.setVisibility(View.VISIBLE);
                RedBlue.achiv.animate().alpha(1).setDuration(500);
                RedBlue.achivcomptxt.setText(R.string.achiv_redblue2_сompl);
                redblueAchiv1 = true;
                redblueAchiv2 = true;

                editor.putBoolean("redblueAchiv1", true);
                editor.putBoolean("redblueAchiv2", redblueAchiv2);
                editor.apply();

            } else if (!redblueAchiv1 && gameTime > achiv1num && !achivShown) {
                RedBlue.achiv.setVisibility(View.VISIBLE);
                RedBlue.achiv.animate().alpha(1).setDuration(500);
                RedBlue.achivcomptxt.setText(R.string.achiv_redblue1_сompl);
                redblueAchiv1 = true;

                editor.putBoolean("redblueAchiv1", true);
                editor.apply();
            }

            //Show dialog when game over.
            if (RedBlue.dialog3.getVisibility() ==View.GONE) {
                RedBlue.dialog3.setVisibility(View.VISIBLE);
                RedBlue.dialog3.animate().alpha(1).setDuration(500);
            }

            //show achiv complete picture for some time.
            if (!achivShown) {
                // Steps scale with refresh rate, so 600 is reached after 150 frames below 65 Hz,
                // 300 frames below 95 Hz and 600 frames otherwise.
                if (hz < 65) achivAnimCount = achivAnimCount + 4;
                else if (hz < 95) achivAnimCount = achivAnimCount + 2;
                else achivAnimCount = achivAnimCount + 1;
                if (achivAnimCount >= 600) {
                    RedBlue.achiv.animate().alpha(0).setDuration(1000);
                    achivShown = true;
                }
            }//end animation.

            // Clearing firstTouch here stops the game loop below on this same frame and makes the
            // next touch act as a start tap rather than a button press.
            firstTouch = false;

            //One time save score.
            if (!saved) {
                // Set first so this block runs once per game; it is reset on the first frame of
                // the next game.
                saved = true;

                RedBlue.currentResult.setText(getResources().getText(R.string.yourScoreDialog) +" "+String.valueOf(gameTime));

                redBlueRecordScore = saveInt.getFloat("redBlueRecordScore", 0);
                // Only a strictly higher score replaces the stored record; a tie shows the old
                // value.
                if (gameTime > redBlueRecordScore) {
                    RedBlue.record.setText(getResources().getText(R.string.yourRecordDialog) +" "+String.valueOf(gameTime));
                    editor.putFloat("redBlueRecordScore", gameTime);
                    editor.apply();
                } else
                    RedBlue.record.setText(getResources().getText(R.string.yourRecordDialog) +" "+String.valueOf(redBlueRecordScore));
            }

        }//end of "if game is over" statement.

        // Needs the view already measured, since screenY/2 must be positive for the nextInt call
        // below, which throws otherwise.
        if (firstGeneration) //only first time.
        {
            //reset score unless reviving after an ad.
            if (!reviveAfterAd)
                gameTime = 0;

            redBlueRecordScore = saveInt.getFloat("redBlueRecordScore",0);

            redblueAchiv1 = saveInt.getBoolean("redblueAchiv1",false);
            redblueAchiv2 = saveInt.getBoolean("redblueAchiv2",false);
            redblueAchiv3 = saveInt.getBoolean("redblueAchiv3",false);
            saved = false;

            firstGeneration = false;

            screenX = this.getWidth();
            screenY = this.getHeight();

            lineCenterX = screenX/2; lineCenterYstart = -10; lineCenterYend = screenY+10;

            // Integer division truncates: with a 2000 px tall view, buttonY is 1600, buttonRadius
            // is 166 and the outer ring radius is 181.
            buttonY = screenY / 5 *4;
            blueButtonX = screenX /5; redButtonX = screenX /5 *4;
            buttonRadius = screenY/12;
            whiteCircleStrokeRedius = screenY/11; widthOfStroke = screenY/40;

            objPaint.setStrokeWidth(widthOfStroke);
            objPaint.setTextSize(screenY/40);

            // ballSpeedOrig is pixels per frame before the boost: 2000/400 gives 5, and
            // ballsRadius gives 80.
            ballSpeedOrig = screenY/400; ballsRadius = screenY/25;

            ballsX = screenX/2;

            scoreTxtX = screenX/30; scoreTxtY= screenY/16; scoreTxtX2 = screenX/2+widthOfStroke;
            goalTxtX = screenX/30; goalTxtY = screenY/11;

            // The goal shows the next locked threshold; with all three unlocked, achivUnlim hides
            // the goal text and goalAmount is not set.
            if (redblueAchiv3)
                achivUnlim = true;
            else if (redblueAchiv2)
                goalAmount = String.valueOf(achiv3num);
            else if (redblueAchiv1)
                goalAmount = String.valueOf(achiv2num);
            else
                goalAmount = String.valueOf(achiv1num);


            // Example with height 2000 and radius 80: the first ball starts between -1080 and -81,
            // so it is fully above the top edge.
            float offLimit = new Random().nextInt(screenY/2) - screenY/2 - ballsRadius;//first one
            int choosePaint;

            for (int i=0;i<ballsY.length;i++)
            {
                // Each next ball sits a radius plus a tenth of the height higher, which is 280 px
                // apart in that example.
                ballsY[i] = offLimit - (ballsRadius + screenY/10) *i;

                choosePaint = new Random().nextInt( 2 )+1 ;// 1 or 2
                if(choosePaint==2)
                    ballsPaints[i] = redBallsPaint;
                else if(choosePaint==1)
                    ballsPaints[i] = blueBallsPaint;
            }

        }

        canvas.drawLine(lineCenterX,lineCenterYstart,lineCenterX,lineCenterYend, objPaint);

        //GAME LOOP
        if (firstTouch) {

            //Score counter + speed calculation.
            gameTime++;
            // Speed grows linearly with frames survived: gameTime 1440 doubles the base speed and
            // 2880 triples it.
            speedBoost = (gameTime /1440)+1;

            if (hz < 65) speedBoost=speedBoost*2; // this machine countering value to keep game same speed in any hz.
            else if (hz < 95) speedBoost = (float) (speedBoost*1.5);

            // At 60 Hz and gameTime 0 the factor is 2, so balls move 10 px per frame in the 2000
            // px example, against 5 px per frame at 120 Hz.
            ballSpeed = ballSpeedOrig * speedBoost;

            //Moving balls
            for (int i=0;i<ballsY.length;i++)
            {
                ballsY[i]+= ballSpeed;
            }

            //Color press illuminate and revert back to normal.
            if (redPressed)
            {
                // A held button fades by 10 per frame down to 120 and recovers to 200 after
                // release.
                if (redAlpha > 120 ) {redAlpha = redAlpha-10; redPaint.setAlpha(redAlpha);}
            }
            else {
                if (redAlpha < 200) {redAlpha= redAlpha + 10; redPaint.setAlpha(redAlpha);}

            }

            if (bluePressed)
            {
                if (blueAlpha > 120) {blueAlpha=blueAlpha-10; bluePaint.setAlpha(blueAlpha);}
            }
            else {
                if (blueAlpha < 200) {blueAlpha=blueAlpha+10; bluePaint.setAlpha(blueAlpha);}

            }
            //end of color shading

            int nearballIndex;
            float nearBallPos;

            // The ball with the largest y is lowest on screen and is the one the press is judged
            // against; on a tie the lower index is kept.
            if (redButtonPressed || blueButtonPressed) {//find the ball closest to the bottom of the screen.
                nearballIndex =0;
                nearBallPos = ballsY[0];
                for (int i=0;i<ballsY.length;i++)
                {
                    if (ballsY[i]> nearBallPos) {
                        nearBallPos = ballsY[i];
                        nearballIndex =i;
                    }
                }

                if (redButtonPressed)
                {
                    // The right colour recycles that ball to the top; the wrong colour ends the
                    // game.
                    if (ballsPaints[nearballIndex]==redBallsPaint) {
                        ballRegenerate(nearballIndex);
                    }
                    else
                    {
                        youLost();
                    }

                }

                if (blueButtonPressed)
                {
                    if (ballsPaints[nearballIndex]==blueBallsPaint) {
                        ballRegenerate(nearballIndex);
                    }
                    else
                    {
                        youLost();
                    }
                }

                // Cleared so one tap resolves only one ball.
                redButtonPressed = false;
                blueButtonPressed = false;
            }//end of if ball button pressed.


            //Check if ball intersect with the bottom of the screen.
            for (int i=0; i<ballsY.length; i++)
            {
                // Any ball whose centre passes the bottom edge ends the game.
                if (ballsY[i] > screenY) {
                    youLost();
                }
            }//end of if ball intersect bottom of the screen.
        }
        else if (!gameOver)
        {
            
            tutTxtX = 0;
            tutTxtY = getHeight()/10*5;


            // Text alpha starts at 0, climbs by 5 to 255 and then swings between about 150 and
            // 255.
            if (tutTxtAlpha >= 255) {
                alphaChange = -5;
            } else if (tutTxtAlpha < 150) {
                alphaChange = 5;
            }
            tutTxtAlpha += alphaChange;


            //brighten and darken the green.
            if (tutGreenAlpha >= 122) {
                tutGreenAlphaChange = -2;
            } else if (tutGreenAlpha <80) {
                tutGreenAlphaChange = 2;
            }
            // The green overlay starts at 30 and then pulses between about 80 and 122 in steps of
            // 2.
            tutGreenAlpha += tutGreenAlphaChange;

            tutGreen.setAlpha(tutGreenAlpha);
            //draw background green
            canvas.drawRect(0, screenY*2/3, screenX, screenY, tutGreen);

            //instructions text with animation show before it starts.

            mTextPaint.setTextSize(getHeight()/28);

            // Rebuilt every tutorial frame so the centred text wraps to the current canvas width;
            // it is drawn from half the view height down.
            StaticLayout mTextLayout = new StaticLayout(getResources().
                    getText(R.string.redblue_guide), mTextPaint, canvas.getWidth(),
                    Layout.Alignment.ALIGN_CENTER,0.75f, 0.0f, false);


            mTextPaint.setAlpha(tutTxtAlpha);
            // save, translate and restore keep the offset from shifting the score, buttons and
            // balls drawn afterwards.
            canvas.save();
            canvas.translate(tutTxtX, tutTxtY);
            mTextLayout.draw(canvas);
            canvas.restore();


        }


        //draw texts
        canvas.drawText(getResources().getText(R.string.score)+" " + gameTime,scoreTxtX, scoreTxtY, objPaint);
        canvas.drawText(getResources().getText(R.string.record)+" " + redBlueRecordScore,scoreTxtX2, scoreTxtY, objPaint);

        //draw buttons
        canvas.drawCircle(blueButtonX,buttonY,whiteCircleStrokeRedius, objPaint); //white outer circle of the button
        canvas.drawCircle(blueButtonX,buttonY,buttonRadius,bluePaint); //colored inner circle of the button
        canvas.drawCircle(redButtonX,buttonY,whiteCircleStrokeRedius, objPaint);
        canvas.drawCircle(redButtonX,buttonY,buttonRadius, redPaint);

        //draw goal
        if (!achivUnlim)
            canvas.drawText(getResources().getText(R.string.goal)+" "+ goalAmount,goalTxtX, goalTxtY, objPaint);//goalText

        //draw balls
        for (int i=0; i<ballsY.length; i++)
            canvas.drawCircle(ballsX,ballsY[i],ballsRadius,ballsPaints[i]);
    }//END OF onDraw()


    /**
     * Moves the matched ball i back above the screen with a new random colour. It finds the
     * topmost ball, and if that ball is still above the top edge, places i a radius plus an eighth
     * of the height above it (330 px higher in the 2000 px example). Otherwise i goes to a random
     * y from -screenY to -1.
     */
    private void ballRegenerate(int i) {
        int nearballIndex =0;
        float nearBallPos = ballsY[0];
        for (int j=0;j<ballsY.length;j++)
        {
            if (ballsY[j]< nearBallPos) {
                nearBallPos = ballsY[j];
                nearballIndex =j;
            }
        }

        if (ballsY[nearballIndex] < 0) {
            ballsY[i] = ballsY[nearballIndex] - ballsRadius - screenY / 8;
        }
        else
        {
            ballsY[i] = new Random().nextInt(screenY) - screenY;
        }

        int choosePaint = new Random().nextInt( 2 )+1 ;// 1 or 2
        if(choosePaint==2)
            ballsPaints[i] = redBallsPaint;
        else if(choosePaint==1)
            ballsPaints[i] = blueBallsPaint;
    }


    /**
     * Only flags the loss and calls RedBlue.vbr.vibrate(250); the dialog, achievements and save
     * happen in the next onDraw, and several calls in one frame just set the same flag.
     */
    private void youLost()
    {
            gameOver = true;
            RedBlue.vbr.vibrate(250);
    }//endOfYouLost


    /**
     * The first touch of a game only starts the loop and is not tested against the buttons. Later
     * ACTION_DOWN events are tested against a square of side 2*buttonRadius around each button
     * centre. ACTION_UP clears the shading flags of both buttons.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        float touchY = event.getY(), touchX = event.getX();

        if (!firstTouch)
            firstTouch = true;

        else {

            if (event.getAction() == MotionEvent.ACTION_DOWN) //To check what pressed
            {
                if (redButtonX + buttonRadius > touchX && redButtonX -buttonRadius < touchX)// if touchX coordinate inside the button
                {
                    if (buttonY + buttonRadius > touchY && buttonY -buttonRadius < touchY) {// if touchY coordinate inside the button
                        redPressed = true;
                        redButtonPressed = true;
                    }
                }

                if (blueButtonX + buttonRadius > touchX && blueButtonX -buttonRadius < touchX)// if touchX coordinate inside the button
                {
                    if (buttonY + buttonRadius > touchY && buttonY -buttonRadius < touchY) {// if touchY coordinate inside the button
                        bluePressed = true;
                        blueButtonPressed = true;
                    }
                }
            }

            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                redPressed = false;
                bluePressed = false;
            }

        }//touch manager end


        // Returning true means the view keeps getting the rest of the gesture, including
        // ACTION_UP.
        return true;
    }//onTouchEvent end....

}
