package unnamed;

import com.bigkoo.pickerview.lib.WheelView;

/**
 * Runnable that, when run, passes the wheel's current item index to its item-selected listener.
 */
public final class WheelItemSelectRunnable implements Runnable {

	final WheelView wheelView;

	public WheelItemSelectRunnable(WheelView wheelView) {
		this.wheelView = wheelView;
	}

	@Override
	public final void run() {
		wheelView.onItemSelectedListener.onItemSelected(wheelView.getCurrentItem());
	}
}
