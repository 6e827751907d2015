/*
 * Groups modifiers under one id and name, with integer codes for type, display and layout; limits,
 * defaults and per-address entries are nullable.
 */
package live.dots.dto.item.modifiers

data class ModifierGroupDto(
    val id: String,
    val name: String,
    val type: Int,
    val modifiers: List<ModifierDto>,
    val displayType: Int,
    val displayPreviewLimit: Int?,
    val modifiersLimit: Int?,
    val modifiersLayout: Int,
    val defaultModifiers: List<String>?,
    val minModifiers: Int?,
    val companyAddresses: List<ModifierGroupCompanyAddressDto>?
)
