/*
 * Wraps an inflated text field and a divider line in a themed input view that exposes four
 * optional callbacks and recolors its start icon as focus and text change. The constructor wires
 * every listener once: each keystroke recolors the icon, two separate watchers forward the final
 * text to doAfterTextChanged and addTextChangedListener, and an Rx stream reports the text after
 * typing pauses. Callbacks are plain nullable fields read when an event fires, so they can be set
 * or replaced at any time after construction. Error and search styling are applied by callers and
 * can be undone by the next recolor, because every recolor also resets the divider color.
 */
package live.dots.ui.common.custom

import android.content.Context
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout

import androidx.core.graphics.drawable.DrawableCompat

import com.idapgroup.keyboardktx.showKeyboard
import com.jakewharton.rxbinding.widget.RxTextView

import dagger.hilt.android.AndroidEntryPoint

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import live.dots.databinding.LayoutEditTextBinding
import live.dots.utils.helpers.AppThemeHelper

@AndroidEntryPoint
class DotsEditText(context: Context, attrs: AttributeSet) : Hilt_DotsEditText(context, attrs) {

    /**
     * Called with the full text after each edit, from a watcher registered after the one that
     * feeds doAfterTextChanged.
     */
    private var addTextChangedListener: ((text: String) -> Unit)? = null
    private var addOnFocusChangeListener: ((hasFocus: Boolean) -> Unit)? = null
    private var doAfterTextChanged: ((text: String) -> Unit)? = null
    /**
     * Called on the main thread with the text once typing pauses, and never for the text already
     * present when the stream subscribes.
     */
    private var doAfterTextEntered: ((text: String) -> Unit)? = null

    @Inject lateinit var appThemeHelper: AppThemeHelper
    private lateinit var binding: LayoutEditTextBinding

    /**
     * This block reads appThemeHelper straight away, so it relies on the generated base class
     * having injected it before the block runs.
     */
    init {
        binding = LayoutEditTextBinding.inflate(LayoutInflater.from(context), this, true)

        binding.editText.setTextColor(appThemeHelper.mainTextColor)
        binding.editText.setHintTextColor(appThemeHelper.lightGreyColor)
        binding.view.setBackgroundColor(appThemeHelper.strokeColor)
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Recoloring on every change matters because the icon color depends on whether the
            // field is empty.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                onTextChanged()
            }
        })


        // Reports the text once typing has paused for 3 seconds
        RxTextView.textChanges(binding.editText).skip(1).
        debounce(3, TimeUnit.SECONDS).subscribe {
            val entered = it.toString()
            // Debounced values arrive off the main thread, so the callback is posted to the view's
            // thread before it can touch UI.
            binding.editText.post { doAfterTextEntered?.invoke(entered) }
        }

        binding.editText.setOnFocusChangeListener { _, hasFocus ->
            addOnFocusChangeListener?.invoke(hasFocus)
            onFocusChanged()
        }

        // Takes android:inputType from this wrapper's own XML attributes and falls back to plain
        // text when the attribute is absent.
        binding.editText.inputType = attrs.getAttributeIntValue(
            "http://schemas.android.com/apk/res/android",
            "inputType",
            InputType.TYPE_CLASS_TEXT
        )
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {   doAfterTextChanged?.invoke(s.toString()) }
        })

        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {   addTextChangedListener?.invoke(s.toString()) }
        })
    }

    fun getAddTextChangedListener(): ((text: String) -> Unit)? {
        return addTextChangedListener
    }

    fun setAddTextChangedListener(addTextChangedListener: ((text: String) -> Unit)?) {
        this.addTextChangedListener = addTextChangedListener
    }
    fun getAddOnFocusChangeListener(): ((hasFocus: Boolean) -> Unit)? {
        return addOnFocusChangeListener
    }

    fun setAddOnFocusChangeListener(addOnFocusChangeListener: ((hasFocus: Boolean) -> Unit)?) {
        this.addOnFocusChangeListener = addOnFocusChangeListener
    }

    fun getDoAfterTextChanged(): ((text: String) -> Unit)? {
        return doAfterTextChanged
    }

    fun setDoAfterTextChanged(doAfterTextChanged: ((text: String) -> Unit)?) {
        this.doAfterTextChanged = doAfterTextChanged
    }

    fun getDoAfterTextEntered(): ((text: String) -> Unit)? {
        return doAfterTextEntered
    }

    fun setDoAfterTextEntered(doAfterTextEntered: ((text: String) -> Unit)?) {
        this.doAfterTextEntered = doAfterTextEntered
    }

    /**
     * This initializer runs after the init block, so binding is already assigned here.
     */
    val editText: EditText = binding.editText

    val text: String
        get() = binding.editText.text.toString()

    fun setText(text: String?) {
        binding.editText.setText(text)
    }



    fun setImage(image: Int) {
        binding.editText.setCompoundDrawablesWithIntrinsicBounds(image, 0, 0, 0)
        // Starts grey, then recomputes the color if the field already has focus, so a focused
        // field shows mainTextColor.
        changeIconColor(appThemeHelper.lightGreyColor)
        if (binding.editText.hasFocus()) onFocusChanged()
    }

    fun setHint(text: String) {
        binding.editText.hint = text
    }

    fun hideDividerView() {
        binding.view.visibility = GONE
    }

    fun setSingleLine(singleLine: Boolean) {
        binding.editText.isSingleLine = singleLine
    }

    /**
     * The icon is recolored first because changeIconColor resets the divider to strokeColor;
     * setting red afterwards keeps the divider red until the next text or focus change triggers a
     * recolor.
     */
    fun showError() {
        changeIconColor(appThemeHelper.redColor)
        binding.view.setBackgroundColor(appThemeHelper.redColor)
    }

    fun showSearch() {
        binding.editText.setHintTextColor(appThemeHelper.searchHintColor)
        changeIconColor(appThemeHelper.searchHintColor)
    }

    fun clear() {
        binding.editText.text?.clear()
    }

    fun clearError() {
        changeIconColor(getIconColor())
        binding.view.setBackgroundColor(appThemeHelper.strokeColor)
    }

    fun setMaxTextLength(length: Int) {
        // Replaces any existing input filters with a single length limit.
        binding.editText.filters = arrayOf(InputFilter.LengthFilter(length))
    }

    fun setEditTextEnabled(enabled: Boolean) {
        binding.editText.isEnabled = enabled
    }


    private fun onTextChanged() {
        changeIconColor(getIconColor())
    }

    private fun onFocusChanged() {
        changeIconColor(getIconColor())
    }

    /**
     * Focus wins over content: a focused empty field gives mainTextColor, an unfocused field
     * holding "abc" gives mainTextColor, and an unfocused empty field gives lightGreyColor.
     */
    private fun getIconColor(): Int {
        val text = binding.editText.text.toString()
        return when {
            binding.editText.hasFocus() -> appThemeHelper.mainTextColor
            text.isNotEmpty() -> appThemeHelper.mainTextColor
            else -> appThemeHelper.lightGreyColor
        }
    }

    /**
     * Tints every non-null compound drawable with SRC_IN, so each icon keeps its shape and alpha
     * but takes the given color. It also resets the divider, which erases any error color.
     */
    private fun changeIconColor(color: Int) {
        binding.editText.compoundDrawables.filterNotNull().forEach {
            DrawableCompat.wrap(it)
                .setColorFilter(PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN) as ColorFilter?)
        }
        binding.view.setBackgroundColor(appThemeHelper.strokeColor)
    }

    fun requestFocusAndShowKeyboard() {
        binding.editText.apply {
            requestFocus()
            showKeyboard()
        }
    }
}
