/*
 * Checks the address rules through the app's view models, made by viewModel from StartRulesTest,
 * against a backend started for each test. form stores the zoning flag before it creates
 * ManualEditAddressViewModel and loads the address types for a city; check validates an address
 * and waits for either the list of errors or the navigation state. Each test passes the same
 * zoning value to form and to check.
 */
package live.dots.ui.address

import java.net.URI
import kotlinx.coroutines.runBlocking
import live.dots.BuildConfig
import live.dots.backend.BackendServer
import live.dots.di.appStorage
import live.dots.model.address.UserAddress
import live.dots.ui.address.manual.ManualEditAddressViewModel
import live.dots.ui.address.validation.AddressValidateAction.EMPTY_CITY
import live.dots.ui.address.validation.AddressValidateAction.EMPTY_FLAT
import live.dots.ui.address.validation.AddressValidateAction.EMPTY_STAGE
import live.dots.ui.address.validation.AddressValidateAction.EMPTY_STREET
import live.dots.ui.city.CityListViewModel
import live.dots.ui.common.ViewState
import live.dots.ui.map.MapViewModel
import live.dots.ui.models.city.AnotherCityModel
import live.dots.ui.splash.StartRulesTest.Companion.awaitValue
import live.dots.ui.splash.StartRulesTest.Companion.viewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The address form's checks, companies' zoning on and off, and a one-city account. */
@RunWith(RobolectricTestRunner::class)
class AddressRulesTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start(URI(BuildConfig.API_BASE_URL).port)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * The house defaults to 1 and every other text field to empty, so a test names only the fields
     * it fills.
     */
    private fun address(type: Int, city: String = "", street: String = "", house: String = "1", flat: String = "", stage: String = "") =
        UserAddress(type, city, street, house, flat, stage, "", "", false)

    private fun form(zoning: Boolean, cityId: String? = "city-kyiv"): ManualEditAddressViewModel {
        runBlocking { appStorage().setIsCompaniesZoningActive(zoning) }
        // The types are loaded for the city first; they decide which fields an address type needs,
        // as the first test shows.
        return viewModel<ManualEditAddressViewModel>().apply { getAddressTypes(cityId) }
    }

    private fun ManualEditAddressViewModel.check(address: UserAddress, zoning: Boolean): Any {
        validateUserAddress(address, null, zoning)
        // Whichever value is set first is returned; if both are set, the error list wins.
        return awaitValue { errorAction.value ?: addressNavigationState.value }
    }

    @Test
    fun theFormAsksForTheFieldsTheAddressTypeNeeds() {
        // Type 1 with no street needs only the street; type 0 with a street still needs flat and
        // floor.
        assertEquals(listOf(EMPTY_STREET), form(false).check(address(1), false))
        assertEquals(listOf(EMPTY_FLAT, EMPTY_STAGE), form(false).check(address(0, street = "Volodymyrska St"), false))
        // The city may be typed only with zoning on, and then it is needed.
        assertEquals(listOf(EMPTY_CITY, EMPTY_STREET), form(true).check(address(1), true))
    }

    @Test
    fun anAddressTheBackendCannotPlaceLeadsToTheCityListOrTheNotice() {
        // With zoning on the backend finds the city from the address: none here.
        val unknownCity = form(true, null).check(address(1, "Kyiv", "Nowhere St"), true) as AddressNavigationState
        assertFalse(unknownCity.isCityIdFound)
        // With no city found, no address is stored.
        assertEquals("", runBlocking { appStorage().getUserAddress() })
        // With zoning off the city is the map's, but the address has no position in it.
        val unplaced = form(false).check(address(1, "Kyiv", "Nowhere St"), false) as AddressNavigationState
        assertTrue(unplaced.isCityIdFound)
        assertFalse(unplaced.isPositionValid)
    }

    @Test
    fun aPlacedAddressInANewCityIsKeptWithItsCity() {
        // Lviv with a street and house 7 is placed in a delivery zone, and the current city
        // becomes Lviv's.
        val state = form(true, null).check(address(1, "Lviv", "Svobody Ave", "7"), true) as AddressNavigationState
        assertTrue(state.isInDeliveryZone && state.isUserCityUpdated)
        assertEquals("city-lviv", runBlocking { appStorage().getCurrentCityId() })
    }

    @Test
    fun theCityListOffersAnotherCityOnlyWithZoningOn() {
        runBlocking { appStorage().setIsCompaniesZoningActive(false) }
        val off = viewModel<CityListViewModel>()
        // With zoning off no entry offers another city; with it on, that offer is the list's last
        // entry.
        assertFalse(awaitValue { (off.viewState.value as? ViewState.Data)?.data }.any { it is AnotherCityModel })
        runBlocking { appStorage().setIsCompaniesZoningActive(true) }
        val on = viewModel<CityListViewModel>()
        assertTrue(awaitValue { (on.viewState.value as? ViewState.Data)?.data }.last() is AnotherCityModel)
    }

    @Test
    fun aOneCityAccountHasNoCityList() {
        val map = viewModel<MapViewModel>()
        // The account counts as one-city only once a mono city id is stored.
        assertFalse(runBlocking { map.isMonoCity() })
        runBlocking { appStorage().setMonoCityId("city-kyiv") }
        assertTrue(runBlocking { map.isMonoCity() })
        assertEquals("city-kyiv", runBlocking { map.getMonoCityId() })
    }
}
