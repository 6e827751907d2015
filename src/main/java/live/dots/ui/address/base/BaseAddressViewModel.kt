package live.dots.ui.address.base

import android.annotation.SuppressLint
import android.app.Application
import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import live.dots.R
import live.dots.local.LocalStorageService
import live.dots.model.address.UserAddress
import live.dots.ui.address.validation.AddressValidateAction
import live.dots.ui.common.CoroutineViewModel
import live.dots.ui.common.ViewState
import live.dots.ui.models.filters.TypesFilterModel
import live.dots.ui.models.intro.IntroCompositeModel

/**
 * The address form's common part: the address types as chips, whether companies' zoning is on
 * (then the city may be typed), and the check of the fields the chosen type needs.
 */
open class BaseAddressViewModel @Inject constructor(
    private val localStorageService: LocalStorageService,
    @SuppressLint("StaticFieldLeak") private val application: Application,
) : CoroutineViewModel() {

    val viewState = MutableStateFlow<ViewState<List<ViewModel>>>(ViewState.Idle)
    val errorAction = MutableStateFlow<List<AddressValidateAction>?>(null)
    private val zoningActive = MutableStateFlow(runBlocking { localStorageService.getIsCompaniesZoningActive() } as Boolean?)
    private var types = listOf<TypesFilterModel>()

    fun isZoningActive(): StateFlow<Boolean?> = zoningActive

    /** Shows the four address types with the given one chosen. */
    protected fun showTypes(selectedType: Int) {
        val titles = listOf(R.string.address_type_flat, R.string.address_type_house, R.string.address_type_office, R.string.address_type_other)
        types = titles.mapIndexed { id, title -> TypesFilterModel(id, application.getString(title), id == selectedType) }
        viewState.value = ViewState.Data(listOf(IntroCompositeModel(types)))
    }

    fun onTypeFilterClicked(id: Int) {
        types.forEach { it.isSelected = it.id == id }
        viewState.value = ViewState.Data(listOf(IntroCompositeModel(types)))
    }

    /**
     * The fields left empty: street and house always, the city where it may be typed, and the flat
     * and floor for a flat or an office (types 0 and 2).
     */
    protected fun emptyFields(address: UserAddress, isZoningActive: Boolean): List<AddressValidateAction> = buildList {
        if (isZoningActive && address.cityName.isNullOrBlank()) add(AddressValidateAction.EMPTY_CITY)
        if (address.street.isNullOrBlank()) add(AddressValidateAction.EMPTY_STREET)
        if (address.house.isNullOrBlank()) add(AddressValidateAction.EMPTY_HOUSE)
        if (address.type == 0 || address.type == 2) {
            if (address.flat.isNullOrBlank()) add(AddressValidateAction.EMPTY_FLAT)
            if (address.stage.isNullOrBlank()) add(AddressValidateAction.EMPTY_STAGE)
        }
    }
}
