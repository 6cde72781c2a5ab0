package unnamed

import android.view.View
import android.view.ViewGroup

/** Finds the views under a root that an accumulator attaches to: every clickable one. */
class ViewFinder(val root: View) {
    fun findClickable(): List<View> {
        val found = mutableListOf<View>()
        collect(root, found)
        return found
    }

    private fun collect(view: View, found: MutableList<View>) {
        if (view.isClickable) found.add(view)
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) collect(view.getChildAt(i), found)
        }
    }
}
