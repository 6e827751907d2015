package live.dots.ui.companies.details

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.github.vivchar.rendererrecyclerviewadapter.ViewFinder
import dagger.hilt.android.AndroidEntryPoint
import jp.wasabeef.blurry.Blurry
import live.dots.R
import live.dots.analytic.AnalyticEvent
import live.dots.ui.models.item.GridItemModel
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.runAfterDelay

@AndroidEntryPoint
class CompanyDetailsFragment : Hilt_CompanyDetailsFragment() {

    private lateinit var selectedGridView: View
    private var isItemAnimating = false
    private var shouldAnimateCartButton = true
    private var longPressStarted = false

    // Handles a tap on the plus button of a small grid item: highlights the button,
    // then either opens the item sheet (items with modifiers) or adds one item to the cart.
    private fun onPlusButtonClick(
        finder: ViewFinder,
        drawable: Drawable?,
        item: GridItemModel,
        view: View
    ) {
        // Ignore taps while a long press is in progress.
        if (longPressStarted) return
        // Ignore further taps until the current add-to-cart animation is done.
        if (isItemAnimating) return
        analyticManager.logEvent(AnalyticEvent.TapProductPlusButton)
        // A null company also fails this check, so tapping is blocked until a company with status
        // 1 is loaded.
        if (viewModel.company?.status != 1) {
            viewModel.showInactiveCompanyAlert(
                requireContext(),
                res
            )
            return
        }

        view.setRoundedCorners(
            backgroundColor = appThemeHelper.accentColor,
            strokeColor = appThemeHelper.lightGreyColor,
            1f,
            20
        )
        // The drawable is tinted in place, so the delayed block must restore the tint on the same
        // instance.
        finder.find<ImageButton>(R.id.plus_button).setImageDrawable(drawable?.apply {
            setTint(
                appThemeHelper.elementTextColor
            )
        })
        // After 100 ms, restore the normal block color and text tint to end the press flash.
        runAfterDelay(100) {
            view.setRoundedCorners(
                backgroundColor = appThemeHelper.blockColor,
                strokeColor = appThemeHelper.lightGreyColor,
                1f,
                20
            )
            finder.find<ImageButton>(R.id.plus_button).setImageDrawable(drawable?.apply {
                setTint(
                    appThemeHelper.mainTextColor
                )
            })
        }

        // No delivery types means the address is outside the delivery zone; the alert can open the
        // address picker.
        if (viewModel.deliveryTypes.isEmpty()) {
            viewModel.showOutOfZoneAlert(
                requireContext(),
                res
            ) {
                binding.layoutData.addressToolbar.onAddressClick?.invoke()
            }
        } else {
            // The press flash still plays for unavailable items, but nothing is added.
            if (!item.isAvailableToOrder) {
                return
            }
            val container: ConstraintLayout = finder.find(R.id.container)

            // Items with modifiers open the item sheet instead of adding directly.
            if (item.modifierGroupsIds.isNotEmpty()) {
                selectedGridView = LayoutInflater.from(context).inflate(R.layout.item_dish, null)
                selectedGridView.tag = "item_dish"
                selectedGridView.layoutParams = LinearLayout.LayoutParams(
                    binding.layoutData.recyclerview.width - 28,
                    container.height
                )
                showItemBottomSheetFragment(
                    item,
                    item.id,
                    item.count
                )
                return
            }
            selectedGridView = LayoutInflater.from(context).inflate(R.layout.item_dish, null)
            selectedGridView.tag = "item_dish"
            selectedGridView.layoutParams = LinearLayout.LayoutParams(
                binding.layoutData.recyclerview.width - 28,
                container.height
            )
            val layoutParams = selectedGridView.layoutParams
            // Centers the copy horizontally in blurBackgroundView, e.g. x 0, width 1080, copy
            // width 1080-28=1052 gives 0+540-526=14.
            val buttonX =
                binding.blurBackgroundView.x + binding.blurBackgroundView.width / 2 - (binding.layoutData.recyclerview.width - 28) / 2
            val buttonY =
                binding.blurBackgroundView.y + binding.blurBackgroundView.height / 2 - selectedGridView.layoutParams.height / 2
            setupFocusedGridItem(
                selectedGridView,
                item,
                layoutParams,
                buttonX,
                buttonY,
                false
            )
            Blurry.with(context)
                .radius(25)
                .sampling(2)
                .capture(binding.parentLayout)
                .into(binding.blurImageView)

            binding.blurImageView.visibility = View.VISIBLE

            binding.blurBackgroundView.addView(selectedGridView)
            // Animate
            selectedGridView.animate().translationY(
                binding.blurBackgroundView.y +
                        binding.blurBackgroundView.height / 2 -
                        view.height / 2
            )

            val textView =
                selectedGridView.findViewById<TextView>(R.id.text_item_count)
            textView.startAnimation(zoomInAnimation())
            textView.startAnimation(zoomOutAnimation())
            // Blocks further plus taps through the early return above.
            isItemAnimating = true

            if (!binding.button.isVisible) {
                val anim =
                    AnimationUtils.loadAnimation(
                        context,
                        R.anim.slide_from_bottom
                    )
                binding.button.startAnimation(anim)

                // The cart button slides in only when it was hidden.
                shouldAnimateCartButton = false

                binding.button.isVisible = true
            }

            // The 500 ms delay lets the move animation play before the cart update.
            runAfterDelay(500) {
                // Only modifier-free items reach here, so one item is added with no modifier
                // groups.
                viewModel.addSelectedItemToCart(
                    itemId = item.id,
                    orderedItemCount = 1,
                    modifierGroupsIds = null,
                    context = requireContext(),
                    res = res,
                    onCartButtonIsAnimated = {
                        animateAddToCart(
                            selectedGridView
                        )
                    },
                    onItemAnimationCancel = {
                        item.count = 0
                        animateItemCancel(selectedGridView)
                    }
                )
            }
        }
    }

}
