/*
 * Shows a vertical add/delete counter whose add background takes the theme primary color and whose
 * delete icon is tinted light grey. A tap on either control calls its optional callback and then
 * vibrates.
 */
package live.dots.ui.common.custom

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import live.dots.databinding.LayoutVerticalCounterBinding
import live.dots.utils.extensions.clickWithThrottle
import live.dots.utils.helpers.AppThemeHelper
import live.dots.utils.vibrate

@AndroidEntryPoint
class DotsVerticalCounter(
    context: Context,
    attrs: AttributeSet?
) : Hilt_DotsVerticalCounter(context, attrs) {

    private val binding = LayoutVerticalCounterBinding.inflate(LayoutInflater.from(context), this, true)

    @Inject
    lateinit var appThemeHelper: AppThemeHelper

    /**
     * Runs after the binding above is inflated and reads appThemeHelper, so injection must already
     * be done here or the lateinit access throws.
     */
    init {
        with(binding) {

            bgItemAdd.setColorFilter(appThemeHelper.primaryColor)
            imgDeleteItem.imageTintList = ColorStateList.valueOf(appThemeHelper.lightGreyColor)

            addItem.setOnClickListener {
                onAddClick?.invoke()
                vibrate(context)
            }
            deleteItem.clickWithThrottle {
                onDeleteClick?.invoke()
                vibrate(context)
            }
        }
    }

    fun showDeleteButton() {
        binding.deleteItem.visibility = View.VISIBLE
    }

    fun hideDeleteButton() {
        // INVISIBLE rather than GONE keeps the delete control's space, so the add control does not
        // shift when it is hidden.
        binding.deleteItem.visibility = View.INVISIBLE
    }

    /**
     * The listeners read these at tap time, so they can be set after construction; while null, a
     * tap only vibrates.
     */
    var onAddClick: (() -> Unit)? = null

    var onDeleteClick: (() -> Unit)? = null
}
