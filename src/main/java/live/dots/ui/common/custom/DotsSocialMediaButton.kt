/*
 * A rounded, block-colored button that shows a text beside an icon and sends clicks on its inner
 * layout to a callback set with setOnClick. setupButton fills in the text and icon and colors
 * them, using the theme's main text color unless other colors are passed.
 */
package live.dots.ui.common.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import live.dots.databinding.SocialMediaButtonBinding
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.helpers.AppThemeHelper

@AndroidEntryPoint
class DotsSocialMediaButton(context: Context, attrs: AttributeSet?) :
	Hilt_DotsSocialMediaButton(context, attrs) {

	@Inject
	lateinit var appThemeHelper: AppThemeHelper

	private lateinit var binding: SocialMediaButtonBinding
	/**
	 * Until setOnClick is called, clicks do nothing.
	 */
	private var onClick: (() -> Unit)? = null

	fun setOnClick(action: () -> Unit) {
	    onClick = action
	}

	init {
		binding = SocialMediaButtonBinding.inflate(LayoutInflater.from(context), this, true)

		// Set up colors
		binding.apply {
			layoutButton.setRoundedCorners(appThemeHelper.blockColor, null, 0f, 8)

			layoutButton.setOnClickListener { onClick?.invoke() }
		}
	}

	fun setupButton(
		text: String,
		@DrawableRes imageRes: Int,
		textColor: Int = appThemeHelper.mainTextColor,
		imageColor: Int = appThemeHelper.mainTextColor
	) {
		binding.buttonText.text = text
		binding.buttonText.setTextColor(textColor)

		binding.buttonImage.setImageDrawable(
			ContextCompat.getDrawable(binding.buttonImage.context, imageRes)?.apply {
				setTint(imageColor)
			})
	}
}
