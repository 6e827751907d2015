/*
 * Styles a filter chip made of a label with an optional leading filter icon, a badge-like subtext
 * and a rounded container, with all colors taken from the injected theme helper. The main-filter
 * mode and the selected and unselected modes overwrite each other's padding and icon, so whichever
 * is called last decides the look. None of them touch the subtext.
 */
package live.dots.ui.common.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import live.dots.R
import live.dots.databinding.LayoutFilterBinding
import live.dots.utils.getDp
import live.dots.utils.extensions.setRoundedCornerRadius
import live.dots.utils.helpers.AppThemeHelper

@AndroidEntryPoint
class DotsFilter(context: Context, attrs: AttributeSet) : Hilt_DotsFilter(context, attrs) {
    @Inject lateinit var appThemeHelper: AppThemeHelper
    private lateinit var binding: LayoutFilterBinding

    init {
        binding = LayoutFilterBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Removes the label padding and places the tinted filter icon at the label's start. The
     * enabled state uses a primary fill with no stroke argument, and the disabled state uses a
     * block fill with a stroke.
     */
    fun setMainFilter(isMainFilterEnabled: Boolean) {
        binding.textFilter.setPadding(0, 0, 0, 0)
        val drawable = ContextCompat.getDrawable(context, R.drawable.ic_filter)
        if (isMainFilterEnabled) {
            drawable?.setTint(appThemeHelper.elementTextColor)
            binding.filterView.setBackgroundColor(appThemeHelper.primaryColor)
            binding.filterView.setRoundedCornerRadius(
                appThemeHelper.primaryColor,
                roundId = 25,
            )
        } else {
            drawable?.setTint(appThemeHelper.mainTextColor)
            binding.filterView.setBackgroundColor(appThemeHelper.blockColor)
            binding.filterView.setRoundedCornerRadius(
                appThemeHelper.blockColor,
                appThemeHelper.strokeColor,
                roundId = 25,
            )
        }
        binding.textFilter.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    }


    fun setText(text: String) {
        binding.textFilter.text = text
    }

    /**
     * A null value hides the subtext with GONE and clears it. Any non-null value, even an empty
     * one, shows it with an accent fill.
     */
    fun setSubtext(text: String?) {
        if (text != null) {
            binding.subtextFilter.text = text
            binding.subtextFilter.visibility = View.VISIBLE
            binding.subtextFilter.setTextColor(appThemeHelper.elementTextColor)
            binding.subtextFilter.setRoundedCornerRadius(appThemeHelper.accentColor, appThemeHelper.strokeColor, roundId = 25)
        } else {
            binding.subtextFilter.text = null
            binding.subtextFilter.visibility = View.GONE
        }
    }

    /**
     * Restores 16dp horizontal padding and drops the icon that setMainFilter adds. The unselected
     * version differs only in its text and fill colors.
     */
    fun setSelectedFilter() {
        binding.textFilter.setTextColor(appThemeHelper.elementTextColor)
        binding.textFilter.setPadding(16.getDp(), 0, 16.getDp(), 0)
        binding.textFilter.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        binding.filterView.setRoundedCornerRadius(appThemeHelper.primaryColor, appThemeHelper.strokeColor, roundId = 25)
    }

    fun setUnselectedFilter() {
        binding.textFilter.setTextColor(appThemeHelper.mainTextColor)
        binding.textFilter.setPadding(16.getDp(), 0, 16.getDp(), 0)
        binding.textFilter.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        binding.filterView.setRoundedCornerRadius(appThemeHelper.blockColor, appThemeHelper.strokeColor, roundId = 25)
    }
}
