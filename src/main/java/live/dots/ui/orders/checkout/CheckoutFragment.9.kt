package live.dots.ui.orders.checkout

import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.github.vivchar.rendererrecyclerviewadapter.RendererRecyclerViewAdapter
import dagger.hilt.android.AndroidEntryPoint
import live.dots.R
import live.dots.model.address.UserAddress
import live.dots.model.checkout.CheckoutCompanyAddress
import live.dots.model.checkout.appearance.Field
import live.dots.ui.orders.checkout.helpers.DeliveryViewState

@AndroidEntryPoint
class CheckoutFragment : Hilt_CheckoutFragment() {

    private lateinit var deliveryTypesAdapter: RendererRecyclerViewAdapter

    /**
     * Re-inserts the user-info inputs in the order given by [userInfo]; inputs whose
     * field status is not positive stay removed.
     */
    private fun sortUserInfoFields(additionalIndex: Int = 0, userInfo: List<Field>) {
        // Fields with a non-positive status and unknown names still advance the index, so the
        // positions of later inputs count them.
        userInfo.forEachIndexed { index, field ->
            when (field.field) {
                "name" -> {
                    // Removing first matters because addView rejects a view that already has a
                    // parent. It also keeps a repeated call from stacking the same input twice.
                    binding.checkoutLayout.layoutUserInfo.run {
                        (root as LinearLayout).removeView(inputName)
                        if (field.status > 0) {
                            // addView accepts an index up to childCount, so a larger position
                            // falls back to childCount - 1 + additionalIndex. For example, with 3
                            // children, index 4 and no offset, the input goes to position 2.
                            // childCount is read after the input was removed.
                            if (index + additionalIndex > (binding.checkoutLayout.layoutUserInfo.root as LinearLayout).childCount) {
                                (root as LinearLayout).addView(
                                    inputName,
                                    (binding.checkoutLayout.layoutUserInfo.root as LinearLayout).childCount - 1 + additionalIndex
                                )
                            } else {
                                (root as LinearLayout).addView(inputName, index + additionalIndex)
                            }
                        }
                    }
                }
                "peopleCount" -> {
                    binding.checkoutLayout.layoutUserInfo.run {
                        (root as LinearLayout).removeView(inputQuantity)
                        if (field.status > 0) {
                            if (index + additionalIndex > (binding.checkoutLayout.layoutUserInfo.root as LinearLayout).childCount) {
                                (root as LinearLayout).addView(
                                    inputQuantity,
                                    (binding.checkoutLayout.layoutUserInfo.root as LinearLayout).childCount - 1 + additionalIndex
                                )
                            } else {
                                (root as LinearLayout).addView(inputQuantity, index + additionalIndex)
                            }
                        }
                    }
                }
                "note" -> {
                    binding.checkoutLayout.layoutUserInfo.run {
                        (root as LinearLayout).removeView(inputNote)
                        if (field.status > 0) {
                            if (index + additionalIndex > (binding.checkoutLayout.layoutUserInfo.root as LinearLayout).childCount) {
                                (root as LinearLayout).addView(
                                    inputNote,
                                    (binding.checkoutLayout.layoutUserInfo.root as LinearLayout).childCount - 1 + additionalIndex
                                )
                            } else {
                                (root as LinearLayout).addView(inputNote, index + additionalIndex)
                            }
                        }
                    }
                }
                "phone" -> {
                    binding.checkoutLayout.layoutUserInfo.run {
                        (root as LinearLayout).removeView(inputPhone)
                        if (field.status > 0) {
                            if (index + additionalIndex > (binding.checkoutLayout.layoutUserInfo.root as LinearLayout).childCount) {
                                (root as LinearLayout).addView(
                                    inputPhone,
                                    (binding.checkoutLayout.layoutUserInfo.root as LinearLayout).childCount - 1 + additionalIndex
                                )
                            } else {
                                (root as LinearLayout).addView(inputPhone, index + additionalIndex)
                            }
                        }
                    }
                }
            }
        }
    }

    /** Moves each price-summary block to the position given by [prices]. */
    private fun sortPricesFields(prices: List<Field>) {
        // Each block is taken out and reinserted at its list position. Moving the blocks in list
        // order leaves them in that order ahead of any blocks the list does not name.
        prices.forEachIndexed { index, field ->
            when (field.field) {
                "total" -> {
                    binding.checkoutLayout.layoutSummary.run {
                        (layoutSummary as LinearLayout).removeView(totalBlock)
                        (layoutSummary as LinearLayout).addView(totalBlock, index)
                    }
                }
                "taxes" -> {
                    binding.checkoutLayout.layoutSummary.run {
                        (layoutSummary as LinearLayout).removeView(layoutPriceTaxes)
                        (layoutSummary as LinearLayout).addView(layoutPriceTaxes, index)
                    }
                }
                "tips" -> {
                    binding.checkoutLayout.layoutSummary.run {
                        (layoutSummary as LinearLayout).removeView(layoutPriceTips)
                        (layoutSummary as LinearLayout).addView(layoutPriceTips, index)
                    }
                }
                "cashback" -> {
                    binding.checkoutLayout.layoutSummary.run {
                        (layoutSummary as LinearLayout).removeView(layoutPriceCashback)
                        (layoutSummary as LinearLayout).addView(layoutPriceCashback, index)
                    }
                }
                "discount" -> {
                    binding.checkoutLayout.layoutSummary.run {
                        (layoutSummary as LinearLayout).removeView(layoutPricePromo)
                        (layoutSummary as LinearLayout).addView(layoutPricePromo, index)
                    }
                }
                "serviceFee" -> {
                    binding.checkoutLayout.layoutSummary.run {
                        (layoutSummary as LinearLayout).removeView(layoutPriceServiceFee)
                        (layoutSummary as LinearLayout).addView(layoutPriceServiceFee, index)
                    }
                }
                "bill" -> {
                    binding.checkoutLayout.layoutSummary.run {
                        (layoutSummary as LinearLayout).removeView(billBlock)
                        (layoutSummary as LinearLayout).addView(billBlock, index)
                    }
                }

                "delivery" -> {
                    binding.checkoutLayout.layoutSummary.run {
                        (layoutSummary as LinearLayout).removeView(deliveryBlock)
                        (layoutSummary as LinearLayout).addView(deliveryBlock, index)
                    }
                }
            }
        }
    }

    /**
     * The content fades in while the skeleton fades out over the same duration. The skeleton only
     * becomes transparent and keeps its place in the layout.
     */
    private fun animateLayoutVisibility(duration: Long) {
        binding.checkoutLayout.layout.animate().alpha(1f).setDuration(duration).start()
        binding.layoutSkeleton.skeleton.animate().alpha(0f).setDuration(duration).start()
    }

    private fun setDeliveryData(state: DeliveryViewState) = with(binding.checkoutLayout) {
        // The whole list is replaced, so a full refresh is needed rather than a per-item change.
        deliveryTypesAdapter.items = state.deliveryTypeModels
        deliveryTypesAdapter.notifyDataSetChanged()
        layoutEditAddress.inputAddress.setText(state.addressText)
        // Type values other than 0 to 5 leave the previous icon in place.
        when (state.type) {
            0, 1 -> {
                layoutEditAddress.imgAddress.setImageResource(R.drawable.ic_location)
            }
            2 -> {
                layoutEditAddress.imgAddress.setImageResource(R.drawable.ic_pickup)
            }
            3 -> {
                layoutEditAddress.imgAddress.setImageResource(R.drawable.ic_table_black)
            }
            4, 5 -> {
                layoutEditAddress.imgAddress.setImageResource(R.drawable.ic_in_room)
            }
        }
        // Flat details appear only for type 1, even when the details flag is set.
        layoutEditAddress.layoutFlat.isVisible =
            state.type == 1 && state.shouldShowLayoutAddressDetails
        layoutEditAddress.layoutAddressNote.isVisible =
            state.type == 0 || state.type == 1
        layoutEditAddress.layoutRoom.isVisible = state.type == 5
        layoutEditAddress.layoutTable.isVisible = state.type == 4
        layoutPriceDelivery.isVisible =
            state.type == 0 || state.type == 1
        // Without the company-address dropdown the address row is also disabled, so it cannot be
        // tapped.
        layoutEditAddress.imgExpandLayout.isVisible = state.shouldShowCompanyAddressDropdown
        layoutEditAddress.layoutAddress.isEnabled = state.shouldShowCompanyAddressDropdown

        // Entries of the other address type are dropped. selectedIndex is passed on unchanged.
        if (state.isListOfUserAddresses) {
            setUserAddressesPicker(state.addresses.filterIsInstance<UserAddress>(), state.selectedIndex)
        } else {
            setCompanyAddressesPicker(state.addresses.filterIsInstance<CheckoutCompanyAddress>(), state.selectedIndex)
        }

        if (state.minDeliveryHintModel != null) {
            // The hint is shown only for types 0 and 1, but its text and progress are still filled
            // in for every type.
            when (state.type) {
                0, 1 -> {
                    hintContainer.isVisible = true
                }
                else -> hintContainer.isVisible = false
            }
            val model = state.minDeliveryHintModel!!
            val freeDeliveryDrawable =
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_free_delivery)
            // A missing drawable leaves the icon empty. Otherwise the icon takes the theme's main
            // text colour.
            freeDeliveryDrawable?.setTint(appThemeHelper.mainTextColor)
            freeDeliveryIcon.setImageDrawable(freeDeliveryDrawable)
            // Only an exact zero shows the free-delivery text. Any other amount is shown with two
            // decimals, so 3.5 becomes "3.50".
            if (model.calculatedPrice == 0.0) {
                textHint.text = res.getString(R.string.free_delivery)
            } else {
                textHint.text = res.getString(
                    R.string.order_to_free_delivery,
                    "%.2f".format(model.calculatedPrice),
                    model.currency.second
                )
            }
            // Progress bar width is the share of the minimum order already reached, capped just below full.
            val set = ConstraintSet()
            // Cloning keeps the container's existing constraints, so only the bar's percent width
            // changes when the set is applied.
            set.clone(hintProgressContainer)
            // The progress is the percentage of the minimum price already reached. For example,
            // total 15 and minimum 20 give 75, so the bar takes 0.75 of the container width.
            val progress = model.totalPrice * 100 / model.minPrice
            // Totals at or above the minimum all take the same capped width, so the bar never
            // exceeds its container.
            if (progress >= 100) {
                set.constrainPercentWidth(R.id.hint_progress_view, 0.999f)
            } else {
                set.constrainPercentWidth(R.id.hint_progress_view, (progress / 100).toFloat())
            }
            set.applyTo(hintProgressContainer)
        } else {
            hintContainer.isVisible = false
        }
    }

}
