package live.dots.ui.companies.details

import android.graphics.Paint
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.github.vivchar.rendererrecyclerviewadapter.ViewFinder
import com.github.vivchar.rendererrecyclerviewadapter.ViewRenderer
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import live.dots.R
import live.dots.model.company.Company
import live.dots.ui.models.item.ItemModel
import live.dots.utils.getPrice
import live.dots.utils.getPriceString
import live.dots.utils.getStringResourceByName
import live.dots.utils.extensions.clickWithThrottle
import live.dots.utils.extensions.setRoundedBottomCorners
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.extensions.setRoundedTopCorners
import live.dots.utils.helpers.ImageHelper

@AndroidEntryPoint
class CompanyDetailsFragment : Hilt_CompanyDetailsFragment() {
    @Inject
    lateinit var imageHelper: ImageHelper
    private var company: Company? = null
    /**
     * Must be assigned before any row binds, because every price string reads it.
     */
    private lateinit var currency: Pair<String, String>
    /**
     * While true, taps and repeated long presses are ignored, moves are consumed, and lifting the
     * finger adds one unit to the cart.
     */
    private var longPressStarted = false
    /**
     * False until the plus button is first tapped. From then on, each bind shows the plus price
     * layout for available items.
     */
    private var shouldShowPlusButton = false
    /**
     * Shared by every row: each bind and each tap replaces it, so the add-to-cart animation runs
     * on whichever view was inflated last.
     */
    private lateinit var selectedView: View

    private fun createItemsRenderer() = ViewRenderer<ItemModel, ViewFinder>(
        R.layout.item_dish, ItemModel::class.java)
    { itemModel, v, _ ->
        val mainTextColor =
            if (itemModel.isAvailableToOrder) appThemeHelper.mainTextColor else appThemeHelper.greyTextColor
        val layoutBottomInfo = v.find<LinearLayout>(R.id.layout_bottom_info)
        val imgBackground = v.find<View>(R.id.img_background_view)
        // Without an image the bottom block is rounded on all corners. With one, the image
        // background takes the top corners and the block takes the bottom corners.
        if (itemModel.imgUrl.isNullOrEmpty()) {
            v.find<CoordinatorLayout>(R.id.img_view).isVisible = false
            layoutBottomInfo.setRoundedCorners(appThemeHelper.blockColor)
        } else {
            v.find<CoordinatorLayout>(R.id.img_view).isVisible = true

            imgBackground.setRoundedTopCorners(appThemeHelper.blockColor)
            layoutBottomInfo.setRoundedBottomCorners(appThemeHelper.blockColor)
        }
        val layoutContainer = v.find<ConstraintLayout>(R.id.layout_container_item)
        val plusButtonBackground = v.find<View>(R.id.plus_button)
        plusButtonBackground.setRoundedCorners(
            appThemeHelper.blockColor, appThemeHelper.lightGreyColor, 1f, 20)
        val plusButtonIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_plus)?.apply {
            setTint(appThemeHelper.mainTextColor)
        }
        v.find<ImageButton>(R.id.plus_button).setImageDrawable(plusButtonIcon)
        v.find<ImageButton>(R.id.plus_button).setOnClickListener {
            // Status 1 is the only status that allows ordering. Any other value, including a null
            // company, shows the inactive alert.
            if (viewModel.company?.status != 1) {
                viewModel.showInactiveCompanyAlert(requireContext(), res)
                return@setOnClickListener
            }
            shouldShowPlusButton = true
            showItemBottomSheetFragment(itemModel, itemModel.id, itemModel.count)
        }
        v.find<TextView>(R.id.text_item_name).apply {
            text = itemModel.name
            setTextColor(mainTextColor)
        }
        imageHelper.loadImage(
            v.find(R.id.img_item), itemModel.imgUrl, requireContext(), imgBackground)
        val priceTv = v.find<TextView>(R.id.text_item_price)
        val promoPriceWithModifiersPlus = v.find<TextView>(R.id.text_item_promo_price_plus)
        val priceTvPlus = v.find<TextView>(R.id.text_item_price_plus)

        val price = getPrice(itemModel.basePriceWithModifiers)
        val promoPrice = getPrice(itemModel.promoPriceWithModifiers)

        val priceString = getPriceString(res, currency, price)
        val promoPriceString = getPriceString(res, currency, promoPrice)

        // The promo price counts only when it is present, not negative and different from the base
        // price. Otherwise only the base price is shown, in the promo slot. Example: base 500 with
        // promo 450 shows 450 next to a struck-through 500. Base 500 with promo 500 shows just
        // 500.
        if ((itemModel.promoPriceWithModifiers == null ||
                    itemModel.promoPriceWithModifiers!! < 0 || price == promoPrice)
        ) {
            priceTv.isGone = true
            v.find<TextView>(R.id.text_item_promo_price).text = priceString

            priceTvPlus.isGone = true
            promoPriceWithModifiersPlus.text = priceString
        } else {
            priceTv.isVisible = true
            v.find<TextView>(R.id.text_item_promo_price).text = promoPriceString
            priceTv.text = priceString
            priceTv.paintFlags = priceTv.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG


            priceTvPlus.isVisible = true
            promoPriceWithModifiersPlus.text = promoPriceString
            priceTvPlus.text = priceString
            priceTvPlus.paintFlags = priceTv.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }

        v.find<TextView>(R.id.text_item_promo_price).setTextColor(mainTextColor)
        priceTv.setTextColor(mainTextColor)

        promoPriceWithModifiersPlus.setTextColor(mainTextColor)
        priceTvPlus.setTextColor(mainTextColor)

        // Before the plus button has been used, rows always show the inner price layout. After
        // that, unavailable items keep it and available items switch to the plus layout.
        if (shouldShowPlusButton) {
            v.find<CoordinatorLayout>(R.id.layout_prices_inner).isGone = itemModel.isAvailableToOrder
            v.find<CoordinatorLayout>(R.id.layout_prices_plus).isGone = !itemModel.isAvailableToOrder
        } else {
            v.find<CoordinatorLayout>(R.id.layout_prices_inner).isVisible = true
            v.find<CoordinatorLayout>(R.id.layout_prices_plus).isGone = true
        }
        v.find<TextView>(R.id.text_item_measure).run {
            isVisible = itemModel.isAvailableToOrder
            text = itemModel.measureText
            setTextColor(mainTextColor)
        }

        v.find<TextView>(R.id.text_item_count).apply {
            text = itemModel.count.toString()
            setTextColor(appThemeHelper.elementTextColor)
        }.setRoundedCorners(appThemeHelper.accentColor)
        v.find<TextView>(R.id.img_item_count).apply {
            // The count badge sits on the image only when there is an image and the count is above
            // zero. Rows without an image use the text badges below instead.
            isVisible = !itemModel.imgUrl.isNullOrEmpty() && itemModel.count > 0
            text = itemModel.count.toString()
            setTextColor(appThemeHelper.elementTextColor)
        }.setRoundedCorners(appThemeHelper.accentColor)
        v.find<TextView>(R.id.text_item_in_promo_count).apply {
            text = itemModel.count.toString()
            setTextColor(appThemeHelper.elementTextColor)
        }.setRoundedCorners(appThemeHelper.accentColor)

        val favoritePromoImageView = v.find<ImageView>(R.id.favoritePromoImageView)
        val favoriteTitleImageView = v.find<ImageView>(R.id.favoriteTitleImageView)
        val favoriteImageView = v.find<ImageView>(R.id.favoriteImageView)
        if (itemModel.imgUrl.isNullOrEmpty()) {
            // Without an image the count and favorite marks move next to the promo label or the title
            if (itemModel.promoLabelText.isNullOrEmpty()) {
                v.find<TextView>(R.id.text_item_count).isVisible = itemModel.count > 0
                v.find<TextView>(R.id.text_item_in_promo_count).isGone = true
                favoritePromoImageView.isVisible = false
                favoriteTitleImageView.isVisible =
                    viewModel.isItemFavorite(itemModel.id) && viewModel.isItemFavoritesSupported
            } else {
                v.find<TextView>(R.id.text_item_count).isGone = true
                v.find<TextView>(R.id.text_item_in_promo_count).isVisible = itemModel.count > 0
                favoritePromoImageView.isVisible =
                    viewModel.isItemFavorite(itemModel.id) && viewModel.isItemFavoritesSupported
                favoriteTitleImageView.isVisible = false
            }
        } else {
            favoriteTitleImageView.isVisible = false
            favoritePromoImageView.isVisible = false
            v.find<TextView>(R.id.text_item_in_promo_count).isGone = true
            v.find<TextView>(R.id.text_item_count).isGone = true
            favoriteImageView.isVisible =
                viewModel.isItemFavorite(itemModel.id) && viewModel.isItemFavoritesSupported
        }


        val foodTypesView = v.find<LinearLayout>(R.id.food_types_view)
        foodTypesView.isVisible = itemModel.foodTypes.isNotEmpty()
        // Recycled rows still hold the chips from their previous item, so the chips are cleared
        // before new ones are added.
        foodTypesView.removeAllViews()
        itemModel.foodTypes.forEach { type ->
            val fountainView = TextView(requireContext()).apply {
                run {
                    textSize = 14f
                    typeface = Typeface.SANS_SERIF
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        // Margin and padding are raw pixels, not dp.
                        marginEnd = 8
                    }
                    this.gravity = (Gravity.TOP or Gravity.START)
                    setPadding(12, -1, 12, 0)
                    // Each food type string is a resource name, shown in lowercase.
                    text = getStringResourceByName(
                        requireContext(), res, type
                    ).lowercase()
                    setTextColor(appThemeHelper.mainTextColor)
                }
            }.apply {
                setRoundedCorners(
                    appThemeHelper.blockColor, appThemeHelper.lightGreyColor, 1f, 10)
            }
            foodTypesView.addView(fountainView)
        }

        v.find<TextView>(R.id.text_item_description).apply {
            // The description appears only on rows without an image.
            visibility =
                (itemModel.description.isNullOrEmpty() || !itemModel.imgUrl.isNullOrEmpty())
                    .let { if (it) View.GONE else View.VISIBLE }
            text = itemModel.description
            setTextColor(mainTextColor)
        }
        v.find<ConstraintLayout>(R.id.promo_with_count_view).run {
            // The promo-with-count block is used only on rows without an image.
            isVisible = itemModel.imgUrl.isNullOrEmpty()
        }
        // A promo label goes on the image when there is one, otherwise next to the text
        // (text_promo_item below).
        v.find<TextView>(R.id.text_promo_img).apply {
            isVisible = itemModel.promoLabelText.isNullOrEmpty().not() &&
                    itemModel.imgUrl.isNullOrEmpty().not()
            text = itemModel.promoLabelText
            setTextColor(appThemeHelper.elementTextColor)
        }.setRoundedCorners(appThemeHelper.accentColor)
        v.find<TextView>(R.id.text_promo_item).apply {
            isVisible = itemModel.promoLabelText.isNullOrEmpty().not() &&
                    itemModel.imgUrl.isNullOrEmpty()
            text = itemModel.promoLabelText
            setTextColor(appThemeHelper.elementTextColor)
        }.setRoundedCorners(appThemeHelper.accentColor)
        v.find<TextView>(R.id.text_item_not_available).apply {
            text = res.getString(R.string.item_not_available)
            isGone = itemModel.isAvailableToOrder
            setTextColor(mainTextColor)
        }

        val tutorialBulb = v.find<RelativeLayout>(R.id.tutorial)
        // Inflated with no parent, so the width is given explicitly: the list width minus 28
        // pixels. The height is whatever the row measures at this moment.
        this.selectedView = LayoutInflater.from(context).inflate(R.layout.item_dish, null)
        selectedView.layoutParams = LinearLayout.LayoutParams(
            binding.layoutData.recyclerview.width - 28, layoutContainer.height)
        layoutContainer.clickWithThrottle {
            if (longPressStarted) {
                return@clickWithThrottle
            }
            // A fresh copy for each tap, so an earlier animation is not reused.
            selectedView = LayoutInflater.from(context).inflate(R.layout.item_dish, null)
            if (viewModel.company?.status == 1) {
                when {
                    // With no delivery types the item cannot be ordered here. The out-of-zone
                    // alert replaces the sheet, and the tutorial is hidden and marked as shown.
                    viewModel.getDeliveryTypes().isEmpty() -> {
                        viewModel.showOutOfZoneAlert(
                            requireContext(), res, onCheckAddressClick = {
                                binding.layoutData.addressToolbar.onAddressClick?.invoke()
                            })
                        tutorialBulb.isInvisible = true
                        viewModel.setTutorialShown(true)
                        return@clickWithThrottle
                    }
                    else -> {
                        selectedView.layoutParams = LinearLayout.LayoutParams(
                            binding.layoutData.recyclerview.width - 28, layoutContainer.height)
                        showItemBottomSheetFragment(
                            itemModel, itemModel.id,
                            itemModel.count)
                    }
                }

            } else {
                viewModel.showInactiveCompanyAlert(requireContext(), res)
                return@clickWithThrottle
            }
        }

        layoutContainer
            .setOnLongClickListener {
                if (longPressStarted) {
                    return@setOnLongClickListener true
                }
                if (viewModel.company?.status == 1) {
                    when {
                        viewModel.getDeliveryTypes().isEmpty() -> {
                            viewModel.showOutOfZoneAlert(
                                requireContext(), res, onCheckAddressClick = {
                                    binding.layoutData.addressToolbar.onAddressClick?.invoke()
                                })
                            tutorialBulb.isInvisible = true
                            viewModel.setTutorialShown(true)
                            return@setOnLongClickListener true
                        }
                        else -> {
                            continueHardTouch(itemModel, tutorialBulb, notAvailableView = v.find<TextView>(R.id.text_item_not_available), view = it)
                            return@setOnLongClickListener true
                        }
                    }
                } else {
                    viewModel.showInactiveCompanyAlert(requireContext(), res)
                    return@setOnLongClickListener true
                }
            }
        v.find<ConstraintLayout>(R.id.layout_container_item)
            .setOnTouchListener { _, motionEvent ->

                when (motionEvent.action) {
                    // While a long press is active, moves are consumed so the list cannot scroll
                    // the pressed row away; otherwise the event passes on.
                    MotionEvent.ACTION_MOVE -> return@setOnTouchListener longPressStarted
                    // A cancel during a long press still adds one unit, just as lifting the finger
                    // does, so a parent taking over the gesture does not lose the add.
                    MotionEvent.ACTION_CANCEL -> {
                        if (longPressStarted) {
                            viewModel.addSelectedItemToCart(
                                itemModel.id, 1, null, context = requireContext(), res = res,
                                successAnimation = {
                                    animateAddToCart(selectedView)
                                },
                                errorAnimation = {
                                    animateItemCancel(selectedView)
                                })
                            return@setOnTouchListener false
                        }
                    }

                    // Returning false lets the click run afterwards, but the click handler returns
                    // early while longPressStarted is true, so the item is added only once.
                    MotionEvent.ACTION_UP -> {
                        if (longPressStarted) {
                            viewModel.addSelectedItemToCart(
                                itemModel.id, 1, null, context = requireContext(), res = res,
                                successAnimation = {
                                    animateAddToCart(selectedView)
                                },
                                errorAnimation = {
                                    animateItemCancel(selectedView)
                                })
                            return@setOnTouchListener false
                        }
                    }
                }
                return@setOnTouchListener false
            }
    }
}
