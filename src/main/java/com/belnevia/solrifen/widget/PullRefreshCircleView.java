/*
 * Gray progress outline. As progress goes from 0 to 1, a horizontal line grows from the left along
 * the middle while an arc sweeps clockwise from the 3 o'clock point, closing into a full circle at
 * 1. onProgress stores the fraction and triggers a redraw.
 */
package com.belnevia.solrifen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PullRefreshCircleView extends View implements ViewShowProgressObserver {

    private Paint paint;
    RectF rectF;
    private float process = 0;

    public PullRefreshCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }



    private void init() {
        paint = new Paint();
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);

        rectF = new RectF(0,0,0,0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        float y = canvas.getHeight() / 2;
        // Progress 0.5 on a 40px canvas draws a 20px line and a 180-degree arc.
        float w = canvas.getWidth() * process;

        canvas.drawLine(0, y, w, canvas.getHeight() / 2, paint);

        rectF.set(0,0,canvas.getWidth(), canvas.getHeight());
        canvas.drawArc(rectF, 0, process * 360, false, paint);
    }


    @Override
    public void onProgress(int currentProgress, int maxProgress) {
        // HeadRefreshView passes the visible height over the full height while pulling, and 1/1
        // when refreshing starts.
        this.process = ((float) currentProgress / maxProgress);

        invalidate();
    }
}
