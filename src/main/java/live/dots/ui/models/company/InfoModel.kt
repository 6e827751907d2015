package live.dots.ui.models.company

import androidx.annotation.DrawableRes
import com.github.vivchar.rendererrecyclerviewadapter.ViewModel

/**
 * A company info pill. id: 1 favorites, 2 rating, 3 delivery time, 4 delivery price,
 * 6 info, 8 addresses; an empty title shows the icon alone.
 */
class InfoModel(val id: Int, val title: String, @DrawableRes val drawable: Int) : ViewModel
