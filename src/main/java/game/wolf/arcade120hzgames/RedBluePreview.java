/*
 * Draws a looping demo of the red/blue game: a centre line, a blue button on the left, a red
 * button on the right and five red or blue balls falling down the centre. Layout sizes are taken
 * from the view's own size on the first onDraw, and every later draw moves each ball down, sending
 * any ball past the bottom back above the top through ballRegenerate.
 */
package game.wolf.arcade120hzgames;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class RedBluePreview extends View {

    Paint objPaint = new Paint();
    Paint bluePaint = new Paint();
    Paint redPaint = new Paint();
    Paint redBallsPaint = new Paint();
    Paint blueBallsPaint = new Paint();
    /**
     * All red until the first draw picks a colour for each ball.
     */
    Paint[] ballsPaints = {redBallsPaint, redBallsPaint, redBallsPaint, redBallsPaint, redBallsPaint};

    float lineCenterX, lineCenterYstart, lineCenterYend;
    float buttonY, buttonRadius, blueButtonX, redButtonX, whiteCircleStrokeRedius;
    int screenX, screenY;
    float ballSpeed;
    float ball1Y, ball2Y, ball3Y, ball4Y, ball5Y;
    /**
     * Starts as five zeros; the first draw sets the real positions.
     */
    float[] ballsY = {ball1Y, ball2Y, ball3Y, ball4Y, ball5Y};
    float ballsX;
    float ballsRadius;

    boolean firstGeneration = true;

    int redAlpha, blueAlpha;

    public RedBluePreview(Context context, AttributeSet attrs) {
        super(context, attrs);

        objPaint.setAntiAlias(true);
        objPaint.setColor(Color.WHITE);
        objPaint.setAlpha(220);

        redPaint.setAntiAlias(true);
        redPaint.setColor(Color.RED);
        redAlpha = 200;
        redPaint.setAlpha(redAlpha);

        bluePaint.setAntiAlias(true);
        bluePaint.setColor(Color.BLUE);
        blueAlpha = 200;
        bluePaint.setAlpha(blueAlpha);

        redBallsPaint.setAntiAlias(true);
        redBallsPaint.setColor(Color.RED);
        redBallsPaint.setAlpha(200);
        blueBallsPaint.setAntiAlias(true);
        blueBallsPaint.setColor(Color.BLUE);
        blueBallsPaint.setAlpha(200);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Sizes are read here because getWidth and getHeight are not known until the view has been
        // laid out.
        if (firstGeneration) {
            firstGeneration = false;

            screenX = getWidth();
            screenY = getHeight();
            lineCenterX = screenX / 2;
            lineCenterYstart = -10;
            lineCenterYend = screenY + 10;
            // Integer division: with a height of 1000 px, buttonY is 600, the button radius 166,
            // the white ring radius 200, the speed 5 px per draw and the ball radius 111.
            buttonY = screenY / 5 * 3;
            blueButtonX = screenX / 5;
            redButtonX = screenX / 5 * 4;
            buttonRadius = screenY / 6;
            whiteCircleStrokeRedius = screenY / 5;
            ballSpeed = screenY / 200;
            ballsRadius = screenY / 9;
            ballsX = screenX / 2;
            objPaint.setStrokeWidth(screenX / 30);

            // Puts the lowest ball in [-screenY/2 - r, -r), so it starts just above the view; for
            // a height of 1000 px this is [-611, -111). The height must be at least 2 px, since
            // nextInt rejects a bound of 0.
            float startOut = new Random().nextInt(screenY / 2) - screenY / 2 - ballsRadius;
            for (int i = 0; i < ballsY.length; i++) {
                ballsY[i] = startOut - i * (ballsRadius + screenY / 7);

                // nextInt(2) + 1 is always 1 or 2, so one of the two branches always sets the
                // paint.
                int ballChoice = new Random().nextInt(2) + 1; //1 = blue (left), 2 = red
                if (ballChoice == 2) {
                    ballsPaints[i] = redBallsPaint;
                } else if (ballChoice == 1) {
                    ballsPaints[i] = blueBallsPaint;
                }
            }
        }

        // Balls move a fixed number of pixels per onDraw call, so their on-screen speed follows
        // the redraw rate.
        for (int i = 0; i < ballsY.length; i++) {
            ballsY[i] = ballsY[i] + ballSpeed;
            if (ballsY[i] > screenY)
                ballRegenerate(i);
        }



        //dividing line
        canvas.drawLine(lineCenterX, lineCenterYstart, lineCenterX, lineCenterYend, objPaint);

        //left button
        canvas.drawCircle(blueButtonX, buttonY, whiteCircleStrokeRedius, objPaint);
        // The larger white circle is drawn first, so the coloured one on top leaves a white ring
        // around each button.
        canvas.drawCircle(blueButtonX, buttonY, buttonRadius, bluePaint);

        //right button
        canvas.drawCircle(redButtonX, buttonY, whiteCircleStrokeRedius, objPaint);
        canvas.drawCircle(redButtonX, buttonY, buttonRadius, redPaint);

        // Drawn last, so the balls appear over the line and buttons.
        for (int i = 0; i < ballsY.length; i++) {
            canvas.drawCircle(ballsX, ballsY[i], ballsRadius, ballsPaints[i]);
        }

    }

    /**
     * minY and minYIndex track the smallest Y, which is the topmost ball. If that ball is still
     * above the view, the recycled ball goes a radius plus screenY/8 above it. Otherwise it gets a
     * random Y in [-screenY, 0).
     */
    private void ballRegenerate(int regeneratedIndex) {
        float minY = ballsY[0];
        int minYIndex = 0;
        for (int i = 0; i < ballsY.length; i++) {
            if (ballsY[i]<minY){
                minY = ballsY[i];
                minYIndex = i;
            }
        }

        // For example, with a height of 1000 px, a ball radius of 111 and the topmost ball at
        // -300, the recycled ball goes to -300 - 111 - 125 = -536.
        if (ballsY[minYIndex]<0) ballsY[regeneratedIndex] = ballsY[minYIndex] - ballsRadius - screenY/8;
        else ballsY[regeneratedIndex] = new Random().nextInt(screenY) - screenY;


        // Each recycled ball gets a new random colour, independent of its old one.
        int ballChoice = new Random().nextInt(2) + 1; //1 = blue (left), 2 = red
        if (ballChoice == 2) {
            ballsPaints[regeneratedIndex] = redBallsPaint;
        } else if (ballChoice == 1) {
            ballsPaints[regeneratedIndex] = blueBallsPaint;
        }
    }
}
