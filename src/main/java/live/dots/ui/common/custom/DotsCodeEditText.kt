package live.dots.ui.common.custom

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.graphics.ColorUtils

/**
 * The field for a 4-character confirmation code: a rounded box whose fill, border and
 * highlighted border (e.g. red after a wrong code) the screen sets.
 */
class DotsCodeEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    private val box = GradientDrawable().apply { cornerRadius = 8 * resources.displayMetrics.density }
    private val strokeWidth = (2 * resources.displayMetrics.density).toInt()

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(CODE_LENGTH))
        gravity = Gravity.CENTER
        letterSpacing = 0.8f
        background = box
    }

    /** The box's fill: [color] at a tenth of its opacity; the box replaces any plain background. */
    fun setFieldBgColor(color: Int) {
        box.setColor(ColorUtils.setAlphaComponent(color, 26))
        background = box
    }

    fun setFieldColor(color: Int) {
        box.setStroke(strokeWidth, color)
    }

    /** The border drawn to draw attention to the field. */
    fun setHighlightPaintColor(color: Int) {
        box.setStroke(strokeWidth, color)
    }

    private companion object {
        const val CODE_LENGTH = 4
    }
}
