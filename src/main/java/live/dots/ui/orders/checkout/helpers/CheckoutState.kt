/*
 * Holds the whole checkout form and its price figures as one mutable object: address and delivery
 * time, delivery and payment choices, contact details, notes, tips, promo code and a few UI flags.
 * Every property is a public JVM field through @JvmField, and each also has a getter and setter
 * that read or write that same field with no checks or derived values. Because fields and
 * accessors share storage, callers may use either style and always see the same value. Nothing
 * here computes one value from another, so totals, masks and flags stay consistent only if the
 * code that sets them keeps them so.
 */
package live.dots.ui.orders.checkout.helpers

import live.dots.model.address.UserAddress
import live.dots.model.general.Informer
import live.dots.model.general.PaymentType

/**
 * Can be created empty; every field has a default, so no setter has to be called before reading.
 */
class CheckoutState {
    /**
     * Nullable fields start as null, meaning no value has been set yet; code reading them must
     * handle null.
     */
    @JvmField var userAddress: UserAddress? = null
    @JvmField var companyAddressId: String? = null
    @JvmField var madeInTimeInformer: Informer? = null
    @JvmField var dayForDelivery: Int? = null
    @JvmField var timeForDelivery: Int? = null
    /**
     * Plain Int codes default to 0, and this class does not limit them to any range.
     */
    @JvmField var deliveryType: Int = 0
    /**
     * Each instance gets its own empty list, so two CheckoutState objects share a list only if one
     * is assigned through the setter.
     */
    @JvmField var paymentTypes: MutableList<PaymentType> = mutableListOf()
    @JvmField var paymentType: Int = 0
    /**
     * Starts with the text "unknown" rather than an empty string, so a check for empty text does
     * not detect an unset value here.
     */
    @JvmField var deliveryTimeType =  "unknown"
    /**
     * Text fields from here on default to an empty string rather than null.
     */
    @JvmField var addressNote: String = ""
    @JvmField var flat = ""
    @JvmField var stage = ""
    @JvmField var tableNumber = ""
    @JvmField var roomNumber = ""
    @JvmField var username = ""
    /**
     * phone, maskedPhone and phoneMask are three independent strings; setting one never updates
     * the others.
     */
    @JvmField var phone = ""
    @JvmField var maskedPhone: String = ""
    @JvmField var phoneMask: String = ""
    @JvmField var peopleCount = ""
    @JvmField var note = ""
    @JvmField var change: String = ""
    /**
     * Amounts are Double and start at 0.0; totalPrice is not derived from price or deliveryPrice
     * here, so each must be set on its own.
     */
    @JvmField var price = 0.0
    @JvmField var basePrice = 0.0
    @JvmField var deliveryPrice = 0.0
    @JvmField var totalPrice = 0.0
    @JvmField var baseTotalPrice = 0.0
    @JvmField var paidByCashbackAmount = 0.0
    @JvmField var totalPromoDiscountsAmount = 0.0
    /**
     * These amounts are nullable, unlike the ones above, so null and 0.0 can mean different things
     * to callers.
     */
    @JvmField var totalTaxesAmount: Double? = null
    @JvmField var tipsAmount: Double? = null
    @JvmField var commisionAmount: Double? = null
    @JvmField var commisionText: String? = null
    @JvmField var isTipsRequired: Boolean = false
    @JvmField var minTipValue = 0
    @JvmField var tipType: String? = null
    @JvmField var selectedTipValue: Int? = null
    /**
     * Kept as text, so whatever turns it into a number must handle null and non-numeric input.
     */
    @JvmField var customTipValue: String? = null
    @JvmField var promocode: String = ""
    /**
     * The only flag that starts as true; the other flags start false.
     */
    @JvmField var shouldReloadPrices: Boolean = true
    @JvmField var isPromocodeApplied: Boolean = false
    @JvmField var isGeneralPopupShown: Boolean = false
    @JvmField var shouldShowWeightItemPopup: Boolean = false
    @JvmField var doNotCallForConfirmation: Boolean = false

    fun getUserAddress(): UserAddress? = userAddress

    fun setUserAddress(userAddress: UserAddress?) {
        this.userAddress = userAddress
    }

    fun getCompanyAddressId(): String? = companyAddressId
    fun setCompanyAddressId(companyAddressId: String?) {
        this.companyAddressId = companyAddressId
    }

    fun getMadeInTimeInformer(): Informer? = madeInTimeInformer

    fun setMadeInTimeInformer(madeInTimeInformer: Informer?) {
        this.madeInTimeInformer = madeInTimeInformer
    }

    fun getDayForDelivery(): Int? = dayForDelivery

    fun setDayForDelivery(dayForDelivery: Int?) {
        this.dayForDelivery = dayForDelivery
    }

    fun getTimeForDelivery(): Int? = timeForDelivery

    fun setTimeForDelivery(timeForDelivery: Int?) {
        this.timeForDelivery = timeForDelivery
    }

    fun getDeliveryType(): Int = deliveryType

    fun setDeliveryType(deliveryType: Int) {
        this.deliveryType = deliveryType
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it change this state.
     */
    fun getPaymentTypes(): MutableList<PaymentType> = paymentTypes

    /**
     * Stores the caller's list reference, so later changes to that list show up here too.
     */
    fun setPaymentTypes(paymentTypes: MutableList<PaymentType>) {
        this.paymentTypes = paymentTypes
    }

    fun getPaymentType(): Int = paymentType

    fun setPaymentType(paymentType: Int) {
        this.paymentType = paymentType
    }

    fun getDeliveryTimeType(): String = deliveryTimeType

    fun setDeliveryTimeType(deliveryTimeType: String) {
        this.deliveryTimeType = deliveryTimeType
    }

    fun getAddressNote(): String = addressNote

    fun setAddressNote(addressNote: String) {
        this.addressNote = addressNote
    }

    fun getFlat(): String = flat

    fun setFlat(flat: String) {
        this.flat = flat
    }

    fun getStage(): String = stage

    fun setStage(stage: String) {
        this.stage = stage
    }

    fun getTableNumber(): String = tableNumber

    fun setTableNumber(tableNumber: String) {
        this.tableNumber = tableNumber
    }

    fun getRoomNumber(): String = roomNumber

    fun setRoomNumber(roomNumber: String) {
        this.roomNumber = roomNumber
    }

    fun getUsername(): String = username

    fun setUsername(username: String) {
        this.username = username
    }

    fun getPhone(): String = phone

    fun setPhone(phone: String) {
        this.phone = phone
    }

    fun getMaskedPhone(): String = maskedPhone

    fun setMaskedPhone(maskedPhone: String) {
        this.maskedPhone = maskedPhone
    }

    fun getPhoneMask(): String = phoneMask

    fun setPhoneMask(phoneMask: String) {
        this.phoneMask = phoneMask
    }

    fun getPeopleCount(): String = peopleCount

    fun setPeopleCount(peopleCount: String) {
        this.peopleCount = peopleCount
    }

    fun getNote(): String = note

    fun setNote(note: String) {
        this.note = note
    }

    fun getChange(): String = change

    fun setChange(change: String) {
        this.change = change
    }

    fun getPrice(): Double = price

    fun setPrice(price: Double) {
        this.price = price
    }

    fun getBasePrice(): Double = basePrice

    fun setBasePrice(basePrice: Double) {
        this.basePrice = basePrice
    }

    fun getDeliveryPrice(): Double = deliveryPrice

    fun setDeliveryPrice(deliveryPrice: Double) {
        this.deliveryPrice = deliveryPrice
    }

    fun getTotalPrice(): Double = totalPrice

    fun setTotalPrice(totalPrice: Double) {
        this.totalPrice = totalPrice
    }

    fun getBaseTotalPrice(): Double = baseTotalPrice

    fun setBaseTotalPrice(baseTotalPrice: Double) {
        this.baseTotalPrice = baseTotalPrice
    }

    fun getPaidByCashbackAmount(): Double = paidByCashbackAmount

    fun setPaidByCashbackAmount(paidByCashbackAmount: Double) {
        this.paidByCashbackAmount = paidByCashbackAmount
    }

    fun getTotalPromoDiscountsAmount(): Double = totalPromoDiscountsAmount

    fun setTotalPromoDiscountsAmount(totalPromoDiscountsAmount: Double) {
        this.totalPromoDiscountsAmount = totalPromoDiscountsAmount
    }

    fun getTotalTaxesAmount(): Double? = totalTaxesAmount

    fun setTotalTaxesAmount(totalTaxesAmount: Double?) {
        this.totalTaxesAmount = totalTaxesAmount
    }

    fun getTipsAmount(): Double? = tipsAmount

    fun setTipsAmount(tipsAmount: Double?) {
        this.tipsAmount = tipsAmount
    }

    fun getCommisionAmount(): Double? = commisionAmount

    fun setCommisionAmount(commisionAmount: Double?) {
        this.commisionAmount = commisionAmount
    }

    fun getCommisionText(): String? = commisionText

    fun setCommisionText(commisionText: String?) {
        this.commisionText = commisionText
    }

    /**
     * Shares its name with the field; both can exist on the JVM because one is a field and the
     * other a method.
     */
    fun isTipsRequired(): Boolean = isTipsRequired

    fun setTipsRequired(isTipsRequired: Boolean) {
        this.isTipsRequired = isTipsRequired
    }

    fun getMinTipValue(): Int = minTipValue

    fun setMinTipValue(minTipValue: Int) {
        this.minTipValue = minTipValue
    }

    fun getTipType(): String? = tipType

    fun setTipType(tipType: String?) {
        this.tipType = tipType
    }

    fun getSelectedTipValue(): Int? = selectedTipValue

    fun setSelectedTipValue(selectedTipValue: Int?) {
        this.selectedTipValue = selectedTipValue
    }

    fun getCustomTipValue(): String? = customTipValue

    fun setCustomTipValue(customTipValue: String?) {
        this.customTipValue = customTipValue
    }

    fun getPromocode(): String = promocode

    fun setPromocode(promocode: String) {
        this.promocode = promocode
    }

    fun isPromocodeApplied(): Boolean = isPromocodeApplied

    fun setPromocodeApplied(isPromocodeApplied: Boolean) {
        this.isPromocodeApplied = isPromocodeApplied
    }

    fun isGeneralPopupShown(): Boolean = isGeneralPopupShown

    fun setGeneralPopupShown(isGeneralPopupShown: Boolean) {
        this.isGeneralPopupShown = isGeneralPopupShown
    }

    fun getShouldReloadPrices(): Boolean = shouldReloadPrices

    fun setShouldReloadPrices(shouldReloadPrices: Boolean) {
        this.shouldReloadPrices = shouldReloadPrices
    }

    fun getShouldShowWeightItemPopup(): Boolean = shouldShowWeightItemPopup

    fun setShouldShowWeightItemPopup(shouldShowWeightItemPopup: Boolean) {
        this.shouldShowWeightItemPopup = shouldShowWeightItemPopup
    }

    fun getDoNotCallForConfirmation(): Boolean = doNotCallForConfirmation

    fun setDoNotCallForConfirmation(doNotCallForConfirmation: Boolean) {
        this.doNotCallForConfirmation = doNotCallForConfirmation
    }

}
