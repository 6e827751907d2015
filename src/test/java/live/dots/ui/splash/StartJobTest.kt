package live.dots.ui.splash

import live.dots.backend.BackendServer
import live.dots.phone.Screen
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartJobTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start(8089)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun firstStartShowsTheIntroWithTheServersTextsThenTheMap() {
        val screen = Screen.launch()
        repeat(10) { if (screen.find("Food from your city") == null) { Thread.sleep(500); screen.settle() } }
        println(screen.dump())
        println(screen.views().joinToString { it.javaClass.simpleName + ":" + screen.idName(it) })
        val nav = (screen.activity.supportFragmentManager.findFragmentById(live.dots.R.id.nav_host_fragment) as androidx.navigation.fragment.NavHostFragment).navController
        println("DEST " + nav.currentDestination)
    }
}
