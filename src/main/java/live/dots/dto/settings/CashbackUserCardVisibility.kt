/*
 * Flags for showing the card on city and company pages.
 */
package live.dots.dto.settings

data class CashbackUserCardVisibility(
    val showOnCityPage: Boolean,
    val showOnCompanyPage: Boolean
)
