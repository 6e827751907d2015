package live.dots.ui.companies.details

import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import java.util.Timer
import java.util.TimerTask
import live.dots.ui.companies.bottominfo.item.ItemBottomFragment
import live.dots.ui.models.item.BaseItemModel
import live.dots.ui.models.item.GridItemModel
import live.dots.ui.models.item.ItemModel
import live.dots.utils.helpers.KeyboardUtils

// This file shows the last part of the CompanyDetailsFragment class. This part handles
// showing the item bottom sheet, scrolling the promo slider, and pausing and resuming the screen.
// Members used here that are declared in other parts:
//   val viewModel: CompanyDetailViewModel
//   private val binding: FragmentCompanyDetailBinding
//   private fun setupFocusedGridItem(view: View, model: GridItemModel, layoutParams: ViewGroup.LayoutParams, xPos: Float, yPos: Float, forGridLayout: Boolean, count: Int)
//   private fun setupFocusedItem(view: View, model: ItemModel, layoutParams: ViewGroup.LayoutParams, xPos: Float, yPos: Float, isFromBottomSheet: Boolean, count: Int)
//   private fun animateAddToCart(v: View, duration: Long, startDelay: Long)
@AndroidEntryPoint
class CompanyDetailsFragment : Hilt_CompanyDetailsFragment() {
    companion object

    private var companyAddressId: String? = null

    private var isFromCart = false

    private var isLayoutManagerSet = false

    private lateinit var backPressCallback: OnBackPressedCallback

    private lateinit var keyboardToggleListener: KeyboardUtils.SoftKeyboardToggleListener

    private lateinit var selectedView: View
    private lateinit var selectedGridView: View

    private fun showItemBottomSheetFragment(
        baseItemModel: BaseItemModel,
        itemKey: String,
        rowsCount: Int
    ) {
        val itemKeyBottomSheetFragment = ItemBottomFragment.newInstance(
            viewModel.companyId,
            companyAddressId,
            itemKey,
            rowsCount,
            onAddToCart = { profitAll, modifiers ->
                if (viewModel.deliveryTypes.isEmpty()) {
                    // With no delivery types the address is out of the delivery zone, so the alert
                    // offers the address picker instead of adding.
                    viewModel.showOutOfZoneAlert(requireContext(), res) {
                        binding.layoutData.addressToolbar.onAddressClick?.invoke()
                    }
                } else {
                    binding.blurOverlayView.animate().alpha(0.3f)
                    viewModel.addSelectedItemToCart(
                        itemKey,
                        profitAll,
                        modifiers,
                        requireContext(),
                        res,
                        {
                            when (baseItemModel) {
                                is ItemModel -> {
                                    // selectedView must be assigned before the sheet is shown, or
                                    // this lateinit access throws.
                                    setupFocusedItem(
                                        selectedView,
                                        baseItemModel,
                                        selectedView.layoutParams,
                                        binding.blurBackgroundView.x + binding.blurBackgroundView.width / 2 -
                                                (binding.layoutData.recyclerview.width - 28) / 2,
                                        binding.blurBackgroundView.y + binding.blurBackgroundView.height / 2 -
                                                selectedView.layoutParams.height / 2, true, profitAll
                                    )
                                    binding.blurBackgroundView.addView(selectedView)
                                    animateAddToCart(selectedView, 1200L, 500L)
                                }
                                is GridItemModel -> {
                                    setupFocusedGridItem(
                                        selectedGridView,
                                        baseItemModel,
                                        selectedGridView.layoutParams,
                                        binding.blurBackgroundView.x + binding.blurBackgroundView.width / 2 -
                                                (binding.layoutData.recyclerview.width - 28) / 2,
                                        binding.blurBackgroundView.y + binding.blurBackgroundView.height / 2 -
                                                selectedGridView.layoutParams.height / 2, false, profitAll
                                    )
                                    binding.blurBackgroundView.addView(selectedGridView)
                                    animateAddToCart(selectedGridView, 1200L, 500L)
                                }
                            }
                            KeyboardUtils.addKeyboardToggleListener(
                                requireActivity(),
                                keyboardToggleListener
                            )
                        }, {})
                }
            }, onFavoritesUpdated = { updatedUserFavorites ->
                viewModel.updateUserFavorites(updatedUserFavorites)
            })
        // Closes the search keyboard so it does not cover the bottom sheet.
        binding.layoutData.inputProductsSearch.clearFocus()
        KeyboardUtils.forceCloseKeyboard(binding.layoutData.inputProductsSearch)
        itemKeyBottomSheetFragment.show(
            parentFragmentManager,
            itemKeyBottomSheetFragment.tag
        )
        // The screen's keyboard listener is off while the sheet is open. It is added back only
        // after an item is successfully added to the cart.
        KeyboardUtils.removeKeyboardToggleListener(keyboardToggleListener)
    }

    private var timer: Timer = Timer()

    private fun startPromoAutoScroll(promoRecyclerView: RecyclerView) {
        // Moves the promo slider to the next page every five seconds
        timer.schedule(object : TimerTask() {
            private var position = 0

            override fun run() {
                val itemCount = promoRecyclerView.adapter?.itemCount ?: return
                // An empty adapter would make the modulo below divide by zero, so that tick is
                // skipped.
                if (itemCount == 0) return
                // Wraps to the first page after the last one. With 3 pages, the ticks go to 1, 2,
                // 0, 1 and so on. If the list shrinks, the modulo still keeps the position in
                // range.
                position = (position + 1) % itemCount
                scrollPromoSlider(position, promoRecyclerView)
            }
        }, 5000L, 5000L)
    }

    internal fun scrollPromoSlider(position: Int, promoRecyclerView: RecyclerView) {
        // Once the fragment is detached, requireActivity would throw, so ticks from then on do
        // nothing.
        if (isAdded) {
            // TimerTask.run executes on the Timer's background thread, but the RecyclerView may
            // only be touched on the main thread.
            requireActivity().runOnUiThread {
                promoRecyclerView.smoothScrollToPosition(position)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Returning from the cart clears the category filters and the selected category.
        if (isFromCart) {
            viewModel.resetCategoryFilters()
            viewModel.positionOfSelectedCategory.value = null
        }
    }

    override fun onPause() {
        super.onPause()
        binding.layoutData.inputProductsSearch.clearFocus()
        isLayoutManagerSet = false
        // While paused, this callback no longer intercepts back presses. It has to be registered
        // again to take effect.
        backPressCallback.remove()
    }
}
