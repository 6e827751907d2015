/*
 * Keeps the count in a StateFlow that only the text field feeds. The buttons write new text, and
 * the after-change listener parses that text into the flow, so getCount() and count follow the
 * field. The theme helper is read in init to colour the three children.
 */
package live.dots.ui.common.custom

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import live.dots.utils.dp
import live.dots.utils.helpers.AppThemeHelper

/**
 * Item count to add to the cart: minus, an editable count field and plus. The buttons keep the
 * count at 1 or more; the field may be cleared while typing, which makes the count 0.
 */
@AndroidEntryPoint
class DotsCounter(context: Context, attrs: AttributeSet?) : Hilt_DotsCounter(context, attrs) {

    @Inject
    lateinit var appThemeHelper: AppThemeHelper

    private val _count = MutableStateFlow(1)
    /**
     * Renames the property's JVM getter, which would otherwise be getCount() and clash with the
     * getCount(): Int function below.
     */
    @get:JvmName("countFlow")
    val count: StateFlow<Int> = _count

    private val btnDelete = button("\u2212")
    private val countField = EditText(context).apply {
        gravity = Gravity.CENTER
        inputType = InputType.TYPE_CLASS_NUMBER
        setText("1")
    }
    private val btnAdd = button("+")

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(btnDelete, LayoutParams(40.dp, 40.dp))
        addView(countField, LayoutParams(56.dp, LayoutParams.WRAP_CONTENT))
        addView(btnAdd, LayoutParams(40.dp, 40.dp))

        // appThemeHelper is lateinit, so reading it here throws unless it was filled before this
        // class's initializers ran.
        btnDelete.setTextColor(appThemeHelper.mainTextColor)
        btnAdd.setTextColor(appThemeHelper.primaryColor)
        countField.setTextColor(appThemeHelper.mainTextColor)

        // Text that doesn't parse as an Int maps to 0. For example, a cleared field "" and an
        // overflowing "99999999999" both give 0.
        countField.doAfterTextChanged { _count.value = it?.toString()?.toIntOrNull() ?: 0 }
        // Minus does nothing at 1, and nothing on a cleared field at 0.
        btnDelete.setOnClickListener { if (getCount() > 1) setCount(getCount() - 1) }
        // From a cleared field (count 0), plus gives 1.
        btnAdd.setOnClickListener { setCount(getCount() + 1) }
    }

    fun getCount(): Int = _count.value

    fun setCount(count: Int) {
        countField.setText(count.toString())
        // setText has already fired the listener, so the flow holds the new count. This line only
        // moves the cursor to the end of the text.
        countField.setSelection(countField.text.length)
    }

    fun isCountFieldEmpty(): Boolean = countField.text.isNullOrEmpty()

    fun resignCountFieldFocus() {
        countField.clearFocus()
    }

    fun setButtonsEnabled(isEnabled: Boolean) {
        btnDelete.isEnabled = isEnabled
        btnAdd.isEnabled = isEnabled
        countField.isEnabled = isEnabled
    }

    private fun button(label: String) = TextView(context).apply {
        text = label
        gravity = Gravity.CENTER
        textSize = 18f
    }
}
