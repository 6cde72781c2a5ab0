package unnamed

import android.view.View

import com.youzan.mobile.growinganalytics.viewcrawler.Accumulator
import com.youzan.mobile.growinganalytics.viewcrawler.OnEventListener

/*
    viewFinder: how to find the view to which we'll attach, specification of
                views we're looking for.
    eventName: name of event we are recording.
    eventInteresting: are these events particularly important?
 */
abstract class ViewEventAccumulator(val viewFinder : ViewFinder,
                                    val eventName : String,
                                    private val listener : OnEventListener,
                                    private val eventInteresting : Boolean) : Accumulator {
    /**
     * Every event carries this accumulator's fixed eventName and eventInteresting flag; only the
     * found view varies per call.
     */
    fun fireEvent(found : View) {
        listener.onEvent(found, eventName, eventInteresting)
    }
}
