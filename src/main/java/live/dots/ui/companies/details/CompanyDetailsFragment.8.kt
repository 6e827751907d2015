package live.dots.ui.companies.details

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.github.vivchar.rendererrecyclerviewadapter.ViewFinder
import dagger.hilt.android.AndroidEntryPoint
import jp.wasabeef.blurry.Blurry
import live.dots.R
import live.dots.analytic.AnalyticEvent
import live.dots.ui.models.item.ItemModel
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.runAfterDelay
import android.view.animation.AnimationUtils

@AndroidEntryPoint
class CompanyDetailsFragment : Hilt_CompanyDetailsFragment() {
    private lateinit var selectedView: View
    private var longPressStarted = false
    private var isItemAnimating = false

    private var shouldAnimateCartButton = false

    // Handles a tap on an item's plus button: highlights it and adds the item to the cart
    // or opens the modifier sheet when the item has modifier groups.
    private fun onPlusButtonClick(
        finder: ViewFinder,
        icon: Drawable?,
        data: ItemModel,
        dishContainer: ConstraintLayout,
        clickedView: View?
    ) {
        // While a long-press focus is showing, plus taps are ignored; only the focus path of
        // continueHardTouch sets this flag.
        if (longPressStarted) {
            return
        }
        // Blocks a second add while the previous item is still animating toward the cart.
        if (isItemAnimating) return
        // Logged before the checks, so taps rejected below are still counted.
        analyticManager.logEvent(AnalyticEvent.TapProductPlusButton)
        // Any status other than 1 counts as inactive; the alert replaces the whole add flow.
        if (viewModel.company?.status != 1) {
            viewModel.showInactiveCompanyAlert(requireContext(), res)
            return
        }
        // The accent highlight is temporary: styleAddButton restores the block colors 100 ms
        // later, even when a check below returns.
        clickedView!!.setRoundedCorners(
            appThemeHelper.accentColor,
            appThemeHelper.lightGreyColor,
            1f,
            20
        )
        val plusButton = finder.find<ImageButton>(R.id.plus_button)

        icon?.setTint(appThemeHelper.elementTextColor)
        plusButton.setImageDrawable(icon)
        runAfterDelay(100) {
            styleAddButton(clickedView, finder, icon)
        }
        if (viewModel.deliveryTypes.isEmpty()){
            // With no delivery types the address is out of zone; the alert's action opens the
            // address picker.
            viewModel.showOutOfZoneAlert(requireContext(), res) {
                binding.layoutData.addressToolbar.onAddressClick?.invoke()
            }
         return
        }
        if ( !data.isAvailableToOrder) {
            return
        } else
            if (data.modifierGroupsIds.isNotEmpty()) {
                selectedView = LayoutInflater.from(context).inflate(R.layout.item_dish, null)
                // The copy is 28 px narrower than the list, e.g. 1080 → 1052.
                val params = LinearLayout.LayoutParams(
                    binding.layoutData.recyclerview.width - 28, dishContainer.height
                )
                selectedView.layoutParams = params
                showItemBottomSheetFragment(data, data.id, data.count)
            } else {
                selectedView = LayoutInflater.from(context).inflate(R.layout.item_dish, null)
                val params = LinearLayout.LayoutParams(
                    binding.layoutData.recyclerview.width - 28, dishContainer.height + 40
                )
                selectedView.layoutParams = params
                setupFocusedItem(
                    selectedView,
                    data,
                    selectedView.layoutParams,
                    16f,
                    clickedView.y + binding.layoutData.recyclerViewCategories.height,
                )

                // Captured before selectedView is added, so the blur covers the screen but not the
                // focused copy; sampling 2 downscales before blurring.
                Blurry.with(context)
                    .radius(25)
                    .sampling(2)
                    .capture(binding.parentLayout)
                    .into(binding.blurImageView)
                binding.blurImageView.visibility = View.VISIBLE
                binding.blurBackgroundView.addView(selectedView)
                // Centers the copy vertically using the clicked row's height, e.g. y 0, height
                // 1000, row 200 → 400.
                selectedView.animate().translationY(
                    binding.blurBackgroundView.y + binding.blurBackgroundView.height / 2 - clickedView.height / 2
                )
                val textCount = selectedView.findViewById<TextView>(R.id.text_item_count)
                textCount.startAnimation(zoomInAnimation())
                textCount.startAnimation(zoomOutAnimation())
                isItemAnimating = true
                // The cart button slides in only if it was not already shown.
                if (binding.button.visibility != View.VISIBLE) {
                    val slideDown = AnimationUtils.loadAnimation(context, R.anim.slide_from_bottom)
                    binding.button.startAnimation(slideDown)
                    shouldAnimateCartButton = false
                    binding.button.visibility = View.VISIBLE
                }
                // The 500 ms delay lets the focus animation play first; success animates into the
                // cart, failure resets the count and cancels the focus.
                runAfterDelay(500) {
                    viewModel.addSelectedItemToCart(
                        data.id,
                        1,
                        null,
                        requireContext(),
                        res, { animateAddToCart(selectedView) },
                    ) {
                        data.count = 0
                        animateItemCancel(selectedView)
                    }
                }

            }
    }

    // Long-press handling: focuses the pressed item over a blurred background.
    private fun continueHardTouch(
        data: ItemModel,
        tutorialLayout: RelativeLayout,
        tapGlowIv: TextView,
        itemView: View
    ) {
        // Every early path hides the tutorial and marks it shown, just like the focus path.
        if (!data.isAvailableToOrder) {
            tutorialLayout.visibility = View.INVISIBLE
            viewModel.tutorialShown_2 = true
            tapGlowIv.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake))
            return
        }
        else
            if (data.modifierGroupsIds.isNotEmpty()) {
                tutorialLayout.visibility = View.INVISIBLE
                viewModel.tutorialShown_2 = true
                showItemBottomSheetFragment(data, data.id, data.count)
                return
            }
            else {
                // Unlike the tap path, the copy starts at the pressed row's own x and layout
                // params.
                setupFocusedItem(
                    selectedView,
                    data, itemView.layoutParams,
                    itemView.x,
                    itemView.y + binding.layoutData.recyclerViewCategories.height
                )
                Blurry.with(context)
                    .radius(25)
                    .sampling(2)
                    .capture(binding.parentLayout)
                    .into(binding.blurImageView)
                binding.blurImageView.visibility = View.VISIBLE
                binding.blurBackgroundView.addView(selectedView)
                selectedView.animate().translationX(binding.blurBackgroundView.x + binding.blurBackgroundView.width / 2 - itemView.width / 2)
                selectedView.animate().translationY(binding.blurBackgroundView.y + binding.blurBackgroundView.height / 2 - itemView.height / 2)
                val textCount = selectedView.findViewById<TextView>(R.id.text_item_count)
                textCount.startAnimation(zoomInAnimation())
                textCount.startAnimation(zoomOutAnimation())
            }
        // Set only when the item was focused.
        longPressStarted = true
        tutorialLayout.visibility = View.INVISIBLE
        viewModel.tutorialShown_2 = true
        analyticManager.logEvent(AnalyticEvent.TapProductHardTouch)
    }

    private fun styleAddButton(
        clickedView: View?,
        finder: ViewFinder,
        icon: Drawable?
    ) {
        clickedView!!.setRoundedCorners(
            appThemeHelper.blockColor,
            appThemeHelper.lightGreyColor,
            1f,
            20
        )
        val plusButton = finder.find<ImageButton>(R.id.plus_button)
        icon?.setTint(appThemeHelper.mainTextColor)
        plusButton.setImageDrawable(icon)
    }
}
