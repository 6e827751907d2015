/*
 * Detects the soft keyboard by watching global layouts of the activity's content view. Each
 * listener gets its own watcher, which compares the visible window frame with the root height and
 * calls back only when the open or closed state changes. Watchers are kept in a map keyed by
 * listener, so adding a listener again replaces its watcher, and removing one detaches it from the
 * view tree.
 */
package live.dots.utils.helpers

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

/**
 * Tells listeners when the soft keyboard opens or closes, judged by how much of the activity's
 * window the keyboard covers.
 */
object KeyboardUtils {

    fun interface SoftKeyboardToggleListener {
        fun onToggleSoftKeyboard(isVisible: Boolean)
    }

    private class Watcher(
        val rootView: View,
        val listener: SoftKeyboardToggleListener
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Null at first, so the first layout always reports, whichever state it finds.
         */
        var isVisible: Boolean? = null

        override fun onGlobalLayout() {
            val visible = Rect().also { rootView.getWindowVisibleDisplayFrame(it) }
            // Example: root 2000 px and visible bottom 1200 px leave 800 px hidden; at density
            // 2.75 the threshold is 275 px, so the keyboard counts as open.
            val hidden = rootView.rootView.height - visible.bottom
            val nowVisible = hidden > rootView.resources.displayMetrics.density * MIN_KEYBOARD_DP
            if (nowVisible != isVisible) {
                isVisible = nowVisible
                listener.onToggleSoftKeyboard(nowVisible)
            }
        }

        fun detach() = rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    private const val MIN_KEYBOARD_DP = 100

    private val watchers = mutableMapOf<SoftKeyboardToggleListener, Watcher>()

    fun addKeyboardToggleListener(activity: Activity, listener: SoftKeyboardToggleListener) {
        // Removing first keeps one watcher per listener; otherwise the old one would stay attached
        // and report as well.
        removeKeyboardToggleListener(listener)
        val rootView = activity.findViewById<View>(android.R.id.content)
        val watcher = Watcher(rootView, listener)
        watchers[listener] = watcher
        rootView.viewTreeObserver.addOnGlobalLayoutListener(watcher)
    }

    fun removeKeyboardToggleListener(listener: SoftKeyboardToggleListener) {
        watchers.remove(listener)?.detach()
    }

    fun removeAllKeyboardToggleListeners() {
        watchers.values.forEach { it.detach() }
        watchers.clear()
    }

    fun forceCloseKeyboard(view: View) {
        val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flags 0 hides the keyboard however it was shown.
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
