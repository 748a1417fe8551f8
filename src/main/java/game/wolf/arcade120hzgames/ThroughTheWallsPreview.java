/*
 * Draws a looping animation of three vertical walls, each made of a thick line from the top and a
 * thick line from the bottom with a gap between them. The walls scroll left and come back on the
 * right with a new random gap. Sizes are taken from the view on the first onDraw, and each onDraw
 * after that moves the walls one step. The animation therefore advances only when something
 * invalidates the view.
 */
package game.wolf.arcade120hzgames;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class ThroughTheWallsPreview extends View {

    Paint objPaint = new Paint ();
    TextPaint mTextPaint = new TextPaint();

    int screenX;
    int screenY;
    float screenYcef;
    float screenYinFloat;
    float player1X;
    float player1Y;
    float player1Radius;
    float player1Fspeed;
    float player1FspeedChange;
    boolean jump;
    float tube1X;
    float tube2X;
    float tube3X;
    float tube1UpStartY;
    float tube2UpStartY;
    float tube3UpStartY;
    float tube1UpEndY;
    float tube2UpEndY;
    float tube3UpEndY;
    float tube1DownStartY;
    float tube2DownStartY;
    float tube3DownStartY;
    float tube1DownEndY;
    float tube2DownEndY;
    float tube3DownEndY;
    int strokeWidth;
    float lineSpeed;

    /**
     * These arrays copy the fields' initial zeros; onDraw reads and writes the arrays, not the
     * tube1X… fields.
     */
    float[] tubeX = {
            tube1X, tube2X, tube3X,
    };
    float[] tubeUpStartY = {
            tube1UpStartY, tube2UpStartY, tube3UpStartY,
    };
    float[] tubeUpEndY = {
            tube1UpEndY, tube2UpEndY, tube3UpEndY,
    };
    float[] tubeDownStartY = {
            tube1DownStartY, tube2DownStartY, tube3DownStartY,
    };
    float[] tubeDownEndY = {
            tube1DownEndY, tube2DownEndY, tube3DownEndY,
    };

    boolean firstGeneration = true;

    public ThroughTheWallsPreview (Context context, AttributeSet attrs) {
        super (context, attrs);
        objPaint.setAntiAlias (true);
        objPaint.setColor (Color.WHITE);
        objPaint.setAlpha (220);

        mTextPaint.setTextSize(90);
        mTextPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw (Canvas canvas) {
        // Sizes need the laid-out width and height, so they are read on the first draw instead of
        // in the constructor.
        if (firstGeneration) {
            firstGeneration = false;
            screenX = getWidth ();
            screenY = getHeight ();

            player1X = screenX/3;
            player1Y = screenY/10*7;
            screenYinFloat = screenY;
            player1Radius = screenY/30;
            player1Fspeed = 0;
            player1FspeedChange = -screenYinFloat/2000;
            screenYcef = screenY/240;

            // For a 1080×1200 view, the stroke is 60 and lineSpeed is 5 px per frame because of
            // integer division. The walls start at x 1680, 2220 and 2760.
            strokeWidth = (screenY / 20);
            objPaint.setStrokeWidth(strokeWidth);
            lineSpeed = screenX/200;

            tubeX[0] = (screenX + strokeWidth*1 + screenX/2);
            for (int i = 0; i < tubeX.length; i++) tubeX[i] = tubeX[0] + screenX/2 * i;
            for (int i = 0; i < tubeUpStartY.length; i++) {
                tubeUpStartY[i] = 0;
                tubeDownEndY[i] = screenY;
            }
            // The top wall ends between screenY/4 and screenY/4+screenY/5−1, for example between
            // 300 and 539 at height 1200. nextInt needs a positive bound, so the height must be at
            // least 5. The bottom wall starts screenY/4 lower, so the gap is always a quarter of
            // the height.
            for (int i = 0; i < tubeUpEndY.length; i++) tubeUpEndY[i] = screenY/4 + new Random().nextInt (screenY/5);
            for (int i = 0; i < tubeDownStartY.length; i++) tubeDownStartY[i] = tubeUpEndY[i] + screenY/4;
        }

        for (int i = 0; i < tubeX.length; i++) {
            tubeX[i] = tubeX[i] - lineSpeed;
            // A wall that passes the left edge goes back to the same start x, 1680 in the example,
            // with a new random gap.
            if (tubeX[i] < 0) {
                tubeX[i] = (screenX + strokeWidth*1 + screenX/2);
                tubeUpEndY[i] = screenY/4 + new Random().nextInt (screenY/5);
                tubeDownStartY[i] = tubeUpEndY[i] + screenY/4;
            }
        }

        if (player1Y > tubeDownStartY[0]) {
            player1Fspeed = 2.4f * screenYcef;
            jump = false;
        } else player1Fspeed = player1Fspeed + player1FspeedChange;
        player1Y = player1Y - player1Fspeed;
        if (player1Y + player1Radius > screenY) player1Y = screenY - player1Radius;
        else if (player1Y - player1Radius < 0) player1Y = 0 + player1Radius;


        for (int i = 0; i < tubeX.length; i++) {
            canvas.drawLine(tubeX[i], tubeUpStartY[i], tubeX[i], tubeUpEndY[i], objPaint);
            canvas.drawLine(tubeX[i], tubeDownStartY[i], tubeX[i], tubeDownEndY[i], objPaint);
        }
    }
}
