package live.dots.ui.common.custom

import android.content.Context
import android.util.AttributeSet
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import live.dots.utils.helpers.AppThemeHelper

/**
 * The app's text view; screens take the theme's colours from its appThemeHelper.
 */
@AndroidEntryPoint
class DotsTextView(context: Context, attrs: AttributeSet?) : Hilt_DotsTextView(context, attrs) {

    @Inject
    lateinit var appThemeHelper: AppThemeHelper

    fun setElementText(name: String?) {
        text = name
    }

    fun setMainText(name: String?, color: Int) {
        text = name
        setTextColor(color)
    }
}
