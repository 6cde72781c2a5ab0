// Stand-in for the Highlight library (zhy.com.highlight): a rectangular hole in the dimmed overlay.
package zhy.com.highlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class RectLightShape {

    /** Draws the hole for a highlighted view at viewRect with the clearing paint. */
    public void drawShape(Canvas canvas, Paint paint, RectF viewRect) {
        canvas.drawRect(viewRect, paint);
    }
}
