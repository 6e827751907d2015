/*
 * Checks the app's local store, built by TestData.localStorage on a scope of its own. Each getter
 * reports a fallback until its setter has stored a value, an empty background image reads back as
 * null, and a user counts as logged in only once both a user id and an auth token are stored. The
 * scope runs on the IO dispatcher and is cancelled after each test, so work started on it ends
 * with the test.
 */
package live.dots.local

import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import live.dots.model.favorites.UserFavorites
import live.dots.testing.TestData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocalStorageServiceTest {
    /**
     * The Job lets tearDown cancel everything launched on the scope at once.
     */
    private val scope = CoroutineScope(Dispatchers.IO + Job())
    private val storage = TestData.localStorage(scope)

    @After
    fun tearDown() = scope.cancel()

    @Test
    fun gettersFallBackUntilAValueIsStored() = runBlocking {
        // The fallbacks expected before any write are an empty city id, "international", white QR
        // text, multi-catalog off, and favorites JSON that Gson parses into two empty lists.
        assertEquals("", storage.getCartCityId())
        assertEquals("international", storage.getMeasurementSystemType())
        assertEquals("#FFFFFF", storage.getQRDarkSchemeTextColor())
        assertFalse(storage.getMultiCatalogActive())
        assertEquals(UserFavorites(emptyList(), emptyList()), Gson().fromJson(storage.getUserFavorites(), UserFavorites::class.java))

        storage.setCartCityId("kyiv")
        storage.setMeasurementSystemType("US")
        storage.setMultiCatalogActive(true)
        storage.setCurrentCompanyAddressId("a1")
        assertEquals("kyiv", storage.getCartCityId())
        assertEquals("US", storage.getMeasurementSystemType())
        assertTrue(storage.getMultiCatalogActive())
        assertEquals("a1", storage.getCurrentCompanyAddressId())
        // The current company address id and the company address id are kept apart: setting the
        // first leaves the second at its empty fallback.
        assertEquals("", storage.getCompanyAddressId())
    }

    @Test
    fun anEmptyBackgroundImageReadsAsNone() = runBlocking {
        // An empty string read back comes out as null, while a non-empty value comes back
        // unchanged.
        storage.setQRDarkSchemeBGImage("")
        assertNull(storage.getQRDarkSchemeBGImage())
        storage.setQRDarkSchemeBGImage("https://img/qr.png")
        assertEquals("https://img/qr.png", storage.getQRDarkSchemeBGImage())
    }

    @Test
    fun aUserIsLoggedInOnlyWithIdAndToken() = runBlocking {
        storage.setUserId("42")
        // A user id alone is not enough; isUserLoggedIn turns true once an auth token is stored
        // too.
        assertFalse(storage.isUserLoggedIn())
        storage.setAuthToken("token")
        assertTrue(storage.isUserLoggedIn())
    }
}
