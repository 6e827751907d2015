/*
 * A themed cashback amount field that inflates a layout around one EditText, caps input at 10
 * characters and puts a cashback icon at its left edge. Every text or focus change recomputes the
 * icon tint through iconColor: main text color while focused or non-empty, light grey otherwise.
 * Callers are told about changes through three nullable lambda properties. Init reads
 * appThemeHelper, so it relies on the Hilt_ base constructor having injected it before this
 * class's init runs.
 */
package live.dots.ui.common.custom

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.graphics.drawable.DrawableCompat
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import live.dots.R
import live.dots.databinding.LayoutEditTextCashbackBinding
import live.dots.utils.helpers.AppThemeHelper

@AndroidEntryPoint
class DotsCashbackEditText(context: Context, attrs: AttributeSet) : Hilt_DotsCashbackEditText(context, attrs) {
    private lateinit var binding: LayoutEditTextCashbackBinding

    /**
     * Called with the new focus state on each focus change, before the icon is recolored.
     */
    var addOnFocusChangeListener: ((Boolean) -> Unit)? = null
    /**
     * Called in afterTextChanged with the full current text, after doAfterTextChanged because its
     * watcher is added later.
     */
    var addTextChangedListener: ((String) -> Unit)? = null
    var doAfterTextChanged: ((String) -> Unit)? = null

    @Inject
    lateinit var appThemeHelper: AppThemeHelper

    init {
        binding = LayoutEditTextCashbackBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

        binding.editText.setTextColor(appThemeHelper.mainTextColor)
        binding.editText.setHintTextColor(appThemeHelper.lightGreyColor)

        // Recoloring in onTextChanged means text set from code, not only typing, also updates the
        // icon.
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                onTextChanged()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // This replaces any focus listener set on the inner EditText elsewhere, so outside code
        // must use addOnFocusChangeListener.
        binding.editText.setOnFocusChangeListener { _, hasFocus ->
            addOnFocusChangeListener?.invoke(hasFocus)
            onFocusChanged()
        }

        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                doAfterTextChanged?.invoke(s.toString())
            }
        })

        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                addTextChangedListener?.invoke(s.toString())
            }
        })

        // Assigning the array replaces any filters from the layout; longer pasted text is cut to
        // 10 characters.
        binding.editText.filters = arrayOf(InputFilter.LengthFilter(10))

        binding.editText.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_cashback,
            0,
            0,
            0
        )

        // The field starts empty and unfocused, which matches the grey else case of iconColor.
        changeIconColor(appThemeHelper.lightGreyColor)
    }

    val text: String
        get() = binding.editText.text.toString()

    fun setEditTextEnabled(isEnabled : Boolean) {
        binding.editText.isEnabled = isEnabled
    }

    fun clear() {
        binding.editText.text?.clear()
    }

    /**
     * The given color, or light grey when null, tints both hint and icon, but the next text or
     * focus change resets the icon through iconColor.
     */
    fun setColoredHint(text: String, color: Int? = null) {
        binding.editText.hint = text

        if (color != null) {
            binding.editText.setHintTextColor(color)
            changeIconColor(color)
        } else {
            binding.editText.setHintTextColor(appThemeHelper.lightGreyColor)
            changeIconColor(appThemeHelper.lightGreyColor)
        }
    }

    fun setHint(text: String) {
        binding.editText.hint = text
    }

    private fun onTextChanged() {
        changeIconColor(iconColor)
    }

    private fun onFocusChanged() {
        changeIconColor(iconColor)
    }

    /**
     * For example, an unfocused field holding "5" gives main text color, and an unfocused empty
     * field gives light grey.
     */
    private val iconColor: Int
        get() {
            return when {
                binding.editText.hasFocus() -> appThemeHelper.mainTextColor
                binding.editText.text.toString().isNotEmpty() -> appThemeHelper.mainTextColor
                else -> appThemeHelper.lightGreyColor
            }
        }

    /**
     * SRC_IN paints each present compound drawable fully in the color while keeping its alpha
     * shape; empty slots are null and skipped.
     */
    private fun changeIconColor(color: Int) {
        binding.editText.compoundDrawables.forEach {
            if (it != null) {
                val wrapped = DrawableCompat.wrap(it)
                wrapped.colorFilter = PorterDuffColorFilter(
                    color,
                    PorterDuff.Mode.SRC_IN
                )
            }
        }
    }
}
