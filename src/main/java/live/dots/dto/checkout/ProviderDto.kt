/*
 * Pairs a string provider type with its ProviderDataDto payload.
 */
package live.dots.dto.checkout

data class ProviderDto(var type: String, var data: ProviderDataDto)
