/*
 * Loading placeholder for a cashback amount. During construction it inflates its skeleton layout
 * into itself, rounds the amount placeholder in the theme's light grey and calls blink on it with
 * the current theme.
 */
package live.dots.ui.common.skeleton

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import live.dots.databinding.ItemCashbackSkeletonBinding
import live.dots.utils.extensions.blink
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.helpers.AppThemeHelper

@AndroidEntryPoint
class CashbackViewSkeleton(context: Context, attrs: AttributeSet?) : Hilt_CashbackViewSkeleton(context, attrs) {

    @Inject
    lateinit var appThemeHelper: AppThemeHelper

    private lateinit var binding: ItemCashbackSkeletonBinding
    init {
        binding = ItemCashbackSkeletonBinding.inflate(LayoutInflater.from(context), this, true)
        // No radius is passed, so setRoundedCorners uses its default here, unlike the filter
        // skeletons that set one.
        binding.cashbackAmountSkeleton.setRoundedCorners(color = appThemeHelper.lightGreyColor)
        binding.cashbackAmountSkeleton.blink(appThemeHelper.appTheme)
    }
}
