package live.dots.ui.orders.checkout

import android.app.Application
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import live.dots.model.address.UserAddress
import live.dots.model.checkout.CheckoutCompanyAddress
import live.dots.model.checkout.CheckoutDeliveryType
import live.dots.model.checkout.appearance.CheckoutAppearance
import live.dots.model.settings.ABTest
import live.dots.ui.common.CoroutineViewModel
import live.dots.ui.common.ViewState
import live.dots.ui.models.cart.MinDeliveryHintModel
import live.dots.ui.models.filters.DeliveryTypeModel
import live.dots.ui.models.filters.FiltersCompositeModel
import live.dots.ui.orders.checkout.helpers.CheckoutHelper
import live.dots.ui.orders.checkout.helpers.CheckoutState
import live.dots.ui.orders.checkout.helpers.CheckoutViewState
import live.dots.ui.orders.checkout.helpers.DeliveryViewState
import live.dots.utils.getAddressFormattedName
import live.dots.utils.helpers.LanguageHelper

class CheckoutViewModel : CoroutineViewModel(), CheckoutSocketEventListener {
    lateinit var currency: Pair<String, String>

    private var minDeliveryPrice: Double? = null
    private val context: Application = Injector.app
    private val state: CheckoutState = Injector.injectCheckoutState()
    private lateinit var appearance: List<CheckoutAppearance>
    /**
     * appearance and abTests must be assigned before a render, or reading them throws.
     */
    private lateinit var abTests: List<ABTest>

    private fun renderViewState(): Job = launch {
        val tipsState = generateTipsState()
        val viewState = CheckoutViewState(
            generateDeliveryViewState(),
            generateUserViewState(),
            generateDeliveryTimeViewState(),
            generateCashbackViewState(),
            generatePaymentViewState(),
            generatePricesViewState(),
            generateDetailsViewState(),
            tipsState
        )
        this@CheckoutViewModel.viewState.value = ViewState.Data(viewState)
    }

    private fun generateDeliveryViewState(): DeliveryViewState {
        // The stored type is kept even when info does not offer it.
        val selectedType = info.deliveryTypes.firstOrNull { it.type == state.deliveryType }?.type ?: state.deliveryType
        val selectedAddress = state.userAddress
        var selectedAddressName = ""
        var showAddress = true

        if (CheckoutHelper.isDeliveryTypeKindOfToHome(selectedType) && selectedAddress != null) {
            val name = selectedAddress.title
            if (name.isNullOrEmpty()) {
                selectedAddressName = getAddressFormattedName(
                    LanguageHelper.setResources(context),
                    selectedAddress.street,
                    selectedAddress.house
                )
            } else {
                selectedAddressName = name
            }
        } else {
            val addresses = CheckoutHelper.getCompanyAddresses(selectedType, info.nonDeliveryCompanyAddressesData)
            // The address choice is only offered when there is more than one pickup address.
            showAddress = addresses.size > 1
            selectedAddressName =
                addresses.firstOrNull {
                    it.id == state.companyAddressId
                }?.address ?: ""
        }

        var selectedInfo: Any? = null
        val addresses: ArrayList<Any> = arrayListOf()
        val isUserAddresses: Boolean

        if (CheckoutHelper.isDeliveryTypeKindOfToHome(selectedType) && selectedAddress != null) {
            addresses.addAll(info.userAddresses)
            selectedInfo = addresses.find { it is UserAddress && it.id == selectedAddress.id}
            if (selectedInfo == null) {
                // A selected address missing from the saved list is put first, so the index found
                // below is never -1.
                addresses.add(0, selectedAddress)
            }
            selectedInfo = addresses.indexOfFirst { it is UserAddress && it.id == selectedAddress.id }
            isUserAddresses = true
        } else {
            addresses.addAll(CheckoutHelper.getCompanyAddresses(selectedType, info.nonDeliveryCompanyAddressesData))
            isUserAddresses = false

            // This can be -1 when no company address matches the stored id.
            selectedInfo = addresses.indexOfFirst { it is CheckoutCompanyAddress && it.id == state.companyAddressId }
        }

        // Only delivery types enabled in the "delivery" appearance are shown, ordered by its priority
        var deliveryTypes = mutableListOf<CheckoutDeliveryType>()
        if (appearance.isNotEmpty()) {
            val appearance = appearance.firstOrNull { it.type == "delivery" }
            val appearanceData = appearance?.data
            val data = appearanceData?.deliveryTypes
            if (appearance != null && appearanceData != null && data != null) {
                info.deliveryTypes.forEach { deliveryType ->

                    val activeTypes = data.filter { it.status == 1 }.map { it.type }
                    if (activeTypes.contains(deliveryType.type)) {
                        // first() cannot throw here, because activeTypes was built from data.
                        data.first { it.type == deliveryType.type }.let {
                            // This writes the priority onto the shared info.deliveryTypes entries.
                            deliveryType.priority = it.priority
                        }
                        deliveryTypes.add(deliveryType)
                    }
                }
                if (deliveryTypes.size > 1) deliveryTypes.sortByDescending { it.priority }
            } else {
                // Without a usable "delivery" appearance, all types are kept in their original
                // order.
                deliveryTypes = info.deliveryTypes.toMutableList()
            }
        } else {
            deliveryTypes = info.deliveryTypes.toMutableList()
        }

        val filtersList = listOf(FiltersCompositeModel(deliveryTypes.map { DeliveryTypeModel(it, selectedType) }))

        // This is also true when no user address is set, since both checks then see null.
        val showDoorNotificationSensor = state.userAddress?.flat.isNullOrEmpty() || state.userAddress?.stage.isNullOrEmpty()

        val freeDeliveryHintTest = abTests.firstOrNull { it.testKey == "shouldShowFreeDeliveryHintOnCheckout" }
        val isFreeDeliveryHintAvailable = FirebaseRemoteConfig.getInstance().getBoolean("shouldShowFreeDeliveryHintOnCheckout")

        val needShowBottomAddressHint = minDeliveryPrice?.let { minDeliveryPrice ->
            ((minDeliveryPrice - state.price).takeIf { it > 0 && minDeliveryPrice > it })?.let {
                MinDeliveryHintModel(minDeliveryPrice, state.price, it, currency)
            }
        }.takeIf {
            freeDeliveryHintTest != null && isFreeDeliveryHintAvailable
                    && !(state.price > 0 && state.deliveryPrice == 0.0)
        }

        return DeliveryViewState(
            selectedType,
            filtersList,
            selectedAddressName,
            showAddress,
            addresses,
            isUserAddresses,
            selectedInfo as Int,
            showDoorNotificationSensor,
            needShowBottomAddressHint
        )
    }
}
