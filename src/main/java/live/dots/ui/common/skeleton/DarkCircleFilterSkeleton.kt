/*
 * Loading placeholder shaped like a filter chip. All during construction, it inflates the filter
 * skeleton layout into itself, fills it light grey with corner radius 28 and calls blink with the
 * current theme.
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
class DarkCircleFilterSkeleton(context: Context, attrs: AttributeSet?) : Hilt_DarkCircleFilterSkeleton(context, attrs) {

    @Inject
    lateinit var appThemeHelper: AppThemeHelper

    private lateinit var binding: ItemFilterSkeletonBinding
    init {
        binding = ItemFilterSkeletonBinding.inflate(LayoutInflater.from(context), this, true)
        // Radius 28 is what sets this view apart from the other views built on the same filter
        // skeleton layout.
        binding.layoutFilterSkeleton.setRoundedCorners(color = appThemeHelper.lightGreyColor, radius = 28)
        binding.layoutFilterSkeleton.blink(appThemeHelper.appTheme)
    }

}
