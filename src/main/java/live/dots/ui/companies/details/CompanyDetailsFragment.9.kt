package live.dots.ui.companies.details

import android.graphics.Paint
import android.graphics.Typeface
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.github.vivchar.rendererrecyclerviewadapter.ViewFinder
import com.github.vivchar.rendererrecyclerviewadapter.ViewRenderer
import dagger.hilt.android.AndroidEntryPoint
import jp.wasabeef.blurry.Blurry
import live.dots.R
import live.dots.analytic.AnalyticEvent
import live.dots.model.company.Company
import live.dots.ui.models.item.GridItemModel
import live.dots.utils.extensions.clickWithThrottle
import live.dots.utils.extensions.setRoundedBottomCorners
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.extensions.setRoundedTopCorners
import live.dots.utils.getDistanceBetweenViews
import live.dots.utils.getPrice
import live.dots.utils.getPriceString
import live.dots.utils.getStringResourceByName
import live.dots.utils.helpers.ImageHelper
import live.dots.utils.helpers.TextHelper
import javax.inject.Inject

@AndroidEntryPoint
class CompanyDetailsFragment : Hilt_CompanyDetailsFragment() {

    private var company: Company? = null

    @Inject
    lateinit var imageHelper: ImageHelper

    /**
     * This must be set before the first bind, because getPriceString reads it for every card.
     */
    private lateinit var currency: Pair<String, String>

    private var shouldShowPlusButton = false

    private var shouldAnimateCartButton = false

    private var isItemAnimating = false

    private var longPressStarted = false

    /**
     * The touch listener reads this only while longPressStarted is true, which is set only after
     * the long press assigns it. Reading it before any assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var selectedGridView: View

    // Renderer for the small item cards of the dish grid; also wires their clicks, long presses and touches.
    private fun createSmallItemRenderer(): ViewRenderer<GridItemModel, ViewFinder> {
        // The fragment is captured once so the renderer lambda refers to it explicitly.
        val fragment: CompanyDetailsFragment = this
        return ViewRenderer<GridItemModel, ViewFinder>(
            R.layout.item_dish_small,
            GridItemModel::class.java
        ) { model, finder, _ ->
            val itemTextColor = if (model.isAvailableToOrder) {
                fragment.appThemeHelper.mainTextColor
            } else {
                fragment.appThemeHelper.greyTextColor
            }
            val layoutItemData =
                finder.find<ConstraintLayout>(R.id.layout_item_data) as ConstraintLayout
            val viewBackgroundImage =
                finder.find<View>(R.id.view_background_image) as View

            val imageContainer =
                finder.find<FrameLayout>(R.id.image_container) as FrameLayout

            imageContainer.visibility =
                if (model.imgUrl?.isNotEmpty() == true) View.VISIBLE else View.GONE

            if (model.imgUrl?.isNotEmpty() == true) {
                viewBackgroundImage.setRoundedTopCorners(
                    fragment.appThemeHelper.blockColor
                )
                layoutItemData.setRoundedBottomCorners(
                    fragment.appThemeHelper.blockColor
                )
            } else {
                layoutItemData.setRoundedCorners(
                    fragment.appThemeHelper.blockColor
                )
            }
            (finder.find(R.id.plus_button) as View).setRoundedCorners(
                fragment.appThemeHelper.blockColor,
                fragment.appThemeHelper.lightGreyColor,
                1f,
                20
            )

            val plusButtonDrawable = ContextCompat.getDrawable(
                fragment.requireContext(),
                R.drawable.ic_plus
            )?.apply {
                setTint(fragment.appThemeHelper.mainTextColor)
            }
            (finder.find(R.id.plus_button) as ImageButton)
                .setImageDrawable(
                    plusButtonDrawable
                )
            (finder.find(R.id.plus_button) as ImageButton)
                .setOnClickListener {
                    // The `!!` throws if the company is null, and first throws
                    // NoSuchElementException if no menu entry has this item id. The match only has
                    // to exist: the cart entry is built from the grid model with a count of 1.
                    val selectedItem = viewModel.company!!.itemsMenu.let {
                        (it ?: listOf()).flatten().first {
                            it.itemId == model.id
                        }.let {
                            CartItemInfo(
                                id = model.id,
                                name = model.name,
                                description = model.description,
                                priceWithModifiers = model.priceWithModifiers,
                                count = 1,
                                imgUrl = model.imgUrl
                            )
                        }
                    }
                    viewModel.activeCart.addItemToCart(selectedItem, fragment.requireContext())
                    animateAddToCart(
                        buttonView = finder.find(R.id.plus_button) as ImageButton,
                        addedDrawable = plusButtonDrawable
                    )
                    viewModel.refreshMap[model.id] = true
                    // Persists SHOW_PLUS_BUTTON as true after any add through the plus button.
                    fragment.dataManager.saveBoolean(Constants.SHOW_PLUS_BUTTON, true)
                }

            val textItemName = finder.find<TextView>(R.id.text_item_name) as TextView

            textItemName.text = model.name
            textItemName.setTextColor(itemTextColor)

            // Name line budget. With an image it is 2 lines, or 1 when food-type chips are shown.
            // Without an image it is 2 when chips are shown and the item is a favorite, or when a
            // promo label is set; otherwise 3.
            if (model.imgUrl?.isNotEmpty() == true) {
                textItemName.maxLines = 2
                if (model.foodTypes.isNotEmpty()) {
                    textItemName.maxLines = 1
                }
            } else {
                textItemName.maxLines = 3
                textItemName.maxLines = if (model.foodTypes.isNotEmpty()
                    && viewModel.isItemFavorite(model.id)
                ) {
                    2
                } else if (!model.promoLabelText.isNullOrEmpty()) {
                    2
                } else 3
            }

            // If the image fails to load, the card falls back to the no-image look: container
            // hidden and all corners rounded, as at 93.
            imageHelper.loadImage(
                finder.find(R.id.img_item),
                model.imgUrl,
                fragment.requireContext(),
                viewBackgroundImage,
                null,
                {
                    imageContainer.visibility = View.GONE
                    layoutItemData
                        .setRoundedCorners(fragment.appThemeHelper.blockColor)
                }
            )

            val foodTypesView = finder.find(R.id.food_types_view) as LinearLayout
            foodTypesView.visibility = if (model.foodTypes.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // Views are rebound on reuse, so the chips are cleared and rebuilt on every bind.
            foodTypesView.removeAllViews()
            if (model.foodTypes.isNotEmpty()) {
                // Only the first food type gets its own chip; the rest are counted in a "+N" chip.
                // Example: 3 food types give the first name plus "+2".
                val firstString =
                    getStringResourceByName(
                        fragment.requireContext(),
                        fragment.res,
                        model.foodTypes.first()
                    ).lowercase()
                val foodTypeView = TextView(
                    fragment.requireContext()
                ).also {
                    it.textSize = 14f
                    it.typeface = Typeface.SANS_SERIF
                    it.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        // These margins and the padding below are raw pixels, not dp.
                        marginEnd = 8
                    }

                    it.gravity = Gravity.START or Gravity.TOP
                    it.setPadding(
                        12,
                        -1,
                        12,
                        0
                    )
                    it.text = firstString
                    it.setTextColor(fragment.appThemeHelper.mainTextColor)
                }
                foodTypeView.setRoundedCorners(
                    fragment.appThemeHelper.blockColor,
                    fragment.appThemeHelper.lightGreyColor,
                    1f,
                    10
                )
                foodTypesView.addView(
                    foodTypeView
                )
                // Example: 4 food types give otherItemCount 3 and a "+3" chip.
                val otherItemCount = model.foodTypes.size - 1
                if (otherItemCount > 0) {
                    val otherTypeView = TextView(fragment.requireContext()).also {
                        it.textSize = 14f
                        it.typeface = Typeface.SANS_SERIF
                        it.layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            marginEnd = 8
                        }

                        it.gravity = Gravity.START or Gravity.TOP
                        it.setPadding(
                            12,
                            -1,
                            12,
                            0
                        )
                        it.setTextColor(fragment.appThemeHelper.mainTextColor)
                        it.setRoundedCorners(
                            fragment.appThemeHelper.blockColor,
                            fragment.appThemeHelper.lightGreyColor,
                            1f,
                            10
                        )
                        it.text = "+${model.foodTypes.size - 1}"
                    }
                    foodTypesView.addView(otherTypeView)
                }
            }
            val textItemPromoPricePlus = (finder.find(
                R.id.text_item_promo_price_plus
            ) as TextView)
            val textItemPricePlus = (finder.find(
                R.id.text_item_price_plus
            ) as TextView)

            val textItemPromoPrice = finder.find<TextView>(R.id.text_item_promo_price) as TextView
            val textItemPrice = finder.find<TextView>(R.id.text_item_price) as TextView

            val basePrice = model.basePriceWithModifiers.getPrice()
            val promoPrice = model.promoPriceWithModifiers.getPrice()

            val basePriceString = getPriceString(res, currency, basePrice)
            val promoPriceString = getPriceString(res, currency, promoPrice)

            // A promo price of exactly 0 passes this check, but the posted check at 396 requires
            // more than 0, so after layout only the base price is left on such a card.
            if (model.promoPriceWithModifiers != null && model.promoPriceWithModifiers!! >= 0.0 && basePrice != promoPrice) {
                textItemPrice.visibility = View.VISIBLE
                textItemPromoPrice.text = promoPriceString
                textItemPrice.text = basePriceString
                textItemPrice.paintFlags =
                    textItemPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                textItemPricePlus.visibility = View.VISIBLE
                textItemPromoPricePlus.text = promoPriceString
                textItemPricePlus.text = basePriceString
                textItemPricePlus.paintFlags =
                    textItemPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                textItemPrice.visibility = View.GONE
                textItemPromoPrice.text = basePriceString
                textItemPricePlus.visibility = View.GONE
                textItemPromoPricePlus.text = basePriceString
            }

            textItemPromoPrice.setTextColor(itemTextColor)
            textItemPrice.setTextColor(itemTextColor)

            textItemPromoPricePlus.setTextColor(itemTextColor)
            textItemPricePlus.setTextColor(itemTextColor)

            // With the plus button enabled, available items show the plus price layout and
            // unavailable ones the plain one. With it disabled, the plain layout is always used.
            if (shouldShowPlusButton) {
                (finder.find(R.id.layout_prices_inner) as CoordinatorLayout).visibility =
                    if (model.isAvailableToOrder) View.GONE else View.VISIBLE
                (finder.find(R.id.layout_prices_plus) as CoordinatorLayout).visibility =
                    if (model.isAvailableToOrder) View.VISIBLE else View.GONE
            } else {
                (finder.find(R.id.layout_prices_inner) as CoordinatorLayout).visibility =
                    View.VISIBLE
                (finder.find(R.id.layout_prices_plus) as CoordinatorLayout).visibility =
                    View.GONE
            }

            val textItemMeasure = finder.find<TextView>(R.id.text_item_measure) as TextView
            textItemMeasure.visibility = if (model.isAvailableToOrder) View.VISIBLE else View.GONE
            textItemMeasure.setTextColor(itemTextColor)


            val textItemCount = finder.find<TextView>(R.id.img_item_count)
            val textItemCountNoImage = finder.find<TextView>(R.id.text_item_count)

            // The count badge sits over the image when there is one, otherwise it is shown as a
            // separate text. Both are hidden when the count is 0 or less.
            textItemCountNoImage.visibility =
                if (model.imgUrl?.isNotEmpty() == true || model.count <= 0) View.GONE else View.VISIBLE
            textItemCountNoImage.text = model.count.toString()
            textItemCountNoImage.setTextColor(fragment.appThemeHelper.elementTextColor)
            textItemCountNoImage.setRoundedCorners(fragment.appThemeHelper.accentColor)

            textItemCount.visibility =
                if (model.imgUrl?.isNotEmpty() == true && model.count > 0) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            textItemCount.text = model.count.toString()
            textItemCount.setTextColor(fragment.appThemeHelper.elementTextColor)
            textItemCount.setRoundedCorners(fragment.appThemeHelper.accentColor)

            val textItemDescription = finder.find<TextView>(R.id.text_item_description)

            textItemDescription.setTextColor(itemTextColor)
            if (model.description != null && model.description!!.isNotEmpty()) {
                // `isEmpty() != false` is true for a null or empty URL, so the description appears
                // only on cards without an image.
                if (model.imgUrl?.isEmpty() != false) {
                    textItemDescription.visibility = View.VISIBLE
                    textItemDescription.text = model.description

                    if (viewModel.isItemFavorite(model.id)) {
                        textItemDescription.maxLines = 4
                    } else if (!model.promoLabelText.isNullOrEmpty()) {
                        textItemDescription.maxLines = 4
                    }
                } else {
                    textItemDescription.visibility = View.GONE
                    textItemDescription.text = null
                }
            } else {
                textItemDescription.visibility = View.GONE
                textItemDescription.text = null
            }

            val textPromoImg = finder.find<TextView>(R.id.text_promo_img) as TextView

            // The promo label goes on the image when there is one, otherwise next to the text (see
            // 357). At most one of the two is visible.
            textPromoImg.visibility =
                if (!model.promoLabelText.isNullOrEmpty() && model.imgUrl?.isNotEmpty() == true) View.VISIBLE else View.GONE
            textPromoImg.text = model.promoLabelText
            textPromoImg.setTextColor(fragment.appThemeHelper.elementTextColor)
            textPromoImg.setRoundedCorners(fragment.appThemeHelper.accentColor)

            val textPromo = finder.find<TextView>(R.id.text_promo) as TextView
            textPromo.visibility =
                if (!model.promoLabelText.isNullOrEmpty() && model.imgUrl.isNullOrEmpty()) View.VISIBLE else View.GONE
            textPromo.text = model.promoLabelText
            textPromo.setTextColor(fragment.appThemeHelper.elementTextColor)
            textPromo.setRoundedCorners(fragment.appThemeHelper.accentColor)

            val favoriteView = finder.find<ImageView>(R.id.favoriteImageView)
            favoriteView.visibility = if (viewModel.isItemFavorite(model.id)
                && viewModel.isItemFavoritesSupported()
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }
            val favoritePromoView = finder.find<ImageView>(R.id.favoritePromoImageView)
            // The favorite mark next to the promo label appears only on cards without an image.
            // favoriteImageView does not depend on the image.
            if (model.imgUrl.isNullOrEmpty() == true) {
                favoritePromoView.visibility = if (viewModel.isItemFavorite(model.id)
                    && viewModel.isItemFavoritesSupported()
                ) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            } else {
                favoritePromoView.visibility = View.GONE
            }

            val layoutPrices = finder.find<CoordinatorLayout>(R.id.layout_prices) as CoordinatorLayout
            // INVISIBLE rather than GONE keeps the price row's space, so the card height does not
            // change for unavailable items.
            layoutPrices.visibility = if (model.isAvailableToOrder) View.VISIBLE else View.INVISIBLE

            val textItemNotAvailable = finder.find<TextView>(R.id.text_item_not_available) as TextView
            textItemNotAvailable.visibility = if (model.isAvailableToOrder) {
                View.GONE
            } else {
                View.VISIBLE
            }

            if (model.isAvailableToOrder) {
                // This is posted so that layoutPrices.measuredWidth is read after layout; before
                // the first layout pass it is 0.
                layoutPrices.post {
                    if (model.promoPriceWithModifiers != null && model.promoPriceWithModifiers!! > 0.0) {
                        // Widths are tried in priority order. First promo, base and measure text
                        // with 48 px padding. Then only the two prices with 40 px padding, with
                        // the measure text cleared. If those still do not fit, the struck-out base
                        // price is hidden and the promo price stays.
                        val viewsFitsWidth = TextHelper().viewsFitsWidth(
                            viewSequence = sequenceOf(
                                textItemPromoPrice,
                                textItemPrice,
                                textItemMeasure
                            ),
                            textSequence = sequenceOf(
                                promoPriceString,
                                basePriceString,
                                model.measureText ?: ""
                            ),
                            measuredWidth = layoutPrices.measuredWidth,
                            padding = 48f
                        )
                        if (viewsFitsWidth) {
                            textItemMeasure.text = model.measureText
                        } else {
                            val viewsFitsWidth = TextHelper().viewsFitsWidth(
                                viewSequence = sequenceOf(
                                    textItemPromoPrice,
                                    textItemPrice
                                ),
                                textSequence = sequenceOf(
                                    promoPriceString,
                                    basePriceString
                                ),
                                measuredWidth = layoutPrices.measuredWidth,
                                padding = 40f
                            )
                            textItemMeasure.text = null
                            if (!viewsFitsWidth) {
                                textItemPrice.visibility = View.GONE
                            }
                        }
                    } else {
                        textItemPrice.visibility = View.GONE
                        textItemPromoPrice.text = basePriceString
                        textItemMeasure.text = model.measureText
                    }

                    // This second post runs after textPromo is laid out. If the description ends
                    // within 10 px of the promo label and the name wraps past 2 lines, the
                    // description is cut to 3 lines. A null distance changes nothing.
                    textPromo.post {
                        val descriptionPromoDistance =
                            getDistanceBetweenViews(textItemDescription, textPromo)
                        if (descriptionPromoDistance != null) {
                            if (descriptionPromoDistance < 10 && textItemName.lineCount > 2) {
                                textItemDescription.maxLines = 3
                            }
                        }
                    }
                }
            } else {
                textItemNotAvailable.text = fragment.res.getString(R.string.item_not_available)
                textItemNotAvailable.setTextColor(itemTextColor)
            }

            val tutorialView: RelativeLayout = finder.find(R.id.tutorial)

            val container = finder.find(R.id.container) as ConstraintLayout
            container.clickWithThrottle {
                // Taps are ignored while a long press or an item animation is in progress.
                if (longPressStarted) return@clickWithThrottle
                if (isItemAnimating) return@clickWithThrottle
                val isCompanyActive =
                    this@CompanyDetailsFragment.viewModel.company?.status == 1

                if (isCompanyActive) {
                    // With no delivery types the out-of-zone alert is shown, and its action opens
                    // the address picker through the toolbar callback. The tutorial is dismissed
                    // in this case too.
                    if (this@CompanyDetailsFragment.viewModel.deliveryTypes.isEmpty()) {
                        this@CompanyDetailsFragment.viewModel.showOutOfZoneAlert(
                            requireContext(),
                            this@CompanyDetailsFragment.res
                        ) {
                            binding.layoutData.addressToolbar.onAddressClick?.invoke()
                        }
                        tutorialView.visibility = View.INVISIBLE
                        this@CompanyDetailsFragment.viewModel.tutorialShown = true
                        return@clickWithThrottle
                    }

                    val inflater = LayoutInflater.from(context)
                    // With a null parent the inflated view gets no layout params, so they are set
                    // explicitly: grid width minus 28 px, by the tapped card's height.
                    selectedGridView = inflater.inflate(
                        R.layout.item_dish,
                        null
                    )
                    selectedGridView.tag = "item_dish"

                    selectedGridView.layoutParams =
                        LinearLayout.LayoutParams(
                            binding.layoutData.recyclerview.width - 28,
                            container.height
                        )

                    showItemBottomSheetFragment(
                        model,
                        model.id,
                        model.count
                    )

                    tutorialView.visibility = View.INVISIBLE
                    this@CompanyDetailsFragment.viewModel.tutorialShown = true
                } else {
                    this@CompanyDetailsFragment.viewModel
                        .showInactiveCompanyAlert(
                            requireContext(),
                            this@CompanyDetailsFragment.res
                        )
                }
            }

            // Every path returns true, so a long press is always consumed and no throttled click
            // follows it.
            container.setOnLongClickListener {
                if (longPressStarted) return@setOnLongClickListener true
                if (isItemAnimating) return@setOnLongClickListener true
                val isCompanyActive =
                    this@CompanyDetailsFragment.viewModel.company?.status == 1

                if (isCompanyActive) {
                    if (this@CompanyDetailsFragment.viewModel.deliveryTypes.isEmpty()) {
                        this@CompanyDetailsFragment.viewModel.showOutOfZoneAlert(
                            requireContext(),
                            res
                        ) {
                            binding.layoutData.addressToolbar.onAddressClick?.invoke()
                        }

                        tutorialView.visibility = View.INVISIBLE
                        this@CompanyDetailsFragment.viewModel.tutorialShown = true
                        return@setOnLongClickListener true
                    }

                    // Unavailable items only shake the "not available" text; nothing is opened or
                    // added.
                    if (!model.isAvailableToOrder) {
                        tutorialView.visibility = View.INVISIBLE
                        this@CompanyDetailsFragment.viewModel.tutorialShown = true
                        textItemNotAvailable.startAnimation(
                            AnimationUtils.loadAnimation(
                                context,
                                R.anim.shake
                            )
                        )
                        return@setOnLongClickListener true
                    }

                    // Items with modifier groups open the full bottom sheet instead of the
                    // quick-add preview.
                    if (model.modifierGroupsIds.isNotEmpty()) {
                        tutorialView.visibility = View.INVISIBLE
                        this@CompanyDetailsFragment.viewModel.tutorialShown = true

                        val inflater = LayoutInflater.from(context)
                        selectedGridView = inflater.inflate(
                            R.layout.item_dish,
                            null
                        )
                        selectedGridView.tag = "item_dish"

                        selectedGridView.layoutParams =
                            LinearLayout.LayoutParams(
                                binding.layoutData.recyclerview.width - 28,
                                container.height
                            )
                        showItemBottomSheetFragment(
                            model,
                            model.id,
                            model.count
                        )
                    } else {
                        // The quick-add preview is half the grid width and uses the card's minimum
                        // height.
                        val inflater = LayoutInflater.from(context)
                        selectedGridView = inflater.inflate(
                            R.layout.item_dish_small,
                            null
                        )
                        selectedGridView.tag = "item_dish_small"

                        selectedGridView.layoutParams =
                            LinearLayout.LayoutParams(
                                (binding.layoutData.recyclerview.width / 2),
                                container.minHeight
                            )

                        val vc = container.layoutParams
                        val vx = it.x
                        val vy = it.y

                        setupFocusedGridItem(
                            selectedGridView,
                            model,
                            vc,
                            vx,
                            vy +
                                    binding.layoutData.recyclerViewCategories.height,
                            true
                        )
                        // The blur snapshot is captured before the preview is added to
                        // blurBackgroundView.
                        Blurry.with(context)
                            .radius(25)
                            .sampling(2)
                            .capture(binding.parentLayout)
                            .into(binding.blurImageView)
                        binding.blurImageView.visibility = View.VISIBLE
                        binding.blurBackgroundView.addView(selectedGridView)
                        selectedGridView.apply {
                            // Inside apply, `it` is still the long-pressed card, not the preview,
                            // so the centring offsets use the card's size. Example: a blur area at
                            // x 0 and 1000 wide with a 480 wide card gives translationX = 0 + 500
                            // - 240 = 260.
                            animate()
                                .translationX(binding.blurBackgroundView.x + (binding.blurBackgroundView.width / 2) - (it.width / 2))
                            animate()
                                .translationY(binding.blurBackgroundView.y + (binding.blurBackgroundView.height / 2) - (it.height / 2))

                            val smallItemCount =
                                findViewById<TextView>(R.id.text_item_count)
                            smallItemCount.startAnimation(zoomInAnimation())
                            smallItemCount.startAnimation(zoomOutAnimation())
                        }

                        // This is set only after the preview exists, which arms the touch
                        // listener's add-on-release path.
                        longPressStarted = true

                        // The cart button slides in only when it is not already visible.
                        if (binding.button.visibility != View.VISIBLE) {
                            val slideAnimation = AnimationUtils
                                .loadAnimation(
                                    context,
                                    R.anim.slide_from_bottom
                                )
                            binding.button.startAnimation(slideAnimation)
                            shouldAnimateCartButton = false
                            binding.button.visibility =
                                View.VISIBLE
                        }
                        tutorialView.visibility = View.INVISIBLE
                        this@CompanyDetailsFragment.viewModel.tutorialShown =
                            true
                        analyticManager.logEvent(AnalyticEvent.TapProductHardTouch)
                    }
                } else {
                    this@CompanyDetailsFragment.viewModel
                        .showInactiveCompanyAlert(
                            requireContext(),
                            this@CompanyDetailsFragment.res
                        )
                }
                return@setOnLongClickListener true
            }

            container.setOnFocusChangeListener { v, hasFocus ->
                Log.d("vvv", hasFocus.toString())
            }

            // While a quick-add long press is active, moves are consumed so the grid does not
            // scroll. Release or cancel adds one unit, then runs the add animation on success or
            // the cancel animation otherwise.
            container.setOnTouchListener { view, ev ->
                when (ev.action) {
                    MotionEvent.ACTION_MOVE -> {
                        if (longPressStarted) {
                            return@setOnTouchListener true
                        }
                    }
                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL -> {
                        if (longPressStarted) {
                            viewModel.addSelectedItemToCart(
                                model.id,
                                1,
                                null,
                                requireContext(),
                                res,
                                {
                                    animateAddToCart(selectedGridView)
                                },
                                {
                                    animateItemCancel(selectedGridView)
                                }
                            )
                        } else {
                            return@setOnTouchListener false
                        }
                    }
                }
                // Returning false leaves the event to the container's own click and long-click
                // detection, which the listeners above depend on.
                return@setOnTouchListener false
            }
        }
    }

}
