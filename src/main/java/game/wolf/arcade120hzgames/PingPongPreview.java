/*
 * Plays a self-running ping-pong demo: a ball moves diagonally and bounces off the top, the bottom
 * and two paddles, and each paddle steps toward the ball while it is on that paddle's half. Sizes
 * and speeds come from the view size on the first draw. Each later onDraw advances one frame, so
 * the demo runs only as often as the view is redrawn.
 */
package game.wolf.arcade120hzgames;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class PingPongPreview extends View {

    Random rand1 = new Random();

    Paint objPaint = new Paint();
    Paint objPaint2 = new Paint();

    float player1X;
    float player1Y;
    float player2X;
    float player2Y;

    float player1LENGHT;
    float player2LENGHT;

    float ballX;
    float ballY;
    float ballRadius;
    float ballYspeed;
    float ballXspeed;
    float ballSpeed;

    int strokeWidth;

    int screenX, screenY;

    boolean goUp;

    int random1;

    boolean firstTime = true;

    public PingPongPreview(Context context, AttributeSet attrs) {
        super(context, attrs);

        objPaint.setAntiAlias(true);
        objPaint.setColor(Color.WHITE);
        objPaint.setAlpha(220);

        objPaint2.setAntiAlias(true);
        objPaint2.setColor(Color.WHITE);
        objPaint2.setAlpha(220);


    }


    @Override
    protected void onDraw(Canvas canvas) {

        if (firstTime) {

            firstTime = false;

            screenX = getWidth();
            screenY = getHeight();

            // Paddles sit a tenth of the width in from each side, start a third of the way down
            // and are a third of the height long. A 1080 x 1920 view gives x values of 108 and 972
            // and a top of 640.
            player1X = screenX / 10;
            player1Y = screenY / 3;

            player2X = (float) (screenX / 10) * 9;
            player2Y = screenY / 3;

            strokeWidth = screenX / 30;

            objPaint.setStrokeWidth(strokeWidth);

            ballX = screenX / 2;
            ballY = screenY / 2;

            ballRadius = screenX / 20;

            goUp = rand1.nextBoolean();

            random1 = rand1.nextInt(2) + 1; // 1 or 2

            // Integer division: 1080 / 250 gives 4 px per frame on each axis, so the ball always
            // moves at 45 degrees; a view narrower than 250 px leaves it still.
            ballSpeed = screenX / 250;
            if (goUp)
            {
                ballYspeed = -ballSpeed;
            }
            else {
                ballYspeed = ballSpeed;
            }
            if (random1 == 2)
            {
                ballXspeed = -ballSpeed;
            }
            else if (random1 == 1)
            {
                ballXspeed = ballSpeed;
            }



        }


        // player1LENGHT and player2LENGHT are still 0 on the first frame, so no paddle hit can
        // happen until their values are computed below.
        if (ballX - ballRadius <= player1X) {
            if (ballY > player1Y && ballY < player1LENGHT) {
                ballSpeedXChange();


            }
        }

        if (ballY > player2Y && ballY < player2LENGHT) {
            if (ballX + ballRadius >= player2X)
            {
                ballSpeedXChange();

            }
        }

        //bounce ball Y
        if (ballY + ballRadius > screenY)
        {
            ballSpeedYChange();

        }
        else if (ballY - ballRadius < 0)
        {
            ballSpeedYChange();


        }






        // the paddle on the ball's half follows the ball
        if (ballX < screenX / 2)
        {
            // Moves the paddle's centre (top plus height/6) toward the ball by height/100 per
            // frame. Both checks run, so a paddle within one step of the ball moves and then moves
            // back. With the ball exactly at mid-width, neither paddle moves.
            if (player1Y + (screenY / 6) < ballY)
            {
                player1Y += screenY / 100;
            }
            if (player1Y + (screenY / 6) > ballY)
            {
                player1Y -= screenY / 100;
            }
        }

        if (ballX > screenX / 2)
        {
            if (player2Y + (screenY / 6) < ballY)
            {
                player2Y += screenY / 100;
            }
            if (player2Y + (screenY / 6) > ballY)
            {
                player2Y -= screenY / 100;
            }
        }


        // The paddle ends are refreshed after moving and are read by the hit tests on the next
        // frame.
        player1LENGHT = player1Y + screenY / 3;
        player2LENGHT = player2Y + screenY / 3;

        ballY += ballYspeed;
        ballX += ballXspeed;

        //left
        canvas.drawLine(player1X, player1Y, player1X, player1LENGHT, objPaint);

        //right
        canvas.drawLine(player2X, player2Y, player2X, player2LENGHT, objPaint);

        //ball
        canvas.drawCircle(ballX, ballY, ballRadius, objPaint2);





    }

    private void ballSpeedYChange() {
        ballYspeed = ballYspeed * -1;
    }

    private void ballSpeedXChange() {
        ballXspeed = ballXspeed * -1;
    }
}
