/*
 * Builds a company's menu as priced category lists: fetches items, promotions and modifier groups
 * from ItemsRepository, links them by id, applies per-address price and status overrides, and
 * computes base, modifier and promotional totals through PromotionScheduleHelper. The priced
 * result of getCategoryFiltersAndItems is cached in ItemsDao under the company id. The cart and
 * item-by-id methods then read that cache. The shared selectedDeliveryType is reloaded from local
 * storage only by the category and cart methods, so getItemById and getItem price with whatever
 * value was loaded last, or -1 before any load.
 */
package live.dots.ui.companies

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import live.dots.database.dao.CartItemDao
import live.dots.database.dao.ItemsDao
import live.dots.database.model.CompanyItemsEntity
import live.dots.dto.company.CompanyItemsResponse
import live.dots.dto.item.modifiers.ModifierGroupDto
import live.dots.local.LocalStorageService
import live.dots.mapper.toDataModel
import live.dots.mapper.toModel
import live.dots.model.cart.CartItem
import live.dots.model.company.CategoryItem
import live.dots.model.item.Item
import live.dots.repository.CompaniesRepository
import live.dots.repository.ItemsRepository
import live.dots.utils.helpers.schedulers.PromotionScheduleHelper

class ItemsInteractor(
    private val itemsRepository: ItemsRepository,
    private val companiesRepository: CompaniesRepository,
    private val promotionScheduleHelper: PromotionScheduleHelper,
    private val localStorageService: LocalStorageService,
    private val cartItemDao: CartItemDao,
    private val itemsDao: ItemsDao
) {
    /**
     * Null emissions from the DAO are dropped, and each non-null entity list is mapped to domain
     * cart items, so collectors only ever see a list.
     */
    val cartItems: Flow<List<CartItem>> = cartItemDao.cartItems().filterNotNull().map { entities ->
        entities.map { it.toModel() }
    }

    /**
     * Holds -1 until one of the loading methods reads the stored delivery type; every pricing call
     * below passes this value.
     */
    var selectedDeliveryType: Int = -1

    suspend fun getCategoryFiltersAndItems(companyId: String, companyAddressId: String): List<CategoryItem> {
        val companyItemsResponse = itemsRepository.getCategoryFiltersAndItems(companyId)
        // This must run before getItemsWithModifiersGroups, which prices every item with
        // selectedDeliveryType.
        selectedDeliveryType = localStorageService.getSelectedDeliveryType()
        val itemsWithPromo = getItemsWithPromo(companyItemsResponse)
        // A null modifierGroups in the response becomes an empty list, so each item ends up with
        // no modifier groups rather than failing.
        val itemsWithModifiersGroups = getItemsWithModifiersGroups(
            itemsWithPromo, companyItemsResponse.modifierGroups ?: listOf(), companyAddressId
        )

        // The priced, address-adjusted categories are stored under companyId so that
        // getItemsWithItemsCountInCart(companyId) and getItemById can work from this cache.
        itemsDao.insertAll(
            CompanyItemsEntity(
                companyId,
                itemsWithModifiersGroups.map { it.toDataModel() }
            )
        )

        return itemsWithModifiersGroups
    }

    /**
     * Reads the cached categories for companyId and, for every cart row, walks every item:
     * matching items get that row's count added, and every item is repriced. With an empty cart no
     * repricing happens and items keep their cached prices.
     */
    suspend fun getItemsWithItemsCountInCart(companyId: String): List<CategoryItem> {
        selectedDeliveryType = localStorageService.getSelectedDeliveryType()
        val itemsWithItemsCountInCart = itemsDao.getAll(companyId).categoryItems.map { it.toModel() }
        cartItemDao.getAll().forEach { cartItem ->
            itemsWithItemsCountInCart.forEach {
                it.items.forEach {
                    if (it.id == cartItem.item.itemId) {
                        // Counts are added, not assigned, so two cart rows for the same item with
                        // counts 2 and 1 give it 3 on top of its cached count.
                        it.count += cartItem.count
                    }
                    // The base promotion uses the field read above, while the modifiers promotion
                    // on the next call reads the delivery type from storage again.
                    val itemBasePromotionPrice = promotionScheduleHelper.getItemBasePromotionPrice(emptyList(),
                        it, isServiceNeed = true, selectedDeliveryType)
                    val modifiersPrice = promotionScheduleHelper.getModifiersPrice(it)
                    val itemModifiersPromoPrice = promotionScheduleHelper.getItemModifiersPromoPrice(emptyList(),
                        it, isServiceNeed = true, localStorageService.getSelectedDeliveryType())
                    // A negative base promotion price is clamped to 0.0. With a base of -1.0 and a
                    // modifiers promo of 2.5, promoPriceWithModifiers is 0.0 + 2.5 = 2.5.
                    it.promotionPrice = if (itemBasePromotionPrice < 0) 0.0 else itemBasePromotionPrice
                    it.modifiersPrice = modifiersPrice
                    it.promoModifiersPrice = itemModifiersPromoPrice
                    // For example, a price of 10.0 with modifiers of 3.0 gives 13.0.
                    it.basePriceWithModifiers = it.price + modifiersPrice
                    it.promoPriceWithModifiers = (if (itemBasePromotionPrice < 0) 0.0 else itemBasePromotionPrice) + itemModifiersPromoPrice
                }
            }
        }

        return itemsWithItemsCountInCart
    }

    /**
     * Same merge and pricing as the companyId overload, but applied to the caller's list. Items
     * are mutated in place and the same list is returned, so counts add onto whatever the list
     * already holds.
     */
    suspend fun getItemsWithItemsCountInCart(categoryItems: List<CategoryItem>): List<CategoryItem> {
        selectedDeliveryType = localStorageService.getSelectedDeliveryType()
        cartItemDao.getAll().forEach { cartItem ->
            categoryItems.forEach {
                it.items.forEach {
                    if (it.id == cartItem.item.itemId) {
                        it.count += cartItem.count
                    }
                    val itemBasePromotionPrice = promotionScheduleHelper.getItemBasePromotionPrice(emptyList(),
                        it, isServiceNeed = true, selectedDeliveryType)
                    val modifiersPrice = promotionScheduleHelper.getModifiersPrice(it)
                    val itemModifiersPromoPrice = promotionScheduleHelper.getItemModifiersPromoPrice(emptyList(),
                        it, isServiceNeed = true, localStorageService.getSelectedDeliveryType())
                    it.promotionPrice = if (itemBasePromotionPrice < 0) 0.0 else itemBasePromotionPrice
                    it.modifiersPrice = modifiersPrice
                    it.promoModifiersPrice = itemModifiersPromoPrice
                    it.basePriceWithModifiers = it.price + modifiersPrice
                    it.promoPriceWithModifiers = (if (itemBasePromotionPrice < 0) 0.0 else itemBasePromotionPrice) + itemModifiersPromoPrice
                }
            }
        }

        return categoryItems
    }

    /**
     * Looks up the first cached item with the given id and reprices it with the current
     * selectedDeliveryType, which this method does not reload.
     */
    suspend fun getItemById(companyId: String, itemId: String): Item {
        val itemWithItemsCountInCart =
            itemsDao.getAll(companyId).categoryItems.map { it.toModel() }.firstNotNullOfOrNull { categories ->
                categories.items.find {
                    it.id == itemId
                }?.apply {
                    val itemBasePromotionPrice = promotionScheduleHelper.getItemBasePromotionPrice(emptyList(),
                        this, isServiceNeed = true, selectedDeliveryType)
                    val modifiersPrice = promotionScheduleHelper.getModifiersPrice(this)
                    val itemModifiersPromoPrice = promotionScheduleHelper.getItemModifiersPromoPrice(emptyList(),
                        this, isServiceNeed = true, selectedDeliveryType)
                    this.promotionPrice = if (itemBasePromotionPrice < 0) 0.0 else itemBasePromotionPrice
                    this.modifiersPrice = modifiersPrice
                    this.promoModifiersPrice = itemModifiersPromoPrice
                    this.basePriceWithModifiers = this.price + modifiersPrice
                    this.promoPriceWithModifiers = (if (itemBasePromotionPrice < 0) 0.0 else itemBasePromotionPrice) + itemModifiersPromoPrice
                }
            }
        // On a cache miss, the item is fetched through getItem without an address id, so only
        // entries whose addressId equals null could override prices there.
        return itemWithItemsCountInCart ?: getItem(itemId, companyId)
    }

    /**
     * Fetches one item and attaches every promotion in its response. It keeps only the modifier
     * groups the item lists, applies overrides for companyAddressId, and then prices the result.
     */
    suspend fun getItem(itemId: String, companyId: String, companyAddressId: String? = null): Item {
        val item = itemsRepository.getItem(itemId)

        val itemWithPromo = toModel(
            item.item, item.promotions.map { it.toModel() }
        )
        // A null group list stays null here and is turned into an empty list when assigned below.
        val modifiersGroups = item.modifierGroups?.filter {
            itemWithPromo.modifierGroupsIds.contains(it.id)
        }?.map { it.toModel() }

        modifiersGroups?.forEach { group ->
            group.modifiers.forEach { modifier ->
                val companyAddress = modifier.companyAddresses?.find {
                    it.addressId == companyAddressId
                }
                // Overrides apply only when an address entry matches. Status 1 marks the modifier
                // active, and any other status marks it inactive.
                companyAddress?.let {
                    modifier.price = it.price
                    modifier.isActive = it.status == 1
                }
            }
            val companyAddress = group.companyAddresses?.find {
                it.addressId == companyAddressId
            }
            companyAddress?.let {
                group.isActive = it.status == 1
            }
        }

        // Assignment happens after the overrides so the item holds the adjusted groups that
        // getModifiersPrice reads.
        itemWithPromo.modifiersGroups = modifiersGroups ?: listOf()

        // The address price must replace the item price before pricing, because
        // basePriceWithModifiers is built from it.
        itemWithPromo.companyAddresses?.find {
            it.addressId == companyAddressId
        }?.let {
            itemWithPromo.price = it.price
            itemWithPromo.isAvailableToOrder = it.availableToOrder
        }

        val itemBasePromotionPrice = promotionScheduleHelper.getItemBasePromotionPrice(emptyList(),
            itemWithPromo, isServiceNeed = true, selectedDeliveryType)
        val modifiersPrice = promotionScheduleHelper.getModifiersPrice(itemWithPromo)
        val itemModifiersPromoPrice = promotionScheduleHelper.getItemModifiersPromoPrice(emptyList(),
            itemWithPromo, isServiceNeed = true, selectedDeliveryType)
        itemWithPromo.promotionPrice = if (itemBasePromotionPrice < 0) 0.0 else itemBasePromotionPrice
        itemWithPromo.modifiersPrice = modifiersPrice
        itemWithPromo.promoModifiersPrice = itemModifiersPromoPrice
        itemWithPromo.basePriceWithModifiers = itemWithPromo.price + modifiersPrice
        itemWithPromo.promoPriceWithModifiers = (if (itemBasePromotionPrice < 0) 0.0 else itemBasePromotionPrice) + itemModifiersPromoPrice

        return itemWithPromo
    }

    /**
     * Recommended items take a lighter path: only promotionPrice from getPromotionPrice is set. No
     * address overrides, modifier totals or clamping are applied.
     */
    suspend fun getRecommendedItems(companyId: String): List<Item> {
        val recommendedItemsResponse = itemsRepository.getRecommendedItems(companyId)
        val itemsList = mutableListOf<Item>()

        recommendedItemsResponse.items.forEach { item ->
            val itemWithPromo = toModel(
                item, recommendedItemsResponse.promotions.map { it.toModel() }.filter {
                    item.promotionsIds.contains(it.id)
                }
            )
            itemWithPromo.promotionPrice = promotionScheduleHelper.getPromotionPrice(itemWithPromo)
            itemWithPromo.modifiersGroups = recommendedItemsResponse.modifierGroups?.filter {
                // A null modifierGroupsIds compares as not true, so such items get no groups.
                item.modifierGroupsIds?.contains(it.id) == true
            }?.map { it.toModel() } ?: listOf()
            itemsList.add(itemWithPromo)
        }

        return itemsList
    }

    /**
     * Rebuilds each category with models that carry only their own promotions. Category and item
     * order follow the response.
     */
    private fun getItemsWithPromo(itemsResponse: CompanyItemsResponse): List<CategoryItem> {
        val categories = mutableListOf<CategoryItem>()
        itemsResponse.items.forEach { categoryItems ->
            val items = mutableListOf<Item>()
            categoryItems.items.forEach { item ->
                val promoList =
                    itemsResponse.promotions.filter {
                        item.promotionsIds.contains(it.id)
                    }
                // An item whose promotionsIds matches nothing gets an empty promotion list.
                val itemWithPromo = toModel(item, promoList.map { it.toModel() })
                items.add(itemWithPromo)
            }
            categories.add(categoryItems.toModel(items))
        }

        return categories
    }

    /**
     * Attaches modifier groups, applies nearestCompanyAddressId overrides and sets all price
     * fields on each item. Callers must set selectedDeliveryType first.
     */
    private fun getItemsWithModifiersGroups(
        categoriesItems: List<CategoryItem>,
        modifiersGroups: List<ModifierGroupDto>,
        nearestCompanyAddressId: String
    ): List<CategoryItem> {
        val categories = mutableListOf<CategoryItem>()
        categoriesItems.forEach { categoryItem ->
            val items = mutableListOf<Item>()
            categoryItem.items.forEach { item ->
                val itemsModifiersGroups = modifiersGroups.filter {
                    item.modifierGroupsIds.contains(it.id)
                }
                val mappedGroups = itemsModifiersGroups.map { it.toModel() }
                mappedGroups.forEach { group ->
                    group.modifiers.forEach { modifier ->
                        val companyAddress = modifier.companyAddresses?.find {
                            it.addressId == nearestCompanyAddressId
                        }
                        companyAddress?.let {
                            modifier.price = it.price
                            // Status 1 marks the modifier active, and any other status marks it
                            // inactive. When no entry matches, the modifier keeps its mapped price
                            // and state.
                            modifier.isActive = it.status == 1
                        }
                    }
                    val companyAddress = group.companyAddresses?.find {
                        it.addressId == nearestCompanyAddressId
                    }
                    companyAddress?.let {
                        group.isActive = it.status == 1
                    }
                }
                // Set before pricing, because getModifiersPrice and getItemModifiersPromoPrice
                // read the item's groups.
                item.modifiersGroups = mappedGroups

                item.companyAddresses?.find {
                    it.addressId == nearestCompanyAddressId
                }?.let {
                    // The address-specific price replaces the base price, and the price sums below
                    // use it.
                    item.price = it.price
                    item.isAvailableToOrder = it.availableToOrder
                }

                val itemBasePromotionPrice =
                    promotionScheduleHelper.getItemBasePromotionPrice(emptyList(), item, isServiceNeed = true, selectedDeliveryType)
                val modifiersPrice = promotionScheduleHelper.getModifiersPrice(item)
                val itemModifiersPromoPrice = promotionScheduleHelper.getItemModifiersPromoPrice(emptyList(), item,
                    isServiceNeed = true, selectedDeliveryType)
                // Clamped as in the other methods: a negative base promotion counts as 0.0 in both
                // promotionPrice and promoPriceWithModifiers.
                item.promotionPrice = if (itemBasePromotionPrice < 0) 0.0 else itemBasePromotionPrice
                item.modifiersPrice = modifiersPrice
                item.promoModifiersPrice = itemModifiersPromoPrice
                item.basePriceWithModifiers = item.price + modifiersPrice
                item.promoPriceWithModifiers = (if (itemBasePromotionPrice < 0) 0.0 else itemBasePromotionPrice) + itemModifiersPromoPrice

                items.add(item)
            }
            // Items are updated in place, so the original category is returned.
            categories.add(categoryItem)
        }
        return categories
    }
}
