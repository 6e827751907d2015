package live.dots.ui.orders.checkout

import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.stripe.android.paymentsheet.PaymentSheet
import dagger.hilt.android.AndroidEntryPoint
import live.dots.R
import live.dots.utils.extensions.setRoundedCorners

/**
 * Checkout screen. setupView takes labels and hints from string resources and colors from
 * appThemeHelper.
 */
@AndroidEntryPoint
class CheckoutFragment : Hilt_CheckoutFragment() {

    /// set up all views here
    private fun setupView() {
        // Constructing PaymentSheet registers an activity-result callback, so this must run before
        // the fragment reaches the STARTED state. Payment outcomes are delivered to
        // onPaymentSheetResult.
        setPaymentSheet(PaymentSheet(this, this::onPaymentSheetResult))
        binding.transitionView.setBackgroundColor(appThemeHelper.getPrimaryColor())
        // INVISIBLE rather than GONE keeps the view measured and laid out, so it holds its space
        // while not drawn.
        binding.transitionView.visibility = View.INVISIBLE
        binding.containerLayout.setBackgroundColor(appThemeHelper.getBackgroundColor())
        //TOOLBAR
        binding.toolbar.setToolbarTitle(res.getString(R.string.checkout_title_toolbar))
        //SKELETON
        binding.checkoutLayout.layout.setBackgroundColor(appThemeHelper.getBackgroundColor())
        // Skeleton placeholders use the same background color as the content layout.
        binding.layoutSkeleton.skeleton.setBackgroundColor(appThemeHelper.getBackgroundColor())
        binding.layoutSkeleton.buttonViewSkeleton.setBackgroundColor(appThemeHelper.getBackgroundColor())
        binding.button.setButtonTitle(res.getString(R.string.checkout_btn))
        //LAYOUT
        binding.checkoutLayout.layoutDelivery.setRoundedCorners(appThemeHelper.getBlockColor())
        binding.checkoutLayout.layoutTimeDelivery.setRoundedCorners(appThemeHelper.getBlockColor())
        binding.checkoutLayout.layoutUserInfo.containerUserData.setRoundedCorners(appThemeHelper.getBlockColor())
        binding.checkoutLayout.layoutPromo.setRoundedCorners(appThemeHelper.getBlockColor())
        binding.checkoutLayout.layoutCashbackInfo.setRoundedCorners(appThemeHelper.getBlockColor())
        binding.checkoutLayout.layoutPayment.setRoundedCorners(appThemeHelper.getBlockColor())
        binding.checkoutLayout.layoutTipsView.layoutTips.setRoundedCorners(appThemeHelper.getBlockColor())
        binding.checkoutLayout.layoutSummary.layoutSummary.setRoundedCorners(appThemeHelper.getBlockColor())
        //LAYOUT DELIVERY EDIT
        binding.checkoutLayout.layoutEditAddress.inputFlat.setImage(R.drawable.ic_flat)
        binding.checkoutLayout.layoutEditAddress.inputFlat.setHint(res.getString(R.string.address_edit_flat))
        binding.checkoutLayout.layoutEditAddress.inputFlat.setMaxTextLength(10)
        binding.checkoutLayout.layoutEditAddress.inputStage.setImage(R.drawable.ic_stage)
        binding.checkoutLayout.layoutEditAddress.inputStage.setHint(res.getString(R.string.address_edit_stage))
        binding.checkoutLayout.layoutEditAddress.inputStage.setMaxTextLength(10)
        binding.checkoutLayout.layoutEditAddress.inputRoom.setImage(R.drawable.ic_flat)
        binding.checkoutLayout.layoutEditAddress.inputRoom.setHint(res.getString(R.string.address_edit_room))
        binding.checkoutLayout.layoutEditAddress.inputRoom.setMaxTextLength(10)
        binding.checkoutLayout.layoutEditAddress.inputTable.setImage(R.drawable.ic_table)
        binding.checkoutLayout.layoutEditAddress.inputTable.setHint(res.getString(R.string.address_edit_table))
        binding.checkoutLayout.layoutEditAddress.inputTable.setMaxTextLength(10)
        binding.checkoutLayout.layoutEditAddress.inputAddressNote.setImage(R.drawable.ic_note)
        binding.checkoutLayout.layoutEditAddress.inputAddressNote.setHint(res.getString(R.string.address_additional_note))
        binding.checkoutLayout.layoutEditAddress.inputAddressNote.setSingleLine(false)
        // The address note may wrap across lines and holds at most 200 characters, while the flat,
        // stage, room and table fields above allow 10 each.
        binding.checkoutLayout.layoutEditAddress.inputAddressNote.setMaxTextLength(200)

        // Apply the tint to the drawable
        val calendar = ContextCompat.getDrawable(requireContext(), R.drawable.ic_calendar)
        // getDrawable can return null. The safe call then skips tinting, and a null start drawable
        // leaves the text without an icon. The tint follows the main text color so the icon
        // matches the theme.
        calendar?.setTint(appThemeHelper.getMainTextColor())
        // Set the drawable at the start of the TextView
        binding.checkoutLayout.textOrderDate.setCompoundDrawablesRelativeWithIntrinsicBounds(calendar, null, null, null)


        // Apply the tint to the drawable
        val time = ContextCompat.getDrawable(requireContext(), R.drawable.ic_time)
        // Same as the calendar icon: a null drawable leaves the time text without an icon.
        time?.setTint(appThemeHelper.getMainTextColor())
        // Set the drawable at the start of the TextView
        binding.checkoutLayout.textOrderTime.setCompoundDrawablesRelativeWithIntrinsicBounds(time, null, null, null)


        /// User Info
        binding.checkoutLayout.layoutUserInfo.inputName.setHint(res.getString(R.string.edit_text_hint_name))
        binding.checkoutLayout.layoutUserInfo.inputName.setImage(R.drawable.ic_profile)
        binding.checkoutLayout.layoutUserInfo.inputName.setMaxTextLength(100)
        binding.checkoutLayout.layoutUserInfo.inputPhone.setHint(res.getString(R.string.edit_text_hint_phone))
        binding.checkoutLayout.layoutUserInfo.inputPhone.setImage(R.drawable.ic_phone)
        binding.checkoutLayout.layoutUserInfo.inputQuantity.setHint(res.getString(R.string.edit_text_hint_people_count))
        binding.checkoutLayout.layoutUserInfo.inputQuantity.setImage(R.drawable.ic_quantity)
        // Three characters cap the people count at 999.
        binding.checkoutLayout.layoutUserInfo.inputQuantity.setMaxTextLength(3)
        binding.checkoutLayout.layoutUserInfo.inputNote.setHint(res.getString(R.string.edit_text_hint_note))
        binding.checkoutLayout.layoutUserInfo.inputNote.setImage(R.drawable.ic_note)
        // Unlike the name, the order note may span several lines, up to 255 characters.
        binding.checkoutLayout.layoutUserInfo.inputNote.setSingleLine(false)
        binding.checkoutLayout.layoutUserInfo.inputNote.setMaxTextLength(255)
        binding.checkoutLayout.layoutUserInfo.textTitleDoNotCall.text = res.getString(R.string.checkout_do_not_call_for_confirmation)

        //CHANGE
        binding.checkoutLayout.inputChange.setHint(res.getString(R.string.edit_text_hint_chnage))
        binding.checkoutLayout.inputChange.setImage(R.drawable.ic_money)
        binding.checkoutLayout.inputChange.setSingleLine(true)
        // Change is entered on one line of at most 10 characters.
        binding.checkoutLayout.inputChange.setMaxTextLength(10)
        //TIPS
        binding.checkoutLayout.textTips.text = res.getString(R.string.checkout_tips)

        binding.checkoutLayout.layoutTipsView.inputTips.setHint(res.getString(R.string.checkout_enter_percentage))
        binding.checkoutLayout.layoutTipsView.inputTips.setImage(R.drawable.ic_sale)
        binding.checkoutLayout.layoutTipsView.inputTips.setSingleLine(true)

        binding.checkoutLayout.textDeliveryType.text = res.getString(R.string.checkout_delivery_type)
        binding.checkoutLayout.textDeliveryPriceTitle.text = res.getString(R.string.checkout_text_delivery_price)
        binding.checkoutLayout.textTimeDelivery.text = res.getString(R.string.checkout_time_delivery)
        binding.checkoutLayout.textUserData.text = res.getString(R.string.checkout_user_data)
        binding.checkoutLayout.textPromoCode.text = res.getString(R.string.checkout_promo_code)
        binding.checkoutLayout.textPromocodeApply.text = res.getString(R.string.general_apply)
        binding.checkoutLayout.textPromocodeCancel.text = res.getString(R.string.general_cancel)

        binding.checkoutLayout.textPromocodeApply.setTextColor(appThemeHelper.getPrimaryColor())
        binding.checkoutLayout.textPromocodeCancel.setTextColor(appThemeHelper.getPrimaryColor())


        binding.checkoutLayout.inputPromoCode.setHint(res.getString(R.string.edit_text_hint_promo_code))
        binding.checkoutLayout.inputPromoCode.setImage(R.drawable.ic_promocode)
        binding.checkoutLayout.inputPromoCode.hideDividerView()
        binding.checkoutLayout.inputPromoCode.setMaxTextLength(100)

        // This field only displays the applied-promo text. Editing is turned off below so the user
        // cannot type into it.
        binding.checkoutLayout.inputPromoCodeApplied.setImage(R.drawable.ic_promocode)
        binding.checkoutLayout.inputPromoCodeApplied.setText(res.getString(R.string.promocode_applied))
        binding.checkoutLayout.inputPromoCodeApplied.hideDividerView()
        binding.checkoutLayout.inputPromoCodeApplied.setEditTextEnabled(false)

        //************* CASH BACK *********************
        binding.checkoutLayout.textCashbackTitle.text = res.getString(R.string.checkout_cashback)
        binding.checkoutLayout.textCashbackApply.text = res.getString(R.string.general_apply)
        binding.checkoutLayout.textCashbackCancel.text = res.getString(R.string.general_cancel)

        binding.checkoutLayout.textCashbackApply.setTextColor(appThemeHelper.getPrimaryColor())
        binding.checkoutLayout.textCashbackCancel.setTextColor(appThemeHelper.getPrimaryColor())

        binding.checkoutLayout.inputCashback.setHint(res.getString(R.string.edit_text_hint_cashback))




        //PAYMENT
        binding.checkoutLayout.textPaymentMethod.text = res.getString(R.string.checkout_payment_method)
        binding.checkoutLayout.textPayment.text = res.getString(R.string.checkout_payment)

        //SUMMARY

        binding.checkoutLayout.layoutSummary.textCheckTitle.text = res.getString(R.string.checkout_check)
        binding.checkoutLayout.layoutSummary.textPriceDeliveryTitle.text = res.getString(R.string.checkout_price_delivery)
        binding.checkoutLayout.layoutSummary.textPricePromoTitle.text = res.getString(R.string.checkout_price_promo_code)
        binding.checkoutLayout.layoutSummary.textPriceCashbackTitle.text = res.getString(R.string.checkout_price_cashback)
        binding.checkoutLayout.layoutSummary.textPriceTaxesTitle.text = res.getString(R.string.checkout_price_taxes)
        binding.checkoutLayout.layoutSummary.textTotalPriceTitle.text = res.getString(R.string.checkout_total_price)


        binding.checkoutLayout.layoutSummary.textPriceTipsTitle.text = res.getString(R.string.checkout_price_tips)



        //LOADING
        val overlay = binding.loadingOverlay

        // Prevent clicks from passing through to views below
        overlay.setOnTouchListener { v, event ->
            v.performClick() // Accessibility stuff
            // Returning true consumes every touch, so while the overlay is visible nothing beneath
            // it can be tapped or scrolled.
            true // This consumes the touch event (block all)
        }
        // The overlay starts hidden, so touches are blocked only once it is shown.
        overlay.visibility = View.GONE



        // The window must draw system bar backgrounds for the statusBarColor set below to take
        // effect. Both calls are skipped when the fragment has no activity.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.statusBarColor = appThemeHelper.getStatusBarBackgroundColor()
    }

}
