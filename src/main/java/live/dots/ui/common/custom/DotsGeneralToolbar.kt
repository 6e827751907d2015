/*
 * Lays out a toolbar in code: a 48dp back button, a title filling the space between, a 48dp
 * details button, and a 1dp bottom border. Colours come from the injected theme helper, once in
 * init and again, animated, in refreshColors; both paths end in applyColors. Taps reach the
 * actions that screens register through the base toolbar's setOnBackClick and setOnDetailsClick.
 */
package live.dots.ui.common.custom

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isInvisible
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import live.dots.R
import live.dots.utils.dp
import live.dots.utils.helpers.AppThemeHelper

/**
 * Screen toolbar: a back button, a centred title and a details button on a block-coloured bar
 * with a bottom border. The details button shows whatever image setDetailsImage gives it.
 */
@AndroidEntryPoint
class DotsGeneralToolbar(context: Context, attrs: AttributeSet?) : Hilt_DotsGeneralToolbar(context, attrs) {

    /**
     * Filled by the base class constructor before these initializers and init run, so init can
     * read it.
     */
    @Inject
    lateinit var appThemeHelper: AppThemeHelper

    private val btnBack = ImageButton(context).apply { setArt(R.drawable.ic_back) }
    private val textTitle = TextView(context).apply {
        gravity = Gravity.CENTER
        textSize = 17f
        maxLines = 1
    }
    private val btnDetails = ImageButton(context)
    private val border = DotsDividerView(context, null)

    /**
     * Null until a screen sets an action; a tap before then does nothing.
     */
    private var onBackClick: (() -> Unit)? = null
    private var onDetailsClick: (() -> Unit)? = null

    init {
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            addView(btnBack, LinearLayout.LayoutParams(48.dp, 48.dp))
            // Zero width with weight 1 gives the title whatever space the two buttons leave.
            addView(textTitle, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            addView(btnDetails, LinearLayout.LayoutParams(48.dp, 48.dp))
        }
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, 56.dp))
        // Bottom gravity puts the border on the frame's lower edge, since a frame does not stack
        // its children.
        addView(border, LayoutParams(LayoutParams.MATCH_PARENT, 1.dp, Gravity.BOTTOM))

        applyColors(appThemeHelper.blockColor, appThemeHelper.mainTextColor, appThemeHelper.strokeColor)

        btnBack.setOnClickListener { onBackClick?.invoke() }
        btnDetails.setOnClickListener { onDetailsClick?.invoke() }
    }

    /**
     * Reached through setOnBackClick; the listener set in init reads this field on each tap, so a
     * later call replaces the action.
     */
    override fun onBackClickSet(action: () -> Unit) {
        onBackClick = action
    }

    override fun onDetailsClickSet(action: () -> Unit) {
        onDetailsClick = action
    }

    fun setToolbarTitle(title: String) {
        textTitle.text = title
    }

    fun setDetailsImage(resId: Int) {
        btnDetails.setArt(resId)
    }

    /** The image buttons show placeholder art, so each carries its art's word (ic_delete: "delete"). */
    private fun ImageButton.setArt(resId: Int) {
        setImageResource(resId)
        contentDescription = resources.getResourceEntryName(resId).removePrefix("ic_")
    }

    fun setIsBtnDetailsVisible(isVisible: Boolean) {
        // Invisible rather than gone, so the title stays centred.
        btnDetails.isInvisible = !isVisible
    }

    fun setIsBtnBackVisible(isVisible: Boolean) {
        btnBack.isInvisible = !isVisible
    }

    /**
     * Animates the bar from the given (previous) colours to the current theme's colours.
     */
    fun refreshColors(mainBgColor: Int, titleTextColor: Int, borderColor: Int) {
        // Read once at the start, so the bar ends on these even if the theme changes while
        // animating.
        val targets = intArrayOf(appThemeHelper.blockColor, appThemeHelper.mainTextColor, appThemeHelper.strokeColor)
        val evaluator = ArgbEvaluator()
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 250L
            // At fraction 0 each colour is the passed one and at 1 the theme's; every frame
            // repaints all views through applyColors.
            addUpdateListener {
                val f = it.animatedFraction
                applyColors(
                    evaluator.evaluate(f, mainBgColor, targets[0]) as Int,
                    evaluator.evaluate(f, titleTextColor, targets[1]) as Int,
                    evaluator.evaluate(f, borderColor, targets[2]) as Int
                )
            }
            start()
        }
    }

    /**
     * The buttons take the bar colour as background so they blend into it; their icons are tinted
     * with the text colour.
     */
    private fun applyColors(bgColor: Int, textColor: Int, borderColor: Int) {
        setBackgroundColor(bgColor)
        btnBack.setBackgroundColor(bgColor)
        btnDetails.setBackgroundColor(bgColor)
        btnBack.setColorFilter(textColor)
        btnDetails.setColorFilter(textColor)
        textTitle.setTextColor(textColor)
        border.setBackgroundColor(borderColor)
    }
}
