package live.dots.ui.companies.details

import android.graphics.Paint
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import dagger.hilt.android.AndroidEntryPoint
import live.dots.R
import live.dots.ui.models.item.GridItemModel
import live.dots.ui.models.item.ItemModel
import live.dots.utils.extensions.setRoundedBottomCorners
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.extensions.setRoundedTopCorners
import live.dots.utils.getDistanceBetweenViews
import live.dots.utils.getPrice
import live.dots.utils.getPriceString
import live.dots.utils.getStringResourceByName
import live.dots.utils.helpers.TextHelper

@AndroidEntryPoint
class CompanyDetailsFragment : FragmentWithBackHandling() {

    /**
     * Must be set before setupFocusedItem runs, because both price strings read it.
     */
    private lateinit var currency: Pair<String, String>
    /**
     * Cleared only when the slide-out ends or fails to start.
     */
    private var isItemAnimating = false
    private var longPressStarted = false
    private var shouldShowPlusButton = false
    private val ITEM_SLIDE_OUT_HEIGHT: Float

    private fun bindGridLayoutVisibility(
        inner: FrameLayout,
        item: ConstraintLayout,
        fragment: CompanyDetailsFragment,
    ) {
        inner.visibility = View.GONE
        item.setRoundedCorners(fragment.appThemeHelper.blockColor)
    }
    /**
     * Fits the price texts into the container width, dropping parts that do not fit, then adjusts
     * the title's line limit.
     */
    private fun bindFocusedGridPrices(
        item: GridItemModel,
        priceText: TextView,
        promoText: TextView,
        measureText: TextView,
        promoPriceTxt: String,
        priceTxt: String,
        linearLayout: CoordinatorLayout,
        promoImgCountText: TextView,
        itemTextTitle: TextView,
        itemDescriptionText: TextView
    ) {
        // Only a positive promo price takes this path. A null or zero promo hides the promo text
        // and shows the base price with the measure text.
        if (item.promoPriceWithModifiers != null && item.promoPriceWithModifiers!! > 0.0) {
            val fitsWidth = TextHelper().viewsFitsWidth(
                sequenceOf(
                    priceText,
                    promoText,
                    measureText
                ),
                sequenceOf(
                    promoPriceTxt,
                    priceTxt,
                    item.measureText ?: ""
                ),
                linearLayout.measuredWidth, 48f
            )
            // Fallback order: drop the measure text first, then retry the two prices at 40f, and
            // hide the promo text only if even that fails.
            if (!fitsWidth) {
                val fitsWidth2 = TextHelper().viewsFitsWidth(
                    sequenceOf(
                        priceText,
                        promoText,
                    ),
                    sequenceOf(
                        promoPriceTxt,
                        priceTxt
                    ),
                    linearLayout.measuredWidth, 40f
                )
                measureText.text = null
                if (!fitsWidth2)
                    promoText.visibility = View.GONE
            } else {
                measureText.text = item.measureText
            }
        } else {
            promoText.visibility = View.GONE
            priceText.text = priceTxt
            measureText.text = item.measureText
        }
        // Posted so it runs after layout, when the distance and lineCount are measured values; a
        // null distance leaves maxLines unchanged. A title within 10 of the count badge gets 3
        // lines only when the description wraps past two lines.
        promoImgCountText.post {
            val textToImageDistance = getDistanceBetweenViews(itemTextTitle, promoImgCountText)
            if (textToImageDistance != null && textToImageDistance < 10 && itemDescriptionText.lineCount > 2)
                itemTextTitle.maxLines = 3
        }
    }
    /**
     * Binds one item into a focused copy placed at the given position, applying the theme colors
     * and the item's count change.
     */
    private fun setupFocusedItem(
        itemView: View,
        item: ItemModel,
        constraintParams: ViewGroup.LayoutParams,
        calculatedX: Float,
        calculatedY: Float,
        fromBottomSheet: Boolean = false,
        countChange: Int = 1,
    ) {
        // Items opened from the bottom sheet are 36 taller. Width is the list width minus 28, so a
        // 1080 list gives 1052.
        val measureMargin = if (fromBottomSheet) 36 else 0
        itemView.layoutParams = LinearLayout.LayoutParams(
            binding.layoutData.recyclerview.width - 28,
            constraintParams.height + measureMargin
        )
        itemView.x = calculatedX
        itemView.y = calculatedY
        // The count changes before any count text is bound, so every badge shows the updated
        // value. Each call adds countChange again, so calling twice for one tap counts twice.
        item.count += countChange
        val textColor = if (item.isAvailableToOrder)
            appThemeHelper.mainTextColor
        else appThemeHelper.greyTextColor

        val bottomContainer = itemView.findViewById<LinearLayout>(R.id.layout_bottom_info)
        val imgView = itemView.findViewById<View>(R.id.img_background_view)
        // Without an image the bottom block rounds all corners. With one, the image rounds the top
        // and the block the bottom, so they join as one card.
        if (item.imgUrl.isNullOrEmpty()) {
            bottomContainer.setRoundedCorners(appThemeHelper.blockColor)
        } else {
            imgView.setRoundedTopCorners(appThemeHelper.blockColor)
            bottomContainer.setRoundedBottomCorners(appThemeHelper.blockColor)
        }
        itemView.findViewById<View>(R.id.plus_button).setRoundedCorners(
            appThemeHelper.blockColor,
            appThemeHelper.lightGreyColor,
            1f,
            20
        )
        val plusButtonDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_plus)
        plusButtonDrawable?.setTint(appThemeHelper.mainTextColor)
        itemView.findViewById<ImageButton>(R.id.plus_button).setImageDrawable(plusButtonDrawable)
        val itemTextTitle = itemView.findViewById<TextView>(R.id.text_item_name)
        itemTextTitle.text = item.name
        itemTextTitle.setTextColor(textColor)
        val imageView = itemView.findViewById<ImageView>(R.id.img_item)
        imageHelper.loadImage(imageView, item.imgUrl, requireContext(), imgView)
        val promoText = itemView.findViewById<TextView>(R.id.text_item_promo_price)
        val priceText = itemView.findViewById<TextView>(R.id.text_item_price)
        val promoPlusText = itemView.findViewById<TextView>(R.id.text_item_promo_price_plus)
        val pricePlusText = itemView.findViewById<TextView>(R.id.text_item_price_plus)
        promoPlusText.setTextColor(textColor)
        pricePlusText.setTextColor(textColor)
        // Both price layouts are filled below, and this flag picks which one is visible.
        if (shouldShowPlusButton) {
            itemView.findViewById<CoordinatorLayout>(R.id.layout_prices_inner).visibility = View.GONE
            itemView.findViewById<CoordinatorLayout>(R.id.layout_prices_plus).visibility = View.VISIBLE
        } else {
            itemView.findViewById<CoordinatorLayout>(R.id.layout_prices_inner).visibility = View.VISIBLE
            itemView.findViewById<CoordinatorLayout>(R.id.layout_prices_plus).visibility = View.GONE
        }
        val priceDouble = getPrice(item.basePriceWithModifiers)
        val promoPriceDouble = getPrice(item.promoPriceWithModifiers)
        val priceTxt = getPriceString(res, currency, priceDouble)
        val promoPriceTxt = getPriceString(res, currency, promoPriceDouble)

        // A promo is shown only when it is non-null, non-negative and differs from the base price.
        // Otherwise the base price goes into the promo slot and the struck-through price view is
        // hidden.
        if (item.promoPriceWithModifiers != null && item.promoPriceWithModifiers!! >= 0.0 && item.promoPriceWithModifiers != item.basePriceWithModifiers) {
            priceText.visibility = View.VISIBLE
            promoText.text = promoPriceTxt
            priceText.text = priceTxt
            priceText.paintFlags = (priceText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)
            pricePlusText.visibility = View.VISIBLE
            promoPlusText.text = promoPriceTxt
            pricePlusText.text = priceTxt
            pricePlusText.paintFlags = (priceText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)
        } else {
            priceText.visibility = View.GONE
            promoText.text = priceTxt
            pricePlusText.visibility = View.GONE
            promoPlusText.text = priceTxt
        }
        promoText.setTextColor(textColor)
        priceText.setTextColor(textColor)
        val measureText = itemView.findViewById<TextView>(R.id.text_item_measure)
        measureText.visibility = if (item.isAvailableToOrder) View.VISIBLE else View.GONE
        measureText.text = item.measureText
        measureText.setTextColor(textColor)
        val itemCountText = itemView.findViewById<TextView>(R.id.text_item_count)
        itemCountText.text = item.count.toString()
        itemCountText.setTextColor(appThemeHelper.elementTextColor)
        itemCountText.setRoundedCorners(appThemeHelper.accentColor)
        val imgCountText = itemView.findViewById<TextView>(R.id.img_item_count)
        imgCountText.visibility =
            if (!item.imgUrl.isNullOrEmpty() && item.count > 0) View.VISIBLE else View.GONE
        imgCountText.text = item.count.toString()
        imgCountText.setTextColor(appThemeHelper.elementTextColor)
        imgCountText.setRoundedCorners(appThemeHelper.accentColor)
        val promoImgCountText = itemView.findViewById<TextView>(R.id.text_item_in_promo_count)
        promoImgCountText.text = item.count.toString()
        promoImgCountText.setTextColor(appThemeHelper.elementTextColor)
        promoImgCountText.setRoundedCorners(appThemeHelper.accentColor)
        // The count badge has three spots: over the image (imgCountText above), inline when there
        // is no image and no promo label, or beside the promo label when there is no image. A
        // count of 0 hides all three.
        if (item.imgUrl.isNullOrEmpty()) {
            if (item.promoLabelText.isNullOrEmpty()) {
                itemCountText.visibility = if (item.count > 0) View.VISIBLE else View.GONE
                promoImgCountText.visibility = View.GONE
            } else {
                itemCountText.visibility = View.GONE
                promoImgCountText.visibility = if (item.count > 0) View.VISIBLE else View.GONE
            }
        } else {
            promoImgCountText.visibility = View.GONE
            itemCountText.visibility = View.GONE
        }
        val foodTypeTextView = itemView.findViewById<LinearLayout>(R.id.food_types_view)
        foodTypeTextView.visibility = if (item.foodTypes.isNotEmpty()) View.VISIBLE else View.GONE
        // Cleared first so rebinding the same view does not duplicate the food type chips.
        foodTypeTextView.removeAllViews()
        item.foodTypes.forEach {
            val textView = TextView(requireContext()).apply {
                textSize = 14f
                typeface = Typeface.SANS_SERIF
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    marginEnd = 8
                }
                gravity = Gravity.TOP or Gravity.START
                setPadding(12, -1, 12, 0)
                // Each food type is a string resource name, shown in lower case.
                text = requireContext().getStringResourceByName(res, it).lowercase()
                setTextColor(appThemeHelper.mainTextColor)
                setRoundedCorners(
                    appThemeHelper.blockColor,
                    appThemeHelper.lightGreyColor,
                    1f,
                    10
                )
            }
            foodTypeTextView.addView(textView)
        }
        // The promo-with-count block and the description appear only for items without an image.
        itemView.findViewById<ConstraintLayout>(R.id.promo_with_count_view).visibility =
            if (item.imgUrl.isNullOrEmpty()) View.VISIBLE else View.GONE
        val itemDescriptionText = itemView.findViewById<TextView>(R.id.text_item_description)
        itemDescriptionText.visibility =
            if (!item.description.isNullOrEmpty() && item.imgUrl.isNullOrEmpty()) View.VISIBLE else View.GONE
        itemDescriptionText.text = item.description
        itemDescriptionText.setTextColor(textColor)


        // The promo label sits over the image when there is one. Otherwise the inline label below
        // is used.
        val promoImgText = itemView.findViewById<TextView>(R.id.text_promo_img)
        promoImgText.visibility =
            if (!item.promoLabelText.isNullOrEmpty() && !item.imgUrl.isNullOrEmpty())
                View.VISIBLE else View.GONE
        promoImgText.text = item.promoLabelText
        promoImgText.setTextColor(appThemeHelper.elementTextColor)
        promoImgText.setRoundedCorners(appThemeHelper.accentColor)

        val promoItemText = itemView.findViewById<TextView>(R.id.text_promo_item)
        promoItemText.visibility =
            if (!item.promoLabelText.isNullOrEmpty() && item.imgUrl.isNullOrEmpty())
                View.VISIBLE else View.GONE
        promoItemText.text = item.promoLabelText
        promoItemText.setTextColor(appThemeHelper.elementTextColor)
        promoItemText.setRoundedCorners(appThemeHelper.accentColor)


        val itemTextNotAvailable = itemView.findViewById<TextView>(R.id.text_item_not_available)
        itemTextNotAvailable.text = res.getString(R.string.item_not_available)
        itemTextNotAvailable.visibility =
            if (!item.isAvailableToOrder) View.VISIBLE else View.GONE
        itemTextNotAvailable.setTextColor(textColor)
        // Layout params and many visibilities changed above, so a new layout pass is needed.
        itemView.requestLayout()
        itemView.invalidate()
    }

    private fun animateAddToCart(
        selfView: View,
        animationDuration: Long = 500,
        startDelay: Long = 0
    ) {
        // The view slid out is the last child of the blur background, not selfView
        val lastView = binding.blurBackgroundView.children.last()
        if (lastView == null) {
            try {
                // Fades the overlay; the catch sets alpha directly if animating fails.
                binding.blurOverlayView.animate()
                    .alpha(0f)
            } catch (ex:Exception) {
                binding.blurOverlayView?.alpha = 0f
            }
        } else {
            try {
                // requireActivity throws once the fragment is detached. The catch below then
                // resets the same state as the end action, but without animating.
                requireActivity().runOnUiThread {
                    lastView.animate()
                        .translationY(ITEM_SLIDE_OUT_HEIGHT)
                        .setDuration(animationDuration)
                        .setStartDelay(startDelay)
                        .withEndAction {
                            // Clearing both flags here lets the next long press start. Removing
                            // the slid-out view makes the next call's last child the correct one.
                            isItemAnimating = false
                            longPressStarted = false
                            binding.blurImageView?.visibility = View.INVISIBLE
                            binding.blurBackgroundView?.removeView(lastView)
                            try {
                                binding.blurOverlayView.animate()
                                    .alpha(0f)
                            } catch (ex:Exception) {
                                binding.blurOverlayView?.alpha = 0f
                            }
                        }
                        .start()
                }
            } catch (ex: Exception) {
                isItemAnimating = false
                longPressStarted = false
                binding.blurImageView?.visibility = View.INVISIBLE
                binding.blurBackgroundView?.removeView(lastView)
            }
        }
        // Runs in every branch and does not wait for the slide-out to finish.
        animateCartButton()
    }
}
