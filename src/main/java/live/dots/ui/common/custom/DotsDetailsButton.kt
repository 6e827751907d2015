/*
 * A tappable row that shows a text label with an icon on its start side and forwards taps to a
 * stored lambda. setupButton fills in the label, its color and a tinted icon.
 */
package live.dots.ui.common.custom

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import live.dots.databinding.DetailsButtonBinding
import live.dots.utils.helpers.AppThemeHelper

@AndroidEntryPoint
class DotsDetailsButton(context: Context, attrs: AttributeSet) : Hilt_DotsDetailsButton(context, attrs) {
    private lateinit var binding: DetailsButtonBinding

    @Inject
    lateinit var appThemeHelper: AppThemeHelper
    private var onClick: (() -> Unit)? = null

    fun setOnClick(action: () -> Unit) {
        onClick = action
    }

    init {
        binding = DetailsButtonBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

        // The listener sits on the whole layout, so a tap anywhere on the row counts; with no
        // lambda set, the tap does nothing.
        binding.layoutDetailsButton.setOnClickListener {
            onClick?.invoke()
        }
    }

    /**
     * The default colors are read from appThemeHelper at call time, so label and icon default to
     * the main text color.
     */
    fun setupButton(text: String,
                    imageRes: Int,
                    textColor: Int = appThemeHelper.mainTextColor,
                    imageColor: Int = appThemeHelper.mainTextColor) {
        binding.textDetailsButton.text = text
        binding.textDetailsButton.setTextColor(textColor)

        val leftDrawable: Drawable? = ContextCompat.getDrawable(binding.textDetailsButton.context, imageRes)
        leftDrawable?.setTint(imageColor)
        // The relative variant puts the icon at the start, which is the right side in
        // right-to-left layouts.
        binding.textDetailsButton.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null)
    }
}
