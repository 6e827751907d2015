/*
 * Wraps an inflated layout of a text field, icon, divider, progress bar and counter in a
 * Hilt-injected view, coloured from AppThemeHelper when it is built. Three text watchers and a
 * debounced Rx stream on the field drive the icon tint, the progress bar width, the
 * remaining-character counter and the four optional callbacks, which screens assign as properties.
 * Typing or a focus change recomputes the icon tint and resets the divider to the stroke colour,
 * so an error shown by showError lasts only until the next edit or focus change. setMaxTextLength
 * updates both the counter limit and the field's input filter.
 */
package live.dots.ui.common.custom

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.idapgroup.keyboardktx.showKeyboard
import com.jakewharton.rxbinding.widget.RxTextView
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import live.dots.R
import live.dots.databinding.LayoutImageEditTextBinding
import live.dots.utils.helpers.AppThemeHelper

@AndroidEntryPoint
class DotsImageEditText(context: Context, attrs: AttributeSet) :
    Hilt_DotsImageEditText(context, attrs) {

    @Inject
    lateinit var appThemeHelper: AppThemeHelper

    private lateinit var binding: LayoutImageEditTextBinding

    /**
     * Limit used for the counter and progress bar; the field itself is capped only once
     * setMaxTextLength installs a length filter.
     */
    var maxLength = 200

    /**
     * Reads through toString, so the getter never returns null even though the type allows it.
     */
    var text: String?
        get() = binding.editText.text.toString()
        set(value) {
            binding.editText.setText(value)
        }

    // Forwarded to the field, as screens set them on this view.
    var hint: CharSequence?
        get() = binding.editText.hint
        set(value) { binding.editText.hint = value }
    /**
     * Reported as single-line only when the field's maxLines is exactly 1.
     */
    var isSingleLine: Boolean
        get() = binding.editText.maxLines == 1
        /**
         * The JvmName keeps this setter from clashing on the JVM with the setSingleLine(Boolean)
         * function below, which it delegates to.
         */
        @JvmName("setSingleLineValue") set(value) = setSingleLine(value)

    /**
     * Called after each edit with the full text, after doAfterTextChanged, since watchers run in
     * the order they were added.
     */
    var addTextChangedListener: ((String) -> Unit)? = null
    var addOnFocusChangeListener: ((Boolean) -> Unit)? = null
    /**
     * Called from the second watcher, after the counter and progress bar have been updated.
     */
    var doAfterTextChanged: ((String) -> Unit)? = null
    /**
     * Called only once the text has stayed unchanged for three seconds.
     */
    var doAfterTextEntered: ((String) -> Unit)? = null

    init {
        // Inflates straight into this FrameLayout, so the layout's views become its children.
        binding = LayoutImageEditTextBinding.inflate(LayoutInflater.from(context), this, true)
        binding.editText.setTextColor(appThemeHelper.getMainTextColor())
        binding.editText.setHintTextColor(appThemeHelper.getLightGreyColor())
        binding.view.setBackgroundColor(appThemeHelper.getStrokeColor())
        binding.textCounter.setTextColor(appThemeHelper.getLightGreyColor())
        binding.viewFg.setBackgroundColor(appThemeHelper.getPrimaryColor())
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = Unit

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) =
                Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every keystroke, before the line count and progress are recomputed in
                // the later watcher.
                this@DotsImageEditText.onTextChanged()
            }
        })

        // Reports the text once typing has paused for a few seconds
        RxTextView.textChanges(binding.editText)
            .debounce(3, TimeUnit.SECONDS)
            .subscribe {
                doAfterTextEntered?.invoke(it.toString())
            }
        binding.editText.setOnFocusChangeListener { _, isFocused ->
            addOnFocusChangeListener?.invoke(isFocused)
            onFocusChanged()
        }
        // Reads android:inputType from the XML attributes, falling back to plain text when it is
        // absent.
        val inputType: Int =
            attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android",
                "inputType", InputType.TYPE_CLASS_TEXT)
        binding.editText.inputType = inputType
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val lineCount: Int = binding.editText.lineCount
                // With one line the field has no bottom padding and no counter; from two lines it
                // gets 8 px of bottom padding, and from three the counter shows the characters
                // left, e.g. maxLength 200 with 150 typed gives 50.
                if (lineCount > 1) {
                    binding.editText.setPadding(0, 0, 0, 8)
                    if (lineCount >= 3) {
                        binding.textCounter.visibility = View.VISIBLE
                        val remainingCharsCount: Int = maxLength - s.toString().length
                        binding.textCounter.text = remainingCharsCount.toString()
                    } else {
                        binding.textCounter.visibility = View.GONE
                        binding.textCounter.text = ""
                    }
                } else {
                    binding.editText.setPadding(0, 0, 0, 0)
                    binding.textCounter.visibility = View.GONE
                    binding.textCounter.text = ""
                }
                val constraintSet = ConstraintSet()
                constraintSet.clone(binding.progressBottomLayout)
                // Fill of the progress bar in percent: with maxLength 200 and 50 characters this
                // is 25.0, so view_fg takes 0.25 of the layout width.
                val progressPct: Double =
                    (100.0 * s.toString().length) / maxLength
                // At or past the limit the width stays at 0.999, e.g. 210 characters of 200 gives
                // 105 percent but still 0.999.
                if (progressPct >= 100) {
                    constraintSet.constrainPercentWidth(R.id.view_fg, 0.999f)
                } else {
                    constraintSet.constrainPercentWidth(R.id.view_fg, (progressPct / 100).toFloat())
                }
                // Cloning then applying rewrites the constraints of progressBottomLayout with only
                // the view_fg width changed.
                constraintSet.applyTo(binding.progressBottomLayout)
                doAfterTextChanged?.invoke(s.toString())
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })


        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                addTextChangedListener?.invoke(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) =
                Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
    }

    fun setHint(hint: String) {
        binding.editText.hint = hint
    }

    fun hideDividerView() {
        binding.view.visibility = GONE
    }

    fun setSingleLine(isSingleLine: Boolean) {
        binding.editText.setSingleLine(isSingleLine)
    }

    /**
     * Order matters: changeIconColor resets the divider to the stroke colour, so the red divider
     * must be set after it.
     */
    fun showError() {
        changeIconColor(appThemeHelper.getRedColor())
        binding.view.setBackgroundColor(appThemeHelper.getRedColor())
    }

    fun showSearch() {
        binding.editText.setHintTextColor(appThemeHelper.getSearchHintColor())
        changeIconColor(appThemeHelper.getSearchHintColor())
    }

    fun clear() {
        binding.editText.text?.clear()
    }

    /**
     * Restores the tint for the current text and focus, then sets the divider to light grey,
     * overriding the stroke colour changeIconColor has just applied.
     */
    fun clearError() {
        val currentColor = getIconColor()
        changeIconColor(currentColor)
        binding.view.setBackgroundColor(appThemeHelper.getLightGreyColor())
    }

    /**
     * Replaces any existing input filters with a single length filter.
     */
    fun setMaxTextLength(maxLength: Int) {
        this.maxLength = maxLength
        binding.editText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
    }

    fun setEditTextEnabled(isEnabled: Boolean) {
        binding.editText.isEnabled = isEnabled
    }

    fun requestFocusAndShowKeyboard() {
        binding.editText.requestFocus()
        binding.editText.showKeyboard()
    }

    /**
     * The new image is tinted light grey at once, whatever the text or focus state, until the next
     * edit or focus change.
     */
    fun setImage(image: Int) {
        binding.imgIcon.setImageResource(image)
        changeIconColor(appThemeHelper.getLightGreyColor())
    }

    private fun onTextChanged() {
        val currentColor = getIconColor()
        changeIconColor(currentColor)
    }

    private fun onFocusChanged() {
        val currentColor = getIconColor()
        changeIconColor(currentColor)
    }

    /**
     * Main text colour when the field has text or focus; light grey only when it is empty and
     * unfocused.
     */
    private fun getIconColor(): Int =
        when {
            binding.editText.text.toString().isNotEmpty() ->
                appThemeHelper.getMainTextColor()
            binding.editText.hasFocus() ->
                appThemeHelper.getMainTextColor()
            else -> appThemeHelper.getLightGreyColor()
        }

    /**
     * Tints the current drawable in place with SRC_IN, keeping its shape and replacing its
     * colours, and also resets the divider colour as a side effect.
     */
    private fun changeIconColor(color: Int) {
        val drawable = binding.imgIcon.drawable
        drawable.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        binding.imgIcon.setImageDrawable(drawable)
        binding.view.setBackgroundColor(appThemeHelper.getStrokeColor())
    }
}
