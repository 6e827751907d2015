/*
 * Draws a themed cart button that shows a price (optionally struck through beside a promo price),
 * a title and a spinner, with a bar above it that shows progress toward a minimum delivery or
 * order amount. Hilt injects the theme and currency helpers, and the init block uses them to
 * colour the views. animateButton switches between the price labels and a resize animation that
 * ends by showing the spinner. The two setInformerAndProgress overloads turn totalPrice / minPrice
 * into a width fraction of the progress layout and animate it with a ValueAnimator. They share
 * previousWidthPercent and animationStarted, so each progress animation starts from where the last
 * finished one ended.
 */
package live.dots.ui.common.custom

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.BounceInterpolator
import android.view.animation.ScaleAnimation

import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.graphics.ColorUtils

import com.google.android.material.card.MaterialCardView

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import live.dots.R
import live.dots.databinding.CartButtonWithInformerBinding
import live.dots.ui.models.cart.MinDeliveryHintModel
import live.dots.ui.models.cart.MinOrderAmountHintModel
import live.dots.utils.getPrice
import live.dots.utils.getPriceString
import live.dots.utils.vibrate
import live.dots.utils.animations.ResizeWidthAnimation
import live.dots.utils.extensions.setLeftRoundedCorners
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.helpers.AppThemeHelper
import live.dots.utils.helpers.CurrencyHelper
import live.dots.utils.helpers.LanguageHelper

/**
 * Custom view built on the Hilt-generated base class. Every visual part comes from the inflated
 * CartButtonWithInformerBinding, which init attaches to this view.
 */
@AndroidEntryPoint
class DotsPriceButtonWithInformer(context: Context, attrs: AttributeSet?) :
    Hilt_DotsPriceButtonWithInformer(context,
        attrs) {

    /**
     * Injected by the generated base constructor, so both helpers can be used inside init.
     */
    @Inject
    lateinit var currencyHelper: CurrencyHelper
    @Inject
    lateinit var appThemeHelper: AppThemeHelper

    private lateinit var binding: CartButtonWithInformerBinding

    /**
     * Currency pair passed to getPriceString. It is read once in init and read again by
     * checkIfCurrencyIsEmpty when both parts are empty.
     */
    private lateinit var currency: Pair<String, String>

    /**
     * Kept in a field so removeGlobalLayoutListener can unregister the same instance that init
     * added.
     */
    private lateinit var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener

    /**
     * Called by both the cart button and the progress layout, so a tap on either surface does the
     * same thing.
     */
    private var onClick: (() -> Unit)? = null


    fun setOnClick(action: () -> Unit) {

        onClick = action

    }

    /**
     * Cart button width from the first layout pass with a width above 0. animateButton(false)
     * restores this width after the resize animation has changed it.
     */
    private var buttonInitialWidth: Int = 0

    /**
     * Read when the resize animation ends, so the spinner appears only if loading was not switched
     * off during the animation.
     */
    var isAnimating = false

    /**
     * previousWidthPercent is a fraction from 0 to 1 and is the start value of the next progress
     * animation. It is updated only when an animation finishes. While animationStarted is true, a
     * new progress animator is built but not started.
     */
    private var previousWidthPercent: Float = 0f
    private var animationStarted: Boolean = false

    /**
     * Runs after injection. It inflates the layout, applies theme colours, wires the click
     * handlers, and registers a one-shot layout listener that records the button width.
     */
    init {
        val inflater = LayoutInflater.from(context)

        binding = CartButtonWithInformerBinding.inflate(inflater, this, true)

        binding.buttonContainer.setBackgroundColor(appThemeHelper.getBlockColor())
        binding.decorationLine.setBackgroundColor(appThemeHelper.getStrokeColor())

        // Two-state tint: a disabled button is light grey and an enabled one uses the primary
        // colour. The setInformerAndProgress overloads replace this tint.
        val states = arrayOf(intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_enabled))
        val colors = intArrayOf(appThemeHelper.getLightGreyColor(),
            appThemeHelper.getPrimaryColor())
        val colorStateList = ColorStateList(states, colors)
        binding.btnCart.backgroundTintList = colorStateList

        binding.textCart.setTextColor(appThemeHelper.getElementTextColor())
        binding.textPrice.setTextColor(appThemeHelper.getElementTextColor())
        binding.textPromoPrice.setTextColor(appThemeHelper.getElementTextColor())

        // The callback runs before the vibration, and nothing happens except vibration when no
        // action has been set.
        binding.btnCart.setOnClickListener {
            onClick?.invoke()
            context.vibrate()
        }

        binding.buttonProgressLayout.setOnClickListener {
            onClick?.invoke()
            context.vibrate()
        }
        // The listener keeps firing until the button has a real width, because layout passes that
        // report a width of 0 are ignored. It then removes itself, so later size changes do not
        // overwrite buttonInitialWidth.
        currency = currencyHelper.currencyPair
        // initialize cart button initial width
        binding.btnCart.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)

        globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            if (binding.btnCart.width > 0) {
                buttonInitialWidth = binding.btnCart.width
                removeGlobalLayoutListener()
            }
        }
        binding.buttonContainer.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)

    }

    /**
     * Scales by 1% about the centre over 300 ms after a 400 ms delay. zoomOutAnimation reverses
     * this after 700 ms, so the two together give a short pulse.
     */
    private fun zoomInAnimation(): Animation {
        val zoomIn: Animation =
            ScaleAnimation(
            1f, 1.01f, 1f, 1.01f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f)
        zoomIn.duration = 300
        zoomIn.startOffset = 400
        zoomIn.interpolator = BounceInterpolator()
        return zoomIn
    }

    private fun zoomOutAnimation(): Animation {
        val zoomOut: Animation =
            ScaleAnimation(
            1.01f, 1f, 1.01f, 1f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f)
        zoomOut.duration = 300
        zoomOut.startOffset = 700
        zoomOut.interpolator = BounceInterpolator()
        return zoomOut
    }


    private fun removeGlobalLayoutListener() {
        binding.buttonContainer.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
    }

    /**
     * Each call builds a new resize animation for btnCart, using the button's current height. Its
     * duration comes from an integer resource.
     */
    private fun getResizeAnimation(): Animation {
        // create expand animation
        val resizeWidthAnimation = ResizeWidthAnimation(
            binding.btnCart,
            binding.btnCart.height,
            true,
            appThemeHelper)
        resizeWidthAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            // The isAnimating check stops the spinner from reappearing if animateButton(false) ran
            // before this animation ended.
            override fun onAnimationEnd(animation: Animation) {
                if (isAnimating) binding.circularProgressBar.visibility = VISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {

            }

        })
        resizeWidthAnimation.duration =
            resources.getInteger(R.integer.integer_CartButtonTransitionAnimationDuration)
                .toLong()

        return resizeWidthAnimation
    }

    /**
     * With true, the three text labels are hidden and the resize animation starts. With false, the
     * labels come back, the spinner is hidden and reset, and the button gets back its recorded
     * width and rounded primary background.
     */
    fun animateButton(animate: Boolean) {
        isAnimating = animate
        if (animate) {
            binding.textCart.visibility = INVISIBLE
            binding.textPrice.visibility = INVISIBLE
            binding.textPromoPrice.visibility = INVISIBLE
            binding.btnCart.startAnimation(getResizeAnimation())

        } else {
            binding.textCart.visibility = VISIBLE
            binding.textPrice.visibility = VISIBLE
            binding.textPromoPrice.visibility = VISIBLE
            binding.circularProgressBar.visibility = INVISIBLE
            binding.circularProgressBar.isIndeterminate = false
            binding.btnCart.clearAnimation()
            // Setting layoutParams.width has no visible effect until requestLayout runs below.
            binding.btnCart.layoutParams.width = this.buttonInitialWidth
            binding.btnCart.setRoundedCorners(appThemeHelper.getPrimaryColor(), null, 0f, 10)
            binding.btnCart.requestLayout()
        }
    }

    fun setButtonTitle(text: String) {
        binding.textCart.text = text
    }

    fun setButtonEnabled(enabled: Boolean) {
        binding.btnCart.isEnabled = enabled
    }

    /**
     * Formats the regular price. When a promo price is given, that price is shown and the regular
     * price is struck through. If promoPrice is null, the promo label and the strike flag stay as
     * they were.
     */
    fun setPrices(promoPrice: Double?, price: Double) {
        checkIfCurrencyIsEmpty()
        val priceString = getPriceString(context.resources, currency, getPrice(price))
        promoPrice?.let {
            val promoPriceString = getPriceString(context.resources, currency, getPrice(it))
            binding.textPromoPrice.text = promoPriceString
            binding.textPromoPrice.visibility = VISIBLE
            // The flag is OR'ed in, so calling this again with a promo price leaves a single
            // strike-through.
            binding.textPrice.paintFlags = binding.textPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }

        binding.textPrice.text = priceString
    }

    /**
     * Shows the price alone and hides the promo label.
     */
    fun setPrices(price: Double) {
        checkIfCurrencyIsEmpty()
        val priceString = getPriceString(context.resources, currency, getPrice(price))
        binding.textPrice.text = priceString
        // textPrice copies textPromoPrice's paint flags, on which this class never sets
        // strike-through. This removes the strike added by the two-argument overload.
        binding.textPrice.paintFlags = binding.textPromoPrice.paintFlags
        binding.textPromoPrice.visibility = GONE
    }

     /**
      * With a null hint, the bar and the informer text fade out and are set to GONE once the fade
      * ends, and the full primary tint comes back. Otherwise the bar and text are shown with the
      * hint text, and the bar's width is animated to totalPrice / minPrice.
      */
     fun setInformerAndProgress(informer: MinDeliveryHintModel?) {
        if (informer == null) {
            binding.buttonProgressLayout.animate().alpha(0.0f).withEndAction {
                binding.buttonProgressLayout.visibility = GONE
            }

            binding.informerTextView.animate().alpha(0.0f).withEndAction {
                binding.informerTextView.visibility = GONE
            }

            val states = arrayOf(
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_enabled),
            )
            val colors = intArrayOf(
                appThemeHelper.getLightGreyColor(),
                appThemeHelper.getPrimaryColor(),
            )

            val colorStateList = ColorStateList(states, colors)
            binding.btnCart.backgroundTintList = colorStateList
        } else {
            // Alpha is animated back to 1 because the null branch faded these views to 0.
            binding.buttonProgressLayout.animate().alpha(1.0f)
            binding.informerTextView.animate().alpha(1.0f)

            val states = arrayOf(
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_enabled),
            )
            // Alpha 191 of 255 leaves the primary colour about 75% opaque, so the enabled button
            // appears lighter while progress is shown.
            val colors = intArrayOf(
                appThemeHelper.getLightGreyColor(),
                ColorUtils.setAlphaComponent(appThemeHelper.getPrimaryColor(), 191),
            )

            val colorStateList = ColorStateList(states, colors)
            binding.btnCart.backgroundTintList = colorStateList

            binding.buttonProgressLayout.setLeftRoundedCorners(appThemeHelper.getPrimaryColor(),
                appThemeHelper.getPrimaryColor(), radius = 8)
            binding.buttonProgressLayout.visibility = VISIBLE
            binding.informerTextView.visibility = VISIBLE

            val resources = LanguageHelper.setResources(context)

            // An exact 0.0 shows the free-delivery text. Any other value is shown with two
            // decimals, for example 12.5 becomes "12.50".
            if (informer.calculatedPrice == 0.0) {
                binding.informerTextView.text = resources.getString(R.string.free_delivery)
            } else {
                binding.informerTextView.text = resources.getString(R.string.left_to_free_delivery,
                    String.format("%.2f",
                        informer.calculatedPrice),
                    informer.currency.second)
            }

            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.layoutCart)

            // Worked example: totalPrice 40 and minPrice 50 give 80.0, so the bar animates to a
            // width fraction of 0.8. A minPrice of 0 with a positive total gives Infinity, which
            // takes the full-width branch.
            val widthPercent = (informer.totalPrice * 100) / informer.minPrice

            val maxWidth = binding.btnCart.width

            if (widthPercent >= 100.0) {
                binding.buttonProgressLayout.setRoundedCorners(appThemeHelper.getPrimaryColor(),
                    appThemeHelper.getPrimaryColor(), radius = 8)
                // Any value of 100 or more is shown as 0.999 instead of a computed fraction, with
                // no animation.
                constraintSet.constrainPercentWidth(R.id.button_progress_layout, 0.999F)
                constraintSet.applyTo(binding.layoutCart)
            } else {

                // From 95 up, both sides of the bar are rounded, since it almost fills the button.
                if (widthPercent >= 95) {
                    binding.buttonProgressLayout.setRoundedCorners(appThemeHelper.getPrimaryColor(),
                        appThemeHelper.getPrimaryColor(), radius = 8)
                }

                // Animates from the last completed fraction, so a change from 0.8 to 0.9 grows the
                // bar instead of starting again from 0.
                val animator = ValueAnimator.ofFloat(previousWidthPercent,
                    (widthPercent / 100).toFloat())

                animator.duration = 1000
                // Each frame writes the current fraction into the cloned ConstraintSet and applies
                // it to layoutCart, which resizes the bar.
                animator.addUpdateListener { animation ->
                    animation.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(p0: Animator) {
                            animationStarted = true
                        }

                        override fun onAnimationEnd(p0: Animator) {
                        }

                        override fun onAnimationCancel(p0: Animator) {
                        }

                        override fun onAnimationRepeat(p0: Animator) {
                        }

                    })
                    constraintSet.constrainPercentWidth(R.id.button_progress_layout,
                        animation.animatedValue as Float)
                    constraintSet.applyTo(binding.layoutCart)

                    animation.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(p0: Animator) {
                        }

                        override fun onAnimationEnd(p0: Animator) {
                            animationStarted = false
                            // Records the target fraction, so the next call animates from the
                            // point this one reached.
                            previousWidthPercent = (widthPercent / 100).toFloat()
                        }

                        override fun onAnimationCancel(p0: Animator) {
                        }

                        override fun onAnimationRepeat(p0: Animator) {
                        }

                    })

                }
                animator.interpolator = BounceInterpolator()
                // While animationStarted is true, the new animator is not started, and the bar
                // keeps its current animation.
                if (!animationStarted) {
                    animator.start()
                }
            }
        }
    }

    /**
     * Same flow as the delivery overload, with a minimum-order message and a 2000 ms bar
     * animation. In the null case, alpha and visibility are set at once instead of through a fade.
     */
    fun setInformerAndProgress(informer: MinOrderAmountHintModel?) {
        // Clears any view Animation on the bar before its alpha and width are changed.
        binding.buttonProgressLayout.clearAnimation()
        if (informer == null) {
            binding.buttonProgressLayout.alpha = 0.0f
            binding.buttonProgressLayout.visibility = GONE

            binding.informerTextView.alpha = 0.0f
            binding.informerTextView.visibility = GONE

            val states = arrayOf(
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_enabled),
            )
            val colors = intArrayOf(
                appThemeHelper.getLightGreyColor(),
                appThemeHelper.getPrimaryColor(),
            )

            val colorStateList = ColorStateList(states, colors)
            binding.btnCart.backgroundTintList = colorStateList

        } else {
            binding.buttonProgressLayout.animate().alpha(1.0f)
            binding.informerTextView.animate().alpha(1.0f)

            val states = arrayOf(
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_enabled),
            )
            val colors = intArrayOf(
                appThemeHelper.getLightGreyColor(),
                ColorUtils.setAlphaComponent(appThemeHelper.getPrimaryColor(), 191),
            )

            val colorStateList = ColorStateList(states, colors)
            binding.btnCart.backgroundTintList = colorStateList

            binding.buttonProgressLayout.setLeftRoundedCorners(appThemeHelper.getPrimaryColor(),
                appThemeHelper.getPrimaryColor(), radius = 8)
            binding.buttonProgressLayout.visibility = VISIBLE
            binding.informerTextView.visibility = VISIBLE
            val resources = LanguageHelper.setResources(context)

            // The message shows the required minimum, formatted with two decimals, together with
            // the second element of the hint's currency pair.
            binding.informerTextView.text =
                resources.getString(R.string.min_order_amount, String.format("%.2f",
                    informer.minPrice),
                    informer.currency.second)

            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.layoutCart)

            // Worked example: totalPrice 30 and minPrice 120 give 25.0, so the bar animates to a
            // width fraction of 0.25.
            val widthPercent = (informer.totalPrice * 100) / informer.minPrice
            val maxWidth = binding.btnCart.width

            if (widthPercent >= 100.0) {
                binding.buttonProgressLayout.setRoundedCorners(appThemeHelper.getPrimaryColor(),
                    appThemeHelper.getPrimaryColor(), radius = 8)
                constraintSet.constrainPercentWidth(R.id.button_progress_layout, 0.999F)
                constraintSet.applyTo(binding.layoutCart)
            } else {

                if (widthPercent >= 95) {
                    binding.buttonProgressLayout.setRoundedCorners(appThemeHelper.getPrimaryColor(),
                        appThemeHelper.getPrimaryColor(), radius = 8)
                }

                val animator = ValueAnimator.ofFloat(previousWidthPercent,
                    (widthPercent / 100).toFloat())

                animator.duration = 2000
                animator.addUpdateListener { animation ->
                    animation.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(p0: Animator) {
                            animationStarted = true
                        }

                        override fun onAnimationEnd(p0: Animator) {
                        }

                        override fun onAnimationCancel(p0: Animator) {
                        }

                        override fun onAnimationRepeat(p0: Animator) {
                        }

                    })
                    constraintSet.constrainPercentWidth(R.id.button_progress_layout,
                        animation.animatedValue as Float)
                    constraintSet.applyTo(binding.layoutCart)

                    animation.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(p0: Animator) {
                        }

                        override fun onAnimationEnd(p0: Animator) {
                            animationStarted = false
                            previousWidthPercent = (widthPercent / 100).toFloat()
                        }

                        override fun onAnimationCancel(p0: Animator) {
                        }

                        override fun onAnimationRepeat(p0: Animator) {
                        }

                    })

                }
                animator.interpolator = BounceInterpolator()

                if (!animationStarted) {
                    animator.start()
                }
            }
        }
    }

    /**
     * Clears only the regular price text. The promo label and the strike flag stay as they are.
     */
    fun clearPrices() {
        binding.textPrice.text = null
    }

    /**
     * Reads the helper's pair again only when both parts are empty, so a currency that was loaded
     * after init is picked up before formatting.
     */
    private fun checkIfCurrencyIsEmpty() {
        if (currency.first.isEmpty() && currency.second.isEmpty()) {
            currency = currencyHelper.currencyPair
        }
    }

    /**
     * Gives both price labels the same pulse: up to 1.01 over 150 ms, down to 0.9 over 150 ms,
     * then back to 1.0 at the animator's default duration. Each step starts from the previous
     * step's end action.
     */
    fun bounceButton() {
        binding.textPromoPrice.animate()
            .scaleX(1.01f)
            .scaleY(1.01f)
            .setDuration(150)
            .setInterpolator(BounceInterpolator())
            .withEndAction {
                binding.textPromoPrice.animate()
                    .scaleX(0.9f)
                    .scaleY(0.9f)
                    .setDuration(150)
                    .setInterpolator(BounceInterpolator())
                    .withEndAction {
                        // This final step sets no duration or interpolator, so
                        // ViewPropertyAnimator's defaults apply.
                        binding.textPromoPrice.animate()
                            .scaleX(1f)
                            .scaleY(1f)
                        binding.textPromoPrice.clearAnimation()
                    }
            }

        binding.textPrice.animate()
            .scaleX(1.01f)
            .scaleY(1.01f)
            .setDuration(150)
            .setInterpolator(BounceInterpolator())
            .withEndAction {
                binding.textPrice.animate()
                    .scaleX(0.9f)
                    .scaleY(0.9f)
                    .setDuration(150)
                    .setInterpolator(BounceInterpolator())
                    .withEndAction {
                        binding.textPrice.animate()
                            .scaleX(1f)
                            .scaleY(1f)
                        binding.textPrice.clearAnimation()
                    }
            }
    }
}
