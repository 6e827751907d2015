package live.dots.ui.models.city

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel

/**
 * The "I am in another city" row of the city list.
 */
class AnotherCityModel : ViewModel
