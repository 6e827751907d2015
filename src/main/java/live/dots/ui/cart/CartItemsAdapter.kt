/*
 * Binds each cart entry to an item_cart row that shows a coloured count-and-title line, the base
 * price, a promotional price when it differs, modifier text and a counter. Both prices are worked
 * out on every bind. The base price comes from the item and modifier prices. The promotional price
 * comes from PromotionScheduleHelper, which is given every cart item in the adapter's data set,
 * whether packaging is charged, and the delivery type, all read from CartViewModel. Counter taps
 * go straight to the view model, while taps on the row go to the onClick callback.
 */
package live.dots.ui.cart

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import live.dots.R
import live.dots.ui.common.custom.DotsVerticalCounter
import live.dots.ui.models.cart.CartItemModel
import live.dots.utils.getModifiersTextInCartItem
import live.dots.utils.getPrice
import live.dots.utils.getPriceString
import live.dots.utils.extensions.clickWithThrottle
import live.dots.utils.extensions.createCartItemTitle
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.helpers.AppThemeHelper
import live.dots.utils.helpers.schedulers.PromotionScheduleHelper

/**
 * Binding only happens while currency is non-null, and the data set is read by position, so row
 * positions match list order.
 */
internal class CartItemsAdapter(
    private val context: Context,
    private val dataSet: List<CartItemModel>,
    private val appThemeHelper: AppThemeHelper,
    private val promotionScheduleHelper: PromotionScheduleHelper,
    private val currency: Pair<String, String>?,
    private val viewModel: CartViewModel,
    private val onClick: (CartItemModel) -> Unit
) : RecyclerView.Adapter<CartItemsAdapter.CartItemViewHolder>() {

    /**
     * Looks up the row's views once per inflated view so that rebinding does not repeat the
     * searches.
     */
    class CartItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var item: TextView = itemView.findViewById(R.id.text_item_title)
        var firstPrice: TextView = itemView.findViewById(R.id.text_item_promo_price)
        var secondPrice: TextView = itemView.findViewById(R.id.text_item_price)
        var modifiersText: TextView = itemView.findViewById(R.id.text_item_modifiers)
        var counter: DotsVerticalCounter = itemView.findViewById(R.id.counter)
        val container: LinearLayout = itemView.findViewById(R.id.container)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartItemViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_cart, parent, false)

        return CartItemViewHolder(
            view
        )
    }

    override fun onBindViewHolder(holder: CartItemViewHolder, position: Int) {
        val item = dataSet[position]

        // When currency is null the whole body is skipped, and a recycled holder keeps whatever it
        // last showed.
        currency?.let {
            with(holder) {

                this.item.createCartItemTitle(
                    context = context,
                    countItem = item.count,
                    title = item.item.name,
                    countColor = appThemeHelper.primaryColor,
                    titleColor = appThemeHelper.mainTextColor
                )

                // The promotional modifier price per unit is computed against the whole cart,
                // because the helper is given every item's cartItem and not just this one.
                val modifiersPrice =
                    promotionScheduleHelper.getItemModifiersPromoPrice(dataSet.map { dataItem -> dataItem.cartItem },
                        item.modifiers
                            ?: emptyList(),
                        item.item,
                        viewModel.packagePrice != 0.0,
                        viewModel.selectedDeliveryType)

                // Each modifier's price is multiplied by its own count, so one modifier costing 10
                // with count 2 gives 20.
                val modifiersBasePrice = item.modifiers?.sumOf { it.price * it.count } ?: 0.0

                // Modifiers are charged per unit of the item. For example, price 100, count 2 and
                // modifiers 20 give 100*2 + 20*2 = 240.
                val basePrice = item.item.price * item.count + modifiersBasePrice * item.count

                val resources = context.resources
                val price = getPriceString(resources, currency, getPrice(basePrice))

                // The promotional base price per unit is worked out under the same packaging and
                // delivery inputs as the modifier price.
                val prPrice = promotionScheduleHelper.getItemBasePromotionPrice(dataSet.map { dataItem -> dataItem.cartItem },
                    item.item,
                    viewModel.packagePrice != 0.0,
                    viewModel.selectedDeliveryType)

                // A negative unit promo price is treated as 0. For example, prPrice -20 with
                // modifiersPrice 5 and count 2 gives 0*2 + 5*2 = 10, while prPrice 80 gives 80*2 +
                // 5*2 = 170.
                val displayedPrPrice =  (if(prPrice < 0) 0.0 else prPrice) * item.count + modifiersPrice * item.count

                // A negative modifier promo can still push the total below zero, so the total is
                // clamped to 0 again.
                val displayedPrPriceFinal = if (displayedPrPrice < 0) 0.0 else displayedPrPrice

                val promoPrice =
                    getPriceString(resources, currency, getPrice(displayedPrPriceFinal))

                // The struck-through second price appears only when the promotional total differs
                // exactly from the base total.
                if (displayedPrPriceFinal < 0 || basePrice == displayedPrPriceFinal) {
                    secondPrice.visibility = View.GONE
                    firstPrice.text = price
                } else {
                    secondPrice.visibility = View.VISIBLE
                    firstPrice.text = promoPrice
                    secondPrice.text = price
                    secondPrice.paintFlags =
                        secondPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                }

                modifiersText.visibility =
                    if (item.modifiers.isNullOrEmpty()) View.GONE else View.VISIBLE
                modifiersText.text = getModifiersTextInCartItem(item.modifiers)


                // Add and delete pass the item id together with its modifiers, so the view model
                // can tell apart entries of one item that carry different modifiers.
                counter.onAddClick = {
                    viewModel.onAddItemClick(item.item.id, item.modifiers)
                }

                counter.onDeleteClick = {
                    viewModel.onDeleteItemClick(item.item.id, item.modifiers)
                }

                // A row whose count is 0 gets a background with a light-grey second colour and has
                // no delete button.
                if (item.count == 0) {
                    container.setRoundedCorners(
                        appThemeHelper.backgroundColor,
                        appThemeHelper.lightGreyColor
                    )
                    counter.hideDeleteButton()
                } else {
                    container.setRoundedCorners(appThemeHelper.blockColor)
                    counter.showDeleteButton()
                }

                container.clickWithThrottle {
                    // The row click fires when isAvailableToOrder is true or null, and only an
                    // explicit false blocks it.
                    if (item.item.isAvailableToOrder?.not() != true) {
                        onClick(item)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

}
