/*
 * Base for fragments built from a layout id: once the view exists it loads localized Resources
 * into res through LanguageHelper and paints an optional container_layout view with the theme
 * background, and on destroy it hides the keyboard. showErrorDialog turns an exception, especially
 * a Retrofit HttpException carrying a JSON error body, into a one-button BaseDialogFragment via
 * showDialog. Because res is set only in onViewCreated, both dialog methods need the view to have
 * been created first.
 */
package live.dots.ui.common.base

import android.content.res.Resources
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.idapgroup.keyboardktx.hideKeyboard
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import live.dots.R
import live.dots.utils.helpers.AppThemeHelper
import live.dots.utils.helpers.LanguageHelper
import org.json.JSONObject
import retrofit2.HttpException

@AndroidEntryPoint
open class BaseFragment(@LayoutRes private val contentLayoutId: Int) :
    Fragment(contentLayoutId) {
    @Inject
    lateinit var appThemeHelper: AppThemeHelper

    lateinit var res: Resources
        protected set

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // showDialog and showErrorDialog read res, so calling them before this line throws
        // UninitializedPropertyAccessException.
        res = LanguageHelper.setResources(requireContext())
        // Layouts without a container_layout view yield null here and keep their own background.
        val containerLayout = view.findViewById<View>(R.id.container_layout)
        containerLayout?.setBackgroundColor(appThemeHelper.backgroundColor)
    }

    override fun onDestroy() {
        super.onDestroy()
        activity?.hideKeyboard()
    }

    /**
     * An error body such as {"title":"T","message":"M"} shows T and M; a missing title falls back
     * to general_oops, while a missing message or an unparsable body throws and falls back to the
     * default dialog, as does any non-HTTP or null error.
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
     * Null arguments become the generic title and message; the only button is Close, which
     * dismisses the dialog.
     */
    fun showDialog(title: String? = null, message: String? = null) {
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
}
