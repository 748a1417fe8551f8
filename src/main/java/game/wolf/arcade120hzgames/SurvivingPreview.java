/*
 * Draws a preview of a survival game: a large circle for the player and five small balls that fly
 * toward it from off-screen. The first onDraw sizes everything from the view's width and height
 * and spawns each ball through regenerateBall. Each later onDraw moves every ball one step,
 * respawns those that have left the screen, and paints all circles with one shared Paint.
 */
package game.wolf.arcade120hzgames;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class SurvivingPreview extends View {

    int screenX;
    int screenY;

    float player1X, player1Y, player1Radius;
    float bottomLineXstart, bottomLineY, bottomLineXend;

    float
            ball1X, ball1Y, ball1Xspeed, ball1Yspeed,
            ball2X, ball2Y, ball2Xspeed, ball2Yspeed,
            ball3X, ball3Y, ball3Xspeed, ball3Yspeed,
            ball4X, ball4Y, ball4Xspeed, ball4Yspeed,
            ball5X, ball5Y, ball5Xspeed, ball5Yspeed,
            ballRadius, ballSpeed;

    Paint objPaint;

    Random rand1 = new Random();

    float[] ballsX, ballsY, ballsXspeed, ballsYspeed;
    boolean b1WasVisible, b2WasVisible, b3WasVisible, b4WasVisible, b5WasVisible;
    /**
     * Set once a ball has entered the screen. Balls spawn outside, so leaving the screen only
     * counts after this is set.
     */
    boolean[] bVisible;

    boolean firstGeneration;

    public SurvivingPreview(Context context, AttributeSet attrs) {
        super(context, attrs);

        objPaint = new Paint();

        // Primitive values are copied, so these arrays start at zero, and from here on they hold
        // each ball's state rather than the named fields.
        ballsX = new float[] { ball1X, ball2X, ball3X, ball4X, ball5X };
        ballsXspeed = new float[] { ball1Xspeed, ball2Xspeed, ball3Xspeed, ball4Xspeed, ball5Xspeed };
        ballsY = new float[] { ball1Y, ball2Y, ball3Y, ball4Y, ball5Y };
        ballsYspeed = new float[] { ball1Yspeed, ball2Yspeed, ball3Yspeed, ball4Yspeed, ball5Yspeed };
        bVisible = new boolean[] { b1WasVisible, b2WasVisible, b3WasVisible, b4WasVisible, b5WasVisible };

        firstGeneration = true;

        objPaint.setAntiAlias(true);
        objPaint.setColor(Color.WHITE);
        objPaint.setAlpha(220);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // getWidth and getHeight are only known after layout, so setup waits for the first draw.
        if (firstGeneration) {

            firstGeneration = false;

            screenX = getWidth();
            screenY = getHeight();

            player1X = screenX / 2;
            player1Y = screenY / 3;
            player1Radius = screenY / 10;

            bottomLineXstart = 0;
            bottomLineY = screenY / 3 * 2;
            bottomLineXend = screenX;

            ballRadius = screenY / 50;
            ballSpeed = screenY / 100;

            for (int i=0; i < ballsX.length; i++)
                regenerateBall(i);
        }

        for (int i=0; i < ballsXspeed.length; i++) {

                // MAKE OBJS VISIBLE BECAUSE THEY ALL BEGIN OUTTA SCREEN

            if ( !bVisible[i] && ballsX[i] > 0 && ballsX[i] < screenX ) {
                if ( ballsY[i] > 0 && ballsY[i] < screenY )
                    bVisible[i] = true;
            }

                // OUT OF SCREEN

            if ( bVisible[i] ) {
                if ( ballsX[i] < 0 || ballsX[i] > screenX )
                    regenerateBall(i);
                else if ( ballsY[i] < 0 || ballsY[i] > screenY )
                    regenerateBall(i);
            }

            ballsX[i] += ballSpeed * ballsXspeed[i];
            // A ball respawned above still moves in this same frame.
            ballsY[i] += ballSpeed * ballsYspeed[i];
        }

            // player

        canvas.drawCircle( player1X, player1Y, player1Radius, objPaint );

            // balls

        for (int i=0; i < ballsX.length; i++) {
            canvas.drawCircle( ballsX[i], ballsY[i], ballRadius, objPaint );
        }
    }

    public void regenerateBall(int i) {

        bVisible[i] = false;

        // Example for a 1000 by 2000 view with radius 200: a draw of 300 becomes 300 - 500 - 200 =
        // -400, off the left edge, while 700 becomes 1400, off the right edge.
        ballsX[i] = rand1.nextInt(screenX);

        if (ballsX[i] < (screenX / 2))
            ballsX[i] -= (screenX / 2) + player1Radius;
        else
            ballsX[i] += (screenX / 2) + player1Radius;

        // Integer division gives 2000 - 666 = 1334, plus 333, so Y lands between 333 and 1666.
        ballsY[i] = rand1.nextInt( screenY - (screenY / 3) );
        ballsY[i] += screenY / 6;

        // Both components are divided by the width, so a ball at -400 gets an X factor of 0.9 and
        // moves 18 pixels per frame at ballSpeed 20.
        ballsXspeed[i] = (player1X - ballsX[i]) / screenX;
        ballsYspeed[i] = (player1Y - ballsY[i]) / screenX;
    }
}
