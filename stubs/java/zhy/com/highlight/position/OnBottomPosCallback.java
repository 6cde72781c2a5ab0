// Stand-in for the Highlight library (zhy.com.highlight): places a tip layout under the highlighted view,
// moved by offsetX / offsetY px (its left edge starts at the view's left edge).
package zhy.com.highlight.position;

import android.graphics.PointF;
import android.graphics.RectF;

public class OnBottomPosCallback {
    private final float offsetX;
    private final float offsetY;

    public OnBottomPosCallback(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /** Top-left corner of the tip layout for a highlighted view at viewRect. */
    public void getPos(RectF viewRect, PointF out) {
        out.set(viewRect.left + offsetX, viewRect.bottom + offsetY);
    }
}
