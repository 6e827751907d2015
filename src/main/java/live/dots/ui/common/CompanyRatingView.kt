/*
 * Shows a five-star rating by inflating its layout into itself and keeping the star images in
 * order. setRating then paints each star filled or grey with colors from the injected theme
 * helper, so injection must finish before setRating runs.
 */
package live.dots.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import live.dots.R
import live.dots.utils.helpers.AppThemeHelper

@AndroidEntryPoint
class CompanyRatingView(context: Context, attrs: AttributeSet) : Hilt_CompanyRatingView(context, attrs) {

    @Inject
    lateinit var appThemeHelper: AppThemeHelper

    private val imagesStar = arrayListOf<ImageView>()

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.view_company_rating, this, true)

        imagesStar.apply {
            add(0, view.findViewById(R.id.img_star_1))
            add(1, view.findViewById(R.id.img_star_2))
            add(2, view.findViewById(R.id.img_star_3))
            add(3, view.findViewById(R.id.img_star_4))
            add(4, view.findViewById(R.id.img_star_5))
        }
    }

    /**
     * Stars whose index is below rating get the orange star tinted with the accent color, and the
     * rest turn grey. For example, rating 3 fills indexes 0–2 and greys 3–4; 0 or less greys all
     * five, and 5 or more fills all five.
     */
    fun setRating(rating: Int) {
        for (i in 0 until imagesStar.size) {
            if (i < rating) {
                imagesStar[i].setImageResource(R.drawable.ic_orange_star)
                imagesStar[i].setColorFilter(appThemeHelper.accentColor)
            } else {
                imagesStar[i].setImageResource(R.drawable.ic_grey_star)
                imagesStar[i].setColorFilter(appThemeHelper.lightGreyColor)
            }
        }
    }
}
