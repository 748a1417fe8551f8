/*
 * Draws a decorative background of five white vertical lines falling down the view. On the first
 * draw it sizes everything from the view's dimensions and places the lines at random above the top
 * edge. Each onDraw then moves every line down by one step and sends lines that pass the bottom
 * back above the screen. It never invalidates itself, so the lines move only as often as something
 * else redraws the view.
 */
package game.wolf.arcade120hzgames;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class EvadingPreview extends View {

    int screenX, screenY, strokeWidth;
    float lineSpeed, line1X, line1Yend, line1Ystart, line2X, line2Yend, line2Ystart, line3X, line3Yend, line3Ystart,
            line4X, line4Yend, line4Ystart, line5X, line5Yend, line5Ystart;
    Paint objPaint;
    float[] lineX, linesYstart, linesYend;
    boolean firstGeneration;

    public EvadingPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        objPaint = new Paint();
        // The arrays receive copies of the fields' zero values, and drawing reads and writes only
        // the arrays.
        lineX = new float[]{line1X, line2X, line3X, line4X, line5X};
        linesYstart = new float[]{line1Ystart, line2Ystart, line3Ystart, line4Ystart, line5Ystart};
        linesYend = new float[]{line1Yend, line2Yend, line3Yend, line4Yend, line5Yend};
        firstGeneration = true;

        objPaint.setAntiAlias(true);
        objPaint.setColor(Color.WHITE);
        objPaint.setAlpha(220);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sizes are read on the first draw because the view has no width or height yet in the
        // constructor.
        if (firstGeneration) {
            firstGeneration = false;
            screenX = getWidth();
            screenY = getHeight();
            // For example, a 1080 by 2400 view gets a 36 px stroke, 60 px text and lines moving 30
            // px per frame.
            strokeWidth = screenX / 30;
            objPaint.setStrokeWidth(strokeWidth);
            objPaint.setTextSize(screenY / 40);
            lineSpeed = screenY / 80;
            for (int i = 0; i < lineX.length; i++) {
                lineX[i] = new Random().nextInt(screenX);
            }
            for (int i = 0; i < linesYstart.length; i++) {
                // nextInt(2Y) minus (2Y + Y/5) gives starts from -2.2Y to -0.2Y - 1. For Y = 2400
                // that is -5280 to -481, always above the view.
                linesYstart[i] = new Random().nextInt(screenY * 2) - (screenY * 2 + screenY / 5);
            }
        }
        for (int i = 0; i < linesYstart.length; i++) {
            linesYstart[i] += lineSpeed;
        }
        for (int i = 0; i < linesYend.length; i++) {
            // Integer division gives lines Y/3 long, 800 px for Y = 2400.
            linesYend[i] = linesYstart[i] + screenY / 3;
        }
        // Lines that left the screen start again above it at a random position
        for (int i = 0; i < linesYstart.length; i++) {
            if (linesYstart[i] > screenY) {
                linesYstart[i] = new Random().nextInt(screenY * 2) - (screenY * 2 + screenY / 5);
                // The Y/5 length applies only to this frame's draw, while the line is still above
                // the view. The next call resets ends to Y/3.
                linesYend[i] = linesYstart[i] + screenY / 5;
                lineX[i] = new Random().nextInt(screenX);
            }
        }
        for (int i = 0; i < linesYstart.length; i++) {
            canvas.drawLine(lineX[i], linesYstart[i], lineX[i], linesYend[i], objPaint);
        }
    }
}
