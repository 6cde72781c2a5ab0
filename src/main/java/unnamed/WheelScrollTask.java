/*
 * Runs as a repeated timer task that moves a WheelView toward a target offset, each tick covering
 * a tenth of the remaining distance and at least one unit. Each run adds the step to totalScrollY,
 * posts MSG_INVALIDATE to the wheel's handler and shrinks the remaining distance. When one unit or
 * less remains, or a non-looping wheel would leave its item range, it cancels the wheel's future
 * and posts MSG_SELECTED.
 */
package unnamed;

import com.bigkoo.pickerview.lib.WheelView;

import java.util.TimerTask;

// Smoothly scrolls the wheel by the given offset
public final class WheelScrollTask extends TimerTask {
    final WheelView wheelView;
    int offset;
    int scrollStep;
    int remainingDistance;

    public WheelScrollTask(WheelView wheelView, int offset) {
        this.wheelView = wheelView;
        this.offset = offset;
        // Integer.MAX_VALUE marks that no run has happened yet; the first run copies offset in.
        remainingDistance = Integer.MAX_VALUE;
        scrollStep = 0;
    }

    @Override
    public final void run() {
        if (remainingDistance == Integer.MAX_VALUE) {
            remainingDistance = offset;
        }
        // Example: offset 25 gives steps of 2 at 25, 23 and 21, then 1 from 19 down until 1
        // remains; truncation toward zero makes negative offsets mirror this.
        scrollStep = (int) (remainingDistance * 0.1f);

        if (scrollStep == 0) {
            if (remainingDistance < 0) {
                scrollStep = -1;
            } else {
                scrollStep = 1;
            }
        }

        if (Math.abs(remainingDistance) <= 1) {
            wheelView.cancelFuture();
            wheelView.handler.sendEmptyMessage(WheelView.MSG_SELECTED);
            return;
        }
        wheelView.totalScrollY = wheelView.totalScrollY + scrollStep;

        // 如果不是循环模式, 则不能超出边界
        if (!wheelView.isLoop) {
            float itemHeight = wheelView.itemHeight;
            float top = (float) (-wheelView.initPosition) * itemHeight;
            float bottom = (float) (wheelView.getItemsCount() - 1 - wheelView.initPosition) * itemHeight;

            if (wheelView.totalScrollY <= top || wheelView.totalScrollY >= bottom) {
                // The step is undone before stopping, so totalScrollY returns to its last value
                // inside the range.
                wheelView.totalScrollY = wheelView.totalScrollY - scrollStep;
                wheelView.cancelFuture(); // 停止计时器
                wheelView.handler.sendEmptyMessage(WheelView.MSG_SELECTED);
                return;
            }
        }
        wheelView.handler.sendEmptyMessage(WheelView.MSG_INVALIDATE);
        remainingDistance -= scrollStep;
    }
}
