package live.dots.ui.common.custom

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import live.dots.utils.dp

/**
 * Base of the modifier counters: a delete button, the count and an add button. A tap passes the
 * count it asks for (one more or one less) to the screen's action, which stores it; the screen
 * then shows the stored count through setCount.
 */
open class DotsModifierCounterView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    protected val btnDelete = counterButton("\u2212")
    protected val textCount = TextView(context).apply { gravity = Gravity.CENTER }
    protected val btnAdd = counterButton("+")

    private var currentCount = 0

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(btnDelete, LayoutParams(32.dp, 32.dp))
        addView(textCount, LayoutParams(32.dp, LayoutParams.WRAP_CONTENT))
        addView(btnAdd, LayoutParams(32.dp, 32.dp))
    }

    fun setCount(count: Int) {
        currentCount = count
        textCount.text = count.toString()
    }

    fun setAddButtonEnabled(isEnabled: Boolean) {
        btnAdd.isEnabled = isEnabled
        btnAdd.alpha = if (isEnabled) 1f else 0.4f
    }

    fun setOnAddButtonClick(action: (Int) -> Unit) {
        btnAdd.setOnClickListener { action(currentCount + 1) }
    }

    fun setOnDeleteButtonClick(action: (Int) -> Unit) {
        btnDelete.setOnClickListener { action(currentCount - 1) }
    }

    fun animateCounter() {
        textCount.animate().cancel()
        textCount.scaleX = 1.4f
        textCount.scaleY = 1.4f
        textCount.animate().scaleX(1f).scaleY(1f).setDuration(200L).start()
    }

    /**
     * Status modifiers (type 0) show only the add button, which reads as a check mark once the
     * modifier is chosen; quantity modifiers show the delete button and the count while chosen.
     */
    protected fun showForType(type: Int, isChecked: Boolean) {
        val isQuantity = type != 0
        btnDelete.isVisible = isQuantity && isChecked
        textCount.isVisible = isQuantity && isChecked
        btnAdd.text = if (!isQuantity && isChecked) "\u2713" else "+"
    }

    protected fun applyColors(buttonColor: Int, buttonTextColor: Int, textColor: Int) {
        btnDelete.setBackgroundColor(buttonColor)
        btnAdd.setBackgroundColor(buttonColor)
        btnDelete.setTextColor(buttonTextColor)
        btnAdd.setTextColor(buttonTextColor)
        textCount.setTextColor(textColor)
    }

    private fun counterButton(label: String) = TextView(context).apply {
        text = label
        gravity = Gravity.CENTER
        textSize = 16f
    }
}
