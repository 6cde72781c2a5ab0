/*
 * Turns a vertical fling into a wheel scroll by the fling's Y velocity, ignoring X; returning true
 * consumes the fling.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.bigkoo.pickerview.lib.WheelView;

public final class WheelFlingListener extends GestureDetector.SimpleOnGestureListener
{
    final WheelView wheelView;

    public WheelFlingListener(WheelView wheelView)
    {
        this.wheelView = wheelView;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        wheelView.scrollBy(velocityY);
        return true;
    }
}
