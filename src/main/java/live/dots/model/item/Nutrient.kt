/*
 * The same three fields as NutrientDto, all mutable.
 */
package live.dots.model.item

data class Nutrient(var title: String, var value100: String?, var valueFull: String?)
