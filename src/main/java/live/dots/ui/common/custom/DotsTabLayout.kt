/*
 * Styles a TabLayout from AppThemeHelper with a block-colored background rounded at 12.dp on all
 * corners. Tab text uses the main text color and switches to the element text color when the tab
 * is selected. A selection listener repaints the selected tab's view with a primary-colored
 * rounded background, and restores the unselected tab's view to the block color.
 */
package live.dots.ui.common.custom

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.tabs.TabLayout
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import live.dots.utils.dp
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.helpers.AppThemeHelper

@AndroidEntryPoint
class DotsTabLayout(context: Context, attrs: AttributeSet) : Hilt_DotsTabLayout(context, attrs) {

	@Inject
	lateinit var appThemeHelper: AppThemeHelper

	init {
		val radius = 12.dp

		val cornerShape = ShapeAppearanceModel()
			.toBuilder()
			.setAllCorners(CornerFamily.ROUNDED, radius.toFloat())
			.build()

		val backgroundDrawable = MaterialShapeDrawable(cornerShape)
		backgroundDrawable.fillColor = ColorStateList.valueOf(appThemeHelper.blockColor)

		background = backgroundDrawable

		// ColorStateList takes the first matching entry, so an unselected tab gets mainTextColor
		// and a selected one gets elementTextColor.
		val states = arrayOf(
			intArrayOf(-android.R.attr.state_selected), // Unselected state
			intArrayOf(android.R.attr.state_selected)   // Selected state
		)
		val textColors = intArrayOf(appThemeHelper.mainTextColor, appThemeHelper.elementTextColor)
		val colorStateList = ColorStateList(states, textColors)

		tabTextColors = colorStateList



		// Only selection changes repaint tab views; a reselect leaves the view as it is. Tab views
		// use radius 10 here, not the 12.dp used for the background.
		addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
			override fun onTabSelected(tab: TabLayout.Tab?) {
				tab?.view?.setRoundedCorners(appThemeHelper.primaryColor, radius = 10)
			}

			override fun onTabUnselected(tab: TabLayout.Tab?) {
				tab?.view?.setRoundedCorners(appThemeHelper.blockColor, radius = 10)
			}

			override fun onTabReselected(tab: TabLayout.Tab?) {}
		})
	}
}
