package live.dots.utils.helpers

import kotlinx.coroutines.runBlocking
import live.dots.local.LocalStorageService

/**
 * The current city's currency as the pair (prefix, suffix) that prices are shown with. The stored
 * format marks the amount with "%s": "$%s" gives ("$", ""), "%s грн" gives ("", "грн"). A format
 * without "%s" is shown after the amount.
 */
class CurrencyHelper(private val localStorageService: LocalStorageService) {
    val currencyPair: Pair<String, String>
        @JvmName("currencyPair") get() = getCurrencyPair()

    fun getCurrencyPair(): Pair<String, String> {
        val format = runBlocking { localStorageService.getCurrency() }
        if (!format.contains("%s")) return "" to format.trim()
        return format.substringBefore("%s").trim() to format.substringAfter("%s").trim()
    }
}
