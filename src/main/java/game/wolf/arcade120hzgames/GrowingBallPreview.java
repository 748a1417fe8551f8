/*
 * Draws four coloured circles (green, red, cyan, black) falling down the view, one step per onDraw
 * call. Each circle is sent back above the top once it has fully passed the bottom, and a cyan
 * overlay that stays transparent is drawn over everything.
 */
package game.wolf.arcade120hzgames;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.Random;

public class GrowingBallPreview extends View {

    float plusX, plusY, plusRadius;
    float minusX, minusY, minusRadius;
    float frozenX, frozenY, frozenRadius;
    float deathX, deathY, deathRadius;
    int strokeWidth;
    float ballsSpeed;
    Random rand1 = new Random();
    int screenX, screenY;
    Paint objPaint = new Paint(), player1Paint = new Paint(), minusPaint = new Paint();
    Paint plusPaint = new Paint(), frozenPaint = new Paint(), deathPaint = new Paint(), freezeScreenPaint = new Paint();
    int freezeScreenAlpha = 0;
    boolean firstGeneration = true;

    public GrowingBallPreview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        objPaint.setAntiAlias(true);
        objPaint.setColor(Color.WHITE);
        objPaint.setAlpha(220);
        player1Paint.setAntiAlias(true);
        player1Paint.setAlpha(200);
        minusPaint.setAntiAlias(true);
        minusPaint.setColor(Color.RED);
        minusPaint.setAlpha(200);
        plusPaint.setAntiAlias(true);
        plusPaint.setColor(Color.GREEN);
        plusPaint.setAlpha(220);
        frozenPaint.setAntiAlias(true);
        frozenPaint.setColor(Color.CYAN);
        frozenPaint.setAlpha(200);
        deathPaint.setAntiAlias(true);
        deathPaint.setColor(Color.BLACK);
        deathPaint.setAlpha(200);
        freezeScreenPaint.setColor(Color.CYAN);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sizes are read on the first draw because the view has no width or height before layout.
        // nextInt also needs screenX above 0.
        if (firstGeneration) {
            firstGeneration = false;
            screenX = getWidth();
            screenY = getHeight();

            // Start heights are staggered above the top at half a screen, one, three and four
            // screens, so the balls enter at different times.
            plusY = 0 - (screenY / 2);
            minusY = 0 - screenY;
            frozenY = 0 - (screenY * 3);
            deathY = 0 - (screenY * 4);

            plusX = rand1.nextInt(screenX);
            minusX = rand1.nextInt(screenX);
            frozenX = rand1.nextInt(screenX);
            deathX = rand1.nextInt(screenX);

            // Integer division: a view 1920 px tall gives a radius of 96 and a speed of 27 px per
            // frame.
            plusRadius = (screenY / 20);
            minusRadius = (screenY / 20);
            frozenRadius = (screenY / 20);
            deathRadius = (screenY / 20);

            ballsSpeed = screenY / 70;

            freezeScreenAlpha = 0;
        }

        // A ball regenerates once its top edge, y minus radius, is below the bottom edge.
        if (plusY - plusRadius > screenY) {
            plusRegenerate();
        }
        if (minusY - plusRadius > screenY) {
            minusRegenerate();
        }
        if (frozenY - plusRadius > screenY) {
            frozenRegenerate();
        }
        if (deathY - plusRadius > screenY) {
            deathRegenerate();
        }

        plusY += ballsSpeed; minusY += ballsSpeed; frozenY += ballsSpeed; deathY += ballsSpeed;
        canvas.drawCircle(plusX, plusY, plusRadius, plusPaint);
        canvas.drawCircle(minusX, minusY, minusRadius, minusPaint);
        canvas.drawCircle(frozenX, frozenY, frozenRadius, frozenPaint);
        canvas.drawCircle(deathX, deathY, deathRadius, deathPaint);

        // freezeScreenAlpha is only ever set to 0 in this class, so the full-view cyan fill is
        // invisible.
        freezeScreenPaint.setAlpha(freezeScreenAlpha);
        canvas.drawPaint(freezeScreenPaint);
    }

    private void plusRegenerate() {
        plusY = 0 - (screenY / 4);
        // x = nextInt(w + w/20) - w/10, then nudged w/10 toward the centre. For w = 1000 the raw
        // range -100..949 becomes 0..600 or 401..849.
        plusX = rand1.nextInt(getWidth() + (getWidth() / 20)) - (getWidth() / 10);
        if (plusX > (getWidth()/2)) plusX -= getWidth() / 10;
        else plusX += getWidth() / 10;
    }
    private void minusRegenerate() {
        minusY = 0 - (screenY / 4);
        minusX = rand1.nextInt(getWidth() + (getWidth() / 20)) - (getWidth() / 10);
        if (minusX > (getWidth()/2)) minusX -= getWidth() / 10;
        else minusX += getWidth() / 10;
    }
    private void frozenRegenerate() {
        // Frozen returns five screens up, further than its first start height, so it reappears
        // less often than the others.
        frozenY = 0 - (screenY * 5);
        frozenX = rand1.nextInt(getWidth() + (getWidth() / 20)) - (getWidth() / 10);
        if (frozenX > (getWidth()/2)) frozenX -= getWidth() / 10;
        else frozenX += getWidth() / 10;
    }
    private void deathRegenerate() {
        deathY = 0 - (screenY * 4);
        // Death x starts from 0..w-1 before the nudge; with w = 1000 it lands in 100..600 or
        // 401..899.
        deathX = rand1.nextInt(getWidth());
        if (deathX > (getWidth()/2)) deathX -= getWidth() / 10;
        else deathX += getWidth() / 10;
    }
}
