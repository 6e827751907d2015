/*
 * Loading placeholder for an image. During construction it reuses the filter skeleton layout,
 * inflated into this view, with a light grey background rounded at radius 52, and calls blink with
 * the current theme.
 */
package live.dots.ui.common.skeleton

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import live.dots.databinding.ItemFilterSkeletonBinding
import live.dots.utils.extensions.blink
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.helpers.AppThemeHelper

@AndroidEntryPoint
class DarkImageSkeleton(context: Context, attrs: AttributeSet?) : Hilt_DarkImageSkeleton(context, attrs) {

    @Inject
    lateinit var appThemeHelper: AppThemeHelper

    private lateinit var binding: ItemFilterSkeletonBinding
    init {
        binding = ItemFilterSkeletonBinding.inflate(LayoutInflater.from(context), this, true)
        // Radius 52 is the only setting that differs from the other views built on the filter
        // skeleton layout.
        binding.layoutFilterSkeleton.setRoundedCorners(color = appThemeHelper.lightGreyColor, radius = 52)
        binding.layoutFilterSkeleton.blink(appThemeHelper.appTheme)
    }
}
