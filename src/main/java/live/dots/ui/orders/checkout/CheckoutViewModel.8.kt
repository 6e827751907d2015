package live.dots.ui.orders.checkout

import live.dots.model.checkout.CheckoutDeliveryType
import live.dots.model.checkout.CheckoutInfo
import live.dots.model.checkout.DeliveryTimeType
import live.dots.model.checkout.appearance.CheckoutAppearance
import live.dots.model.general.PaymentType
import live.dots.model.general.TipValue
import live.dots.ui.common.CoroutineViewModel
import live.dots.ui.orders.checkout.helpers.CheckoutHelper
import live.dots.ui.orders.checkout.helpers.CheckoutState

class CheckoutViewModel : CoroutineViewModel(), CheckoutSocketEventListener {

    private var isMulticatalogEnabled = false

    private val state = CheckoutState()
    private var appearance = listOf<CheckoutAppearance>()

    // Applies the appearance settings to the checkout info and keeps the selections in the state valid.
    private fun modifyState(checkoutInfo: CheckoutInfo) {
        // Filter delivery types by enabled appearance
        var deliveryTypes = mutableListOf<CheckoutDeliveryType>()
        if(appearance.isNotEmpty()){
            val deliveryTypeAppearance = appearance.firstOrNull { it.type == "delivery" }
            deliveryTypeAppearance?.data?.deliveryTypes?.let { appearanceTypes ->
                checkoutInfo.deliveryTypes.forEach { deliveryType ->
                    val enabledTypes = appearanceTypes.filter { it.status == 1 }.map { it.type }
                    if (enabledTypes.contains(deliveryType.type)) {
                        // first() cannot throw here, because the type was just found among the
                        // enabled entries of the same list. The priority is written onto the
                        // checkoutInfo item itself.
                        deliveryType.priority = appearanceTypes.first { it.type == deliveryType.type }.priority
                        deliveryTypes.add(deliveryType)
                    }
                }
                // Descending order puts the highest priority first, and that item is what the
                // fallbacks below pick.
                if(deliveryTypes.size>1) deliveryTypes.sortByDescending { it.priority }
            } ?: run {
                // Without an appearance entry for this section, every type is kept in server
                // order.
                deliveryTypes = checkoutInfo.deliveryTypes.toMutableList()
            }
        } else {
            deliveryTypes = checkoutInfo.deliveryTypes.toMutableList()
        }

        // This runs after the appearance filter. A delivery type survives only if at least one
        // payment list names it, e.g. forCash [1], forOnline [2] keeps types 1 and 2.
        if (checkoutInfo.paymentsByDeliveryTypes.customDeliveryTypes) {
            val allowedDeliveryTypes = arrayListOf<Int>()
            allowedDeliveryTypes.addAll(checkoutInfo.paymentsByDeliveryTypes.forCash ?: emptyList())
            allowedDeliveryTypes.addAll(checkoutInfo.paymentsByDeliveryTypes.forOnline ?: emptyList())
            allowedDeliveryTypes.addAll(checkoutInfo.paymentsByDeliveryTypes.forTerminal ?: emptyList())
            deliveryTypes = deliveryTypes.filter {
                allowedDeliveryTypes.distinct().toMutableList().contains(it.type)
            }.toMutableList()
        }
        // If the chosen delivery type was filtered out, the highest-priority one is taken. On an
        // empty list the old value is kept.
        if (deliveryTypes.firstOrNull { it.type == state.deliveryType } == null) {
            state.deliveryType = deliveryTypes.firstOrNull()?.type ?: state.deliveryType
        }
        checkoutInfo.deliveryTypes = deliveryTypes

        // Handle company address
        if (CheckoutHelper.isDeliveryTypeKindOfToHome(state.deliveryType)) {
            // To-home delivery has no pickup address unless multicatalog is enabled, which keeps
            // the previous one.
            if(!isMulticatalogEnabled) state.companyAddressId = null
        } else {
            if (state.companyAddressId.isNullOrEmpty()) {
                state.companyAddressId = CheckoutHelper.getCompanyAddresses(state.deliveryType, checkoutInfo.nonDeliveryCompanyAddressesData).firstOrNull()?.id
            } else {
                val companyAddresses = CheckoutHelper.getCompanyAddresses(state.deliveryType, checkoutInfo.nonDeliveryCompanyAddressesData)
                if (!companyAddresses.map { it.id }.contains(state.companyAddressId)) {
                    state.companyAddressId = companyAddresses.firstOrNull()?.id
                }
            }
        }

        // Handle payment types
        if (checkoutInfo.paymentsByDeliveryTypes.customDeliveryTypes) {
            // The list is rebuilt on every call for the current delivery type, in the order cash
            // (1), online (2), terminal (3). It becomes -1 when none of them apply.
            state.paymentTypes = ArrayList()
            if (checkoutInfo.paymentsByDeliveryTypes.forCash?.contains(state.deliveryType) == true) {
                val paymentType = checkoutInfo.paymentTypes.firstOrNull { it.type == 1 }
                paymentType?.let { state.paymentTypes.add(it) }
            }
            if (checkoutInfo.paymentsByDeliveryTypes.forOnline?.contains(state.deliveryType) == true) {
                val paymentType = checkoutInfo.paymentTypes.firstOrNull { it.type == 2 }
                paymentType?.let { state.paymentTypes.add(it) }
            }
            if (checkoutInfo.paymentsByDeliveryTypes.forTerminal?.contains(state.deliveryType) == true) {
                val paymentType = checkoutInfo.paymentTypes.firstOrNull { it.type == 3 }
                paymentType?.let { state.paymentTypes.add(it) }
            }
            state.paymentType = state.paymentTypes.firstOrNull()?.type ?: -1
        }

        // Filter payment types by enabled appearance
        var paymentTypes = mutableListOf<PaymentType>()
        if(appearance.isNotEmpty()) {
            val paymentTypeAppearance = appearance.firstOrNull { it.type == "payments" }
            paymentTypeAppearance?.data?.paymentTypes?.let { appearanceTypes ->
                checkoutInfo.paymentTypes.forEach { paymentType ->
                    val enabledTypes = appearanceTypes.filter { it.status == 1 }.map { it.type }
                    if (enabledTypes.contains(paymentType.type)) {
                        paymentType.priority = appearanceTypes.first { it.type == paymentType.type }.priority
                        paymentTypes.add(paymentType)
                    }
                }
                if(paymentTypes.size>1) paymentTypes.sortByDescending { it.priority }
            } ?: run {
                paymentTypes = checkoutInfo.paymentTypes.toMutableList()
            }
        } else {
            paymentTypes = checkoutInfo.paymentTypes.toMutableList()
        }
        // A -1 left from the step above never matches, so the first appearance-filtered payment
        // type is taken when that list is non-empty.
        if (paymentTypes.firstOrNull { it.type == state.paymentType } == null) {
            state.paymentType = paymentTypes.firstOrNull()?.type ?: state.paymentType
        }
        checkoutInfo.paymentTypes = paymentTypes

        // Filter delivery time types by enabled appearance
        var deliveryTimeTypes = mutableListOf<DeliveryTimeType>()
        if(appearance.isNotEmpty()) {
            val deliveryTimeTypeAppearance = appearance.firstOrNull { it.type == "deliveryTimeTypes" }
            deliveryTimeTypeAppearance?.data?.deliveryTimeTypes?.let { appearanceTypes ->
                checkoutInfo.deliveryTimeTypes.forEach { deliveryTimeType ->
                    val enabledTypes = appearanceTypes.filter { it.status == 1 }.map { it.type }
                    if (enabledTypes.contains(deliveryTimeType.type)) {
                        deliveryTimeType.priority = appearanceTypes.first { it.type == deliveryTimeType.type }.priority
                        deliveryTimeTypes.add(deliveryTimeType)
                    }
                }
                if(deliveryTimeTypes.size>1) deliveryTimeTypes.sortByDescending { it.priority }
            } ?: run {
                deliveryTimeTypes = checkoutInfo.deliveryTimeTypes.toMutableList()
            }
        } else {
            deliveryTimeTypes = checkoutInfo.deliveryTimeTypes.toMutableList()
        }
        checkoutInfo.deliveryTimeTypes = deliveryTimeTypes
        // Day and time are recomputed only when the time type actually changes, and never for an
        // empty list.
        if(deliveryTimeTypes.isNotEmpty()){
            if (deliveryTimeTypes.firstOrNull { it.type == state.deliveryTimeType } == null) {
                state.deliveryTimeType = deliveryTimeTypes.firstOrNull()?.type ?: state.deliveryTimeType
                updateDayAndTimeInState()
            }
        }

        if(appearance.isNotEmpty()) {
            val userInfoAppearance = appearance.firstOrNull { it.type == "userInfo" }
            // The appearance default replaces the user's choice on every call in which it is
            // present.
            userInfoAppearance?.data?.orderConfirmationCallButtonDefaultValue?.let {
                state.doNotCallForConfirmation = it
            }
        }

        // Handle tips
        checkoutInfo.tipsSettings?.let { tipsSettings ->
            val tipTypes = getTipTypes(tipsSettings) ?: return

            // An unknown tip type falls back to the preset marked as selected, which may leave it
            // null.
            if (tipTypes.firstOrNull { it.type == (state.tipType ?: "")} == null) {
                state.tipType = tipTypes.firstOrNull { it.isSelected }?.type
            }

            // first() requires tipTypes to be non-empty when no tip type is selected.
            val tipValues: List<TipValue> = getTipValues(tipsSettings, state.tipType ?: tipTypes.first().type)

            if (tipValues.firstOrNull { it.value == state.selectedTipValue} == null) {
                state.selectedTipValue = tipValues.firstOrNull { it.isSelected }?.value
            }
            // A custom amount overrides any preset value, so the two are never both set.
            if (!state.customTipValue.isNullOrEmpty()) state.selectedTipValue = null
            updateTipsPrice()
        }
    }
}
