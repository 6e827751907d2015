package live.dots.ui.companies.details

import android.graphics.Paint
import android.graphics.Typeface
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import live.dots.R
import live.dots.ui.models.item.GridItemModel
import live.dots.utils.extensions.setRoundedBottomCorners
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.extensions.setRoundedTopCorners
import live.dots.utils.getPrice
import live.dots.utils.getPriceString
import live.dots.utils.getStringResourceByName
import live.dots.utils.helpers.ImageHelper

/**
 * Hilt injects imageHelper into this fragment before it is used.
 */
@AndroidEntryPoint
class CompanyDetailsFragment : BaseFragment() {

    @Inject
    lateinit var imageHelper: ImageHelper

    /**
     * Must be assigned before any item is bound, because both branches pass it to getPriceString
     * and reading an unset lateinit property throws.
     */
    private lateinit var currency: Pair<String, String>

    /**
     * Chooses which price layout is visible: the plus layout when true, the inner layout when
     * false.
     */
    private var shouldShowPlusButton = false

    /**
     * Binds an item view at the given position, either as a grid cell or as a list row,
     * and shifts the item's count by [count].
     */
    private fun setupFocusedGridItem(
        itemView: View,
        item: GridItemModel,
        params: ViewGroup.LayoutParams,
        xPos: Float,
        yPos: Float,
        gridLayout: Boolean,
        count: Int
    ) = with(itemView) {

        if (gridLayout) {
            // A grid cell is half the list's width and keeps the given height. For example, a 1080
            // px wide list gives cells 540 px wide.
            layoutParams = LinearLayout.LayoutParams(
                binding.layoutData.recyclerview.width / 2,
                params.height,
            )

            (layoutParams as LinearLayout.LayoutParams).gravity =
                Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL

            x = xPos
            y = yPos

            // Changes the model itself, not only the view, and runs before every count badge reads
            // item.count. A negative count lowers it, zero leaves it unchanged, and nothing clamps
            // the result. For example, a count of 2 shifted by -3 becomes -1, and then every count
            // badge hides because it requires count > 0.
            item.count += count
        }

        // Unavailable items draw their texts in grey. The badge and promo colours do not depend on
        // availability.
        val textColor =
            if (item.isAvailableToOrder) appThemeHelper.getMainTextColor()
            else appThemeHelper.getGreyTextColor()

        if (gridLayout) {

            val layoutItemInfo = findViewById<ConstraintLayout>(R.id.layout_item_data)
            val imgBackgroundView = findViewById<View>(R.id.view_background_image)
            val imageContainer = findViewById<FrameLayout>(R.id.image_container)

            if (!item.imgUrl.isNullOrEmpty()) {
                imageContainer.visibility = View.VISIBLE
            } else {
                imageContainer.visibility = View.GONE
            }

            // With an image, the image background takes the top rounded corners and the info block
            // takes the bottom ones. Without one, the info block is rounded on every corner.
            if (!item.imgUrl.isNullOrEmpty()) {
                imgBackgroundView.setRoundedTopCorners(appThemeHelper.getBlockColor())
                layoutItemInfo.setRoundedBottomCorners(appThemeHelper.getBlockColor())
            } else {
                layoutItemInfo.setRoundedCorners(appThemeHelper.getBlockColor())
            }

            with(findViewById<View>(R.id.plus_button)) {
                setRoundedCorners(
                    appThemeHelper.getBlockColor(),
                    appThemeHelper.getLightGreyColor(),
                    1f,
                    20
                )
            }

            val plusIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_plus)

            plusIcon?.setTint(appThemeHelper.getMainTextColor())

            findViewById<ImageButton>(R.id.plus_button).setImageDrawable(plusIcon)
            val itemName = findViewById<TextView>(R.id.text_item_name)
            with(itemName) {
                text = item.name
                setTextColor(textColor)
            }

            // The food-type row takes one line of text space. Names get 2 lines with an image and
            // 3 without, each minus 1 when food types are shown.
            if (!item.imgUrl.isNullOrEmpty()) {
                itemName.maxLines = 2
                if (item.foodTypes.isNotEmpty()) {
                    itemName.maxLines = 1
                }
            } else {
                itemName.maxLines = 3
                if (item.foodTypes.isNotEmpty()) {
                    itemName.maxLines = 2
                }
            }

            // When the helper calls back, the item switches to its no-image look: the image area
            // is hidden and the info block is rounded on all corners.
            imageHelper.loadImage(
                view = findViewById(R.id.img_item),
                imgUrl = item.imgUrl,
                context = requireContext(),
                defaultView = imgBackgroundView,
                uiUpdateCallback = {
                    imageContainer.visibility = View.GONE
                    layoutItemInfo.setRoundedCorners(appThemeHelper.getBlockColor())
                })

            val foodTypesView = findViewById<LinearLayout>(R.id.food_types_view)

            foodTypesView.visibility = if (item.foodTypes.isEmpty()) View.GONE else View.VISIBLE

            if (item.foodTypes.isNotEmpty()) {
                // Item views are reused, so children from an earlier bind must be removed before
                // adding new ones. With no food types nothing is cleared, but the container is
                // already GONE.
                foodTypesView.removeAllViews()

                val food = getStringResourceByName(
                    requireContext(),
                    res,
                    item.foodTypes.first()
                ).lowercase()
                val foodTypeItemTextView = TextView(requireContext())
                foodTypeItemTextView.textSize = 14f
                foodTypeItemTextView.typeface = Typeface.SANS_SERIF
                foodTypeItemTextView.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        marginEnd = 8
                    }
                foodTypeItemTextView.gravity = Gravity.START or Gravity.TOP
                // The -1 top padding shifts each chip's text up by one pixel inside its rounded
                // border.
                foodTypeItemTextView.setPadding(12, -1, 12, 0)
                foodTypeItemTextView.text = food
                foodTypeItemTextView.setTextColor(appThemeHelper.getMainTextColor())

                foodTypeItemTextView.setRoundedCorners(
                    appThemeHelper.getBlockColor(),
                    appThemeHelper.getLightGreyColor(),
                    1f,
                    10
                )

                foodTypesView.addView(foodTypeItemTextView)

                // Remaining food types are shown as a single "+N" label
                if (item.foodTypes.size - 1 > 0) {
                    val foodTypeAdditionalTypeTextView = TextView(requireContext())
                    foodTypeAdditionalTypeTextView.textSize = 14f
                    foodTypeAdditionalTypeTextView.typeface = Typeface.SANS_SERIF
                    foodTypeAdditionalTypeTextView.layoutParams =
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            marginEnd = 8
                        }
                    foodTypeAdditionalTypeTextView.gravity = Gravity.START or Gravity.TOP
                    foodTypeAdditionalTypeTextView.setPadding(12, -1, 12, 0)
                    foodTypeAdditionalTypeTextView.setTextColor(appThemeHelper.getMainTextColor())

                    foodTypeAdditionalTypeTextView.setRoundedCorners(
                        appThemeHelper.getBlockColor(),
                        appThemeHelper.getLightGreyColor(),
                        1f,
                        10
                    )

                    foodTypeAdditionalTypeTextView.text = "+${item.foodTypes.size - 1}"

                    foodTypesView.addView(foodTypeAdditionalTypeTextView)
                }
            }

            val promoPriceTxtView: TextView = findViewById(R.id.text_item_promo_price)
            val priceTxtView: TextView = findViewById(R.id.text_item_price)
            val promoPricePlusTxtView: TextView = findViewById(R.id.text_item_promo_price_plus)
            val pricePlusTxtView: TextView = findViewById(R.id.text_item_price_plus)

            // Both price strings are built before the promo check decides which of them is shown.
            val basePrice = item.basePriceWithModifiers.getPrice()
            val promoPrice = item.promoPriceWithModifiers.getPrice()
            val priceTxt = res.getPriceString(currency, basePrice)
            val promoPriceTxt = res.getPriceString(currency, promoPrice)

            // In the grid, a promo price counts only when it is non-null, at least 0 and different
            // from the base price. So a promo of 0 still shows the struck-through base price,
            // while a promo equal to the base shows one plain price.
            if (item.promoPriceWithModifiers != null && item.promoPriceWithModifiers!! >= 0) {
                if (!(item.promoPriceWithModifiers == item.basePriceWithModifiers)) {
                    priceTxtView.visibility = View.VISIBLE
                    promoPriceTxtView.text = promoPriceTxt
                    priceTxtView.text = priceTxt
                    // The strike-through flag is only ever added, never cleared. In the other
                    // branches the old price view is hidden, so a reused view with the flag left
                    // on does not show it.
                    priceTxtView.paintFlags = priceTxtView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                    pricePlusTxtView.visibility = View.VISIBLE
                    promoPricePlusTxtView.text = promoPriceTxt
                    pricePlusTxtView.text = priceTxt
                    // Starts from priceTxtView's flags, not its own, so it carries whatever flags
                    // the grid price view already has.
                    pricePlusTxtView.paintFlags =
                        priceTxtView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                } else {
                    priceTxtView.visibility = View.GONE
                    promoPriceTxtView.text = priceTxt

                    pricePlusTxtView.visibility = View.GONE
                    promoPricePlusTxtView.text = priceTxt
                }
            } else {
                priceTxtView.visibility = View.GONE
                promoPriceTxtView.text = priceTxt

                pricePlusTxtView.visibility = View.GONE
                promoPricePlusTxtView.text = priceTxt
            }

            promoPriceTxtView.setTextColor(textColor)
            priceTxtView.setTextColor(textColor)
            promoPricePlusTxtView.setTextColor(textColor)
            pricePlusTxtView.setTextColor(textColor)

            // Both price layouts are filled above regardless of this flag. Only their visibility
            // depends on it, and exactly one of them is visible.
            if (shouldShowPlusButton) {
                findViewById<CoordinatorLayout>(R.id.layout_prices_inner).visibility = View.GONE
                findViewById<CoordinatorLayout>(R.id.layout_prices_plus).visibility = View.VISIBLE

            } else {
                findViewById<CoordinatorLayout>(R.id.layout_prices_inner).visibility = View.VISIBLE
                findViewById<CoordinatorLayout>(R.id.layout_prices_plus).visibility = View.GONE
            }

            val measureTxtView: TextView = findViewById(R.id.text_item_measure)

            measureTxtView.visibility =
                if (item.isAvailableToOrder) View.VISIBLE else View.GONE
            measureTxtView.setTextColor(textColor)

            // Exactly one count badge, or none, is visible. This inline badge is used only for
            // items without an image, and the image badge only for items with one, both when count
            // > 0.
            val countView: TextView = findViewById(R.id.text_item_count)

            countView.visibility =
                when {
                    !item.imgUrl.isNullOrEmpty() -> View.GONE
                    item.count > 0 -> View.VISIBLE
                    else -> View.GONE
                }

            countView.text = item.count.toString()

            countView.setTextColor(appThemeHelper.getElementTextColor())
            countView.setRoundedCorners(appThemeHelper.getAccentColor())

            val countImgView: TextView = findViewById(R.id.img_item_count)

            countImgView.visibility =
                if (!item.imgUrl.isNullOrEmpty()) {
                    if (item.count > 0) View.VISIBLE else View.GONE
                } else View.GONE

            countImgView.text = item.count.toString()

            countImgView.setTextColor(appThemeHelper.getElementTextColor())
            countImgView.setRoundedCorners(appThemeHelper.getAccentColor())

            val descTxtView: TextView = findViewById(R.id.text_item_description)
            descTxtView.setTextColor(textColor)

            // A description shows only on items without an image. Clearing the text keeps a reused
            // view from holding an old description.
            if (!item.description.isNullOrEmpty() && item.imgUrl.isNullOrEmpty()) {
                descTxtView.visibility = View.VISIBLE
                descTxtView.text = item.description
            } else {
                descTxtView.visibility = View.GONE
                descTxtView.text = null
            }

            // The promo label goes on the image for items with one, and inline for items without.
            // At most one of the two is visible.
            val promoImgTxtView: TextView = findViewById(R.id.text_promo_img)
            promoImgTxtView.visibility =
                when {
                    !item.promoLabelText.isNullOrEmpty() && !item.imgUrl.isNullOrEmpty() -> View.VISIBLE
                    else -> View.GONE
                }
            promoImgTxtView.text = item.promoLabelText
            promoImgTxtView.setTextColor(appThemeHelper.getElementTextColor())
            promoImgTxtView.setRoundedCorners(appThemeHelper.getAccentColor())

            val promoTxtView: TextView = findViewById(R.id.text_promo)
            promoTxtView.visibility =
                when {
                    !item.promoLabelText.isNullOrEmpty() && item.imgUrl.isNullOrEmpty() -> View.VISIBLE
                    else -> View.GONE
                }
            promoTxtView.text = item.promoLabelText
            promoTxtView.setTextColor(appThemeHelper.getElementTextColor())
            promoTxtView.setRoundedCorners(appThemeHelper.getAccentColor())

            // INVISIBLE rather than GONE, so the prices layout keeps its space in the layout while
            // hidden.
            val layoutPrices: CoordinatorLayout = findViewById(R.id.layout_prices)
            layoutPrices.visibility =
                if (item.isAvailableToOrder) View.VISIBLE else View.INVISIBLE

            val notAvailableText: TextView = findViewById(R.id.text_item_not_available)
            notAvailableText.visibility =
                if (item.isAvailableToOrder) View.GONE else View.VISIBLE

            if (item.isAvailableToOrder) {

                // Price texts are refreshed once the prices layout has been laid out
                layoutPrices.post {
                    measureTxtView.text = item.measureText

                    if (item.promoPriceWithModifiers != null && item.promoPriceWithModifiers!! >= 0 &&
                        item.promoPriceWithModifiers != item.basePriceWithModifiers
                    ) {
                        promoPriceTxtView.text = promoPriceTxt
                        priceTxtView.text = priceTxt
                    } else {
                        promoPriceTxtView.text = priceTxt
                    }

                    layoutPrices.requestLayout()
                }
            } else {
                notAvailableText.text = res.getString(R.string.item_not_available)

                notAvailableText.setTextColor(textColor)
            }

            // Layout params and position changed above, so the view needs a new layout pass and a
            // redraw.
            requestLayout()
            invalidate()
        } else {
            Log.d("vvv", tag.toString())

            // A list row is 28 px narrower than the list and 36 px taller than the given height.
            // For example, 1080 × 200 becomes 1052 × 236.
            layoutParams = LinearLayout.LayoutParams(
                binding.layoutData.recyclerview.width - 28,
                params.height + 36,
            )

            x = xPos
            y = yPos

            item.count += count

            val bottomInfoLayout = findViewById<LinearLayout>(R.id.layout_bottom_info)

            val imgBackgroundView = findViewById<View>(R.id.img_background_view)

            if (!item.imgUrl.isNullOrEmpty()) {
                imgBackgroundView.setRoundedTopCorners(appThemeHelper.getBlockColor())
                bottomInfoLayout.setRoundedBottomCorners(appThemeHelper.getBlockColor())
            } else {
                bottomInfoLayout.setRoundedCorners(appThemeHelper.getBlockColor())
            }

            with(findViewById<View>(R.id.plus_button)) {
                setRoundedCorners(
                    appThemeHelper.getBlockColor(),
                    appThemeHelper.getLightGreyColor(),
                    1f,
                    20
                )
            }

            val plusIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_plus)

            plusIcon?.setTint(appThemeHelper.getMainTextColor())

            findViewById<ImageButton>(R.id.plus_button).setImageDrawable(plusIcon)
            val itemName = findViewById<TextView>(R.id.text_item_name)
            with(itemName) {
                text = item.name
                setTextColor(textColor)
            }

            imageHelper.loadImage(
                view = findViewById(R.id.img_item),
                imgUrl = item.imgUrl,
                context = requireContext(),
                defaultView = imgBackgroundView)

            val promoPriceTxtView: TextView = findViewById(R.id.text_item_promo_price)
            val priceTxtView: TextView = findViewById(R.id.text_item_price)
            val promoPricePlusTxtView: TextView = findViewById(R.id.text_item_promo_price_plus)
            val pricePlusTxtView: TextView = findViewById(R.id.text_item_price_plus)

            val basePrice = item.basePriceWithModifiers.getPrice()
            val promoPrice = item.promoPriceWithModifiers.getPrice()
            val priceTxt = res.getPriceString(currency, basePrice)
            val promoPriceTxt = res.getPriceString(currency, promoPrice)

            // In the list, the rule is stricter on zero and looser on equality. The promo must be
            // greater than 0, so a promo of 0 shows the base price alone. The promo is not
            // compared with the base, so an equal promo still shows the struck-through base.
            if (item.promoPriceWithModifiers != null && item.promoPriceWithModifiers!! > 0) {
                priceTxtView.visibility = View.VISIBLE
                promoPriceTxtView.text = promoPriceTxt
                priceTxtView.text = priceTxt
                priceTxtView.paintFlags = priceTxtView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                pricePlusTxtView.visibility = View.VISIBLE
                promoPricePlusTxtView.text = promoPriceTxt
                pricePlusTxtView.text = priceTxt
                pricePlusTxtView.paintFlags =
                    priceTxtView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                priceTxtView.visibility = View.GONE
                promoPriceTxtView.text = priceTxt

                pricePlusTxtView.visibility = View.GONE
                promoPricePlusTxtView.text = priceTxt
            }

            promoPriceTxtView.setTextColor(textColor)
            priceTxtView.setTextColor(textColor)
            promoPricePlusTxtView.setTextColor(textColor)
            pricePlusTxtView.setTextColor(textColor)

            if (shouldShowPlusButton) {
                findViewById<CoordinatorLayout>(R.id.layout_prices_inner).visibility = View.GONE
                findViewById<CoordinatorLayout>(R.id.layout_prices_plus).visibility = View.VISIBLE

            } else {
                findViewById<CoordinatorLayout>(R.id.layout_prices_inner).visibility = View.VISIBLE
                findViewById<CoordinatorLayout>(R.id.layout_prices_plus).visibility = View.GONE
            }

            val measureTxtView: TextView = findViewById(R.id.text_item_measure)

            measureTxtView.visibility =
                if (item.isAvailableToOrder) View.VISIBLE else View.GONE
            // The list sets the measure text directly, while the grid sets it only inside the
            // posted block.
            measureTxtView.text = item.measureText
            measureTxtView.setTextColor(textColor)

            val countView: TextView = findViewById(R.id.text_item_count)

            val promoCountView: TextView = findViewById(R.id.text_item_in_promo_count)

            countView.visibility =
                when {
                    !item.imgUrl.isNullOrEmpty() -> View.GONE
                    item.count > 0 -> View.VISIBLE
                    else -> View.GONE
                }

            countView.text = item.count.toString()

            countView.setTextColor(appThemeHelper.getElementTextColor())
            countView.setRoundedCorners(appThemeHelper.getAccentColor())

            val countImgView: TextView = findViewById(R.id.img_item_count)

            countImgView.visibility =
                if (!item.imgUrl.isNullOrEmpty()) {
                    if (item.count > 0) View.VISIBLE else View.GONE
                } else View.GONE

            countImgView.text = item.count.toString()

            countImgView.setTextColor(appThemeHelper.getElementTextColor())
            countImgView.setRoundedCorners(appThemeHelper.getAccentColor())

            promoCountView.text = item.count.toString()
            promoCountView.setTextColor(appThemeHelper.getElementTextColor())
            promoCountView.setRoundedCorners(appThemeHelper.getAccentColor())

            // Replaces the count visibility set above. With an image, both inline badges hide.
            // With a promo label, the count moves into the promo badge. Otherwise the plain badge
            // shows, and in every case a badge shows only when count > 0.
            when {
                !item.imgUrl.isNullOrEmpty() -> {
                    promoCountView.visibility = View.GONE
                    countView.visibility = View.GONE
                }
                !item.promoLabelText.isNullOrEmpty() -> {
                    countView.visibility = View.GONE
                    promoCountView.visibility = if (item.count > 0) View.VISIBLE else View.GONE
                }
                else -> {
                    countView.visibility = if (item.count > 0) View.VISIBLE else View.GONE
                    promoCountView.visibility = View.GONE
                }
            }

            val foodTypesView = findViewById<LinearLayout>(R.id.food_types_view)

            foodTypesView.visibility = if (item.foodTypes.isEmpty()) View.GONE else View.VISIBLE

            // The list clears every time and adds a chip for each food type, with no "+N"
            // collapsing.
            foodTypesView.removeAllViews()

            item.foodTypes.forEach {
                val foodTypeItemTextView = TextView(requireContext())
                foodTypeItemTextView.textSize = 14f
                foodTypeItemTextView.typeface = Typeface.SANS_SERIF
                foodTypeItemTextView.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        marginEnd = 8
                    }
                foodTypeItemTextView.gravity = Gravity.START or Gravity.TOP
                foodTypeItemTextView.setPadding(12, -1, 12, 0)
                val food = getStringResourceByName(requireContext(), res, it).lowercase()
                foodTypeItemTextView.text = food
                foodTypeItemTextView.setTextColor(appThemeHelper.getMainTextColor())

                foodTypeItemTextView.setRoundedCorners(
                    appThemeHelper.getBlockColor(),
                    appThemeHelper.getLightGreyColor(),
                    1f,
                    10
                )

                foodTypesView.addView(foodTypeItemTextView)
            }

            val descTxtView: TextView = findViewById(R.id.text_item_description)
            descTxtView.setTextColor(textColor)

            descTxtView.visibility = when {
                !item.description.isNullOrEmpty() && item.imgUrl.isNullOrEmpty() -> View.VISIBLE
                else -> View.GONE
            }

            // Set even when the description is hidden. A null description leaves the view empty.
            descTxtView.text = item.description

            val promoWithCountLayout: View =
                findViewById(R.id.promo_with_count_view)
            // The promo-and-count block is hidden for items with an image, which use the image
            // badges instead.
            promoWithCountLayout.visibility =
                when {
                    !item.imgUrl.isNullOrEmpty() -> View.GONE
                    else -> View.VISIBLE
                }

            val promoImgTxtView: TextView = findViewById(R.id.text_promo_img)
            promoImgTxtView.visibility =
                when {
                    !item.promoLabelText.isNullOrEmpty() && !item.imgUrl.isNullOrEmpty() -> View.VISIBLE
                    else -> View.GONE
                }
            promoImgTxtView.text = item.promoLabelText
            promoImgTxtView.setTextColor(appThemeHelper.getElementTextColor())
            promoImgTxtView.setRoundedCorners(appThemeHelper.getAccentColor())

            val promoTxtView: TextView = findViewById(R.id.text_promo_item)
            promoTxtView.visibility =
                when {
                    !item.promoLabelText.isNullOrEmpty() && item.imgUrl.isNullOrEmpty() -> View.VISIBLE
                    else -> View.GONE
                }
            promoTxtView.text = item.promoLabelText
            promoTxtView.setTextColor(appThemeHelper.getElementTextColor())
            promoTxtView.setRoundedCorners(appThemeHelper.getAccentColor())

            val notAvailableTxtView: TextView = findViewById(R.id.text_item_not_available)
            // The text is set on every bind, and visibility alone decides whether it appears.
            notAvailableTxtView.text = res.getString(R.string.item_not_available)
            notAvailableTxtView.visibility =
                if (item.isAvailableToOrder) View.GONE else View.VISIBLE

            notAvailableTxtView.setTextColor(textColor)

            requestLayout()
            invalidate()
        }
    }
}
