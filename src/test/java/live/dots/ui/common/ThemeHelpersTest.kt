/*
 * Checks small UI helpers on the Robolectric application. ColorHelper's lightness test and alpha
 * change are checked with hex colours. LanguageHelper's locale switching is checked against the
 * app's resources. Click throttling is checked under Robolectric's controllable clock.
 * DotsGeneralToolbar's back and details callbacks are reached by clicking every ImageButton found
 * in its view tree.
 */
package live.dots.ui.common

import android.graphics.Color
import android.view.View
import android.widget.ImageButton
import org.robolectric.RuntimeEnvironment
import java.util.Locale
import live.dots.App
import live.dots.R
import live.dots.ui.common.custom.DotsGeneralToolbar
import live.dots.utils.extensions.clickWithThrottle
import live.dots.utils.helpers.ColorHelper
import live.dots.utils.helpers.LanguageHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ThemeHelpersTest {
    private val app = RuntimeEnvironment.getApplication() as App

    @Test
    fun settingsColoursTurnTransparentAndTooLightOnesAreTold() {
        assertTrue(ColorHelper("#F7F7F7").isTooLight())
        assertFalse(ColorHelper("#01b0b3").isTooLight())
        // An alpha of 50 percent of 255 gives 127. Restoring full alpha below shows that the RGB
        // channels are unchanged.
        val half = ColorHelper("#01b0b3").transformToTransparent(50)
        assertEquals(127, Color.alpha(half))
        assertEquals(Color.rgb(0x01, 0xb0, 0xb3), half or (0xFF shl 24))
    }

    @Test
    fun theChosenLanguageGivesTheTextsResources() {
        // With no language set, setResources keeps the app's current first locale. After
        // setLanguage("uk"), it yields resources whose first locale is Ukrainian.
        assertEquals(app.resources.configuration.locales[0], LanguageHelper.setResources(app).configuration.locales[0])
        LanguageHelper.setLanguage(app, "uk")
        assertEquals(Locale.forLanguageTag("uk"), LanguageHelper.setResources(app).configuration.locales[0])
    }

    @Test
    fun throttledClicksIgnoreRepeatsWithinTheWindow() {
        val view = View(app)
        var clicks = 0
        view.clickWithThrottle { clicks++ }
        // The clock is advanced before the first click so that it is counted.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        view.performClick()
        view.performClick()
        assertEquals(1, clicks)
        // Two clicks at the same instant count once, and a click 700 ms later counts, so the
        // window here is no longer than 700 ms.
        ShadowSystemClock.advanceBy(Duration.ofMillis(700))
        view.performClick()
        assertEquals(2, clicks)
    }

    @Test
    fun generalToolbarRunsTheScreensBackAndDetailsActions() {
        val toolbar = DotsGeneralToolbar(app, null)
        var tapped = ""
        toolbar.setOnBackClick { tapped += "back " }
        toolbar.setOnDetailsClick { tapped += "details" }
        val buttons = mutableListOf<ImageButton>()
        // Walks the tree depth-first in child order, and the "back details" assertion relies on
        // the back button coming before the details button in that order.
        fun collect(v: View) {
            if (v is ImageButton) buttons += v
            if (v is android.view.ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) }
        }
        collect(toolbar)
        buttons.forEach { it.performClick() }
        assertEquals("back details", tapped)
        toolbar.setIsBtnDetailsVisible(false)
        // The details button is the last one collected. It becomes INVISIBLE rather than GONE, so
        // it keeps its space in the layout.
        assertEquals(View.INVISIBLE, buttons.last().visibility)
        // No assertion follows, so this line only checks that setting the image does not throw.
        toolbar.setDetailsImage(R.drawable.ic_delete)
    }
}
