/*
 * Pairs one city's map data with a list of company addresses.
 */
package live.dots.model.city

data class CityCompanyAddresses(
        val city: CompanyAddressesCity,
        val companyAddresses: List<CityCompanyAddress>
)
