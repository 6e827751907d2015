// Stand-in for the unserved wheel-view library (com.zyyoona7.wheel), with only the members the app calls.
package com.zyyoona7.wheel

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.zyyoona7.wheel.adapter.ArrayWheelAdapter
import com.zyyoona7.wheel.listener.OnItemSelectedListener
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.roundToInt

/**
 * A vertical picker: the items scroll under a fixed middle row, and the item that settles there is
 * selected. Dragging scrolls; on release the wheel snaps to the nearest item and tells the listener.
 * When curved, rows shrink and fade away from the middle; refractRatio scales the rows off the middle.
 * It reads out (its content description) the selected item.
 */
class WheelView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    var onItemSelectedListener: OnItemSelectedListener? = null

    private var adapter = ArrayWheelAdapter<Any?>(emptyList())
    private var selected = 0
    private var offset = 0f
    private var lastY = 0f
    private var textSize = sp(16f)
    private var selectedTextColor = Color.BLACK
    private var textColor = Color.GRAY
    private var dividerColor = Color.LTGRAY
    private var dividerHeight = 1f
    private var refractRatio = 1f
    private var curved = false
    private var visibleItems = 5
    private var showDivider = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    private val rowHeight get() = textSize * 2f

    fun setData(data: List<*>) {
        adapter = ArrayWheelAdapter(data)
        selected = selected.coerceIn(0, (data.size - 1).coerceAtLeast(0))
        requestLayout()
        invalidate()
    }

    fun setSelectedPosition(position: Int) {
        selected = position.coerceIn(0, (adapter.itemCount - 1).coerceAtLeast(0))
        offset = 0f
        invalidate()
    }

    /** In sp. */
    fun setTextSize(size: Float) {
        textSize = sp(size)
        requestLayout()
        invalidate()
    }

    fun setDividerColorRes(colorRes: Int) {
        dividerColor = ContextCompat.getColor(context, colorRes)
        invalidate()
    }

    fun setSelectedTextColor(color: Int) {
        selectedTextColor = color
        invalidate()
    }

    /** In dp. */
    fun setDividerHeight(height: Float) {
        dividerHeight = height * resources.displayMetrics.density
        invalidate()
    }

    fun setRefractRatio(ratio: Float) {
        refractRatio = ratio
        invalidate()
    }

    fun setCurved(curved: Boolean) {
        this.curved = curved
        invalidate()
    }

    fun setVisibleItems(count: Int) {
        visibleItems = count
        requestLayout()
    }

    fun setShowDivider(show: Boolean) {
        showDivider = show
        invalidate()
    }

    override fun getContentDescription(): CharSequence? =
        if (adapter.itemCount == 0) null else adapter.getItemText(selected)

    override fun canScrollVertically(direction: Int) =
        if (direction > 0) selected < adapter.itemCount - 1 else selected > 0

    private fun sp(value: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, resources.displayMetrics)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = (rowHeight * visibleItems).roundToInt()
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val middle = height / 2f
        val half = visibleItems / 2 + 1
        for (i in selected - half..selected + half) {
            if (i !in 0 until adapter.itemCount) continue
            val distance = (i - selected) * rowHeight + offset
            val scale = when {
                abs(distance) < rowHeight / 2 -> 1f
                curved -> refractRatio * cos((distance / (rowHeight * (half + 1))) * Math.PI / 2).toFloat()
                else -> refractRatio
            }.coerceAtLeast(0f)
            paint.textSize = textSize * scale
            paint.color = if (i == selected) selectedTextColor else textColor
            if (curved) paint.alpha = (255 * scale).roundToInt().coerceIn(0, 255)
            val baseline = middle + distance - (paint.descent() + paint.ascent()) / 2
            canvas.drawText(adapter.getItemText(i), width / 2f, baseline, paint)
        }
        if (showDivider) {
            paint.color = dividerColor
            paint.alpha = 255
            val top = middle - rowHeight / 2
            canvas.drawRect(0f, top, width.toFloat(), top + dividerHeight, paint)
            canvas.drawRect(0f, top + rowHeight - dividerHeight, width.toFloat(), top + rowHeight, paint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (adapter.itemCount == 0) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastY = event.y
                // The wheel keeps the drag: a sheet it lies on doesn't take a drag down as its own.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                offset += event.y - lastY
                lastY = event.y
                // Whole rows dragged past the middle move the selection, within the list's ends.
                val rows = (offset / rowHeight).roundToInt()
                val target = (selected - rows).coerceIn(0, adapter.itemCount - 1)
                offset -= (selected - target) * rowHeight
                selected = target
                invalidate()
            }
            // Releasing ends the drag at once in this stub: the offset drops to zero, so the wheel
            // jumps to the row under the middle and the listener hears of it right away. The
            // library's wheel can instead fling on a fast release and reports the selection once
            // the scroll settles.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                offset = 0f
                invalidate()
                onItemSelectedListener?.onItemSelected(this, adapter, selected)
            }
        }
        return true
    }
}
