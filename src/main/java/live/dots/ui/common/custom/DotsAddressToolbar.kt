/*
 * A custom toolbar view showing a clickable address title, a back/menu button, a details button, a
 * notification indicator and a company name that can take the title's place. Theme colors from an
 * injected AppThemeHelper are applied once during construction. Clicks go through three nullable
 * lambdas that callers assign directly or through the two overridden setters. The other public
 * methods only change texts, icons and visibility of the bound views.
 */
package live.dots.ui.common.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import live.dots.R
import live.dots.databinding.ToolbarBinding
import live.dots.utils.extensions.setRoundedToolbar
import live.dots.utils.helpers.AppThemeHelper

@AndroidEntryPoint
class DotsAddressToolbar(context: Context, attrs: AttributeSet) : Hilt_DotsAddressToolbar(context, attrs) {

    /**
     * Read in the init block below, so it must already be injected when that block runs, or the
     * lateinit access throws.
     */
    @Inject
    lateinit var appThemeHelper: AppThemeHelper

    private lateinit var binding: ToolbarBinding

    /**
     * Null until a caller sets them, and the click listeners use safe calls, so taps before that
     * do nothing.
     */
    var onDetailsClick: (() -> Unit)? = null
    var onBackClick: (() -> Unit)? = null
    var onAddressClick: (() -> Unit)? = null

    init {
        binding = ToolbarBinding.inflate(LayoutInflater.from(context), this, true)

        binding.appbarGeneral.setBackgroundColor(appThemeHelper.backgroundColor)

        binding.btnBackToolbar.setBackgroundColor(appThemeHelper.backgroundColor)
        binding.btnBackToolbar.setColorFilter(appThemeHelper.mainTextColor)

        binding.btnEndToolbar.setBackgroundColor(appThemeHelper.backgroundColor)
        binding.btnEndToolbar.setColorFilter(appThemeHelper.mainTextColor)

        binding.textTitleToolbar.setTextColor(appThemeHelper.elementTextColor)
        binding.textTitleToolbar.setRoundedToolbar(appThemeHelper.primaryColor)

        binding.textCompanyName.setTextColor(appThemeHelper.mainTextColor)
        // Starts hidden but keeps its layout space, and setCompanyNameVisible later swaps it with
        // the title.
        binding.textCompanyName.isInvisible = true

        binding.itemMenuNotification.setColorFilter(appThemeHelper.accentColor)

        binding.btnBackToolbar.setOnClickListener { onBackClick?.invoke() }

        binding.btnEndToolbar.setOnClickListener { onDetailsClick?.invoke() }

        binding.textTitleToolbar.setOnClickListener { onAddressClick?.invoke() }
    }

    /**
     * Implements an inherited setter by storing the action in the same field the back button's
     * listener reads.
     */
    override fun onBackClickSet(action: () -> Unit) {
        onBackClick = action
    }

    override fun onDetailsClickSet(action: () -> Unit) {
        onDetailsClick = action
    }

    fun setAddressText(text: String) {
        binding.textTitleToolbar.text = text
    }

    fun setDetailsImage(resId: Int) {
        binding.btnEndToolbar.setImageResource(resId)
    }

    fun setBackImage(resId: Int) {
        binding.btnBackToolbar.setImageResource(resId)
    }

    fun setIsBtnDetailsVisible(isVisible: Boolean) {
        // isInvisible keeps the button's space, so hiding it does not shift the title.
        binding.btnEndToolbar.isInvisible = !isVisible
    }

    fun setIsBtnBackVisible(isVisible: Boolean) {
        binding.btnBackToolbar.isInvisible = !isVisible
    }

    /**
     * Also swaps the back button's icon, overwriting any image set through setBackImage.
     */
    fun updateMenuNotificationIcon(isVisible: Boolean) {
        binding.itemMenuNotification.isVisible = isVisible
        if (isVisible) {
            binding.btnBackToolbar.setImageResource(R.drawable.ic_unread_menu)
        } else {
            binding.btnBackToolbar.setImageResource(R.drawable.ic_menu)
        }
    }

    /**
     * Cross-fades between the company name and the address title. When animated, the final
     * visibility is applied only in onAnimationEnd, so both views keep their old state until the
     * fade finishes. Without animation, exactly one of the two is invisible. For example,
     * isVisible = true shows the name and hides the title. The name text is set first in every
     * case.
     */
    fun setCompanyNameVisible(isVisible: Boolean, name: String, animated: Boolean = true) {
        binding.textCompanyName.text = name

        if (animated) {
            // New animation instances on each call, since each one gets its own listener below.
            val animFadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in)
            val animFadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out)

            // Showing: the name fades in and becomes visible at the end, while the title fades out
            // and becomes invisible.
            if (isVisible) {
                animFadeIn.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        binding.textCompanyName.isVisible = true
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                    }

                })

                animFadeOut.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}

                    override fun onAnimationEnd(animation: Animation?) {
                        binding.textTitleToolbar.isInvisible = true
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}

                })

                binding.textCompanyName.startAnimation(animFadeIn)
                binding.textTitleToolbar.startAnimation(animFadeOut)
            } else {
                // Hiding: the reverse pair, with the title fading in to visible and the name
                // fading out to invisible.
                animFadeIn.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}

                    override fun onAnimationEnd(animation: Animation?) {
                        binding.textTitleToolbar.isVisible = true
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}
                })

                animFadeOut.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}

                    override fun onAnimationEnd(animation: Animation?) {
                        binding.textCompanyName.isInvisible = true
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}

                })

                binding.textCompanyName.startAnimation(animFadeOut)
                binding.textTitleToolbar.startAnimation(animFadeIn)
            }
        } else {
            // Immediate swap. Both views use INVISIBLE rather than GONE, so the layout does not
            // move.
            binding.textCompanyName.isInvisible = !isVisible
            binding.textTitleToolbar.isInvisible = isVisible
        }
    }

    /**
     * Called with no argument, it hides the toolbar content.
     */
    fun setExpanded(expanded: Boolean = false) {
        binding.toolbarContent.isInvisible = !expanded
    }
}
