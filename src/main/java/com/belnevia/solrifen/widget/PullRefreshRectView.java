/*
 * Square outline traced clockwise as progress grows. Each quarter of progress draws one side in
 * full: along the top from the top-left corner, down the right, back along the bottom and up the
 * left. onProgress turns the fraction into the four side shares and requests a redraw.
 */
package com.belnevia.solrifen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PullRefreshRectView extends View implements ViewShowProgressObserver {

    private Paint paint;

    /**
     * Each value is the drawn share of one side, from 0 to 1.
     */
    private float top = 0, right=0,bottom=0,left=0;


    public PullRefreshRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }



    private void init() {
        paint = new Paint();
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = canvas.getWidth();
        int height = canvas.getHeight();


        canvas.drawLine(0, 0, width * top, 0, paint);
        canvas.drawLine(width, 0, width, height * right, paint);
        // The bottom is drawn from right to left and the left side from the bottom up, so the path
        // stays continuous.
        canvas.drawLine(width, height, width * (1 - bottom), height, paint);
        canvas.drawLine(0, height, 0, height * (1 - left), paint);
    }


    @Override
    public void onProgress(int currentProgress, int maxProgress) {
        float process = ((float) currentProgress / maxProgress);


        // top to right + right to bottom + bottom to left + left to top
        if (process < 0.25f) {
            // Progress 0.6 gives top 1, right 1 and bottom (0.6-0.5)/0.25 = 0.4. Sides not yet
            // reached are not written in the earlier branches and keep their previous values.
            this.top = (process / 0.25f);
        } else if (process < 0.5f) {
            this.top = 1f;
            this.right = (process - 0.25f) / 0.25f;
        } else if (process < 0.75f) {
            this.top = 1f;
            this.right = 1f;
            this.bottom = (process - 0.5f) / 0.25f;
        } else {
            this.top = 1f;
            this.right = 1f;
            this.bottom= 1f;
            // At 1.0 the left share reaches 1 and the square is complete, which is the 1/1 case
            // startAnim sends.
            this.left = (process - 0.75f) / 0.25f;
        }

        invalidate();
    }
}
