/*
 * Enumerates food categories, each paired with a fixed string key.
 */
package live.dots.model.item

enum class FoodType(val value: String) {
    WEIGHT("foodTypeWeight"),
    ACUTE("foodTypeAcute"),
    LEAN("foodTypeLean"),
    VEGETARIAN("foodTypeVegetarian")
}
