package live.dots.ui.companies.browse

import live.dots.BuildConfig
import java.net.URI
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import live.dots.R
import live.dots.backend.BackendServer
import live.dots.phone.Screen
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Browsing the city's companies, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1600dp-h1600dp")
class BrowseJobsTest {
    private lateinit var server: BackendServer

    @Before
    fun startServer() {
        server = BackendServer.start(URI(BuildConfig.API_BASE_URL).port)
    }

    @After
    fun stopServer() {
        server.stop()
    }

    private fun Screen.open(destination: Int, vararg args: Pair<String, Any?>) {
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        host.navController.navigate(destination, bundleOf(*args))
        settle()
    }

    private fun Screen.waitFor(text: String) {
        repeat(40) { if (find(text) != null) return; Thread.sleep(50); settle() }
        assertNotNull("\"$text\" is not shown:\n${dump()}", find(text))
    }

    @Test
    fun aCompanysCategoryTilesOpenItsInfoSheet() {
        val screen = Screen.launch()
        screen.open(R.id.companyCategoriesFragment, "arg_company_id" to "co-pizza")
        screen.waitFor("Drinks")
        screen.waitFor("Pizza Roma")
        screen.tap("Info")
        screen.waitFor("Neapolitan pizza from a wood oven")
    }

    @Test
    fun aCompanysRatingChipOpensItsReviews() {
        val screen = Screen.launch()
        screen.open(R.id.companyCategoriesFragment, "arg_company_id" to "co-pizza")
        screen.waitFor("4.7")
        screen.tap("4.7")
        screen.waitFor("Best crust in town")
    }
}
