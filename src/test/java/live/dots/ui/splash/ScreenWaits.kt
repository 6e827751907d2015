package live.dots.ui.splash

import androidx.navigation.fragment.NavHostFragment
import live.dots.R
import live.dots.phone.Screen
import org.junit.Assert.assertNotNull
import org.robolectric.shadows.ShadowLooper

/** Waits until the screen shows the text (the first answers from the server can be slow). */
fun waitFor(screen: Screen, text: String) {
    repeat(20) { if (screen.find(text) == null) { Thread.sleep(250); screen.settle() } }
    assertNotNull("\"$text\" is not on the screen:\n${screen.dump()}", screen.find(text))
}

/** Runs the main looper until the condition holds: for what a view model or the database does off the screen. */
fun waitFor(what: String, condition: () -> Boolean) {
    repeat(400) {
        if (condition()) return
        ShadowLooper.idleMainLooper()
        Thread.sleep(20)
    }
    error("Timed out waiting for $what")
}

fun Screen.navController() =
    (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

fun Screen.destination() = navController().currentDestination?.id
