/*
 * Modifier-card counter that takes its button and count colours from the theme when built, then
 * shows the add button alone or adds delete and count, by modifier type.
 */
package live.dots.ui.common.custom

import android.content.Context
import android.util.AttributeSet
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import live.dots.utils.helpers.AppThemeHelper

/**
 * Counter on a modifier card; what it shows depends on the modifier's type.
 */
@AndroidEntryPoint
class DotsModifierCardCounter(context: Context, attrs: AttributeSet?) : Hilt_DotsModifierCardCounter(context, attrs) {

    @Inject
    lateinit var appThemeHelper: AppThemeHelper

    /**
     * The base class constructor has already filled appThemeHelper here.
     */
    init {
        applyColors(appThemeHelper.primaryColor, appThemeHelper.elementTextColor, appThemeHelper.mainTextColor)
    }

    fun setupForModifierType(type: Int, isChecked: Boolean) {
        showForType(type, isChecked)
    }
}
