package live.dots.ui.splash

import androidx.navigation.fragment.NavHostFragment
import live.dots.R
import live.dots.phone.Screen
import org.junit.Assert.assertNotNull

/** Waits until the screen shows the text (the first answers from the server can be slow). */
fun waitFor(screen: Screen, text: String) {
    repeat(20) { if (screen.find(text) == null) { Thread.sleep(250); screen.settle() } }
    assertNotNull("\"$text\" is not on the screen:\n${screen.dump()}", screen.find(text))
}

fun Screen.navController() =
    (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

fun Screen.destination() = navController().currentDestination?.id
