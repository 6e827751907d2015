/*
 * Holds the state of the filters sheet in two lists of checkable models and a QueryFilter.
 * getFilters seeds all three from the incoming filter and the city's categories, and must run
 * first; before that the lists are empty and queryFilter is a default one. Each click changes the
 * models in place and then calls update. update publishes both lists and then asks the interactor
 * how many companies the current queryFilter leaves.
 */
package live.dots.ui.companies.bottominfo.filters

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import live.dots.model.city.CategoryFilter
import live.dots.ui.common.CoroutineViewModel
import live.dots.ui.common.QueryFilter
import live.dots.ui.common.ViewState
import live.dots.ui.companies.CompaniesInteractor
import live.dots.ui.models.filters.CategoryFilterModel
import live.dots.ui.models.filters.CompanyFilterModel

/**
 * The filters sheet: company filters (open now, online payment, favourites) and the city's
 * categories, with the count of companies the chosen filters leave.
 */
@HiltViewModel
class FiltersBottomViewModel @Inject constructor(
    private val companiesInteractor: CompaniesInteractor,
) : CoroutineViewModel() {

    /**
     * Replaced only in getFilters; a category click changes its categoryId in place.
     */
    var queryFilter = QueryFilter()
        private set
    val companiesFilters = MutableStateFlow<ViewState<List<CompanyFilterModel>>>(ViewState.Idle)
    val categoriesFilters = MutableStateFlow<ViewState<List<CategoryFilterModel>>>(ViewState.Idle)
    /**
     * Null until the first update has counted companies.
     */
    val companiesCount = MutableStateFlow<Int?>(null)
    private var companies = emptyList<CompanyFilterModel>()
    private var categories = emptyList<CategoryFilterModel>()

    /** Starts from the list's filters; without company filters yet, those the city offers. */
    fun getFilters(filter: QueryFilter, items: List<CategoryFilter>) = launch {
        // Existing filters become fresh models that keep each id and checked flag; a null
        // companyFilters falls back to the interactor's list.
        companies = filter.companyFilters?.map { CompanyFilterModel(it.id, it.isChecked) }
            ?: companiesInteractor.getCompaniesFilters()
        // With no chosen category, "-1" is compared instead, so a null categoryId normally leaves
        // every category unselected.
        val selectedId = filter.categoryId ?: "-1"
        categories = items.map { CategoryFilterModel(it.id, it.name, it.id == selectedId) }
        queryFilter = QueryFilter(companies, filter.categoryId, filter.deliveryFilter)
        update()
    }

    fun onCategoriesFilterClick(id: String) {
        // Selects each model whose id matches and clears the rest; an unknown id clears all, while
        // categoryId still takes that id.
        categories.forEach { it.isSelected = it.id == id }
        queryFilter.categoryId = id
        launch { update() }
    }

    fun onCompaniesFilterClick(id: String) {
        // An unknown id changes nothing, but update still runs and recounts.
        companies.firstOrNull { it.id == id }?.let { it.isChecked = !it.isChecked }
        launch { update() }
    }

    private suspend fun update() {
        companiesFilters.value = ViewState.Data(companies)
        categoriesFilters.value = ViewState.Data(categories)
        // The count is the size of the list the interactor returns for queryFilter, and it is set
        // after the lists are published.
        companiesCount.value = companiesInteractor.getCompanies(queryFilter).size
    }
}
