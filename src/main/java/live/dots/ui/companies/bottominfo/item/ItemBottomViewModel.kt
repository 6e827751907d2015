/*
 * Backs the bottom sheet that shows one menu item and lets the user choose its modifiers, mark it
 * as a favourite and share it. getItem must run first: it loads the item and company, fills
 * currentItem, builds the flat modifier list in modifiersGroups and seeds selectedModifiers. The
 * click handlers then change the display models in place and keep selectedModifiers in step. They
 * report changes through viewState, indexOfRefreshItem and rangeOfRefreshItems. City, domain and
 * timezone come from an address flow started in init, and together with the company and item urls
 * they form the share path.
 */
package live.dots.ui.companies.bottominfo.item

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import live.dots.analytic.AnalyticManager
import live.dots.local.LocalStorageService
import live.dots.model.favorites.UserFavorites
import live.dots.model.item.Item
import live.dots.model.item.modifiers.Modifier
import live.dots.repository.AddressRepository
import live.dots.repository.CompaniesRepository
import live.dots.ui.common.CoroutineViewModel
import live.dots.ui.common.ViewState
import live.dots.ui.companies.ItemsInteractor
import live.dots.ui.models.item.FullItemModel
import live.dots.ui.models.item.ItemPromotionModel
import live.dots.ui.models.item.ModifierModel
import live.dots.ui.models.item.ModifiersGroupCardsModel
import live.dots.ui.models.item.ModifiersGroupsDividerModel
import live.dots.ui.models.item.ModifiersGroupsFooterModel
import live.dots.ui.models.item.ModifiersGroupsTitleModel
import live.dots.ui.models.item.MonoModifierModel
import live.dots.ui.models.item.MultiModifierModel
import live.dots.utils.helpers.CurrencyHelper
import live.dots.utils.helpers.LanguageHelper
import live.dots.utils.helpers.schedulers.PromotionScheduleHelper

class ItemBottomViewModel @Inject constructor(
    private val itemsInteractor: ItemsInteractor,
    private val localStorageService: LocalStorageService,
    private val addressRepository: AddressRepository,
    private val companiesRepository: CompaniesRepository,
    private val currencyHelper: CurrencyHelper,
    private val analyticManager: AnalyticManager,
    private val promotionScheduleHelper: PromotionScheduleHelper,
    private val context: Application
) : CoroutineViewModel() {

    /**
     * Set only by getItem; selectedPromoModifiersPrice reads it, so that getter throws if used
     * before getItem finishes.
     */
    private lateinit var item: Item

    /**
     * Wrapped item built in getItem; its modifiersGroups objects are mutated in place by the group
     * and preview-limit handlers, and every rebuild of the list reads them.
     */
    private lateinit var currentItem: FullItemModel
    val viewState = MutableStateFlow<ViewState<FullItemModel>>(ViewState.Idle)
    /**
     * Flat list for the sheet's adapter (dividers, titles, modifier rows, card and footer
     * markers); null until getItem builds it.
     */
    val modifiersGroups = MutableStateFlow<List<ModifierModel>?>(null)
    /**
     * The modifiers currently chosen, with their counts. It stays null until getItem sets it, and
     * while null every add or remove on it is skipped through the safe calls.
     */
    var selectedModifiers: MutableList<Modifier>? = null
    /**
     * Filled from currencyHelper.getCurrencyPair in getItem; the empty pair is only the value
     * before that.
     */
    var currency = MutableStateFlow("" to "")
    val timezone = MutableStateFlow("")
    /**
     * Last modifier whose count was set above zero by onMultiModifierCountClick; a count of zero
     * leaves it unchanged.
     */
    var updatedModifierId = ""

    private var cityUrl = ""
    private var domain = ""
    private var companyUrl = ""
    private var itemUrl = ""
    /**
     * Passed to promotionScheduleHelper when building each promotion's expiration text.
     */
    var dateFormatType = "international"

    /**
     * Delivery type forwarded to the promo price calculation; it stays -1 unless callers set it.
     */
    var selectedDeliveryType = -1
    var foodTypes = MutableStateFlow<List<String>?>(null)

    /**
     * Set to a changed row's position and then straight back to -1, so each toggle is a fresh
     * emission even for the same row.
     */
    var indexOfRefreshItem = MutableStateFlow(-1)

    /**
     * Pair of (index of the group's second entry in the flat list, group entry count minus one).
     * It is set and then reset to null, so an equal range can be emitted again on the next click,
     * because StateFlow drops a value equal to its current one.
     */
    val rangeOfRefreshItems = MutableStateFlow<Pair<Int, Int>?>(null)
    /**
     * Snapshot of each group's preview limit taken in getItem, used by onModifierGroupClick to
     * restore a limit that onMoreModifiersGroupClick widened.
     */
    private var initialModifierGroupLimits: List<InitialModifierGroupPreviewLimit> = mutableListOf()

    /**
     * Starts empty and is replaced in getItem from the JSON kept in local storage.
     */
    var userFavorites = UserFavorites(listOf(), listOf())
    var isItemFavoritesSupported = false

    /**
     * Starts collecting the current city, so share path parts and timezone track city changes for
     * the life of the view model.
     */
    init {
        launch {
            addressRepository.currentCity().onEach { cityModel ->
                cityModel.url.let { cityUrl = it }
                // The domain is re-read from local storage on every city emission, not only once.
                localStorageService.getDomain().let { domain = it }
                cityModel.timezone.let { timezone.value = it }
            }.launchIn(viewModelScope)
            // Refresher runs in its own coroutine so it does not hold up the favourite status
            // check that follows.
            launch {
                addressRepository.currentCityRefresher()
            }
            refreshItemFavoriteSupportedStatus()
        }
    }

    /**
     * Null while selectedModifiers is null; otherwise the price of the chosen modifiers as
     * computed by promotionScheduleHelper.
     */
    val selectedModifiersPrice get() = selectedModifiers?.let {
        promotionScheduleHelper.getModifiersPrice(it)
    }

    /**
     * Also needs item, so it is only valid after getItem has finished.
     */
    val selectedPromoModifiersPrice get() = selectedModifiers?.let {
        promotionScheduleHelper.getItemModifiersPromoPrice(
            listOf(),
            it,
            item,
            true,
            selectedDeliveryType
        )
    }

    /**
     * Checks every group that has a minimum. It returns false with a group name when the summed
     * counts of that group's selected modifiers are below the minimum, or when nothing in it is
     * selected.
     */
    fun isMinModifiersAmountReached(): Pair<Boolean, String> {
        var isReached = true
        var msgNameReached = ""
        val filteredModifiers =
            currentItem.modifiersGroups.filter { it.minModifiers != null }
        // No group has a minimum, so the result is (true, "").
        if (filteredModifiers.isEmpty()) return isReached to msgNameReached
        // The loop does not stop at the first failing group, so when several fail the name
        // reported is the last one in group order.
        filteredModifiers.forEach {
            val selectedModifiersPerGroup =
                selectedModifiers?.filter { modifier ->
                    modifier.modifiersGroupId == it.id
                }
            if (!selectedModifiersPerGroup.isNullOrEmpty()) {
                val selectedModifiersPerGroupCount = selectedModifiersPerGroup.sumOf {
                    it.count
                }
                // Counts are summed, not rows: with minModifiers 2, one row of count 2 passes,
                // while one row of count 1 fails and reports this group's name.
                if (selectedModifiersPerGroupCount < it.minModifiers!!) {
                    isReached = false
                    msgNameReached = it.name
                }
            } else {
                isReached = false
                msgNameReached = it.name
            }
        }
        return isReached to msgNameReached
    }

    /**
     * Favourites on items need three things: the feature supported, item favourites enabled and a
     * logged-in user. Either of the first two being off stops the check early with false.
     */
    private fun refreshItemFavoriteSupportedStatus() = launch {
        if (!localStorageService.getIsFavoritesSupported()) {
            isItemFavoritesSupported = false
            return@launch
        }
        if (!localStorageService.getIsItemsFavoritesEnabled()) {
            isItemFavoritesSupported = false
            return@launch
        }
        isItemFavoritesSupported = localStorageService.isUserLoggedIn()
    }

    /**
     * Plain membership test against the item ids in userFavorites.
     */
    fun isItemFavorite(itemId: String) = userFavorites.items.contains(itemId)

    /**
     * Loads everything the sheet needs. Passing selectedModifiers restores an earlier selection,
     * for example when editing an item already chosen; otherwise the item's own preselected
     * modifiers are used. Any exception in the steps below ends in ViewState.Error instead of
     * Data.
     */
    fun getItem(
        companyId: String,
        companyAddressId: String?,
        itemId: String,
        isRecommendedItem: Boolean,
        selectedModifiers: List<Modifier>? = null
    ) = launch {
        try {
            currency.value = currencyHelper.getCurrencyPair()
            timezone.value = localStorageService.getTimezone().orEmpty()
            // A NullPointerException while reading or assigning the stored favourites falls back
            // to empty lists instead of failing the whole load.
            userFavorites = try {
                val fav = Gson().fromJson(
                    localStorageService.getUserFavorites(),
                    UserFavorites::class.java
                )
                fav
            } catch (ex: NullPointerException) {
                UserFavorites(listOf(), listOf())
            }
            // Rechecked here because login or settings may have changed since init ran.
            refreshItemFavoriteSupportedStatus()
            item = itemsInteractor.getItem(itemId, companyId, companyAddressId)
            val company = companiesRepository.getCompanyById(companyId)
            company.url.let { companyUrl = it }
            // Localized context so that the promotion expiration texts use the app's chosen
            // language.
            val ctx = LanguageHelper.setResources(context)
            // Each promotion gets its expiration text and a flag that is later used for its
            // colour; a null promotions list stays null.
            val promotionModels = item.promotions?.map {
                val (expirationTimeText, isExpirationTimeRed) = promotionScheduleHelper.getPromotionExpirationTimeTextAndColor(
                    ctx,
                    timezone.value,
                    it,
                    dateFormatType
                )
                ItemPromotionModel(it, expirationTimeText, isExpirationTimeRed)
            }
            currentItem = FullItemModel(item, promotionModels)
            // Captured before any click can widen a group's preview limit.
            initialModifierGroupLimits = currentItem.modifiersGroups.map {
                InitialModifierGroupPreviewLimit(
                    it.id,
                    it.displayPreviewLimit
                )
            }.toMutableList()
            item.url.let { itemUrl = it }
            foodTypes.value = item.foodTypes

            analyticManager.logViewItemScreen(item)

            // Built from the item's own isSelected flags over active modifiers only, and used only
            // when no selection was passed in.
            val initialSelectedModifiers =
                getInitialSelectedModifiersList().filter { it.isChecked }

            // The overload with an argument returns null when selectedModifiers is null, so the
            // list then falls back to the item's own selection flags.
            val setupModifiersList = setupModifiersList(selectedModifiers)
            if (setupModifiersList != null) {
                modifiersGroups.value = setupModifiersList
            } else {
                modifiersGroups.value = setupModifiersList()
            }

            // Qualified name needed because the parameter shadows the property here.
            this@ItemBottomViewModel.selectedModifiers = if (selectedModifiers != null) {
                selectedModifiers.toMutableList()
            } else {
                initialSelectedModifiers.map {
                    Modifier(
                        it.id,
                        it.title,
                        it.image,
                        it.price,
                        it.modifiersGroupId,
                        it.type,
                        it.count,
                        it.isChecked,
                        it.isActive,
                        it.companyAddresses
                    )
                }.toMutableList()
            }

            viewState.value = ViewState.Data(currentItem)
        } catch (ex: Exception) {
            viewState.value = ViewState.Error(ex)
        }
    }

    /**
     * Every part must be known; if any of domain, city, company or item url is still empty the
     * result is "" rather than a partial link.
     */
    fun itemSharePath(): String {
        if (domain.isEmpty()) {
            return ""
        }
        if (cityUrl.isEmpty()) {
            return ""
        }
        if (companyUrl.isEmpty()) {
            return ""
        }
        if (itemUrl.isEmpty()) {
            return ""
        }
        return "https://$domain/${cityUrl}/${companyUrl}/$itemUrl"
    }

    /**
     * Flattens all groups, inactive ones included, into models of their active modifiers. Group
     * type 0 yields MonoModifierModel with its position in the group; any other type yields
     * MultiModifierModel.
     */
    private fun getInitialSelectedModifiersList(): List<ModifierModel> {
        return currentItem.modifiersGroups.map { group ->
            val activeModifiers = group.modifiers.filter { modifier -> modifier.isActive }
            when (group.type) {
                0 -> {
                    activeModifiers.mapIndexed { i, modifier ->
                        MonoModifierModel(i, modifier, modifier.isSelected)
                    }
                }
                else -> {
                    activeModifiers.map { modifier ->
                        MultiModifierModel(modifier, isChecked = modifier.isSelected)
                    }
                }
            }
        }.flatten()
    }

    /**
     * Builds the display list from each modifier's own isSelected flag. Only active groups are
     * shown; each gets a divider (except the first), a title, and then rows depending on display
     * type, layout and preview limit.
     */
    private fun setupModifiersList(): List<ModifierModel>? {
        return currentItem.modifiersGroups
            .filter { it.isActive }
            .mapIndexed { index, group ->
                val groupModifiers = mutableListOf<ModifierModel>()
                // index counts only active groups, so it is always below the full group count and
                // only index > 0 decides; the first shown group has no divider.
                if (index > 0 && index < currentItem.modifiersGroups.size) {
                    groupModifiers.add(ModifiersGroupsDividerModel())
                }
                groupModifiers.add(
                    ModifiersGroupsTitleModel(
                        group.id,
                        group.name,
                        group.displayType,
                        group.modifiersLimit,
                        group.minModifiers
                    )
                )
                val activeModifiers = group.modifiers.filter { it.isActive }
                val modifiersModels: List<ModifierModel> = when (group.type) {
                    0 -> activeModifiers
                        .mapIndexed { index2, modifier ->
                            MonoModifierModel(
                                index2,
                                modifier,
                                modifier.isSelected
                            )
                        }
                    else -> activeModifiers
                        .map { modifier ->
                            MultiModifierModel(
                                modifier,

                                modifier.count,
                                modifier.isSelected
                            )
                        }
                }
                // modifiers are listed only for display type 10; layout 30 shows them as cards
                if (group.displayType == 10) {
                    if (group.modifiersLayout == 30) {
                        groupModifiers.add(ModifiersGroupCardsModel(group.id))
                    } else if (group.displayPreviewLimit != null) {
                        // Adds at most displayPreviewLimit rows: a limit of 2 with 5 models shows
                        // rows 0 and 1, and a limit above the model count shows them all.
                        for (i in 0 until group.displayPreviewLimit!!) {
                            if (i in modifiersModels.indices) {
                                groupModifiers.add(modifiersModels[i])
                            }
                        }
                        // In this version the footer follows every group that has a preview limit,
                        // even one showing all its rows.
                        groupModifiers.add(ModifiersGroupsFooterModel(group.id))
                    }
                    else groupModifiers.addAll(modifiersModels)
                }
                groupModifiers
            }.flatten()
    }

    /**
     * Same layout as the no-argument version, but the checked state comes from
     * inputSelectedModifiers matched by id within the group. It returns null when no selection is
     * given, and getItem relies on that to fall back.
     */
    private fun setupModifiersList(inputSelectedModifiers: List<Modifier>? = null): List<ModifierModel>? {
        if (inputSelectedModifiers == null) return null
        return currentItem.modifiersGroups.filter { it.isActive }
            .mapIndexed { index, group ->
                val groupModifiers = mutableListOf<ModifierModel>()
                if (index > 0 && index < currentItem.modifiersGroups.size) {
                    groupModifiers.add(ModifiersGroupsDividerModel())
                }
                groupModifiers.add(
                    ModifiersGroupsTitleModel(
                        group.id,
                        group.name,
                        group.displayType,
                        group.modifiersLimit,
                        group.minModifiers
                    )
                )
                val activeModifiers = group.modifiers.filter { it.isActive }
                val modifiersModels: List<ModifierModel> = when (group.type) {
                    0 -> {
                        activeModifiers.mapIndexed { index2, modifier ->
                            MonoModifierModel(
                                index2,
                                modifier,
                                inputSelectedModifiers
                                    .filter { mod -> mod.modifiersGroupId == group.id }.map { it.id }
                                    .contains(modifier.id)
                            )
                        }
                    }
                    else -> {
                        activeModifiers.map { modifier ->
                            val selectedModifiersIds =
                                inputSelectedModifiers
                                    .filter { mod -> mod.modifiersGroupId == group.id }.map { it.id }
                            // A selected multi modifier is rebuilt from the selected copy, so its
                            // chosen count carries over; an unselected one uses the item's
                            // modifier as is.
                            if (selectedModifiersIds.contains(modifier.id)) {
                                val selectedModifier =
                                    inputSelectedModifiers.first { selectedModifier ->
                                        selectedModifier.id == modifier.id && selectedModifier.modifiersGroupId == group.id
                                    }
                                MultiModifierModel(
                                    selectedModifier,
                                    isChecked = true
                                )
                            } else {
                                MultiModifierModel(modifier)
                            }
                        }
                    }
                }
                if (group.displayType == 10) {
                    if (group.modifiersLayout == 30) {
                        groupModifiers.add(ModifiersGroupCardsModel(group.id))
                    } else if (group.displayPreviewLimit != null) {
                        for (i in 0 until group.displayPreviewLimit!!) {
                            if (i in modifiersModels.indices) {
                                groupModifiers.add(modifiersModels[i])
                            }
                        }
                        // The footer only appears while some modifiers are hidden: after
                        // onMoreModifiersGroupClick sets the limit to the modifier count, this is
                        // false and the footer goes away.
                        if (group.displayPreviewLimit!! < group.modifiers.size) {
                            groupModifiers.add(ModifiersGroupsFooterModel(group.id))
                        }
                    } else
                        groupModifiers.addAll(modifiersModels)
                }
                groupModifiers
            }.flatten()
    }

    /**
     * Models for one card-layout group only, with the checked state taken from selectedModifiers.
     * Other groups contribute empty lists, and the result is null while selectedModifiers is null.
     * A fresh list is built on each call, so changes to it do not reach modifiersGroups.
     */
    fun getModifiersCardsModels(modifierGroupId: String): List<ModifierModel>? {
        return selectedModifiers?.let { inputSelectedModifiers ->
            currentItem.modifiersGroups.filter { it.isActive }
                .map { group ->
                    val groupModifiers = mutableListOf<ModifierModel>()
                    if (group.id == modifierGroupId) {
                        val activeModifiers = group.modifiers.filter { it.isActive }
                        val modifiersModels: List<ModifierModel> = when (group.type) {
                            0 -> {
                                activeModifiers.mapIndexed { index2, modifier ->
                                    MonoModifierModel(
                                        index2,
                                        modifier,
                                        inputSelectedModifiers
                                            .filter { mod -> mod.modifiersGroupId == group.id }.map { it.id }
                                            .contains(modifier.id)
                                    )
                                }
                            }
                            else -> {
                                activeModifiers.map { modifier ->
                                    val selectedModifiersIds =
                                        inputSelectedModifiers
                                            .filter { mod -> mod.modifiersGroupId == group.id }.map { it.id }
                                    if (selectedModifiersIds.contains(modifier.id)) {
                                        val selectedModifier =
                                            inputSelectedModifiers.first { selectedModifier ->
                                                selectedModifier.id == modifier.id && selectedModifier.modifiersGroupId == group.id
                                            }
                                        MultiModifierModel(
                                            selectedModifier,
                                            isChecked = true
                                        )
                                    } else {
                                        // Unselected multi modifiers start at count 0 here, which
                                        // the card handlers rely on when they raise a count from 0
                                        // to 1.
                                        MultiModifierModel(modifier, 0)
                                    }
                                }
                            }
                        }
                        groupModifiers.addAll(modifiersModels)
                    }
                    groupModifiers
                }.flatten()
        }
    }

    /**
     * Single-choice selection: the group's entries are cleared from selectedModifiers first, then
     * only the clicked modifier is added back, so the group ends with at most one selected entry.
     */
    fun onMonoModifierClick(modifierId: String, modifierGroupId: String) {
        selectedModifiers?.removeAll { it -> it.modifiersGroupId == modifierGroupId }

        val mcs = modifiersGroups.value
        val updatedMcs = mcs?.onEach {
            if (it is MonoModifierModel && it.modifiersGroupId == modifierGroupId) {
                // Models in modifiersGroups are mutated in place; onEach returns the same list, so
                // modifiersGroups is not replaced and the refresh range tells the view what to
                // redraw.
                it.isChecked = it.id == modifierId
                val selectedIndex =
                    selectedModifiers?.indexOfFirst { selectedModifier ->
                        selectedModifier.id == it.id && selectedModifier.modifiersGroupId == modifierGroupId
                    }
                if (selectedIndex != null && selectedIndex != -1) {
                    selectedModifiers?.removeAt(selectedIndex)
                }
                if (it.isChecked) {
                    selectedModifiers?.add(
                        Modifier(
                            it.id,
                            it.title,
                            it.image,
                            it.price,
                            it.modifiersGroupId,
                            it.type,
                            it.count,
                            it.isChecked,
                            it.isActive,
                            it.companyAddresses
                        )
                    )
                }
                it
            } else {
                it
            }
        }
        if (updatedMcs != null) {
            val groupModifiers = updatedMcs.filter { it.modifiersGroupId == modifierGroupId }
            // groupModifiers[1] is taken as the group's first modifier row; for a title at 5 and
            // rows at 6 to 8 carrying this group id, the range is (6, 3).
            val firstModifierIndex = updatedMcs.indexOf(groupModifiers[1])
            rangeOfRefreshItems.value = Pair(
                firstModifierIndex,
                groupModifiers.size - 1
            )
            rangeOfRefreshItems.value = null
        }
        viewState.value = ViewState.Data(currentItem)
    }

    /**
     * Card counterpart of onMonoModifierClick. It works on a freshly built card list, removes and
     * re-adds entries one by one, and calls completion so the caller can redraw the cards before
     * viewState is updated.
     */
    fun onMonoModifierCardClick(modifierId: String, modifierGroupId: String, completion: () -> Unit) {
        val updatedMcs = getModifiersCardsModels(modifierGroupId)?.onEach {
            if (it is MonoModifierModel && it.modifiersGroupId == modifierGroupId) {
                it.isChecked = it.id == modifierId
                val selectedIndex =
                    selectedModifiers?.indexOfFirst { selectedModifier ->
                        selectedModifier.id == it.id && selectedModifier.modifiersGroupId == modifierGroupId
                    }
                if (selectedIndex != null && selectedIndex != -1) {
                    selectedModifiers?.removeAt(selectedIndex)
                }
                if (it.isChecked) {
                    selectedModifiers?.add(
                        Modifier(
                            it.id,
                            it.title,
                            it.image,
                            it.price,
                            it.modifiersGroupId,
                            it.type,
                            it.count,
                            it.isChecked,
                            it.isActive,
                            it.companyAddresses
                        )
                    )
                }
                it
            } else {
                it
            }
        }
        completion()
        viewState.value = ViewState.Data(currentItem)
    }

    /**
     * Toggles one multi modifier, but only checks it while the group is under its limit;
     * unchecking is always allowed. A checked modifier is then re-added to selectedModifiers with
     * its current count, and an unchecked one is removed.
     */
    fun onMultiModifierClick(modifierId: String, modifierGroupId: String) {
        val mcs = modifiersGroups.value
        val changedModifier = mcs?.firstOrNull {
            it.id == modifierId && modifierGroupId == it.modifiersGroupId
        }?.takeIf { !isModifiersLimitReached(modifierGroupId) || it.isChecked }
            ?.apply {
                isChecked = !isChecked
                // Count is reset to 1 whenever a row is unchecked or was at 0, so a later re-check
                // starts at 1.
                if (count == 0 || !isChecked) {
                    count = 1
                }
            }

        if (mcs != null && changedModifier != null) {
            // Only a modifier that actually changed triggers a single-row refresh; a click blocked
            // by the limit leaves the row as it was.
            indexOfRefreshItem.value = mcs.indexOf(changedModifier)
            indexOfRefreshItem.value = -1
        }

        if (changedModifier != null) {
            if (changedModifier.isChecked) {
                val selectedIndex =
                    selectedModifiers?.indexOfFirst { selectedModifier ->
                        selectedModifier.id == modifierId && selectedModifier.modifiersGroupId == modifierGroupId
                    }
                // Any older copy is dropped first so the selection never holds the same modifier
                // twice in one group.
                if (selectedIndex != null && selectedIndex != -1) {
                    selectedModifiers?.removeAt(selectedIndex)
                }
                selectedModifiers?.add(
                    Modifier(
                        changedModifier.id,
                        changedModifier.title,
                        changedModifier.image,
                        changedModifier.price,
                        changedModifier.modifiersGroupId,
                        changedModifier.type,
                        changedModifier.count,
                        changedModifier.isChecked,
                        changedModifier.isActive,
                        changedModifier.companyAddresses
                    )
                )
            } else {
                val selectedIndex =
                    selectedModifiers?.indexOfFirst { selectedModifier ->
                        selectedModifier.id == modifierId && selectedModifier.modifiersGroupId == modifierGroupId
                    }
                if (selectedIndex != null && selectedIndex != -1) {
                    selectedModifiers?.removeAt(selectedIndex)
                }
            }
        }

        // The group range is emitted even when the click changed nothing, so the group's rows are
        // redrawn either way.
        if (mcs != null) {
            val groupModifiers = mcs.filter { it.modifiersGroupId == modifierGroupId }
            val firstModifierIndex = mcs.indexOf(groupModifiers[1])
            rangeOfRefreshItems.value = Pair(
                firstModifierIndex,
                groupModifiers.size - 1
            )
            rangeOfRefreshItems.value = null
        }
        viewState.value = ViewState.Data(currentItem)
    }

    /**
     * Card version of the multi toggle. It has the same limit rule but raises count from 0 to 1
     * only on a toggle, and completion runs only when the modifier actually changed.
     */
    fun onMultiModifierCardClick(modifierId: String, modifierGroupId: String, completion: () -> Unit) {
        val mcs = getModifiersCardsModels(modifierGroupId)
        val changedModifier = mcs?.firstOrNull {
            it.id == modifierId
        }?.takeIf { !isModifiersLimitReached(modifierGroupId) || it.isChecked }
            ?.apply {
                isChecked = !isChecked
                if (count == 0) {
                    count = 1
                }
            }
        if (changedModifier != null) {
            if (changedModifier.isChecked) {
                // On check the entry is appended straight away, with no look-up for an existing
                // copy.
                selectedModifiers?.add(
                    Modifier(
                        changedModifier.id,
                        changedModifier.title,
                        changedModifier.image,
                        changedModifier.price,
                        changedModifier.modifiersGroupId,
                        changedModifier.type,
                        changedModifier.count,
                        changedModifier.isChecked,
                        changedModifier.isActive,
                        changedModifier.companyAddresses
                    )
                )
            } else {
                val selectedIndex =
                    selectedModifiers?.indexOfFirst { selectedModifier ->
                        selectedModifier.id == modifierId && selectedModifier.modifiersGroupId == modifierGroupId
                    }
                if (selectedIndex != null) {
                    selectedModifiers?.removeAt(selectedIndex)
                }
            }
            completion()
        }
        viewState.value = ViewState.Data(currentItem)
    }

    // toggles the group's display type and restores its initial preview limit when set to 0
    fun onModifierGroupClick(groupId: String) {
        // first throws if no group has this id, so callers must pass an id from currentItem.
        val group = currentItem.modifiersGroups.first { it.id == groupId }
        // Flips between the two display types; the opposite of 10 is always 0, whatever the type
        // was before.
        group.displayType =
            if (group.displayType == 10) 0
            else 10
        if (group.displayType == 0) {
            // Collapsing restores the limit captured in getItem, undoing any widening by
            // onMoreModifiersGroupClick.
            val initialLimitModel = initialModifierGroupLimits.first { it.groupId == groupId }
            group.displayPreviewLimit = initialLimitModel.previewLimit
        }

        launch {
            // Rebuilt from the current selection so checks and counts survive the layout change.
            modifiersGroups.value = setupModifiersList(selectedModifiers)
        }
    }

    // shows all modifiers of the group
    fun onMoreModifiersGroupClick(groupId: String) {
        val group = currentItem.modifiersGroups.first { it.id == groupId }
        // Setting the limit to the full modifier count makes the preview loop add every row and,
        // in the selection-based builder, removes the footer.
        group.displayPreviewLimit = group.modifiers.size

        launch {
            modifiersGroups.value = setupModifiersList(selectedModifiers)
        }
    }

    // change modifier count
    fun onMultiModifierCountClick(modifierId: String, modifiersCount: Int, modifierGroupId: String) {
        // Sets the row's count in place. The selection entry is always removed and is put back
        // only for a count above zero, so a count of 0 drops the modifier from selectedModifiers
        // while the row's isChecked stays as it was.
        val mcs = modifiersGroups.value
        val choosedModifier = mcs?.firstOrNull {
            it.id == modifierId && modifierGroupId == it.modifiersGroupId
        }?.apply {
            count = modifiersCount
        }
        if (modifiersCount > 0) {
            updatedModifierId = modifierId
        }
        val selectedIndex =
            selectedModifiers?.indexOfFirst { selectedModifier ->
                selectedModifier.id == modifierId && selectedModifier.modifiersGroupId == modifierGroupId
            }
        if (selectedIndex != null && selectedIndex != -1) {
            selectedModifiers?.removeAt(selectedIndex)
        }
        if (choosedModifier != null && modifiersCount > 0) {
            selectedModifiers?.add(
                Modifier(
                    choosedModifier.id,
                    choosedModifier.title,
                    choosedModifier.image,
                    choosedModifier.price,
                    choosedModifier.modifiersGroupId,
                    choosedModifier.type,
                    choosedModifier.count,
                    choosedModifier.isChecked,
                    choosedModifier.isActive,
                    choosedModifier.companyAddresses
                )
            )
        }
        if (mcs != null) {
            val groupModifiers = mcs.filter { it.modifiersGroupId == modifierGroupId }
            val firstModifierIndex = mcs.indexOf(groupModifiers[1])
            rangeOfRefreshItems.value = Pair(
                firstModifierIndex,
                groupModifiers.size - 1
            )
            rangeOfRefreshItems.value = null
        }
        viewState.value = ViewState.Data(currentItem)
    }

    /**
     * A count of 0 unchecks the card and keeps its old count; any other count is stored. The entry
     * is then re-added only if the card is still checked, and completion runs before viewState is
     * updated.
     */
    fun onMultiModifierCardCountClick(
        modifierId: String,
        modifiersCount: Int,
        modifierGroupId: String,
        completion: () -> Unit
    ) {
        val mcs = getModifiersCardsModels(modifierGroupId)
        val choosedModifier = mcs?.firstOrNull {
            it.id == modifierId
        }
        choosedModifier?.let {
            if (modifiersCount == 0)
                it.isChecked = false
            else
                it.count = modifiersCount
        }
        val selectedIndex =
            selectedModifiers?.indexOfFirst { selectedModifier ->
                selectedModifier.id == modifierId && selectedModifier.modifiersGroupId == modifierGroupId
            }
        if (selectedIndex != null && selectedIndex != -1) {
            selectedModifiers?.removeAt(selectedIndex)
        }
        if (choosedModifier?.isChecked == true) {
            selectedModifiers?.add(
                Modifier(
                    choosedModifier.id,
                    choosedModifier.title,
                    choosedModifier.image,
                    choosedModifier.price,
                    choosedModifier.modifiersGroupId,
                    choosedModifier.type,
                    choosedModifier.count,
                    choosedModifier.isChecked,
                    choosedModifier.isActive,
                    choosedModifier.companyAddresses
                )
            )
        }
        completion()
        viewState.value = ViewState.Data(currentItem)
    }

    /**
     * Null while selectedModifiers is null, otherwise the selected entries of that group, which
     * may be empty.
     */
    fun getSelectedModifiersPerGroup(groupId: String) =
        selectedModifiers?.filter { it.modifiersGroupId == groupId }

    /**
     * Precondition: getItem has run, so the group exists and selectedModifiers is non-null. A
     * group without a limit or with nothing selected is never at its limit.
     */
    fun isModifiersLimitReached(groupId: String): Boolean {
        val group = currentItem.modifiersGroups.first { it.id == groupId }
        val selectedModifiersPerGroup = getSelectedModifiersPerGroup(groupId)!!
        val result = group.modifiersLimit?.let {
            if (selectedModifiersPerGroup.isEmpty()) return false
            // Counts are summed: with limit 3, entries of count 2 and 1 reach it (3 >= 3), so an
            // unchecked modifier in that group cannot be checked.
            selectedModifiersPerGroup.sumOf {
                it.count
            } >= group.modifiersLimit!!
        } ?: return false
        return result
    }

    /**
     * Toggles the item in the favourite list. completion runs as soon as the in-memory list
     * changes, before the JSON is saved locally and the repository call is made, so the UI updates
     * without waiting for either.
     */
    fun itemFavoriteDidTap(itemId: String, completion: () -> Unit) = launch {
        val userFavItems = userFavorites.items.toMutableList()
        if (!userFavItems.contains(itemId)) {
            userFavItems.add(itemId)
            userFavorites.items = userFavItems
            completion()
            val strUserFavorites = Gson().toJson(userFavorites, UserFavorites::class.java)
            localStorageService.setUserFavorites(strUserFavorites)
            companiesRepository.addItemToFavorites(itemId = itemId)
        } else {
            userFavItems.remove(itemId)
            userFavorites.items = userFavItems
            completion()
            val strUserFavorites = Gson().toJson(userFavorites, UserFavorites::class.java)
            localStorageService.setUserFavorites(strUserFavorites)
            companiesRepository.removeItemFromFavorites(itemId = itemId)
        }
    }

    /**
     * Holds one group's preview limit as it was when the item loaded; null means that group has no
     * limit.
     */
    private class InitialModifierGroupPreviewLimit(var groupId: String, var previewLimit: Int?)
}
