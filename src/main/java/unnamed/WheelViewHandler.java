/*
 * Turns WheelView message codes into calls on the wheel: finishing a fling with a smooth scroll,
 * redrawing, or reporting the selected item. It is built with the no-argument Handler constructor,
 * so it runs on the Looper of the thread that creates it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.bigkoo.pickerview.lib.WheelView;

public final class WheelViewHandler extends Handler {
    final WheelView wheelView;

    public WheelViewHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Any other message code is ignored.
        switch (msg.what) {
            case WheelView.MSG_FLING_DONE:
                wheelView.smoothScroll(WheelView.ACTION.FLING);
                break;
            case WheelView.MSG_INVALIDATE:
                wheelView.invalidate();
                break;
            case WheelView.MSG_SELECTED:
                wheelView.onItemSelected();
                break;
        }
    }
}
