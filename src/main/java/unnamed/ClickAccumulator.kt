package unnamed

import android.view.View
import android.view.accessibility.AccessibilityEvent

import com.youzan.mobile.growinganalytics.viewcrawler.OnEventListener

/** Reports a click on any clickable view under the root as one event. */
class ClickAccumulator(root: View, eventName: String, listener: OnEventListener, eventInteresting: Boolean)
    : ViewEventAccumulator(ViewFinder(root), eventName, listener, eventInteresting) {

    init {
        viewFinder.findClickable().forEach { view ->
            view.accessibilityDelegate = object : View.AccessibilityDelegate() {
                override fun sendAccessibilityEvent(host: View, eventType: Int) {
                    if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) fireEvent(host)
                    super.sendAccessibilityEvent(host, eventType)
                }
            }
        }
    }
}
