/*
 * Base for bottom-sheet dialogs that inflates a layout chosen by the subclass. The sheet gets a
 * themed shape background and either opens fully expanded or opens at 90% of the screen height.
 * onCreateDialog sizes the sheet when it is shown and rebuilds its background on each state
 * change. onViewCreated loads res, which the error dialogs read, so errors can be shown only after
 * the view exists.
 */
package live.dots.ui.common.base

import android.app.Dialog
import android.content.res.ColorStateList
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import live.dots.R
import live.dots.utils.helpers.AppThemeHelper
import live.dots.utils.helpers.LanguageHelper
import org.json.JSONObject
import retrofit2.HttpException

@AndroidEntryPoint
open class BaseBottomSheetDialogFragment(
    private val contentLayoutId: Int,
    private val isExpanded: Boolean
) : Hilt_BaseBottomSheetDialogFragment() {

    @Inject
    lateinit var appThemeHelper: AppThemeHelper
    /**
     * Set in onViewCreated; it is lateinit, so reading it earlier throws.
     */
    protected lateinit var res: Resources

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(contentLayoutId, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Sizing and styling wait for the show listener, after the content has been placed in the
        // sheet's frame.
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
            bottomSheet.background = createMaterialShapeDrawable(bottomSheet)

            val height = requireActivity().resources.displayMetrics.heightPixels
            // 90% of the screen height in integer math; for example, 2000 px gives 2000 - 200 =
            // 1800.
            val targetHeight = (height - (height * 10 / 100))
            if (isExpanded) {
                BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
            } else {
                // When not expanded, both the layout height and the peek height become the target,
                // so the sheet opens at 90% height.
                bottomSheet.layoutParams.height = targetHeight
                BottomSheetBehavior.from(bottomSheet).peekHeight = targetHeight
            }
            // Makes a downward drag from expanded skip the collapsed state and go to hidden.
            BottomSheetBehavior.from(bottomSheet).skipCollapsed = true
        }

        (dialog as BottomSheetDialog).behavior.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            // Rebuilds the background on every state change so the custom shape and fill stay in
            // place.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                ViewCompat.setBackground(bottomSheet, createMaterialShapeDrawable(bottomSheet))
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        res = LanguageHelper.setResources(requireContext())
    }

    override fun getTheme(): Int {
        return R.style.CustomBottomSheetDialog
    }

    /**
     * Builds a fresh drawable from the custom shape style, filled and tinted with the theme's
     * block color, with zero elevation. It copies stroke width and color from the current
     * background when that is a MaterialShapeDrawable; otherwise the width is 0.
     */
    private fun createMaterialShapeDrawable(bottomSheet: View): MaterialShapeDrawable {
        val shapeAppearanceModelBuilder = ShapeAppearanceModel.builder(
            this.context,
            0,
            R.style.CustomShapeAppearanceBottomSheetDialog
        )

        val shapeAppearanceModel = shapeAppearanceModelBuilder.build()
        val currentMaterialShapeDrawable = bottomSheet.background as? MaterialShapeDrawable
        val newMaterialShapeDrawable = MaterialShapeDrawable(shapeAppearanceModel)
        newMaterialShapeDrawable.initializeElevationOverlay(this.context)
        newMaterialShapeDrawable.fillColor = ColorStateList.valueOf(appThemeHelper.blockColor)
        newMaterialShapeDrawable.tintList = ColorStateList.valueOf(appThemeHelper.blockColor)
        newMaterialShapeDrawable.elevation = 0F

        newMaterialShapeDrawable.strokeWidth = currentMaterialShapeDrawable?.strokeWidth ?: 0F
        newMaterialShapeDrawable.strokeColor = currentMaterialShapeDrawable?.strokeColor

        return newMaterialShapeDrawable
    }

    /**************************************************************************
     *                              Error Handling                              *
     **************************************************************************/

    /** If the error is an HttpException, sends the title and message from its error body
     * to [showDialog], else shows the default params from [showDialog]*/
    fun showErrorDialog(error: Exception? = null) {
        // The error body is parsed as JSON. A missing title falls back to the oops text, while a
        // missing message or non-JSON body throws, and the catch shows the default dialog.
        if (error is HttpException) {
            val responseBody = error.response()?.errorBody()
            responseBody?.let {
                try {
                    val jsonObject = JSONObject(responseBody.string())

                    val title = jsonObject.optString(
                        "title",
                        res.getString(R.string.general_oops)
                    )
                    var message = jsonObject.getString("message")
                    showDialog(title, message)
                } catch (e: Exception) {
                    showDialog()
                }
            }
        } else showDialog()
    }

    private fun showDialog(
        title: String? = null,
        message: String? = null,
    ) {
        // A null title or message falls back to the oops and default error strings, and the
        // close-labelled action dismisses the dialog.
        BaseDialogFragment(
            requireContext(),
            title ?: res.getString(R.string.general_oops),
            message ?: res.getString(R.string.general_alert_default_error_msg),
            res.getString(R.string.general_close),
            null,
            { d, _ ->
                d.dismiss()
            },
            null
        ).show()
    }
}
