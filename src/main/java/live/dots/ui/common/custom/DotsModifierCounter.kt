package live.dots.ui.common.custom

import android.content.Context
import android.util.AttributeSet
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import live.dots.utils.helpers.AppThemeHelper

/**
 * Count of a quantity modifier in a modifiers list row.
 */
@AndroidEntryPoint
class DotsModifierCounter(context: Context, attrs: AttributeSet?) : Hilt_DotsModifierCounter(context, attrs) {

    @Inject
    lateinit var appThemeHelper: AppThemeHelper

    init {
        applyColors(appThemeHelper.primaryColor, appThemeHelper.elementTextColor, appThemeHelper.mainTextColor)
    }
}
