/*
 * Shows a non-cancelable themed alert dialog with a title, a message, a positive button and an
 * optional negative button. Its colours come from AppThemeHelper, which is pulled from the
 * application's Hilt singleton component through DialogServiceEntryPoint because a plain Dialog is
 * not a field-injection target. All views are bound and coloured in onCreate, so the binding and
 * theme helper exist only once the dialog is shown. Button taps are handed to the supplied
 * listeners, which must dismiss the dialog themselves.
 */
package live.dots.ui.common.base

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.core.view.isGone
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import live.dots.R
import live.dots.databinding.LayoutDialogBinding
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.helpers.AppThemeHelper

/**
 * Dialog subclass whose primary constructor also takes an optional backgroundColor; when it is
 * null the theme's block colour is used.
 */
class BaseDialogFragment(
    private val cxt: Context,
    private val title: String,
    private val message: String,
    private val positiveButtonTitle: String,
    private val negativeButtonTitle: String?,
    private val onPositiveButtonClick: DialogInterface.OnClickListener?,
    private val onNegativeButtonClick: DialogInterface.OnClickListener?,
    private val backgroundColor: Int? = null
) : Dialog(cxt, R.style.AlertDialogTheme) {

    /** The named form the screens call, with the negative button and both listeners optional. */
    constructor(
        context: Context,
        title: String,
        message: String,
        positiveButtonTitle: String,
        negativeButtonTitle: String? = null,
        positiveButtonClickListener: DialogInterface.OnClickListener? = null,
        negativeButtonClickListener: DialogInterface.OnClickListener? = null
    ) : this(context, title, message, positiveButtonTitle, negativeButtonTitle, positiveButtonClickListener, negativeButtonClickListener, null)

    private var _binding: LayoutDialogBinding? = null
    /**
     * Throws NullPointerException if read before onCreate has inflated the layout.
     */
    private val binding: LayoutDialogBinding get() = _binding!!
    private lateinit var appThemeHelper: AppThemeHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = LayoutDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Back presses and outside taps no longer close the dialog, so it closes only when a
        // listener calls dismiss; a button with a null listener does nothing when tapped.
        setCancelable(false)
        // A transparent window lets the rounded corners drawn on dialogContainer show instead of
        // the theme's default window background.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        appThemeHelper = EntryPointAccessors.fromApplication(
            cxt,
            DialogServiceEntryPoint::class.java
        ).appThemeHelper()
        binding.dialogContainer.apply {
            // An explicit backgroundColor wins over appThemeHelper.blockColor.
            if (backgroundColor != null) {
                setRoundedCorners(backgroundColor)
            } else {
                setRoundedCorners(appThemeHelper.blockColor)
            }
        }
        binding.dialogNegativeButton.setTextColor(appThemeHelper.lightGreyColor)
        binding.dialogPositiveButton.setTextColor(appThemeHelper.accentColor)
        binding.dialogTitle.text = title
        binding.dialogMessage.text = message
        // Both null and empty titles hide the button, so the secondary constructor's default null
        // gives a single-button dialog.
        binding.dialogNegativeButton.isGone = negativeButtonTitle.isNullOrEmpty()
        binding.dialogNegativeButton.text = negativeButtonTitle
        // Both buttons pass this dialog and 0 as the which argument, so a listener shared by both
        // cannot tell them apart by that value.
        binding.dialogNegativeButton.setOnClickListener { onNegativeButtonClick?.onClick(this, 0) }
        binding.dialogPositiveButton.text = positiveButtonTitle
        binding.dialogPositiveButton.setOnClickListener { onPositiveButtonClick?.onClick(this, 0) }
    }

    /**
     * Exposes the singleton AppThemeHelper to classes that Hilt cannot inject directly.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface DialogServiceEntryPoint {
        fun appThemeHelper(): AppThemeHelper
    }
}
