/*
 * Copies a nutrient's title, value100 and valueFull into a row once, when the row is built.
 */
package live.dots.ui.models.item

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import live.dots.model.item.Nutrient

class NutrientModel(nutrient: Nutrient) : ViewModel {
    val title = nutrient.title
    val value100 = nutrient.value100
    val valueFull = nutrient.valueFull
}
