package live.dots.repository

import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import live.dots.database.dao.CityDao
import live.dots.local.LocalStorageService
import live.dots.mapper.toDataModel
import live.dots.mapper.toModel
import live.dots.model.address.ReverseGeocodingResponse
import live.dots.model.address.UserAddress
import live.dots.model.city.CityCompanyAddresses
import live.dots.model.city.CityShort
import live.dots.model.city.City
import live.dots.network.ApiService

/**
 * The user's delivery address, kept as JSON in local storage, and the current city, cached in the
 * database so that it is at hand before the network answers.
 */
class AddressRepository(
    private val apiService: ApiService,
    private val localStorageService: LocalStorageService,
    private val cityDao: CityDao
) {

    suspend fun savedUserAddress(): UserAddress? {
        val json = localStorageService.getUserAddress()
        if (json.isEmpty()) return null
        return Gson().fromJson(json, UserAddress::class.java)
    }

    suspend fun saveUserAddress(userAddress: UserAddress) {
        localStorageService.setUserAddress(Gson().toJson(userAddress, UserAddress::class.java))
    }

    /**
     * Emits the cached current city, and again after each refresh of it.
     */
    fun currentCity(): Flow<City> = flow {
        emitAll(cityDao.city(localStorageService.getCurrentCityId()).filterNotNull().map { it.toModel() })
    }

    suspend fun currentCityRefresher() {
        val cityId = localStorageService.getCurrentCityId()
        if (cityId.isEmpty()) return
        val city = apiService.getCityById(cityId)
        // The city's currency is what prices are shown with (CurrencyHelper) and sent as; stored
        // before the city, so that what follows currentCity() reads them.
        localStorageService.setCurrency(city.currency.formatted)
        localStorageService.setCurrencyToken(city.currency.token)
        localStorageService.setTimezone(city.timezone)
        cityDao.insert(city.toDataModel())
    }

    // Choosing the city and the address: on the map, from the city list or by hand.
    suspend fun getAddressByLocation(accountId: String, latitude: Double, longitude: Double): ReverseGeocodingResponse =
        apiService.getAddressByLocation(accountId, latitude, longitude).toModel()

    suspend fun getCityById(cityId: String): City = apiService.getCityById(cityId).toModel()

    suspend fun getCityList(): List<CityShort> = apiService.getCityList().items.map { it.toModel() }

    suspend fun getCityCompanyAddresses(cityId: String): CityCompanyAddresses =
        apiService.getCityCompanyAddresses(cityId).toModel()

    suspend fun getUserAddresses(userId: String, cityId: String): List<UserAddress> =
        apiService.getAddressesList(userId, cityId).items.map { it.toModel() }

    suspend fun validateUserAddress(body: Map<String, Any>): UserAddress = apiService.validateUserAddress(body).toModel()
}
