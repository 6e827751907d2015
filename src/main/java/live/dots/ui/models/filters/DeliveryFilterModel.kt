package live.dots.ui.models.filters

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import java.io.Serializable

/**
 * A delivery type chip; id -1 stands for any delivery type.
 */
class DeliveryFilterModel(val id: Int, val title: String, var isSelected: Boolean) : ViewModel, Serializable
