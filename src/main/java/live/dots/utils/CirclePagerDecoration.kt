package live.dots.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Page dots over the bottom of a paging list: one per item, the current one in [activeColor].
 * Unless [isToShowAllItems], at most [MAX_DOTS] dots show and the current one moves among them
 * in proportion.
 */
open class CirclePagerDecoration(
    private val isToShowAllItems: Boolean = true,
    private val activeColor: Int,
    private val inactiveColor: Int
) : RecyclerView.ItemDecoration() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val itemCount = parent.adapter?.itemCount ?: 0
        if (itemCount < 2) return
        val density = parent.resources.displayMetrics.density
        val dots = if (isToShowAllItems) itemCount else minOf(itemCount, MAX_DOTS)
        val active = activeDot(parent, itemCount, dots)
        val radius = 3 * density
        val step = 12 * density
        var x = (parent.width - step * (dots - 1)) / 2f
        val y = indicatorY(parent, density)
        for (i in 0 until dots) {
            paint.color = if (i == active) activeColor else inactiveColor
            c.drawCircle(x, y, radius, paint)
            x += step
        }
    }

    protected open fun indicatorY(parent: RecyclerView, density: Float) = parent.height - 12 * density

    companion object {
        const val MAX_DOTS = 5

        /** The dot that stands for the current item when [dots] dots show [itemCount] items. */
        fun activeDot(position: Int, itemCount: Int, dots: Int): Int =
            if (dots >= itemCount) position else position * dots / itemCount
    }

    private fun activeDot(parent: RecyclerView, itemCount: Int, dots: Int): Int {
        val manager = parent.layoutManager as? LinearLayoutManager ?: return 0
        var position = manager.findFirstCompletelyVisibleItemPosition()
        if (position == RecyclerView.NO_POSITION) position = manager.findFirstVisibleItemPosition()
        return activeDot(position.coerceAtLeast(0), itemCount, dots)
    }
}

/**
 * Page dots in a strip below the list's items rather than over them.
 */
class CirclePagerBottomDecoration(activeColor: Int, inactiveColor: Int) :
    CirclePagerDecoration(true, activeColor, inactiveColor) {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = (STRIP_DP * parent.resources.displayMetrics.density).toInt()
    }

    override fun indicatorY(parent: RecyclerView, density: Float) = parent.height - STRIP_DP / 2f * density

    private companion object {
        const val STRIP_DP = 24
    }
}
