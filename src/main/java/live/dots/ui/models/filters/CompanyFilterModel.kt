package live.dots.ui.models.filters

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import java.io.Serializable

/**
 * A company filter: "1" open now, "2" online payment, "3" favorites.
 */
class CompanyFilterModel(val id: String, var isChecked: Boolean) : ViewModel, Serializable
