/*
 * Pads a modifier by the combined insets of the on-screen keyboard and the navigation bars on the
 * start, end and bottom edges, leaving the top unpadded.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.padding
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.derivedWindowInsetsTypeOf
import com.google.accompanist.insets.rememberInsetsPaddingValues

object NavigationBarsImePaddingModifier {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        val ime = LocalWindowInsets.current.ime
        val navigationBars = LocalWindowInsets.current.navigationBars
        // The derived inset type is rebuilt only when the keyboard or navigation-bar insets object
        // changes, not on every recomposition.
        val insets = remember(ime, navigationBars) {
            derivedWindowInsetsTypeOf(ime, navigationBars)
        }
        // No extra spacing is added on any side, so the padding equals the insets alone.
        return modifier.padding(
            rememberInsetsPaddingValues(
                insets = insets,
                applyStart = true,
                applyTop = false,
                applyEnd = true,
                applyBottom = true,
                additionalStart = 0.dp,
                additionalTop = 0.dp,
                additionalEnd = 0.dp,
                additionalBottom = 0.dp
            )
        )
    }
}
