/*
 * A single text label for one tip option, whose text is set with setText. setSelectedVariant gives
 * it element text on a primary background, and setUnselectedVariant gives it main text on a block
 * background. Both add a stroke-colored border at radius 8 and remove compound drawables. Nothing
 * stores which look is current, so the caller toggles between them.
 */
package live.dots.ui.common.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import live.dots.databinding.LayoutTipVariantBinding
import live.dots.utils.extensions.setRoundedCornerRadius
import live.dots.utils.helpers.AppThemeHelper

@AndroidEntryPoint
class DotsTipVariant(context: Context, attrs: AttributeSet?) :
	Hilt_DotsTipVariant(context, attrs) {

	@Inject
	lateinit var appThemeHelper: AppThemeHelper

	private lateinit var binding: LayoutTipVariantBinding

	init {
		binding = LayoutTipVariantBinding.inflate(LayoutInflater.from(context), this, true)
	}

	fun setText(text: String) {
		binding.textTipVariant.text = text
	}

	fun setSelectedVariant() {
		binding.textTipVariant.setTextColor(appThemeHelper.elementTextColor)
		// A resource id of 0 means no drawable, so this removes all four compound drawables.
		binding.textTipVariant.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
		binding.textTipVariant.setRoundedCornerRadius(
			appThemeHelper.primaryColor,
			appThemeHelper.strokeColor,
			8
		)
	}

	fun setUnselectedVariant() {
		binding.textTipVariant.setTextColor(appThemeHelper.mainTextColor)
		binding.textTipVariant.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
		binding.textTipVariant.setRoundedCornerRadius(
			color = appThemeHelper.blockColor,
			borderColor = appThemeHelper.strokeColor,
			8
		)
	}
}
