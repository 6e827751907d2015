package live.dots.ui.models.intro

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel

/**
 * An intro page; a missing title or description falls back to the page's bundled text.
 */
class IntroModel(val id: Int, val textTitle: String?, val textDescription: String?) : ViewModel
