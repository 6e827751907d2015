/*
 * A themed button inside a container with a decoration line. The init block applies colors from
 * the injected AppThemeHelper, and a click vibrates the device and then runs the action stored by
 * setOnClick. The remaining methods restyle the text, border, background and divider after
 * construction.
 */
package live.dots.ui.common.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.view.isVisible
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import live.dots.databinding.ConfirmButtonBinding
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.helpers.AppThemeHelper
import live.dots.utils.vibrate

@AndroidEntryPoint
class DotsBorderedButton(context: Context, attrs: AttributeSet?) : Hilt_DotsBorderedButton(context, attrs) {

    @Inject
    lateinit var appThemeHelper: AppThemeHelper

    private lateinit var binding: ConfirmButtonBinding

    /**
     * Null until setOnClick is called, so a click before that still vibrates but runs nothing.
     */
    private var onClick: (() -> Unit)? = null


    fun setOnClick(action: () -> Unit) {

        onClick = action

    }

    init {
        binding = ConfirmButtonBinding.inflate(LayoutInflater.from(context), this, true)

        binding.buttonContainer.setBackgroundColor(appThemeHelper.blockColor)

        binding.decorationLine.setBackgroundColor(appThemeHelper.strokeColor)

        binding.btnConfirm.setTextColor(appThemeHelper.mainTextColor)
        binding.btnConfirm.setRoundedCorners(appThemeHelper.blockColor, appThemeHelper.greyTextColor, 1f, 8)

        binding.btnConfirm.setOnClickListener {
            context.vibrate()
            onClick?.invoke()
        }
    }

    fun setText(text: String) {
        binding.btnConfirm.text = text
    }

    /**
     * A disabled button does not fire its click listener, so neither the vibration nor onClick
     * runs.
     */
    fun setButtonEnabled(isEnabled: Boolean) {
        binding.btnConfirm.isEnabled = isEnabled
    }

    fun setTransparentBackground() {
        binding.buttonContainer.setBackgroundColor(appThemeHelper.transparentColor)
    }

    fun setButtonColor(color: Int) {
        binding.btnConfirm.setBackgroundColor(color)
    }

    /**
     * The text takes the border color, and the default width of 2f is thicker than the 1f used in
     * init.
     */
    fun setButtonBorder(color: Int, borderColor: Int, borderWidth: Float = 2f) {
        binding.btnConfirm.setTextColor(borderColor)
        binding.btnConfirm.setRoundedCorners(color, borderColor, borderWidth, 8)
    }

    fun hideDivider() {
        // GONE, so the line no longer takes layout space.
        binding.decorationLine.isVisible = false
    }
}
