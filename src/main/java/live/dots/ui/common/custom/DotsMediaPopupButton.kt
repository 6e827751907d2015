/*
 * Shows a round image button inside a ring whose look reflects a notification state, with colours
 * from AppThemeHelper and the image loaded through ImageHelper. init builds the default ring as a
 * primary-to-accent oval gradient and wires clicks to the action set by setOnClick. setBorder
 * chooses between no ring, a grey ring or the coloured ring, and for the coloured one starts a
 * loop on a main-thread Handler that spins the ring once and repeats every three seconds. Each
 * setBorder call and detaching from the window clear the Handler's pending posts, so only one loop
 * runs at a time and the loop stops once the view is detached.
 */
package live.dots.ui.common.custom

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.google.android.material.shape.MaterialShapeDrawable
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import live.dots.databinding.MediaPopupButtonBinding
import live.dots.utils.extensions.setRoundedCornerRadius
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.helpers.AppThemeHelper
import live.dots.utils.helpers.ImageHelper

@AndroidEntryPoint
class DotsMediaPopupButton(context: Context, attrs: AttributeSet) :
    Hilt_DotsMediaPopupButton(context, attrs) {

    @Inject
    lateinit var appThemeHelper: AppThemeHelper

    @Inject
    lateinit var imageHelper: ImageHelper

    private lateinit var binding: MediaPopupButtonBinding
    /**
     * Created only by rotateView, so setBorder checks isInitialized before cancelling it.
     */
    private lateinit var rotateAnimator: ObjectAnimator
    private lateinit var handler: Handler

    /**
     * Null until setOnClick is called; clicks before that do nothing.
     */
    private var onClick: (() -> Unit)? = null


    fun setOnClick(action: () -> Unit) {

        onClick = action

    }

    init {
        binding = MediaPopupButtonBinding.inflate(LayoutInflater.from(context), this, true)
        binding.imageButton.setRoundedCornerRadius(appThemeHelper.getBackgroundColor(), 3, 24)
        val strokeBg = binding.imageButton.background as MaterialShapeDrawable
        // mutate gives this view its own drawable state, so the stroke change does not reach other
        // views sharing the same background resource.
        strokeBg.mutate()
        strokeBg.setStroke(1f, appThemeHelper.getBackgroundColor())
        val bg = binding.midBackgroundLayout.background as GradientDrawable
        // Mutated for the same reason as the button background above.
        bg.mutate()
        bg.setStroke(2, appThemeHelper.getBackgroundColor())

        val gradient = GradientDrawable()
        gradient.shape = GradientDrawable.OVAL
        gradient.colors = intArrayOf(
            appThemeHelper.getPrimaryColor(),
            appThemeHelper.getAccentColor()
        )
        gradient.orientation = GradientDrawable.Orientation.TOP_BOTTOM
        binding.gradientLayout.background = gradient
        binding.imageButton.setOnClickListener {
            onClick?.invoke()
        }
        // Bound to the main looper, so the repeated animator restarts run on the UI thread.
        handler = Handler(Looper.getMainLooper())
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops the pending restart so the rotation loop ends once the view leaves the window.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * [enabled] is true when there are no notifications (no border); [highlighted] when they have
     * been seen (a grey border). Otherwise the border is coloured and spins.
     */
    fun setBorder(highlighted: Boolean, enabled: Boolean) {
        // Clearing posts and cancelling the animator first ends any loop from an earlier call, so
        // repeated calls never stack spins.
        handler.removeCallbacksAndMessages(null)
        if (::rotateAnimator.isInitialized) rotateAnimator.cancel()
        if (enabled) {
            binding.gradientLayout.background = null

        } else if (highlighted) {
            val gradient = GradientDrawable()
            gradient.shape = GradientDrawable.OVAL
            gradient.colors = intArrayOf(
                appThemeHelper.getLightGreyColor(),
                appThemeHelper.getLightGreyColor()
            )
            gradient.orientation = GradientDrawable.Orientation.TOP_BOTTOM
            binding.gradientLayout.background = gradient
        } else {
            val gradient = GradientDrawable()
            gradient.shape = GradientDrawable.OVAL
            gradient.colors = intArrayOf(
                appThemeHelper.getPrimaryColor(),
                appThemeHelper.getAccentColor()
            )
            gradient.orientation = GradientDrawable.Orientation.TOP_BOTTOM
            binding.gradientLayout.background = gradient
            // Only this coloured state spins; the other two leave the ring still.
            rotateView(binding.gradientLayout)
        }
    }

    private fun rotateView(view: View) {
        // One full turn from 0 to 360 degrees in 1000 ms at constant speed, then idle until the
        // next restart 3000 ms after the previous one, so about 2 s of rest per cycle.
        rotateAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f)
        rotateAnimator.duration = 1000
        rotateAnimator.interpolator = LinearInterpolator()
        // Restarts the rotation every three seconds
        val runnable = object : Runnable {
            override fun run() {
                startAnimation()
                // Reposts itself, so the loop goes on until the Handler's queue is cleared.
                handler.postDelayed(this, 3000)
            }
        }
        // The first spin starts at once rather than after the first 3000 ms delay.
        startAnimation()
        handler.postDelayed(runnable, 3000)
    }

    fun setupButton(logoImage: String) {
        // Passes a lambda that calls setRoundedCorners on the button with white and a radius of
        // 25.
        imageHelper.loadLogoImage(binding.imageButton, logoImage, {
            binding.imageButton.setRoundedCorners(
                Color.WHITE,
                radius = 25
            )
        })
    }

    private fun startAnimation() {
        // Cancelling before starting makes each call begin again from 0 degrees even if the
        // previous turn has not finished.
        rotateAnimator.cancel()
        rotateAnimator.start()
    }
}
