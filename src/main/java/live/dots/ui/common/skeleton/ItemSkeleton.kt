/*
 * Draws a loading placeholder made of an image block above a text block. It inflates its layout
 * into itself, then colors each piece with rounded corners taken from the injected theme helper.
 * The top and bottom corner rounding on the image and container let them read as one card. All
 * three pieces then start blinking, and this setup happens once, at construction.
 */
package live.dots.ui.common.skeleton

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import live.dots.databinding.ItemGeneralSkeletonBinding
import live.dots.utils.extensions.blink
import live.dots.utils.extensions.setRoundedBottomCorners
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.extensions.setRoundedTopCorners
import live.dots.utils.helpers.AppThemeHelper

/**
 * Show skeleton which have image and some text
 */
@AndroidEntryPoint
class ItemSkeleton(context: Context, attrs: AttributeSet) : Hilt_ItemSkeleton(context, attrs) {

    @Inject
    lateinit var appThemeHelper: AppThemeHelper

    /**
     * This is declared above init because property initializers and init blocks run in source
     * order; moving it below would leave binding unset when init reads it.
     */
    private val binding = ItemGeneralSkeletonBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.imgSkeleton.setRoundedTopCorners(appThemeHelper.lightGreyColor)
        binding.textContainerSkeleton.setRoundedBottomCorners(appThemeHelper.blockColor)
        binding.textSkeleton.setRoundedCorners(appThemeHelper.lightGreyColor)
        
        binding.imgSkeleton.blink(appThemeHelper.appTheme)
        binding.textContainerSkeleton.blink(appThemeHelper.appTheme)
        binding.textSkeleton.blink(appThemeHelper.appTheme)
    }
}
