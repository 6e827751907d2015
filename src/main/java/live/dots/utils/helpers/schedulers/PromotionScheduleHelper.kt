/*
 * Works out promotional prices for a menu item: its base price, its selected modifiers and its
 * packaging, plus a "valid until" label for a promotion. Each cart-aware price method first runs
 * getAllActiveDiscounts to keep only eligible promotions, then splits them by
 * combinableWithOtherDiscounts. With no combinable ones, it applies the single promotion whose
 * getItemPromoPrice is lowest. Otherwise it builds an ordered list, takes the head as the base
 * promotion and layers the rest on it. Working-time checks go through the inherited isWorkingNow,
 * so results depend on the current time; the class declares no fields.
 */
package live.dots.utils.helpers.schedulers

import android.content.res.Resources

import java.math.BigDecimal
import java.math.RoundingMode
import java.sql.Timestamp
import java.util.Date

import live.dots.R
import live.dots.model.cart.CartItem
import live.dots.model.item.Item
import live.dots.model.item.ItemPromotion
import live.dots.model.item.modifiers.Modifier
import live.dots.utils.Constants
import live.dots.utils.dateToString

class PromotionScheduleHelper : ScheduleHelper() {
    /**
     * Returns a label plus a flag that is true in both normal branches. A null or 0 expiration
     * gives a null label; otherwise the date goes into the "valid until" string. "US" selects
     * month/day/year, and any other format type selects day.month.year. When the promotion is
     * neither always on nor inside its schedule, the not-valid text paired with false replaces
     * whatever was built.
     */
    fun getPromotionExpirationTimeTextAndColor(
        res: Resources,
        timezone: String,
        promotion: ItemPromotion,
        dateFormatType: String = "international"
    ): Pair<String?, Boolean> {
        val errorText: String = res.getString(R.string.promotion_not_valid_now)
        val errorTimeText: Pair<String?, Boolean> = errorText to false
        val expireTime: Int? = promotion.expirationTime
        val timeText = if (isExpiredTime(expireTime)) {
            val text: String? = null
            val color = true
            text to color
        } else {
            // The expiration is in seconds, and multiplying by 1000L makes milliseconds as a Long.
            // The !! cannot throw here, because isExpiredTime returned false, which only happens
            // for a non-null value.
            val timestamp: Timestamp = Timestamp(expireTime!! * 1000L)
            // Timestamp extends java.util.Date, so this cast always succeeds.
            val date: Date = timestamp as Date
            val format: String = if (dateFormatType == "US") {
                "MM/dd/yyyy"
            } else {
                "d.MM.yyyy"
            }

            val text: String = res.getString(R.string.promotion_valid_until, dateToString(date, format, timezone))
            val color = true
            text to color
        }
        // The schedule check comes after the text is built, so an inactive promotion reports the
        // error pair even when it has no expiry date.
        return if (promotion.workTimeAlwaysOn || isWorkingNow(promotion.schedule)) {
            timeText
        } else {
            errorTimeText
        }
    }

    /**
     * Zero is treated the same as null, meaning no expiry date is shown.
     */
    private fun isExpiredTime(expirationTime: Int?): Boolean {
        return expirationTime == null || expirationTime == 0
    }

    fun isPromotionWorkingNow(promotion: ItemPromotion): Boolean {
        if (promotion.workTimeAlwaysOn) {
            return true
        }

        return isWorkingNow(promotion.schedule)
    }

    /**
     * Keeps only type 1 promotions that are working now; a null list yields an empty list.
     */
    private fun getActivePromotions(promotions: List<ItemPromotion>?): List<ItemPromotion> {
        if (promotions != null) return promotions
            .filter { it.type == 1 }
            .filter { promotion -> isPromotionWorkingNow(promotion) } else return listOf()
    }

    /**
     * Serves only as the sort key in getItemBestPromotion. "amount" is base price minus discount,
     * floored at 0, with no modifiers. "percent" is the discounted base plus the modifiers total.
     * Example: price 10 and modifiers 5 not covered; amount 3 gives 7, while percent 20 gives 8 +
     * 5 = 13.
     */
    private fun getItemPromoPrice(item: Item, promotion: ItemPromotion): Double {
        if (promotion.discount == 0.0f) {
            return 0.0
        }
        val promoPrice = getItemBasePromoPrice(item, promotion)
        return when (promotion.discountType) {
            "amount" -> if (promoPrice < 0) 0.0 else promoPrice
            "percent" -> promoPrice + getItemModifiersPrice(item, promotion)
            else -> 0.0
        }
    }

    /**
     * The result is not clamped, so an amount larger than the price goes negative (price 5,
     * discount 8 gives -3); callers floor it themselves. Percent example: price 200 at 15 gives
     * 200 * 0.85 = 170.
     */
    fun getItemBasePromoPrice(item: Item, promotion: ItemPromotion): Double {
        if (promotion.discount == 0.0f) return 0.0
        return when (promotion.discountType) {
            "amount" -> {
                item.price - promotion.discount
            }
            "percent" -> {
                item.price * (1 - promotion.discount / 100)
            }
            else -> 0.0
        }
    }

    /**
     * For "amount", selected modifiers from active groups are passed on so the discount can spill
     * into them. For "percent", the active-modifier total is scaled only when
     * applicableOnModifiers is set.
     */
    private fun getItemModifiersPrice(item: Item, promotion: ItemPromotion): Double {
        if (promotion.discount == 0.0f) return 0.0
        return when (promotion.discountType) {
            "amount" -> {
                val selectedModifiers = item.modifiersGroups
                    .filter { modifierGroup -> modifierGroup.isActive }
                    .flatMap { modifierGroup ->
                        modifierGroup.modifiers.filter { modifier -> modifier.isActive }
                    }
                    .filter { modifier -> modifier.isSelected == true }

                getPromoModifiersPrice(item, selectedModifiers, promotion)
            }
            "percent" -> {
                if (promotion.applicableOnModifiers) {
                    getModifiersPrice(item) * (1 - promotion.discount / 100)
                } else getModifiersPrice(item)
            }
            else -> 0.0
        }
    }

    /**
     * Sums price times count over selected modifiers; a null isSelected counts as unselected, and
     * an empty list gives 0.0.
     */
    fun getModifiersPrice(modifiers: List<Modifier>): Double {
        return modifiers.fold(0.0) { acc, modifier ->
            if (modifier.isSelected == true) {
                return@fold acc + modifier.price * modifier.count
            }

            return@fold acc
        }
    }


    /**
     * Skips inactive groups and inactive modifiers. The inner fold starts from the running total,
     * so all groups accumulate in one pass. Example: one group with 2 x 1.5 and another with 1 x 3
     * gives 6.0.
     */
    fun getModifiersPrice(item: Item): Double {
        return item.modifiersGroups.filter { it.isActive }.fold(0.0) { total, modifierGroup ->
            modifierGroup.modifiers.filter { modifier ->
                modifier.isActive
            }.fold(total) { acc, modifier ->
                if (modifier.isSelected == true) {
                    return@fold acc + modifier.price * modifier.count
                }

                return@fold acc
            }
        }
    }

    /**
     * Unlike the Item overload, this one does no isActive filtering, and a null modifiers list
     * gives 0.0.
     */
    fun getModifiersPrice(item: CartItem): Double {
        return item.modifiers?.fold(0.0) { acc, modifier ->
            if (modifier.isSelected == true) {
                return@fold acc + modifier.price * modifier.count
            }

            return@fold acc
        } ?: 0.0
    }

    /**
     * Always asks getAllActiveDiscounts to include packaging in per-promotion minimums. In the
     * single-promotion path, packaging changes only when the best promotion is
     * applicableOnPackaging: "percent" scales the package price, and any other type goes through
     * the amount-overflow rule.
     */
    fun getItemPackagePrice(cartItems: List<CartItem>, item: Item, selectedDeliveryType: Int): Double {
        val allActiveDiscounts = getAllActiveDiscounts(cartItems, item, true, selectedDeliveryType)
        val combinableDiscounts = allActiveDiscounts.filter { it.combinableWithOtherDiscounts }
        val notCombinableDiscounts = allActiveDiscounts.filter { !it.combinableWithOtherDiscounts }

        return if (combinableDiscounts.isEmpty()) {
            // getItemBestPromotion keeps only type 1 entries, so a list holding only type 3
            // promotions falls through to the full packagePrice.
            val bestPromo = getItemBestPromotion(allActiveDiscounts, item)

            if (bestPromo != null) {
                if (bestPromo.discount == 0.0f) {
                    item.packagePrice
                }

                // Example: a package of 2.0 with a 10 percent promotion gives 1.8.
                if (bestPromo.applicableOnPackaging) {
                    when (bestPromo.discountType) {
                        "percent" -> item.packagePrice * (1 - bestPromo.discount / 100)
                        else -> calculateItemAmountPromoPackagePrice(item, bestPromo)
                    }
                } else item.packagePrice
            } else item.packagePrice
        } else {
            var packageDiscountPrice = 0.0
            val combinablePromotions = mutableListOf<ItemPromotion>()
            // The best non-combinable promotion is added first so that it becomes the base
            // promotion below.
            val bestPromo = getItemBestPromotion(notCombinableDiscounts, item)

            if (bestPromo != null) combinablePromotions.add(bestPromo)
            val combinablePercentPromotions = combinableDiscounts.filter { it.discountType == "percent" }
            val combinableAmountPromotions = combinableDiscounts.filter { it.discountType == "amount" }
            // Combinable entries whose discountType is neither "percent" nor "amount" are kept
            // only when their type is 3; others are dropped.
            val fixedPrices = combinableDiscounts.filter { it.type == 3 && it.discountType != "percent" && it.discountType != "amount" }

            combinablePromotions.addAll(combinablePercentPromotions)
            combinablePromotions.addAll(combinableAmountPromotions)
            combinablePromotions.addAll(fixedPrices)

            // The list is ordered: best non-combinable promotion first, then combinable percent,
            // then combinable amount, then remaining combinable type 3. The head becomes the base
            // promotion and the rest are layered on it. If none of those filters matched anything,
            // the list is empty and removeAt throws.
            val finalPromo = combinablePromotions.removeAt(0)

            if (finalPromo.discount == 0.0f) item.packagePrice

            // The head promotion sets the starting package price that later percent promotions
            // reduce.
            packageDiscountPrice = if (finalPromo.applicableOnPackaging) {
                when (finalPromo.discountType) {
                    "percent" -> item.packagePrice * (1 - finalPromo.discount / 100)
                    else -> calculateItemAmountPromoPackagePrice(item, finalPromo)
                }
            } else item.packagePrice

            // This is the head promotion's unclamped base price, used by the amount branch of the
            // loop.
            val promoBasePrice = getItemBasePromoPrice(item, finalPromo)

            // Percent subtractions use the original packagePrice, so they add up instead of
            // compounding. Example: package 4 with a 10 percent head gives 3.6; a further 25
            // percent removes 1.0, leaving 2.6.
            for (promo in combinablePromotions) {
                if (promo.discount == 0.0f) continue

                if (promo.applicableOnPackaging) {
                    when (promo.discountType) {
                        "percent" -> packageDiscountPrice -= item.packagePrice * (promo.discount / 100)
                        else -> {
                            val hasOnModifiers = promo.applicableOnModifiers
                            if (hasOnModifiers) {
                                // Example: base 5, modifiers 2, discount 8, package 3 gives 5 + 2
                                // - 8 + 3 = 2. The result is clamped to between 0 and
                                // packagePrice.
                                val promoModifiersPrice = promoBasePrice + getModifiersPrice(item) - promo.discount + item.packagePrice

                                // These returns leave the whole method, so the first non-percent
                                // packaging promotion ends the loop and decides the result.
                                return if (promoModifiersPrice < 0) {
                                    0.0
                                } else if (promoModifiersPrice >= item.packagePrice) {
                                    item.packagePrice
                                } else promoModifiersPrice
                            }

                            // Without modifiers: base 4, discount 6, package 3 gives 1.0, inside
                            // the 0..packagePrice clamp.
                            val expectedPrice = promoBasePrice - promo.discount + item.packagePrice
                            return if (expectedPrice < 0) {
                                0.0
                            } else if (expectedPrice >= item.packagePrice) {
                                item.packagePrice
                            } else expectedPrice
                        }
                    }
                }
            }

            packageDiscountPrice
        }

    }

    /**
     * Same selection and ordering as getItemPackagePrice, applied to the given modifiers. In the
     * combinable path, the head discounts the modifiers total. Later percent promotions subtract
     * from the undiscounted total, and the first non-percent promotion covering modifiers returns
     * a value clamped to between 0 and the full modifiers total.
     */
    fun getItemModifiersPromoPrice(cartItems: List<CartItem>, modifiers: List<Modifier>, item: Item, includePackagePrice: Boolean, selectedDeliveryType: Int): Double {
        val allActiveDiscounts = getAllActiveDiscounts(cartItems, item, includePackagePrice, selectedDeliveryType)
        val combinableDiscounts = allActiveDiscounts.filter { it.combinableWithOtherDiscounts }
        val notCombinableDiscounts = allActiveDiscounts.filter { !it.combinableWithOtherDiscounts }

        if (combinableDiscounts.isEmpty()) {
            val bestPromo = getItemBestPromotion(allActiveDiscounts, item)
            return if (bestPromo != null) getPromoModifiersPrice(item, modifiers, bestPromo)
            else getModifiersPrice(modifiers)
        } else {
            val combinablePromotions = mutableListOf<ItemPromotion>()
            val notCombinablePromotion = getItemBestPromotion(notCombinableDiscounts, item)
            if (notCombinablePromotion != null) {
                combinablePromotions.add(notCombinablePromotion)
            }

            val combinablePercentPromotions = combinableDiscounts.filter { it.discountType == "percent" }
            val combinableAmountPromotions = combinableDiscounts.filter { it.discountType == "amount" }
            val fixedPrices = combinableDiscounts.filter { it.type == 3 && it.discountType != "percent" && it.discountType != "amount" }

            combinablePromotions.addAll(combinablePercentPromotions)
            combinablePromotions.addAll(combinableAmountPromotions)
            combinablePromotions.addAll(fixedPrices)

            val finalPromo = combinablePromotions.removeAt(0)

            if (finalPromo.discount == 0.0f) getModifiersPrice(modifiers)

            var modifiersDiscountPrice = if (finalPromo.applicableOnModifiers) {
                when (finalPromo.discountType) {
                    "percent" -> {
                        // Example: modifiers 10 at 20 percent gives 8.0.
                        getModifiersPrice(modifiers) * (1 - finalPromo.discount / 100)
                    }
                    else -> {
                        calculateItemAmountPromoModifiersPrice(item, modifiers, finalPromo)
                    }
                }
            } else getModifiersPrice(modifiers)

            val promoBasePrice = getItemBasePromoPrice(item, finalPromo)

            for (promo in combinablePromotions) {
                if (promo.discount == 0.0f) continue

                if (promo.applicableOnModifiers) {
                    when (promo.discountType) {
                        "percent" -> modifiersDiscountPrice -= getModifiersPrice(modifiers) * (promo.discount / 100)
                        else -> {
                            // Example: base 3, modifiers 4, discount 5 gives 2, which is within
                            // 0..4 and returned as is.
                            val promoModifiersPrice = promoBasePrice + getModifiersPrice(modifiers) - promo.discount

                            return if (promoModifiersPrice < 0) {
                                0.0
                            } else if (promoModifiersPrice >= getModifiersPrice(modifiers)) {
                                getModifiersPrice(modifiers)
                            } else promoModifiersPrice
                        }
                    }
                }
            }

            return modifiersDiscountPrice
        }
    }

    /**
     * Same flow as the list overload, but modifiers come from the item's groups and totals use
     * only active groups and modifiers. It is also called from getItemBasePromotionPrice when a
     * percent promotion covers modifiers.
     */
    fun getItemModifiersPromoPrice(cartItems: List<CartItem>, item: Item, isServiceNeed: Boolean, selectedDeliveryType: Int): Double {
        val allActiveDiscounts = getAllActiveDiscounts(cartItems, item, isServiceNeed, selectedDeliveryType)
        val combinableDiscounts = allActiveDiscounts.filter { it.combinableWithOtherDiscounts }
        val notCombinableDiscounts = allActiveDiscounts.filter { !it.combinableWithOtherDiscounts }

        if (combinableDiscounts.isEmpty()) {
            val bestPromo = getItemBestPromotion(allActiveDiscounts, item)
            return if (bestPromo != null) getItemModifiersPrice(item, bestPromo)
            else getModifiersPrice(item)
        } else {
            val combinablePromotions = mutableListOf<ItemPromotion>()
            val notCombinablePromotion = getItemBestPromotion(notCombinableDiscounts, item)
            if (notCombinablePromotion != null) combinablePromotions.add(notCombinablePromotion)

            val combinablePercentPromotions = combinableDiscounts.filter { it.discountType == "percent" }
            val combinableAmountPromotions = combinableDiscounts.filter { it.discountType == "amount" }
            val fixedPrices = combinableDiscounts.filter { it.type == 3 && it.discountType != "percent" && it.discountType != "amount" }

            combinablePromotions.addAll(combinablePercentPromotions)
            combinablePromotions.addAll(combinableAmountPromotions)
            combinablePromotions.addAll(fixedPrices)

            val finalPromo = combinablePromotions.removeAt(0)

            if (finalPromo.discount == 0.0f) getModifiersPrice(item)

            var modifiersDiscountPrice = if (finalPromo.applicableOnModifiers) {
                when (finalPromo.discountType) {
                    "percent" -> getModifiersPrice(item) * (1 - finalPromo.discount / 100)
                    else -> {
                        // Collects selected modifiers from every group, including inactive ones,
                        // unlike getModifiersPrice(item).
                        val selectedModifiers = item.modifiersGroups.flatMap { modifierGroup ->
                            modifierGroup.modifiers.filter { it.isSelected == true }
                        }
                        calculateItemAmountPromoModifiersPrice(item, selectedModifiers, finalPromo)
                    }
                }
            } else getModifiersPrice(item)

            val promoBasePrice = getItemBasePromoPrice(item, finalPromo)

            for (promo in combinablePromotions) {
                if (promo.discount == 0.0f) continue
                if (promo.applicableOnModifiers) {
                    when (promo.discountType) {
                        "percent" -> modifiersDiscountPrice -= getModifiersPrice(item) * (promo.discount / 100)
                        else -> {
                            val promoModifiersPrice = promoBasePrice + getModifiersPrice(item) - promo.discount
                            return if (promoModifiersPrice < 0) {
                                0.0
                            } else if (promoModifiersPrice >= getModifiersPrice(item)) {
                                getModifiersPrice(item)
                            } else promoModifiersPrice
                        }
                    }
                }
            }

            return modifiersDiscountPrice
        }
    }

    /**
     * Single-promotion path: the best promotion's base price floored at 0, or item.price when none
     * applies. Combinable path: it starts from the head's unclamped base price, then applies the
     * rest in list order; types other than amount and percent are ignored.
     */
    fun getItemBasePromotionPrice(cartItems: List<CartItem>, item: Item, isServiceNeed: Boolean, selectedDeliveryType: Int): Double {
        val allActiveDiscounts = getAllActiveDiscounts(cartItems, item, isServiceNeed, selectedDeliveryType)
        val combinableDiscounts = allActiveDiscounts.filter { it.combinableWithOtherDiscounts }
        val notCombinableDiscounts = allActiveDiscounts.filter { !it.combinableWithOtherDiscounts }

        if (combinableDiscounts.isEmpty()) {
            val bestPromo = getItemBestPromotion(allActiveDiscounts, item)
            return if (bestPromo != null) {
                val promoPrice = getItemBasePromoPrice(item, bestPromo)
                if (promoPrice < 0) 0.0 else promoPrice
            } else item.price
        } else {
            var itemPromoPrice: Double = 0.0
            val combinablePromotions = mutableListOf<ItemPromotion>()
            val notCombinablePromotion = getItemBestPromotion(notCombinableDiscounts, item)

            if (notCombinablePromotion != null) combinablePromotions.add(notCombinablePromotion)

            val combinablePercentPromotions = combinableDiscounts.filter { it.discountType == "percent" }
            val combinableAmountPromotions = combinableDiscounts.filter { it.discountType == "amount" }
            val fixedPrices = combinableDiscounts.filter { it.type == 3 && it.discountType != "percent" && it.discountType != "amount" }

            combinablePromotions.addAll(combinablePercentPromotions)
            combinablePromotions.addAll(combinableAmountPromotions)
            combinablePromotions.addAll(fixedPrices)

            val finalPromo = combinablePromotions.removeAt(0)

            itemPromoPrice = getItemBasePromoPrice(item, finalPromo)

            for (promo in combinablePromotions) {
                if (promo.discount == 0.0f) continue
                // Amount floors at 0 and percent compounds on the running price, unlike the
                // additive package and modifier loops. Example: 100 after the head, then amount 10
                // gives 90, then percent 10 gives 81.
                when (promo.discountType) {
                    "amount" -> itemPromoPrice = maxOf(0.0, itemPromoPrice - promo.discount)
                    "percent" -> {
                        if (!promo.applicableOnModifiers) {
                            // Example: 100 at 10% gives 90; the callers add the modifiers price.
                            itemPromoPrice = itemPromoPrice - (promo.discount / 100 * itemPromoPrice)
                        } else {
                            // Adds the whole modifiers promo price, which reruns
                            // getAllActiveDiscounts and the full combination for modifiers.
                            itemPromoPrice = (itemPromoPrice - (promo.discount / 100 * itemPromoPrice)) + getItemModifiersPromoPrice(cartItems, item, isServiceNeed, selectedDeliveryType)
                        }
                    }
                }
            }

            return itemPromoPrice
        }
    }

    /**
     * A zero discount or a promotion not applicable on modifiers gives the plain total. "amount"
     * uses the spill-over rule, and every other discountType falls to the percent formula.
     */
    private fun getPromoModifiersPrice(item: Item, modifiers: List<Modifier>, promotion: ItemPromotion): Double {
        if (promotion.discount == 0.0f) return getModifiersPrice(modifiers)

        return if (promotion.applicableOnModifiers) {
            if (promotion.discountType == "amount") {
                return calculateItemAmountPromoModifiersPrice(item, modifiers, promotion)
            }

            return getModifiersPrice(modifiers) * (1 - promotion.discount / 100)
        } else getModifiersPrice(modifiers)
    }

    /**
     * Sums (price + cart modifiers + optional package) times count, only over cart lines whose
     * item lists this promotion's id; an empty cart gives 0.0. Example: price 5, modifiers 1,
     * package 0.5, count 2 gives 13.0.
     */
    fun calculateItemsPrice(cartItems: List<CartItem>, promo: ItemPromotion, includePackagePrice: Boolean = true): Double {
        return if (cartItems.isNotEmpty()) {
            cartItems.map { item ->
                val price = (item.item.price + getModifiersPrice(item)) + if (includePackagePrice) item.item.packagePrice else 0.0
                val promotionIds = item.item.promotions?.map { it.id }

                return@map if (promotionIds?.contains(promo.id) == true) {
                    price * item.count
                } else 0.0
            }.reduce { acc, itemPrice -> acc + itemPrice }
        } else 0.0
    }

    /**
     * The amount discount first uses up the item price, and only the leftover reduces the
     * modifiers, floored at 0. Example: price 5, discount 7 leaves -2; with modifiers 3 the result
     * is 1.0. If the price covers the discount, the modifiers stay untouched.
     */
    private fun calculateItemAmountPromoModifiersPrice(item: Item, modifiers: List<Modifier>, promotion: ItemPromotion): Double {
        if (promotion.discount == 0.0f) getModifiersPrice(modifiers)

        return if (promotion.applicableOnModifiers) {
            val itemAmountDiscountPrice = item.price - promotion.discount
            if (itemAmountDiscountPrice < 0) {
                val promoAmountPriceWithModifiersPrice = itemAmountDiscountPrice + getModifiersPrice(modifiers)
                if (promoAmountPriceWithModifiersPrice < 0) {
                    return 0.0
                } else itemAmountDiscountPrice + getModifiersPrice(modifiers)
            } else getModifiersPrice(modifiers)
        } else getModifiersPrice(modifiers)
    }

    /**
     * The amount discount first uses up the price, plus the active modifiers total when
     * applicableOnModifiers is set. Any leftover reduces the package, floored at 0. Example: price
     * 4, modifiers 1, discount 6, package 2 gives -1 + 2 = 1.0.
     */
    private fun calculateItemAmountPromoPackagePrice(item: Item, promotion: ItemPromotion): Double {
        if (promotion.discount == 0.0f) return item.packagePrice

        return if (promotion.applicableOnModifiers) {
            val itemAmountDiscountPrice = item.price + getModifiersPrice(item) - promotion.discount

            if (itemAmountDiscountPrice < 0) {
                if (promotion.applicableOnPackaging) {
                    val promoAmountPriceWithPackagePrice = itemAmountDiscountPrice + item.packagePrice
                    return if (promoAmountPriceWithPackagePrice < 0) 0.0 else promoAmountPriceWithPackagePrice
                } else item.packagePrice

            } else item.packagePrice
        } else {
            val itemAmountDiscountPrice = item.price - promotion.discount
            if (itemAmountDiscountPrice < 0) {
                if (promotion.applicableOnPackaging) {
                    val promoAmountPriceWithPackagePrice = itemAmountDiscountPrice + item.packagePrice

                    return if (promoAmountPriceWithPackagePrice < 0) 0.0 else promoAmountPriceWithPackagePrice
                } else item.packagePrice

            } else item.packagePrice
        }
    }

    /**
     * cartCost always includes packaging and active modifiers for every cart line, whatever
     * includePackagePrice says; that flag only affects the per-promotion sum from
     * calculateItemsPrice.
     */
    private fun getAllActiveDiscounts(
        cartItems: List<CartItem>,
        item: Item,
        includePackagePrice: Boolean,
        selectedDeliveryType: Int
    ): List<ItemPromotion> {
        val cartCost = if (cartItems.isNotEmpty()) {
            cartItems.map { item ->
                (item.item.price + getModifiersPrice(item.item) + item.item.packagePrice) * item.count
            }.reduce { acc, itemPrice ->
                acc + itemPrice
            }
        } else 0.0

        // A minAmount of 0 means no minimum. applicableOnAllItems compares the whole cart, and
        // otherwise only the lines carrying this promotion are compared. The final test
        // parenthesizes "type 1 with non-zero discount, or type 3", so type 3 passes even with a
        // zero discount; every other check must also hold.
        return item.promotions?.filter { promotion ->
            val isPromoCartCostOk = (promotion.minAmount == 0.0 || if (promotion.applicableOnAllItems) {
                cartCost >= promotion.minAmount
            } else {
                calculateItemsPrice(
                    cartItems,
                    promotion,
                    includePackagePrice
                ) >= promotion.minAmount
            })

            // A non-empty conditions list passes when at least one entry appears in
            // Constants.PROMOTION_CONDITIONS.
            val isPromoConditionOk = if (promotion.conditions.isNotEmpty()) {
                promotion.conditions.any { Constants.PROMOTION_CONDITIONS.contains(it) }
            } else true

            // A null or empty orderTypes list passes; otherwise it must contain 5.
            val isPromoDeliveryOk = if (promotion.orderTypes.isNullOrEmpty()) true else {
                promotion.orderTypes?.contains(5) ?: false
            }

            // A null deliveryTypes list passes. When it is present, a selected type of -1 always
            // fails, and any other value must be listed.
            val isPromoDeliveryTypeOk = if (promotion.deliveryTypes != null) {
                if (selectedDeliveryType == -1) false else promotion.deliveryTypes?.contains(selectedDeliveryType) ?: false
            } else true

            (promotion.type == 1 && promotion.discount != 0.0f || promotion.type == 3)
                    && isPromotionWorkingNow(promotion)
                    && isPromoCartCostOk
                    && isPromoConditionOk
                    && isPromoDeliveryOk
                    && isPromoDeliveryTypeOk
        } ?: listOf()
    }

    /**
     * Keeps type 1 promotions that are working now and picks the one with the lowest
     * getItemPromoPrice. sortedBy is stable, so ties keep input order, and an empty input gives
     * null.
     */
    private fun getItemBestPromotion(allActivePromotions: List<ItemPromotion>, item: Item): ItemPromotion? {
        return allActivePromotions
            .filter { promotion -> promotion.type == 1 && isPromotionWorkingNow(promotion) }
            .sortedBy { promo -> getItemPromoPrice(item, promo) }
            .firstOrNull()
    }

    /**
     * Treats the largest discount among active type 1 promotions as a percentage, whatever its
     * discountType, and rounds to two places with HALF_EVEN. Example: price 9.99 at 15 gives
     * 8.4915, which becomes 8.49. Returns null when no promotion is active or the largest discount
     * is 0.
     */
    fun getPromotionPrice(item: Item): Double? {
        val activePromotions: List<ItemPromotion> = getActivePromotions(item.promotions)
        if (activePromotions.isNotEmpty()) {
            val discounts: List<Float> = activePromotions.map { it.discount }
            val maxDiscount: Float? = discounts.maxOrNull()
            if (maxDiscount != null && maxDiscount != 0.toFloat()) {
                val promotionPrice = (item.price.times(maxDiscount.div(100)))
                return BigDecimal(item.price.minus(promotionPrice)).setScale(2, RoundingMode.HALF_EVEN).toDouble()
            }
        }
        return null
    }
}
