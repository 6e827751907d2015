/*
 * A confirm button inside a themed container, whose tint follows its enabled state: light grey
 * when disabled, primary when enabled. A click vibrates the device, then runs the stored onClick
 * lambda. animateButton(true) starts a width resize animation and shows a circular progress bar
 * when it ends. animateButton(false) hides the bar and restores the width recorded by a one-shot
 * global layout listener. After the first animateButton call, setButtonEnabled also repaints the
 * rounded-corner background.
 */
package live.dots.ui.common.custom

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.widget.FrameLayout
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import live.dots.R
import live.dots.databinding.ConfirmButtonBinding
import live.dots.utils.animations.ResizeWidthAnimation
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.helpers.AppThemeHelper
import live.dots.utils.vibrate

@AndroidEntryPoint
class DotsConfirmButton(context: Context, attrs: AttributeSet) : Hilt_DotsConfirmButton(context, attrs) {
    private lateinit var binding: ConfirmButtonBinding
    private var onClick: (() -> Unit)? = null

    fun setOnClick(action: () -> Unit) {
        onClick = action
    }
    /**
     * Null until animateButton is first called; once it is true or false, setButtonEnabled
     * repaints the corners as well.
     */
    private var isAnimationOccurred: Boolean? = null
    /**
     * Stays 0 until a layout pass reports a positive button width.
     */
    private var buttonInitialWidth: Int = 0
    private lateinit var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener
    /**
     * Read in onAnimationEnd, so a stop requested before the animation finishes keeps the progress
     * bar hidden.
     */
    private var isAnimating = false

    @Inject
    lateinit var appThemeHelper: AppThemeHelper

    init {
        binding = ConfirmButtonBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
        binding.buttonContainer.setBackgroundColor(appThemeHelper.blockColor)
        binding.decorationLine.setBackgroundColor(appThemeHelper.strokeColor)

        // ColorStateList picks the first matching spec, so the disabled entry maps to light grey
        // and the enabled one to primary.
        val states = arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf(android.R.attr.state_enabled))
        val colors = intArrayOf(
            appThemeHelper.lightGreyColor,
            appThemeHelper.primaryColor
        )
        val colorStateList = ColorStateList(states, colors)
        binding.btnConfirm.backgroundTintList = colorStateList
        binding.btnConfirm.setTextColor(appThemeHelper.elementTextColor)
        binding.btnConfirm.setOnClickListener {
            context.vibrate()
            onClick?.invoke()
        }
        // Remembers the laid-out button width so it can be restored after the resize animation
        globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            // Passes where the button still has width 0 are ignored; the first positive width is
            // stored and the listener removed, so later animated widths are never recorded.
            if (binding.btnConfirm.width > 0) {
                setButtonInitialWidth(binding.btnConfirm.width)
            }
        }
        binding.buttonContainer.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    /**
     * A fresh animation is built on each call, with its duration read from an integer resource.
     */
    private fun getResizeAnimation(): Animation {
        return ResizeWidthAnimation(
            binding.btnConfirm,
            binding.btnConfirm.height,
            true,
            appThemeHelper
        ).apply {
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(anim: Animation?) {}

                override fun onAnimationEnd(anim: Animation?) {
                    if (isAnimating) binding.circularProgressBar.visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(anim: Animation?) {}
            })
            duration = resources.getInteger(R.integer.integer_CartButtonTransitionAnimationDuration)
                .toLong()
        }
    }

    private fun setButtonInitialWidth(value: Int) {
        buttonInitialWidth = value
        removeGlobalLayoutListener()
    }

    private fun setAnimating(value: Boolean) {
        isAnimationOccurred = value
        isAnimating = value
    }

    fun setText(text: String) {
        binding.btnConfirm.text = text
    }

    // Screens also set the label in property form.
    var text: CharSequence
        get() = binding.btnConfirm.text
        set(value) = setText(value.toString())

    fun setTransparentBackground() {
        binding.buttonContainer.setBackgroundColor(appThemeHelper.transparentColor)
    }

    fun setButtonEnabled(isEnabled: Boolean) {
        binding.btnConfirm.isEnabled = isEnabled
        // After an animation cycle the background is drawn by setRoundedCorners, so it is
        // repainted to match the new state.
        isAnimationOccurred?.let {
            binding.btnConfirm.setRoundedCorners(
                if (isEnabled) appThemeHelper.primaryColor else appThemeHelper.lightGreyColor
            )
        }
    }

    fun setButtonColor(color: Int) {
        binding.btnConfirm.setBackgroundColor(color)
    }

    fun hideDivider() {
        binding.decorationLine.visibility = View.GONE
    }

    private fun removeGlobalLayoutListener() {
        binding.buttonContainer.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
    }

    /**
     * Starting and stopping share the flag update first, so onAnimationEnd always sees the latest
     * request.
     */
    fun animateButton(animate: Boolean) {
        setAnimating(animate)
        if (animate) {
            binding.btnConfirm.startAnimation(getResizeAnimation())
        } else {
            binding.circularProgressBar.visibility = View.INVISIBLE
            binding.btnConfirm.clearAnimation()
            // If no layout pass has stored a width yet, the current width is kept.
            if (buttonInitialWidth > 0) binding.btnConfirm.layoutParams.width = buttonInitialWidth
            // Primary is used whatever the enabled state; a later setButtonEnabled call repaints
            // it to match.
            binding.btnConfirm.setRoundedCorners(appThemeHelper.primaryColor)
            binding.btnConfirm.requestLayout()
        }
    }
}
