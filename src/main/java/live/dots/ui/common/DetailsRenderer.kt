/*
 * Builds ViewRenderer instances for a renderer-based RecyclerView adapter. There is one for the
 * company list card, and others for cart rows: packaging, cutlery, delivery, minimum-amount and
 * minimum-order hints, and promotions. Each renderer pairs one model class with one layout, finds
 * views through the ViewFinder, and colors them from AppThemeHelper, with localized strings from
 * LanguageHelper.setResources(context). The three hint renderers share a layout and one progress
 * step: totalPrice as a percentage of minPrice becomes the bar's percent width through a
 * ConstraintSet cloned from its container. Click lambdas passed in by the caller receive either
 * company ids or a PromotionModel built from the row's promotion.
 */
package live.dots.ui.common

import android.content.Context
import android.content.DialogInterface
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.content.ContextCompat.getDrawable
import androidx.fragment.app.FragmentActivity
import com.github.vivchar.rendererrecyclerviewadapter.ViewFinder
import com.github.vivchar.rendererrecyclerviewadapter.ViewRenderer
import live.dots.R
import live.dots.ui.common.base.BaseDialogFragment
import live.dots.ui.common.custom.DotsImageView
import live.dots.ui.common.custom.DotsTextView
import live.dots.ui.common.custom.DotsVerticalCounter
import live.dots.ui.companies.list.CompanyListViewModel
import live.dots.ui.models.cart.CartItemPromotionModel
import live.dots.ui.models.cart.CutleryCartItemModel
import live.dots.ui.models.cart.MinAmountHintModel
import live.dots.ui.models.cart.MinDeliveryHintModel
import live.dots.ui.models.cart.MinOrderAmountHintModel
import live.dots.ui.models.cart.PackageModel
import live.dots.ui.models.company.CompanyShortModel
import live.dots.ui.models.promotion.PromotionModel
import live.dots.utils.getPrice
import live.dots.utils.getPriceString
import live.dots.utils.extensions.createCartItemTitle
import live.dots.utils.extensions.setRoundedBottomCorners
import live.dots.utils.extensions.setRoundedCornerRadius
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.helpers.AppThemeHelper
import live.dots.utils.helpers.ImageHelper
import live.dots.utils.helpers.LanguageHelper

/**
 * Binds a CompanyShortModel to the company card; activity is needed only to read the screen width
 * for the delivery row, and viewModel may be null, which hides the favorite mark.
 */
fun createCompaniesRenderer(
    activity: FragmentActivity,
    context: Context,
    appThemeHelper: AppThemeHelper,
    imageHelper: ImageHelper,
    viewModel: CompanyListViewModel?,
    onClick: (String, String?) -> Unit
) = ViewRenderer<CompanyShortModel, ViewFinder>(
    R.layout.item_company_list,
    CompanyShortModel::class.java
) { model, finder, _ ->

    val resources = LanguageHelper.setResources(context)

    val logoImageView = finder.find<ImageView>(R.id.img_logo)

    // The plug text receives the company name before the image helper is handed both the logo view
    // and this plug view.
    val companyPlug = finder.find<TextView>(R.id.text_company_plug)
    companyPlug.text = model.name
    imageHelper.loadCompanyImage(logoImageView, companyPlug, model.image)

    val textContainer = finder.find<ConstraintLayout>(R.id.text_container)
    textContainer.setRoundedBottomCorners(appThemeHelper.blockColor)

    var isFavorite = finder.find<ImageView>(R.id.favoriteImageView)
    // The favorite icon shows only when a view model exists, it reports favorites support, and the
    // model is a favorite; every other path sets GONE so a recycled row cannot keep a stale icon.
    if (viewModel != null) {
        if (viewModel.isCompanyFavoritesSupported) {
            isFavorite.visibility = if (model.isFavorite) View.VISIBLE else View.GONE
        } else {
            isFavorite.visibility = View.GONE
        }
    } else {
        isFavorite.visibility = View.GONE
    }

    var adress = finder.find<TextView>(R.id.textAddressName)
    // The safe call plus == true turns a null address into false, so null and "" both hide the
    // address view.
    adress.visibility = if (model.address?.isNotEmpty() == true) View.VISIBLE else View.GONE
    adress.text = model.address
    adress.setTextColor(appThemeHelper.mainTextColor)
    adress.setRoundedCornerRadius(appThemeHelper.blockColor)

    finder.find<TextView>(R.id.text_name).text = model.name
    finder.find<TextView>(R.id.text_name).setTextColor(appThemeHelper.mainTextColor)

    var ivOnlinePayment = finder.find<DotsImageView>(R.id.iv_online_payment)
    // One icon stands for both payment kinds: it shows if either online or terminal payment is
    // active.
    ivOnlinePayment.visibility = if (model.isOnlinePaymentActive || model.isTerminalPaymentActive) View.VISIBLE else View.GONE

    var layoutInfoCompany = finder.find<LinearLayout>(R.id.layout_info_company)
    var layoutOpenTomorrow = finder.find<LinearLayout>(R.id.layout_open_tomorrow)
    var layoutClosedCompany = finder.find<LinearLayout>(R.id.layout_closed_company)
    finder.find<DotsImageView>(R.id.img_open_tomorrow).setColorFilter(appThemeHelper.accentColor)
    finder.find<DotsTextView>(R.id.text_time).setTextColor(appThemeHelper.mainTextColor)
    finder.find<DotsTextView>(R.id.text_closed).setTextColor(appThemeHelper.greyTextColor)
    // Only statuses 2 and 3 set the closed label; any other non-1 status leaves text_closed with
    // the text it already had.
    when (model.status) {
        2 -> { // temp closed
            finder.find<DotsTextView>(R.id.text_closed).text =
                resources.getString(R.string.temporarily_closed)
        }
        3 -> {  // launching soon
            finder.find<DotsTextView>(R.id.text_closed).text =
                resources.getString(R.string.launching_soon)
        }
    }
    // Exactly one of the three info blocks is shown. Any status other than 1 dims the name and
    // payment icon to half alpha and shows the closed block. Status 1 with schedule text shows the
    // open-tomorrow block with that text; status 1 without it shows the normal info block. The
    // open branches reset alpha to 1 because a recycled view may still be dimmed.
    if (model.status != 1) {
        finder.find<TextView>(R.id.text_name).alpha = 0.5f
        finder.find<DotsImageView>(R.id.iv_online_payment).alpha = 0.5f
        layoutInfoCompany.visibility = View.GONE
        layoutClosedCompany.visibility = View.VISIBLE
        layoutOpenTomorrow.visibility = View.GONE
    } else {
        if (!model.scheduleText.isNullOrBlank()) {
            finder.find<TextView>(R.id.text_name).alpha = 1f
            finder.find<DotsImageView>(R.id.iv_online_payment).alpha = 1f
            layoutInfoCompany.visibility = View.GONE
            layoutClosedCompany.visibility = View.GONE
            finder.setText(R.id.text_time, model.scheduleText)
            layoutOpenTomorrow.visibility = View.VISIBLE
        } else {
            finder.find<TextView>(R.id.text_name).alpha = 1f
            finder.find<DotsImageView>(R.id.iv_online_payment).alpha = 1f
            layoutInfoCompany.visibility = View.VISIBLE
            layoutClosedCompany.visibility = View.GONE
            layoutOpenTomorrow.visibility = View.GONE
        }
    }
    // Rating text is always set, but its block is hidden when rating is 0.0 or below; a rating of
    // 4.5 shows "4.5".
    finder.setText(R.id.text_rating_company, model.rating.toString())
    var layoutRating = finder.find<LinearLayout>(R.id.layout_rating)
    layoutRating.visibility = if (model.rating > 0.0) View.VISIBLE else View.GONE
    val promotionLabel = finder.find<TextView>(R.id.text_promotion)
    // The promotion label is hidden for null or empty text and drawn as an accent-colored pill
    // with element text color.
    promotionLabel.visibility = if (model.promoLabelText?.isNotEmpty() == true) View.VISIBLE else View.GONE
    promotionLabel.text = model.promoLabelText
    promotionLabel.setTextColor(appThemeHelper.elementTextColor)
    promotionLabel.setRoundedCornerRadius(appThemeHelper.accentColor)


    var layoutTimeDelivery = finder.find<LinearLayout>(R.id.layout_delivery_time)
    var layoutPriceDelivery =finder.find<LinearLayout>(R.id.layout_delivery_price)

    layoutPriceDelivery.visibility = if (model.deliveryPriceText?.isNotEmpty() == true) View.VISIBLE else View.GONE
    // Only the digits of the price text are kept to decide its color, e.g. "150 ₽" gives "150" and
    // "Free" gives "".
    var priceValue = model.deliveryPriceText?.filter { it.isDigit() }

    val deliveryPriceView = finder.find<TextView>(R.id.text_price_delivery)
    deliveryPriceView.text = model.deliveryPriceText
    // A positive digit value uses the main text color; empty digits or zero use the accent color.
    // The bag icon at the next check follows the same rule.
    if (priceValue?.isNotEmpty() == true && priceValue.toInt() > 0)
        deliveryPriceView.setTextColor( appThemeHelper.mainTextColor)
    else
        deliveryPriceView.setTextColor( appThemeHelper.accentColor)

    var tintColorBag = finder.find<DotsImageView>(R.id.bag)
    if (priceValue?.isNotEmpty() == true && priceValue.toInt() > 0){
        tintColorBag.setColorFilter(appThemeHelper.mainTextColor)
    } else {
        tintColorBag.setColorFilter(appThemeHelper.accentColor)
    }

    var deliveryTimeView = finder.find<TextView>(R.id.text_time_delivery)
    deliveryTimeView.text = model.deliveryTimeText
    // The pixel widths of the price and time strings are measured with each view's own Paint; a
    // null or empty string is measured as "" with length 0, giving width 0.
    val bounds = Rect()
    val textPrice = model.deliveryPriceText
    val textPriceLength: Int = if (!textPrice.isNullOrEmpty()) textPrice.length else 0
    val textPriceDelivery = if (!textPrice.isNullOrEmpty()) textPrice else ""
    val paintPrice: Paint = deliveryPriceView.paint
    paintPrice.getTextBounds(textPriceDelivery, 0, textPriceLength, bounds)
    val width1: Int = bounds.width()

    val bounds2 = Rect()
    val text = model.deliveryTimeText
    val textLength: Int = if (!text.isNullOrEmpty()) text.length else 0
    val textDelivery = if (!text.isNullOrEmpty()) text else ""
    val paintDeliveryTime: Paint = deliveryTimeView.paint
    paintDeliveryTime.getTextBounds(textDelivery, 0, textLength, bounds2)
    val width2: Int = bounds2.width()

    // The limit is 37% of the screen width in pixels, e.g. 1080 px gives 399.6.
    val displayMetrics = DisplayMetrics()
    activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
    val width = displayMetrics.widthPixels
    val maxWidth = width * 0.37



    // The delivery time block is hidden when there is no time text or the two measured widths
    // reach the limit. With a 1080 px screen, widths 150 + 260 = 410 ≥ 399.6 hide it, while 150 +
    // 200 = 350 shows it.
    if (text.isNullOrEmpty() || (width1+width2 >= maxWidth))
        layoutTimeDelivery.visibility = View.GONE
    else layoutTimeDelivery.visibility = View.VISIBLE

    // Tapping a card whose status is not 1 opens an alert instead of navigating; otherwise the
    // caller gets the id and address id, and model.id must be non-null there because of the !!.
    finder.setOnClickListener {
        if (model.status != 1) {
            val title = resources.getString(R.string.general_oops)
            val message = resources.getString(R.string.company_pause_alert_msg)
            val buttonText = resources.getString(R.string.general_close)
            // This local onClick shadows the outer parameter only inside this branch; it just
            // dismisses the dialog, and the else branch still calls the caller's lambda.
            val onClick = DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            }
            BaseDialogFragment(context, title, message, buttonText, null, onClick, null).show()
        } else {
            onClick.invoke(model.id!!, model.companyAddressId)
        }
    }
}

/**
 * Binds the packaging row: a rounded block-colored container, a localized label, and totalPrice
 * run through getPrice and then formatted with the model's currency by getPriceString.
 */
fun createPackageRenderer(
    context: Context,
    appThemeHelper: AppThemeHelper
) = ViewRenderer<PackageModel, ViewFinder>(
    R.layout.item_cart_package,
    PackageModel::class.java
) { model, finder, _ ->

    val container = finder.find<ConstraintLayout>(R.id.container)
    container.setRoundedCorners(appThemeHelper.blockColor)

    finder.setText(R.id.text_package, LanguageHelper.setResources(context).getString(R.string.cart_package_text))

    val priceDouble = getPrice(model.totalPrice)
    val priceString = getPriceString(context.resources, model.currency, priceDouble)
    finder.find<TextView>(R.id.text_package_price).text = priceString
}


/**
 * Reuses the ordinary cart item layout for cutlery. The title comes from the count and a localized
 * label, and the modifier text, regular price and counter are hidden, so the row cannot be edited
 * from here.
 */
fun createCutleryItemRenderer(
    context: Context,
    appThemeHelper: AppThemeHelper,
    currency: Pair<String, String>
) = ViewRenderer<CutleryCartItemModel, ViewFinder>(
    R.layout.item_cart,
    CutleryCartItemModel::class.java
) { model, finder, _ ->

    finder.find<TextView>(R.id.text_item_title).createCartItemTitle(
        context,
        model.count,
        context.getString(R.string.cart_cutlery),
        appThemeHelper.primaryColor,
        appThemeHelper.mainTextColor,
        false
    )

    finder.find<TextView>(R.id.text_item_modifiers).visibility = View.GONE

    // The cutlery price is fixed at 0.0, so the row always shows a zero amount in the currency
    // passed to the factory.
    val priceDouble = getPrice(0.0)

    val priceString = getPriceString(context.resources, currency, priceDouble)

    // The zero price goes into the promo price view while the regular price view stays hidden.
    finder.find<TextView>(R.id.text_item_price).visibility = View.GONE
    finder.find<TextView>(R.id.text_item_promo_price).text  = priceString
    finder.find<DotsVerticalCounter>(R.id.counter).visibility = View.GONE

    val container = finder.find<LinearLayout>(R.id.container)
    container.setRoundedCorners(appThemeHelper.blockColor)
}

/**
 * Binds the free-delivery hint: a tinted icon, a text that depends on the remaining amount, and a
 * progress bar.
 */
fun createDeliveryHintRenderer(
    context: Context,
    appThemeHelper: AppThemeHelper
) = ViewRenderer<MinDeliveryHintModel, ViewFinder>(
    R.layout.item_cart_delivery_hint,
    MinDeliveryHintModel::class.java
) { model, finder, _ ->

    val container = finder.find<ConstraintLayout>(R.id.container)
    container.setRoundedCorners(appThemeHelper.blockColor)

    // getDrawable can return null; the safe call skips tinting, and the image view then receives
    // null.
    val drawable = getDrawable(context, R.drawable.ic_free_delivery)
    drawable?.setTint(appThemeHelper.mainTextColor)
    finder.find<ImageView>(R.id.free_delivery_icon).apply {
        setImageDrawable(drawable)
    }

    val resources = LanguageHelper.setResources(context)

    // An exact calculatedPrice of 0.0 shows the free-delivery text. Any other value is formatted
    // as a price and passed as the format argument of the "left to free delivery" string.
    if (model.calculatedPrice == 0.0) {
        finder.setText(R.id.text_hint, resources.getString(R.string.free_delivery))
    } else {

        finder.setText(
            R.id.text_hint,
            resources.getString(
                R.string.left_to_free_delivery,
                getPriceString(
                    resources,
                    model.currency,
                    getPrice(model.calculatedPrice)
                )
            )
        )
    }

    val progressContainer = finder.find<ConstraintLayout>(R.id.hint_progress_container)
    val constraintSet = ConstraintSet()
    // Cloning copies the container's current constraints, so applyTo changes only the bar's
    // percent width and keeps everything else as laid out.
    constraintSet.clone(progressContainer)

    // The progress is totalPrice as a percentage of minPrice. For 300 of 500 the value is 60,
    // giving width 0.6; at or above 100 the width is capped at 0.999, e.g. 600 of 500 gives 120,
    // which is capped.
    val value = (model.totalPrice * 100) / model.minPrice

    if (value >= 100) {
        constraintSet.constrainPercentWidth(R.id.hint_progress_view, 0.999f)
    } else {
        constraintSet.constrainPercentWidth(R.id.hint_progress_view, (value/100).toFloat())
    }
    constraintSet.applyTo(progressContainer)

}
/**
 * Binds the hint about the amount still needed for a promotion; tapping anywhere on the container
 * passes a PromotionModel built from the row's promotion.
 */
fun createMinAmountHintRenderer(
    context: Context,
    appThemeHelper: AppThemeHelper,
    onClick: (PromotionModel) -> Unit
) = ViewRenderer<MinAmountHintModel, ViewFinder>(
    R.layout.item_cart_delivery_hint,
    MinAmountHintModel::class.java
) { model, finder, _ ->
    val container = finder.find<ConstraintLayout>(R.id.container)
    container.setRoundedCorners(appThemeHelper.blockColor)
    container.setOnClickListener {
        onClick.invoke(
            PromotionModel(model.promotion)
        )
    }
    // The initial drawable is replaced in every branch: type 1 keeps the cart promo icon, type 3
    // uses the gift icon, and any other type uses the free-delivery icon.
    var drawable= getDrawable(context, R.drawable.ic_cart_promo)
    when (model.promotion.type) {
        1 -> { // valuebased promotion
            drawable = getDrawable(context, R.drawable.ic_cart_promo)
        }
        3 -> {
            drawable = getDrawable(context, R.drawable.ic_gift)
        }
        else -> {
            drawable = getDrawable(context, R.drawable.ic_free_delivery)
        }
    }

        drawable?.setTint(appThemeHelper.mainTextColor)
        finder.find<ImageView>(R.id.free_delivery_icon).apply {
            setImageDrawable(drawable)
        }

        val resources = LanguageHelper.setResources(context)
        // The localized template is filled by literal, case-sensitive replacement: "YY" with the
        // formatted remaining amount first, then "XX" with the promotion title.
        var stringText = resources.getString(R.string.left_to_apply_discount)

        stringText = stringText.replace(
            "YY",
            getPriceString(
                resources,
                model.currency,
                getPrice(model.calculatedPrice)
            ), false
        )
        stringText = stringText.replace("XX", model.promotion.title, false)
        // indexOf finds the first occurrence of the title in the finished string, and the accent
        // span covers title.length characters from there. EXCLUSIVE_EXCLUSIVE keeps text inserted
        // at either edge uncolored.
        val spannableText = SpannableString(stringText)
        val startTitle = stringText.indexOf(model.promotion.title)
        spannableText.setSpan(
            ForegroundColorSpan(appThemeHelper.accentColor),
            startTitle,
            startTitle + model.promotion.title.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // BufferType.SPANNABLE makes the TextView keep the span instead of flattening it to plain
        // text.
        finder.find<DotsTextView>(R.id.text_hint).setText(spannableText, TextView.BufferType.SPANNABLE)

        val progressContainer = finder.find<ConstraintLayout>(R.id.hint_progress_container)
        val constraintSet = ConstraintSet()
        constraintSet.clone(progressContainer)
        // This uses the same percentage and 0.999 cap as the delivery hint, e.g. 250 of 1000 gives
        // 25 and width 0.25.
        val value = (model.totalPrice * 100) / model.minPrice
        if (value >= 100) {
            constraintSet.constrainPercentWidth(R.id.hint_progress_view, 0.999f)
        } else {
            constraintSet.constrainPercentWidth(R.id.hint_progress_view, (value / 100).toFloat())
        }
        constraintSet.applyTo(progressContainer)

}

/**
 * Binds the minimum-order hint. Unlike the other hints it recolors the progress bar itself and
 * shows a fixed text naming the minimum amount.
 */
fun createMinOrderAmountHintRenderer(
    context: Context,
    appThemeHelper: AppThemeHelper
) = ViewRenderer<MinOrderAmountHintModel, ViewFinder>(
    R.layout.item_cart_delivery_hint,
    MinOrderAmountHintModel::class.java
) { model, finder, _ ->

    val container = finder.find<ConstraintLayout>(R.id.container)
    container.setRoundedCorners(appThemeHelper.blockColor)

    val drawable = getDrawable(context, R.drawable.ic_min_order_bag)
    drawable?.setTint(appThemeHelper.mainTextColor)
    finder.find<ImageView>(R.id.free_delivery_icon).apply {
        setImageDrawable(drawable)
    }

    val resources = LanguageHelper.setResources(context)


        // String.format("%.2f") uses the default locale, so minPrice 500.0 appears as "500.00" or
        // "500,00" depending on the device. The second element of the currency pair is passed next
        // to it.
        finder.find<DotsTextView>(R.id.text_hint).text =
            resources.getString(
                R.string.min_order_amount,
                String.format("%.2f", model.minPrice),
                model.currency.second
            )
    // On API 29+ the bar background is tinted with BlendModeColorFilter; older versions use the
    // deprecated PorterDuff overload. SRC_ATOP in both keeps the background's shape and alpha and
    // paints it with primaryColor.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        finder.find<LinearLayout>(R.id.hint_progress_view).background.colorFilter = BlendModeColorFilter(appThemeHelper.primaryColor, BlendMode.SRC_ATOP)
    } else {
        @Suppress("DEPRECATION")
        finder.find<LinearLayout>(R.id.hint_progress_view).background.setColorFilter(
            appThemeHelper.primaryColor,
            PorterDuff.Mode.SRC_ATOP
        )
    }

    // This progress width follows the same totalPrice-to-minPrice rule and 0.999 cap as the other
    // two hints.
    val progressContainer = finder.find<ConstraintLayout>(R.id.hint_progress_container)
    val constraintSet = ConstraintSet()
    constraintSet.clone(progressContainer)

    val value = (model.totalPrice * 100) / model.minPrice

    if (value >= 100) {
        constraintSet.constrainPercentWidth(R.id.hint_progress_view, 0.999f)
    } else {
        constraintSet.constrainPercentWidth(R.id.hint_progress_view, (value/100).toFloat())
    }
    constraintSet.applyTo(progressContainer)
}

/**
 * Binds one promotion row in the cart; tapping the container passes a PromotionModel built from
 * the row's promotion.
 */
fun createCartPromotionRenderer(
    context: Context,
    appThemeHelper: AppThemeHelper,
    onClick: (PromotionModel) -> Unit
) = ViewRenderer<CartItemPromotionModel, ViewFinder>(
    R.layout.item_cart_promortion_item,
    CartItemPromotionModel::class.java
) { model, finder, _ ->

    val container = finder.find<ConstraintLayout>(R.id.container)
    container.setRoundedCorners(appThemeHelper.blockColor)
    container.setOnClickListener { onClick.invoke(PromotionModel(model.promotion)) }

    // active/not active promotion icon
    val promotionIconView = finder.find<RelativeLayout>(R.id.promotion_icon_view)
    // Status 0 gives an accent icon background and main text color; any other status gives light
    // grey and grey text.
    val iconBg = if (model.status == 0)
        appThemeHelper.accentColor
    else appThemeHelper.lightGreyColor
    promotionIconView.setRoundedCorners(iconBg, radius = 12)

    // active/not active promotion text
    val promotionTextView: DotsTextView = finder.find(R.id.text_promotion)
    val textColor = if (model.status == 0)
        appThemeHelper.mainTextColor
    else appThemeHelper.greyTextColor
    promotionTextView.setTextColor(textColor)


    // Each branch sets the icon, its padding and the text, so a recycled row never keeps the
    // previous type's values. Type 3 uses the gift icon with 8 px padding, type 1 the sale icon
    // with none, and any other type the free-delivery icon with 8 px padding and a localized
    // free-delivery label instead of the promotion title.
    when(model.promotion.type){
        3 -> { // gift
            val gift = getDrawable(context, R.drawable.ic_gift)
            gift?.setTint(ContextCompat.getColor(context, R.color.white))

            val promotionIcon = finder.find<ImageView>(R.id.promotion_icon)
            promotionIcon.apply {
                setImageDrawable(gift)
                setPadding(8,8,8,8)
            }

            finder.setText(R.id.text_promotion, model.promotion.title)
        }
        1 ->{ // valuebased promotion
            val promo = getDrawable(context, R.drawable.ic_sale)
            promo?.setTint(ContextCompat.getColor(context, R.color.white))
            val promotionIcon = finder.find<ImageView>(R.id.promotion_icon)
            promotionIcon.apply {
                setImageDrawable(promo)
                setPadding(0,0,0,0)
            }
            finder.setText(R.id.text_promotion, model.promotion.title)
        } else -> {  // Free Delivery
            val fd = getDrawable(context, R.drawable.ic_free_delivery_hint)
            fd?.setTint(ContextCompat.getColor(context, R.color.white))
            val promotionIcon = finder.find<ImageView>(R.id.promotion_icon)
            promotionIcon.apply {
                setImageDrawable(fd)
                setPadding(8,8,8,8)
            }
            finder.setText(R.id.text_promotion, LanguageHelper.setResources(context).getText(R.string.free_delivery))
        }
    }

}
