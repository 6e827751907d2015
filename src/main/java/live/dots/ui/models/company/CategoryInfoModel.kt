/*
 * Carries a category informer as one row of a list.
 */
package live.dots.ui.models.company

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import live.dots.model.general.Informer

class CategoryInfoModel(val informer: Informer) : ViewModel
