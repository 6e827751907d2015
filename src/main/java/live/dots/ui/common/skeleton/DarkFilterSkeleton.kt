/*
 * Loading placeholder for a filter. In init it inflates the filter skeleton layout into itself,
 * gives it a light grey rounded background with setRoundedCorners' default radius and calls blink
 * with the current theme.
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
class DarkFilterSkeleton(context: Context, attrs: AttributeSet?) : Hilt_DarkFilterSkeleton(context, attrs) {

    @Inject
    lateinit var appThemeHelper: AppThemeHelper

    private lateinit var binding: ItemFilterSkeletonBinding
    init {
        binding = ItemFilterSkeletonBinding.inflate(LayoutInflater.from(context), this, true)
        // No radius is passed, so this variant differs from the circle and image skeletons only in
        // corner size.
        binding.layoutFilterSkeleton.setRoundedCorners(color = appThemeHelper.lightGreyColor)
        binding.layoutFilterSkeleton.blink(appThemeHelper.appTheme)
    }
}
