/*
 * Builds the company list screen's data from the locally cached company table and the stored user
 * settings. updateCompanies asks the repository to refresh companies for the current city and the
 * chosen delivery type, and getCompanies then filters that cache. Filter models share string ids
 * with getListByFilter, so the ids offered by getCompaniesFilters must match the cases handled
 * there. Search works on the same cache, matching the field selected by the multi-catalog flag.
 */
package live.dots.ui.companies

import live.dots.database.dao.CompanyDao
import live.dots.local.LocalStorageService
import live.dots.mapper.toModel
import live.dots.model.city.CategoryFilter
import live.dots.model.company.CompanyShort
import live.dots.repository.CompaniesRepository
import live.dots.ui.common.QueryFilter
import live.dots.ui.models.filters.CompanyFilterModel
import live.dots.utils.helpers.schedulers.CompanyScheduleHelper

class CompaniesInteractor(
    private val repository: CompaniesRepository,
    private val localStorageService: LocalStorageService,
    private val companyDao: CompanyDao,
    private val scheduleHelper: CompanyScheduleHelper,
) {

    /**
     * With no stored city the id falls back to "", and with no delivery filter the delivery id is
     * -1, the same value getListByFilter treats as no delivery filter.
     */
    suspend fun updateCompanies(queryFilter: QueryFilter) {
        val cityId = (localStorageService.getCurrentCityId() ?: "")
        val deliveryId = queryFilter.deliveryFilter?.id ?: -1

        repository.updateCompanies(cityId, deliveryId)
    }

    suspend fun getCompanies(queryFilter: QueryFilter): List<CompanyShort> {
        return getListByFilter(queryFilter)
    }

    suspend fun getCompaniesFilters(): List<CompanyFilterModel> {
        val filters = mutableListOf<CompanyFilterModel>()

        // "3": favorites, offered only to logged-in users when supported
        if (localStorageService.isUserLoggedIn() && localStorageService.getIsFavoritesSupported()) {
            filters.add(CompanyFilterModel("3", false))
        }

        // "1": open now
        filters.add(CompanyFilterModel("1", false))

        // "2": online or terminal payment, offered only if some company supports it
        val allCompanies = companyDao.getAll()
        // Reads the cached table, so when the cache is empty the payment filter is not offered.
        if (allCompanies.any {it.isOnlinePaymentActive || it.isTerminalPaymentActive}) {
            filters.add(CompanyFilterModel("2", false))
        }
        return filters
    }

    suspend fun getCategoriesFilter(): List<CategoryFilter> {
        val cityId = (localStorageService.getCurrentCityId() ?: "")
        return repository.getCategoriesFilter(cityId)
    }

    /**
     * Matching ignores case, and a company whose chosen name field is null never matches. An empty
     * query matches every non-null name, since contains("") is true.
     */
    suspend fun getCompanyByQuery(query: String): List<CompanyShort> {
        return companyDao.getAll().filter {
            if (localStorageService.getMultiCatalogActive()) {
                it.companyName?.contains(query, true) ?: false
            } else {
                it.name?.contains(query, true) ?: false
            }
        }.map { it.toModel() }
    }

    private suspend fun getListByFilter(queryFilter: QueryFilter): List<CompanyShort> {
        var list = companyDao.getAll()

        // A category id of null, "-1" or "0" leaves the list unfiltered; for example, "5" keeps
        // only companies whose specialized category ids include "5".
        if (queryFilter.categoryId != null && queryFilter.categoryId != "-1" && queryFilter.categoryId != "0") {
            list =
                list.filter { it.specializedCityCategoryIds.contains(queryFilter.categoryId!!) }
        }

        if (!queryFilter.companyFilters.isNullOrEmpty()) {
            // Each checked filter narrows the current list, so checking both "1" and "2" keeps
            // only companies that match both.
            queryFilter.companyFilters.forEach { filter ->
                if (filter.isChecked) {
                    // Ids with no case here, and unchecked filters, leave the list unchanged.
                    when (filter.id) {
                        "1" -> {
                            // A company counts as open only when its status is 1 and its schedule
                            // is working now in the stored timezone.
                            list = list.filter {
                                (it.status == 1 && scheduleHelper.isWorkingNow(it.schedule, localStorageService.getTimezone()))
                            }
                        }

                        "2" -> {
                            list = list.filter {
                                it.isOnlinePaymentActive || it.isTerminalPaymentActive
                            }
                        }

                        "3" -> {
                            list = list.filter {
                                it.isFavorite
                            }
                        }
                    }
                }
            }
        }
        if (queryFilter.deliveryFilter != null && queryFilter.deliveryFilter.id != -1) {
            list =
                list.filter { it.availableDeliveryTypes.contains(queryFilter.deliveryFilter.id) }
        }
        return list.map { it.toModel() }
    }
}
