/*
 * Bottom sheet fragment that inflates a given layout, opens at full screen height with the
 * collapsed state skipped, and draws the sheet with a themed MaterialShapeDrawable. onCreateDialog
 * registers a show listener that sizes and styles the sheet, plus a state callback that rebuilds
 * the background on every state change; both use createMaterialShapeDrawable. Like BaseFragment,
 * it loads localized res in onViewCreated and reports failures through showErrorDialog, which
 * builds a BaseDialogFragment. getTheme applies the CustomBottomSheetDialog style to the dialog.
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
import androidx.annotation.LayoutRes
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
open class BaseMediaBottomSheetDialogFragment (@LayoutRes private val contentLayoutId: Int) :
    BottomSheetDialogFragment() {

    @Inject
    lateinit var appThemeHelper: AppThemeHelper
    protected lateinit var res: Resources

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the dialog attaches the returned view itself.
        return inflater.inflate(contentLayoutId, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Sizing and styling wait until the dialog is shown; the cast throws if the
        // design_bottom_sheet container is not found.
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
            bottomSheet.background = createMaterialShapeDrawable(bottomSheet)
            val screenHeight =
                requireActivity().resources.displayMetrics.heightPixels
            // Height and peek height both equal the screen height, e.g. 2400 px each, so the sheet
            // opens fully expanded, and skipCollapsed makes a downward drag hide it rather than
            // stop at a collapsed height.
            bottomSheet.layoutParams.height = screenHeight
            BottomSheetBehavior.from(bottomSheet).peekHeight = screenHeight
            BottomSheetBehavior.from(bottomSheet).skipCollapsed = true
        }
        (dialog as BottomSheetDialog).behavior
            .addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                // The themed shape and colour are rebuilt and reapplied after every state change,
                // not only on first show.
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    ViewCompat.setBackground(
                        bottomSheet,
                        createMaterialShapeDrawable(bottomSheet)
                    )
                }

                // Slide progress is not used.
                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            })
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        res = LanguageHelper.setResources(requireContext())
    }

    /**
     * Builds the shape from the MediaNotificationsShapeAppearanceBottomSheetDialog style, fills
     * and tints it with blockColor at zero elevation, and keeps the stroke width and colour of the
     * current background when that is a MaterialShapeDrawable, otherwise width 0 and a null
     * colour.
     */
    private fun createMaterialShapeDrawable(bottomSheet: View): MaterialShapeDrawable {
        val shapeAppearanceModel =
            ShapeAppearanceModel.builder(
                context,
                0,
                R.style.MediaNotificationsShapeAppearanceBottomSheetDialog
            ).build()
        val currentMaterialShapeDrawable = bottomSheet.background as? MaterialShapeDrawable
        val newMaterialShapeDrawable = MaterialShapeDrawable(shapeAppearanceModel)
        newMaterialShapeDrawable.initializeElevationOverlay(context)
        newMaterialShapeDrawable.fillColor = ColorStateList.valueOf(appThemeHelper.blockColor)
        newMaterialShapeDrawable.tintList = ColorStateList.valueOf(appThemeHelper.blockColor)
        newMaterialShapeDrawable.elevation = 0F
        newMaterialShapeDrawable.strokeWidth = currentMaterialShapeDrawable?.strokeWidth ?: 0f
        newMaterialShapeDrawable.strokeColor = currentMaterialShapeDrawable?.strokeColor
        return newMaterialShapeDrawable
    }

    /**
     * Same parsing as in BaseFragment: title falls back to general_oops, and a missing message, a
     * bad body or a non-HTTP error yields the default dialog.
     */
    fun showErrorDialog(error: Exception? = null) {
        if (error is HttpException) {
            error.response()?.errorBody()?.let { it ->
                try {
                    val json = JSONObject(it.string())
                    showDialog(
                        title = json.optString(
                            "title",
                            res.getString(R.string.general_oops)
                        ), message = json.getString("message")
                    )
                } catch (e: Exception) {
                    showDialog()
                }
            }
        } else showDialog()
    }

    /**
     * Private here, so subclasses reach it only through showErrorDialog; null arguments become the
     * default strings.
     */
    private fun showDialog(title: String? = null, message: String? = null) {
        BaseDialogFragment(
            requireContext(),
            title ?: res.getString(R.string.general_oops),
            message ?: res.getString(R.string.general_alert_default_error_msg),
            res.getString(R.string.general_close),
            null,
            { dialog, _ ->
                dialog.dismiss()
            },
            null
        ).show()
    }

    /**
     * Supplies the dialog style used when the bottom sheet dialog is created.
     */
    override fun getTheme(): Int {
        return R.style.CustomBottomSheetDialog
    }
}
