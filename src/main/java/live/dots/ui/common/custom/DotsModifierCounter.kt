package live.dots.ui.common.custom

import android.content.Context
import android.util.AttributeSet
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import live.dots.utils.helpers.AppThemeHelper

/**
 * Count of a quantity modifier in a modifiers list row.
 */
@AndroidEntryPoint
class DotsModifierCounter(context: Context, attrs: AttributeSet?) : Hilt_DotsModifierCounter(context, attrs) {

    @Inject
    lateinit var appThemeHelper: AppThemeHelper

    /** The quantity on the item card, which its own + and - change, never below one. */
    @get:JvmName("countFlow")
    val count = MutableStateFlow(1)

    init {
        applyColors(appThemeHelper.primaryColor, appThemeHelper.elementTextColor, appThemeHelper.mainTextColor)
        setCount(1)
        setOnAddButtonClick { setCount(it); count.value = it }
        setOnDeleteButtonClick { if (it >= 1) { setCount(it); count.value = it } }
    }

    fun getCount() = count.value

    fun isCountFieldEmpty() = textCount.text.isNullOrEmpty()

    fun resignCountFieldFocus() = clearFocus()

    fun setButtonsEnabled(isEnabled: Boolean) {
        setAddButtonEnabled(isEnabled)
        btnDelete.isEnabled = isEnabled
    }
}
