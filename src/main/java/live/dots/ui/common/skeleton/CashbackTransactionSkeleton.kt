/*
 * Loading placeholder for a cashback history row. During construction it inflates its skeleton
 * layout into itself and paints a block-colored container and two light-grey bars with rounded
 * corners. It then calls blink on each of them with the current theme. The view has no other
 * methods.
 */
package live.dots.ui.common.skeleton

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import live.dots.databinding.ItemCashbackHistorySkeletonBinding
import live.dots.utils.extensions.blink
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.helpers.AppThemeHelper

@AndroidEntryPoint
class CashbackTransactionSkeleton(context: Context, attrs: AttributeSet?) : Hilt_CashbackTransactionSkeleton(context, attrs) {

    @Inject
    lateinit var appThemeHelper: AppThemeHelper

    private lateinit var binding: ItemCashbackHistorySkeletonBinding
    /**
     * The injected helper is already set here, because Hilt injects during the superclass
     * constructor, which runs before this init block.
     */
    init {
        binding = ItemCashbackHistorySkeletonBinding.inflate(LayoutInflater.from(context), this, true)
        binding.containerTransactionSkeleton.setRoundedCorners(color = appThemeHelper.blockColor)
        binding.containerTransactionSkeleton.blink(appThemeHelper.appTheme)
        binding.textTransactionSkeleton.setRoundedCorners(color = appThemeHelper.lightGreyColor)
        binding.textTransactionSkeleton.blink(appThemeHelper.appTheme)
        binding.countTransactionSkeleton.setRoundedCorners(color = appThemeHelper.lightGreyColor)
        binding.countTransactionSkeleton.blink(appThemeHelper.appTheme)
    }
}
