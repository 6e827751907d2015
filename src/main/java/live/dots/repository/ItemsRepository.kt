package live.dots.repository

import live.dots.dto.company.CompanyItemsResponse
import live.dots.dto.item.ItemResponse
import live.dots.dto.item.ItemsResponse
import live.dots.network.ApiService

/**
 * Hands the menu responses on as they come; ItemsInteractor prices and caches them.
 */
class ItemsRepository(private val apiService: ApiService) {

    suspend fun getCategoryFiltersAndItems(companyId: String): CompanyItemsResponse =
        apiService.getCategoryItemsList(companyId)

    suspend fun getItem(itemId: String): ItemResponse = apiService.getItemById(itemId)

    suspend fun getRecommendedItems(companyId: String): ItemsResponse = apiService.getRecommendedItems(companyId)
}
