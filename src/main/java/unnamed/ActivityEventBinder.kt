/*
 * Keeps a collection of activities and, after each add, builds a ClickAccumulator for the "click"
 * event on every tracked activity's root view and stores it by canonical class name. Scans run on
 * the main thread.
 */
package unnamed

import android.app.Activity
import android.os.Handler
import android.os.Looper

import com.youzan.mobile.growinganalytics.viewcrawler.OnEventListener

class ActivityEventBinder : ActivityCollection<Activity>() {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val bindings = mutableMapOf<String, ViewEventAccumulator>()
    private var listener : OnEventListener? = null


    override fun add(item: Activity) {
        super.add(item)
        scheduleScan()
    }

    private fun scheduleScan() {
        // A call on the main thread scans at once; a call from any other thread posts the scan to
        // the main looper.
        if (Thread.currentThread() == mainHandler.looper.thread) {
            scanActivities()
        } else {
            mainHandler.post { scanActivities() }
        }
    }

    private fun scanActivities() {
        // Binds a click accumulator to the root view of every tracked activity, keyed by class name.
        getAll().forEach { activity ->
            val className = activity.javaClass.canonicalName
            val rootView = activity.window.decorView.rootView

            // With no listener set, nothing is bound; a repeated class name replaces its earlier
            // binding.
            listener?.let { it ->
                ClickAccumulator(rootView, "click", it, true)
            }?.let { it -> bindings.put(className, it) }
        }
    }

    fun setListener(_listener: OnEventListener) {
        listener = _listener
    }
}
