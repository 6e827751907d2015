/*
 * Id and name only; the CategoryFilter model adds an isAllFilter flag.
 */
package live.dots.dto.city

data class CategoryFilterDto(val id: String, val name: String)
