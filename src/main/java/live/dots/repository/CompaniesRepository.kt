/*
 * Keeps the company list cached in CompanyDao and the user's current company in
 * LocalStorageService, taking all data from ApiService. updateCompanies reads the saved address,
 * the zoning and multi-catalog flags and the favorites JSON, then picks one of two list endpoints
 * and a query shape (city or coordinates). It marks favorites and replaces the cached rows. The
 * current company is written as Gson JSON by the two setters and read back by getCurrentCompany.
 * Favorite add and remove calls go straight to the API with the stored user id.
 */
package live.dots.repository

import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import live.dots.database.dao.CompanyDao
import live.dots.dto.company.CompanyDto
import live.dots.dto.company.CompanyShortDto
import live.dots.dto.general.CollectionResponse
import live.dots.local.LocalStorageService
import live.dots.mapper.toDataModel
import live.dots.mapper.toModel
import live.dots.mapper.toModelCompanyCategoryDto
import live.dots.model.city.CategoryFilter
import live.dots.model.company.Company
import live.dots.model.company.CompanyCategory
import live.dots.model.company.CompanyReview
import live.dots.model.favorites.UserFavorites
import live.dots.network.ApiService
import retrofit2.HttpException

class CompaniesRepository(
    private val apiService: ApiService,
    private val companyDao: CompanyDao,
    private val localStorageService: LocalStorageService,
    private val addressRepository: AddressRepository
) {

    suspend fun updateCompanies(cityId: String, deliveryType: Int) {
        val currentAddress = addressRepository.savedUserAddress()

        val companiesResponse: CollectionResponse<CompanyShortDto>

        val isZoningActive = localStorageService.getIsCompaniesZoningActive()

        // Gson returns null for a null JSON string, so the elvis covers "nothing stored". A
        // NullPointerException thrown while reading or parsing falls back to the same empty
        // favorites.
        val userFavorites = try {
            val userFavoritesJson = localStorageService.getUserFavorites()
            Gson().fromJson(userFavoritesJson, UserFavorites::class.java) ?: UserFavorites(emptyList(), emptyList())
        } catch (_: NullPointerException) {
            UserFavorites(emptyList(), emptyList())
        }

        // -1 means "no delivery filter" and is sent as a null type. For example, -1 becomes null,
        // and null != 0, so the city-only branch below is taken even when zoning is active.
        val deliveryType = if (deliveryType == -1) null else deliveryType

        val multiCatalogActive = localStorageService.getMultiCatalogActive()

        // Coordinates are used only when zoning is on and the delivery type is exactly 0; every
        // other case asks by city with null coordinates.
        if (!isZoningActive || deliveryType != 0) {
            companiesResponse = if (!multiCatalogActive) {
                apiService.getCompaniesList(
                    cityId = cityId,
                    latitude = null,
                    longitude = null,
                    type = deliveryType
                )
            } else {
                apiService.getAddressesCompanies(
                    cityId = cityId,
                    latitude = null,
                    longitude = null,
                    type = deliveryType
                )
            }
        } else {
            val latitude = currentAddress?.position?.latitude
            val longitude = currentAddress?.position?.longitude

            // With a known position the companies are looked up by coordinates only
            companiesResponse = if (currentAddress?.position != null) {
                if (!multiCatalogActive) {
                    apiService.getCompaniesList(cityId = null, latitude, longitude, type = deliveryType)
                } else {
                    apiService.getAddressesCompanies(cityId = null, latitude, longitude, type = deliveryType)
                }
            } else {
                // With no saved position both coordinates are null here, so this is the same as
                // the city-only query above.
                if (!multiCatalogActive) {
                    apiService.getCompaniesList(cityId = cityId, latitude, longitude, type = deliveryType)
                } else {
                    apiService.getAddressesCompanies(cityId = cityId, latitude, longitude, type = deliveryType)
                }
            }
        }

        // Multi-catalog items are matched against the favorites by companyId, and plain items by
        // id. setCurrentCompany uses the same split when it stores the company id.
        val modelItems = companiesResponse.items.map { companyDto ->
            val isFavorite = userFavorites.companies.contains(
                if (multiCatalogActive) {
                    companyDto.companyId
                } else {
                    companyDto.id
                }
            )
            return@map companyDto.toDataModel(isFavorite = isFavorite)
        }

        // Every API call above runs before this delete, so a failed request throws and leaves the
        // old cache in place. On success the table is fully replaced, not merged.
        companyDao.deleteAll()
        companyDao.insertAll(modelItems)
    }

    suspend fun getCompanyReviews(id: String, offset: Int): CollectionResponse<CompanyReview> {
        val model = apiService.getCompanyReviews(id, offset).toModel()
        return model
    }

    suspend fun getCompanyCategories(id: String): CollectionResponse<CompanyCategory> {
        return apiService.getCompanyCategories(id).toModelCompanyCategoryDto()
    }

    suspend fun getCompanyById(id: String, companyAddressId: String? = null): Company {
        val companyDto: CompanyDto

        // A null or empty address id falls through to the plain company endpoint.
        if (companyAddressId != null && companyAddressId.isNotEmpty()) {
            companyDto = apiService.getCompanyAddressById(companyId = id, addressId = companyAddressId)
        } else {
            companyDto = apiService.getCompanyById(companyId = id)
        }

        return companyDto.toModel()
    }

    suspend fun getNearestCompanyAddressId(companyId: String):String {
        val currentAddress = addressRepository.savedUserAddress()
        val position = currentAddress?.position

        // Both coordinates are added together or not at all. Without a saved position the request
        // sends an empty position map.
        val positionBody = HashMap<String, Double>()

        if (position != null) {
            positionBody["latitude"] = position.latitude
        }

        if (position != null) {
            positionBody["longitude"] = position.longitude
        }

        val body = HashMap<String, Any>()
        body["position"] = positionBody

        return try {
            apiService.getNearestCompanyAddress(companyId, body).id
        } catch (e: HttpException) {
            // A 404 becomes an empty string, which callers get as "no nearest address". Other HTTP
            // errors are thrown again.
            if (e.code() == 404) {
                ""
            } else {
                throw e
            }
        }
    }

    /**
     * Reads back the JSON stored by setCurrentCompany or setCurrentCompanyById and returns null
     * when nothing is stored.
     */
    suspend fun getCurrentCompany(): Company? {
        val gson = Gson()
        val companyName = localStorageService.getCurrentCompany()
        return gson.fromJson(companyName, Company::class.java)
    }

    suspend fun setCurrentCompany(company: Company) {
        withContext(Dispatchers.IO) {
            // When companyId is null, id is used instead. The address id is stored only in
            // multi-catalog mode, where id refers to the company address.
            localStorageService.setCurrentCompanyId(company.companyId ?: company.id)
            if (localStorageService.getMultiCatalogActive()) {
                localStorageService.setCurrentCompanyAddressId(company.id)
            }
            val companyName = Gson().toJson(company, Company::class.java)
            localStorageService.setCurrentCompany(companyName)
        }
    }

    suspend fun setCurrentCompanyById(companyId: String) {
        // The id is written before the network fetch, so if getCompanyById throws, the stored id
        // is already updated while the stored company JSON is not. The address id is never touched
        // here.
        withContext(Dispatchers.IO) {
            localStorageService.setCurrentCompanyId(companyId)

            val companyDto = apiService.getCompanyById(companyId = companyId)
            val company = companyDto.toModel()
            val companyName = Gson().toJson(company, Company::class.java)
            localStorageService.setCurrentCompany(companyName)
        }
    }

    suspend fun getCategoriesFilter(cityId: String): List<CategoryFilter> {
        val response = apiService.getCategoriesFilter(
            cityId = cityId,
        )

        return response.items.map { it.toModel() }
    }

    suspend fun addCompanyToFavorites(companyId: String) {
        // When no user id is stored, the request goes out with an empty string as the user id. The
        // body has the single key "company".
        val userId = localStorageService.getUserId() ?: ""
        apiService.saveCompanyToFavorites(userId = userId, companyDto = HashMap<String, Any>().apply {
            put("company", companyId)
        })
    }

    suspend fun addItemToFavorites(itemId: String) {
        // Same user id fallback as above, with the body keyed "item".
        val userId = localStorageService.getUserId() ?: ""
        apiService.saveItemToFavorites(userId = userId, itemDto = HashMap<String, Any>().apply {
            put("item", itemId)
        })
    }

    suspend fun removeCompanyFromFavorites(companyId: String) {
        // Removal uses the same empty-string user id fallback and passes the id as a request
        // argument instead of in a body.
        val userId = localStorageService.getUserId() ?: ""
        apiService.deleteCompanyFromFavorites(userId = userId, companyId = companyId)
    }

    suspend fun removeItemFromFavorites(itemId: String) {
        val userId = localStorageService.getUserId() ?: ""
        apiService.deleteItemFromFavorites(userId = userId, itemId = itemId)
    }
}
