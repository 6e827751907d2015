/*
 * A title with two optional string values, value100 and valueFull.
 */
package live.dots.dto.item

data class NutrientDto(var title: String, var value100: String?, var valueFull: String?)
