/*
 * Three optional strings: title, label and description.
 */
package live.dots.dto.general

data class GeneralInfoDataDto(val title: String?, val label: String?, val description: String?)
