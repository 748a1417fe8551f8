/*
 * Draws five rows, each with a label, a ball and a rule line. Every ball crosses at the same
 * average 4 px per draw but in coarser, rarer jumps, so the smoothness of each row can be compared
 * by eye. It relies on the host invalidating it repeatedly: each onDraw is one tick, layout comes
 * from the first one, and all balls restart together once the 15 Hz ball leaves the right edge.
 */
package game.wolf.arcade120hzgames;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class FrameRateCheckView extends View {

    Paint objPaint = new Paint();

    float ball120X;
    float ball120Y;
    float ball90X;
    float ball90Y;
    float ball60X;
    float ball60Y;
    float ball30X;
    float ball30Y;
    float ball15X;
    float ball15Y;

    int screenX;
    int screenY;

    int ballsRadius;

    /**
     * Advances by 0.5 per draw from 1; halves are exact in float, so the modulo tests below hit
     * exact multiples.
     */
    float frameCount = 1;

    boolean firstGeneration = true;

    float txt120Y;
    float txt90Y;
    float txt60Y;
    float txt30Y;
    float txt15Y;

    float line15Y;
    float line30Y;
    float line60Y;
    float line90Y;
    float line120Y;

    public FrameRateCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);

        objPaint.setAntiAlias(true);
        objPaint.setColor(Color.WHITE);
        objPaint.setAlpha(220);

    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Sizes come from the first draw, since width and height are only known after layout.
        if (firstGeneration) {
            firstGeneration = false;

            screenX = getWidth();
            screenY = getHeight();

            ballsRadius = screenY / 25;

            objPaint.setTextSize(screenY / 35);

            objPaint.setStrokeWidth(screenX / 100);

            // Each ball starts one diameter left of the edge, so it enters from off-screen.
            ball120X = -(ballsRadius * 2);
            ball90X = -(ballsRadius * 2);
            ball60X = -(ballsRadius * 2);
            ball30X = -(ballsRadius * 2);
            ball15X = -(ballsRadius * 2);

            // Rows sit at k sevenths of the height minus a twentieth: for screenY 2100, row 1 is
            // at 195, and with radius 84 and a gap of 30 its label baseline is at 81 and its rule
            // line at 309.
            ball120Y = ((screenY / 7) * 1) - (screenY / 20);
            ball90Y = ((screenY / 7) * 2) - (screenY / 20);
            ball60Y = ((screenY / 7) * 3) - (screenY / 20);
            ball30Y = ((screenY / 7) * 4) - (screenY / 20);
            ball15Y = ((screenY / 7) * 5) - (screenY / 20);

            txt120Y = ball120Y - ballsRadius - (screenY / 70);
            txt90Y = ball90Y - ballsRadius - (screenY / 70);
            txt60Y = ball60Y - ballsRadius - (screenY / 70);
            txt30Y = ball30Y - ballsRadius - (screenY / 70);
            txt15Y = ball15Y - ballsRadius - (screenY / 70);

            line120Y = ball120Y + ballsRadius + (screenY / 70);
            line90Y = ball90Y + ballsRadius + (screenY / 70);
            line60Y = ball60Y + ballsRadius + (screenY / 70);
            line30Y = ball30Y + ballsRadius + (screenY / 70);
            line15Y = ball15Y + ballsRadius + (screenY / 70);


        }

        frameCount += 0.5f;

        // The 120 Hz ball moves 8 every 2 draws, the 90 Hz ball 12 every 3, the 60 Hz ball 16
        // every 4, the 30 Hz ball 32 every 8 and the 15 Hz ball 64 every 16, so each averages 4 px
        // per draw.
        if (frameCount % 1 == 0) {
            ball120X += 8;
        }

        if (frameCount % 1.5 == 0) {
            ball90X += 12;
        }

        if (frameCount % 2 == 0) {
            ball60X += 16;
        }

        if (frameCount % 4 == 0) {
            ball30X += 32;
        }

        if (frameCount % 8 == 0) {
            ball15X += 64;
        }

        // All balls are reset together, keyed to the 15 Hz ball, so the rows restart in step for
        // comparison.
        if (ball15X > screenX + (ballsRadius * 2) + 10) {
            ball120X = -(ballsRadius * 2);
            ball90X = -(ballsRadius * 2);
            ball60X = -(ballsRadius * 2);
            ball30X = -(ballsRadius * 2);
            ball15X = -(ballsRadius * 2);
        }

        canvas.drawCircle(ball120X,ball120Y,ballsRadius,objPaint);

        canvas.drawText("120hz:",screenX / 30,txt120Y,objPaint);
        canvas.drawText("90hz:",screenX / 30,txt90Y,objPaint);
        canvas.drawText("60hz:",screenX / 30,txt60Y,objPaint);
        canvas.drawText("30hz:",screenX / 30,txt30Y,objPaint);
        canvas.drawText("15hz:",screenX / 30,txt15Y,objPaint);

        canvas.drawLine(0,line120Y,screenX,line120Y,objPaint);
        canvas.drawLine(0,line90Y,screenX,line90Y,objPaint);
        canvas.drawLine(0,line60Y,screenX,line60Y,objPaint);
        canvas.drawLine(0,line30Y,screenX,line30Y,objPaint);
        canvas.drawLine(0,line15Y,screenX,line15Y,objPaint);

        canvas.drawCircle(ball90X,ball90Y,ballsRadius,objPaint);
        canvas.drawCircle(ball60X,ball60Y,ballsRadius,objPaint);
        canvas.drawCircle(ball30X,ball30Y,ballsRadius,objPaint);
        canvas.drawCircle(ball15X,ball15Y,ballsRadius,objPaint);
    }

}
