package live.dots.utils.extensions

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * Scrolls smoothly until the item at [position] lines up with the list's start.
 */
fun RecyclerView.smoothSnapToPosition(context: Context, position: Int) {
    if (position < 0) return
    val scroller = object : LinearSmoothScroller(context) {
        override fun getHorizontalSnapPreference() = SNAP_TO_START
        override fun getVerticalSnapPreference() = SNAP_TO_START
    }
    scroller.targetPosition = position
    layoutManager?.startSmoothScroll(scroller)
}
