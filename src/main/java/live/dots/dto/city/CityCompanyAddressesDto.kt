/*
 * Pairs one city with the list of its company addresses.
 */
package live.dots.dto.city

data class CityCompanyAddressesDto(
    val city: CompanyAddressesCityDto,
    val companyAddresses: List<CityCompanyAddressDto>
)
