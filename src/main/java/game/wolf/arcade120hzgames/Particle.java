/*
 * Draws a drifting swarm of ten white, slightly transparent circles. The first onDraw call
 * scatters them at random points and gives each a random starting heading. Every later call turns
 * each heading a little, steps each circle one pixel along it and redraws them all, so the motion
 * advances only as often as the view is redrawn.
 */
package game.wolf.arcade120hzgames;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class Particle extends View {

    Paint bluePaint;
    float blueX1;
    float blueX2;
    float blueX3;
    float blueX4;
    float blueX5;
    float blueX6;
    float blueX7;
    float blueX8;
    float blueX9;
    float blueX10;
    /**
     * The array holds copies of the fields' zero defaults. All later reads and writes go through
     * the array, so blueX1 to blueX10 stay zero; the same holds for blueY and radians.
     */
    float[] blueX = {blueX1, blueX2, blueX3, blueX4, blueX5, blueX6, blueX7, blueX8, blueX9, blueX10};

    float blueY1;
    float blueY2;
    float blueY3;
    float blueY4;
    float blueY5;
    float blueY6;
    float blueY7;
    float blueY8;
    float blueY9;
    float blueY10;
    float[] blueY = {blueY1, blueY2, blueY3, blueY4, blueY5, blueY6, blueY7, blueY8, blueY9, blueY10};

    float checkCircleX, checkCircleY;
    float checkRadius;

    int screenX, screenY, radius;

    boolean firstGeneration = true;

    double radians1;
    double radians2;
    double radians3;
    double radians4;
    double radians5;
    double radians6;
    double radians7;
    double radians8;
    double radians9;
    double radians10;

    double[] radians = {radians1, radians2, radians3, radians4, radians5, radians6, radians7, radians8, radians9, radians10};

    double RoundingSpeed;

    public Particle(Context context, AttributeSet attrs) {
        super(context, attrs);


        bluePaint = new Paint();

        // Heading change per frame in radians. Combined with the one pixel step, each circle
        // traces a loop of radius 1 / 0.01 = 100 px, taking about 628 frames per turn.
        RoundingSpeed = 0.01;

        bluePaint.setAntiAlias(true);
        bluePaint.setColor(Color.WHITE);
        bluePaint.setAlpha(220);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (firstGeneration)
        {
            screenX = getWidth();
            screenY = getHeight();

            // Integer division: a view 1080 px wide gives circles of radius 108.
            radius = getWidth() / 10;

            for (int i = 0; i < blueX.length; i++)
            {
                // nextInt needs a positive bound, so this block relies on the view already having
                // a nonzero width and height; positions range from 0 to size minus 1.
                blueX[i] = new Random().nextInt(screenX);
                blueY[i] = new Random().nextInt(screenY);

                // The starting heading is a whole number of radians from 0 to 5.
                radians[i] = new Random().nextInt(6);
            }

            checkCircleX = blueX[2];
            checkCircleY = blueY[2];

            checkRadius = getWidth() / 50;

            // Clearing the flag limits the scatter to the first frame, so later size changes
            // neither move nor resize the circles.
            firstGeneration = false;
        }

        // each particle moves along a slowly turning direction
        for (int k = 0; k < blueX.length; k++)
        {
            radians[k] += RoundingSpeed;
            blueX[k] += Math.cos(radians[k]);
            blueY[k] += Math.sin(radians[k]);
        }

        for (int l = 0; l < blueX.length; l++)
        {
            canvas.drawCircle(blueX[l] , blueY[l], radius, bluePaint);
        }
    }




}
