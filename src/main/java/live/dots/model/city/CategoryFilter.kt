/*
 * Id and name, plus an isAllFilter flag that CategoryFilterDto does not carry.
 */
package live.dots.model.city

data class CategoryFilter(val id: String, val name: String, val isAllFilter: Boolean)
