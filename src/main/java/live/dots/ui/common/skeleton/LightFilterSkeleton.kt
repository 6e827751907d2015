/*
 * Draws a single rounded, blinking placeholder for a filter while content loads, styled once at
 * construction from the injected theme helper.
 */
package live.dots.ui.common.skeleton

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import live.dots.databinding.ItemFilterSkeletonBinding
import live.dots.utils.extensions.blink
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.helpers.AppThemeHelper

/**
 * Filter skeleton
 */
@AndroidEntryPoint
class LightFilterSkeleton(context: Context, attrs: AttributeSet) : Hilt_LightFilterSkeleton(context, attrs) {

    @Inject
    lateinit var appThemeHelper: AppThemeHelper

    private val binding = ItemFilterSkeletonBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * This block relies on appThemeHelper having been injected by the superclass constructor
     * before it runs; reading an uninjected lateinit would throw here.
     */
    init {
        binding.layoutFilterSkeleton.setRoundedCorners(appThemeHelper.blockColor)
        binding.layoutFilterSkeleton.blink(appThemeHelper.appTheme)
    }

}
