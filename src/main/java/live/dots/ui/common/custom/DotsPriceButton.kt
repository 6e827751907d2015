/*
 * Shows a button with a title and a price, or a promo price beside a struck-through regular price;
 * a click runs a callback and vibrates the device. It can switch into a loading state by resizing
 * the button with a width animation and showing a circular progress bar. The init block inflates
 * and colors the layout, caches the currency pair, and records the button's first laid-out width
 * with a one-shot layout listener. animateButton(false) later restores that width. isAnimating is
 * shared between animateButton and the resize animation's end listener, so the progress bar
 * appears only if loading is still requested when the resize ends.
 */
package live.dots.ui.common.custom

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.BounceInterpolator
import android.view.animation.ScaleAnimation
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import live.dots.R
import live.dots.databinding.CartButtonBinding
import live.dots.utils.getPrice
import live.dots.utils.getPriceString
import live.dots.utils.vibrate
import live.dots.utils.animations.ResizeWidthAnimation
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.helpers.AppThemeHelper
import live.dots.utils.helpers.CurrencyHelper

@AndroidEntryPoint
class DotsPriceButton(context: Context, attrs: AttributeSet?) : Hilt_DotsPriceButton(context, attrs) {

	/**
	 * Both injected helpers are read inside init, so they must already be injected when the
	 * generated Hilt_DotsPriceButton constructor returns.
	 */
	@Inject
	lateinit var currencyHelper: CurrencyHelper

	@Inject
	lateinit var appThemeHelper: AppThemeHelper

	private lateinit var binding: CartButtonBinding
	private lateinit var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener
	/**
	 * Holds the two currency strings passed to getPriceString; it is refetched by
	 * checkIfCurrencyIsEmpty only when both are empty.
	 */
	private lateinit var currency: Pair<String, String>

	/**
	 * Stays 0 until a layout pass gives btnCart a positive width; animateButton(false) writes it
	 * back into btnCart's layout params.
	 */
	private var buttonInitialWidth: Int = 0

	/**
	 * Stays null until setOnClick, but a click still vibrates.
	 */
	private var onClick: (() -> Unit)? = null


	fun setOnClick(action: () -> Unit) {

	    onClick = action

	}

	/**
	 * Read by the resize animation's end listener, so it decides whether the progress bar is shown
	 * once the resize finishes.
	 */
	var isAnimating = false

	init {
		binding = CartButtonBinding.inflate(LayoutInflater.from(context), this, true)

		// Set up colors
		binding.apply {
			buttonContainer.setBackgroundColor(appThemeHelper.blockColor)
			decorationLine.setBackgroundColor(appThemeHelper.strokeColor)

			// ColorStateList uses the first matching state set, so a disabled button gets
			// lightGreyColor and an enabled one gets primaryColor.
			val states = arrayOf(
				intArrayOf(-android.R.attr.state_enabled), // Disabled state
				intArrayOf(android.R.attr.state_enabled)   // Enabled state
			)
			val colors = intArrayOf(appThemeHelper.lightGreyColor, appThemeHelper.primaryColor)
			val colorStateList = ColorStateList(states, colors)

			btnCart.backgroundTintList = colorStateList
			textCart.setTextColor(appThemeHelper.elementTextColor)
			textPrice.setTextColor(appThemeHelper.elementTextColor)
			textPromoPrice.setTextColor(appThemeHelper.elementTextColor)
			btnCart.setOnClickListener {
				onClick?.invoke()
				context.vibrate()
			}
		}

		// Setup currency
		currency = currencyHelper.currencyPair

		// Initialize width
		binding.btnCart.measure(0, 0)
		// Runs on every layout pass until btnCart reports a positive width, then removes itself
		// through setButtonInitialWidth.
		globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
			if (binding.btnCart.width > 0) {
				setButtonInitialWidth(binding.btnCart.width)
			}
		}
		binding.buttonContainer.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
	}

	private fun zoomInAnimation(): Animation {

		val scaleAnimation = ScaleAnimation(
			1f, 1.01f,
			1f, 1.01f,
			ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
			ScaleAnimation.RELATIVE_TO_SELF, 0.5f
		).apply {
			duration = 300L
			startOffset = 400L
			interpolator = BounceInterpolator()
		}

		return scaleAnimation
	}

	private fun zoomOutAnimation(): Animation {
		val scaleAnimation = ScaleAnimation(
			1.01f, 1f,  // Start and end values for the x coordinate. Start and end values for the y coordinate.
			1.01f, 1f,
			ScaleAnimation.RELATIVE_TO_SELF, 0.5f, // Center of the expansion x coordinate and y coordinate.
			ScaleAnimation.RELATIVE_TO_SELF, 0.5f
		).apply {
			duration = 300L
			startOffset = 700L
			interpolator = BounceInterpolator()
		}

		return scaleAnimation
	}

	/**
	 * Builds a new animation for each call, passing btnCart's current height, with the duration
	 * taken from an integer resource.
	 */
	private fun getResizeAnimation(): Animation {
		val resizeAnimation = ResizeWidthAnimation(
			binding.btnCart,
			binding.btnCart.height,
			true,
			appThemeHelper
		)

		resizeAnimation.setAnimationListener(object : Animation.AnimationListener {
			override fun onAnimationStart(animation: Animation?) {
			}

			override fun onAnimationEnd(animation: Animation?) {
				// If animateButton(false) ran before the resize ended, isAnimating is false here,
				// so the progress bar stays hidden.
				if (isAnimating) binding.circularProgressBar.visibility = View.VISIBLE
			}

			override fun onAnimationRepeat(animation: Animation?) {
			}
		})
		val animationDuration =
			resources.getInteger(R.integer.integer_CartButtonTransitionAnimationDuration)

		resizeAnimation.duration = animationDuration.toLong()

		return resizeAnimation
	}

	/**
	 * Removing the listener here means later width changes, such as the resize, never overwrite
	 * the stored width.
	 */
	private fun setButtonInitialWidth(value: Int) {
		buttonInitialWidth = value
		removeGlobalLayoutListener()
	}

	private fun removeGlobalLayoutListener() {
		binding.buttonContainer.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
	}

	/**
	 * Shows the loading state when [animate] is true, otherwise restores the button.
	 */
	fun animateButton(animate: Boolean) {
		// Set before starting the animation so the end listener sees the current request.
		isAnimating = animate
		if (animate) {
			binding.apply {
				// INVISIBLE rather than GONE keeps the labels' space in the layout while the
				// button is in the loading state.
				textCart.visibility = View.INVISIBLE
				textPrice.visibility = View.INVISIBLE
				textPromoPrice.visibility = View.INVISIBLE
				btnCart.startAnimation(getResizeAnimation())
			}
		} else {
			binding.apply {
				textCart.visibility = View.VISIBLE
				textPrice.visibility = View.VISIBLE
				textPromoPrice.visibility = View.VISIBLE

				circularProgressBar.visibility = View.INVISIBLE
				circularProgressBar.isIndeterminate = false

				// Stops any running resize, then restores the stored width and the rounded primary
				// background; requestLayout makes the new width take effect.
				btnCart.clearAnimation()
				btnCart.layoutParams.width = buttonInitialWidth
				btnCart.setRoundedCorners(appThemeHelper.primaryColor, null, 0f, 10)
				btnCart.requestLayout()
			}
		}
	}

	fun setButtonTitle(text: String) {
		binding.textCart.text = text
	}

	fun setButtonEnabled(enabled: Boolean) {
		binding.btnCart.isEnabled = enabled
	}

	/**
	 * For example, promoPrice 8.0 and price 10.0 show the formatted 8.0 in textPromoPrice and the
	 * formatted 10.0 in textPrice with a strike-through. A null promoPrice hides the promo text.
	 */
	fun setPrices(promoPrice: Double?, price: Double) {
		checkIfCurrencyIsEmpty()

		val priceString = getPriceString(resources, currency, getPrice(price))

		if (promoPrice != null) {
			val promoPriceString = getPriceString(resources, currency, getPrice(promoPrice))
			binding.textPromoPrice.text = promoPriceString
			binding.textPromoPrice.visibility = View.VISIBLE
			binding.textPrice.paintFlags =
				binding.textPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
		} else {
			binding.textPromoPrice.visibility = View.GONE
			// textPromoPrice never gets the strike flag in this class, so copying its flags
			// removes the strike-through from textPrice.
			binding.textPrice.paintFlags = binding.textPromoPrice.paintFlags
		}

		binding.textPrice.text = priceString
	}

	/**
	 * Resets the display to a single price the same way the null-promo branch above does.
	 */
	fun setPrices(price: Double) {
		checkIfCurrencyIsEmpty()

		val priceString = getPriceString(resources, currency, getPrice(price))

		binding.textPrice.text = priceString
		binding.textPrice.paintFlags = binding.textPromoPrice.paintFlags
		binding.textPromoPrice.visibility = View.GONE
	}

	/**
	 * Changes only the text, so any strike-through or promo visibility left by the last setPrices
	 * call stays in place.
	 */
	fun setCustomText(customText: String) {
		binding.textPrice.text = customText
	}

	fun clearPrices() {
		binding.textPrice.text = null
	}

	/**
	 * Refetches only when both strings are empty; if one is non-empty, the cached pair is kept.
	 */
	private fun checkIfCurrencyIsEmpty() {
		if (currency.first.isEmpty() && currency.second.isEmpty()) {
			currency = currencyHelper.currencyPair
		}
	}

	/**
	 * Each price label scales up to 1.01 over 150 ms, then down to 0.9 over 150 ms, and then back
	 * to 1, so both labels bounce at the same time.
	 */
	fun bounceButton() {
		binding.textPromoPrice.animate()
			.scaleX(1.01f)
			.scaleY(1.01f)
			.setDuration(150L)
			.setInterpolator(BounceInterpolator())
			.withEndAction {
				binding.textPromoPrice.animate()
					.scaleX(0.9f)
					.scaleY(0.9f)
					.setDuration(150L)
					.setInterpolator(BounceInterpolator())
					.withEndAction {
						binding.textPromoPrice.animate()
							.scaleX(1f)
							.scaleY(1f)
						binding.textPromoPrice.clearAnimation()
					}
			}

		binding.textPrice.animate()
			.scaleX(1.01f)
			.scaleY(1.01f)
			.setDuration(150L)
			.setInterpolator(BounceInterpolator())
			.withEndAction {
				binding.textPrice.animate()
					.scaleX(0.9f)
					.scaleY(0.9f)
					.setDuration(150L)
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
