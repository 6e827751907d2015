/*
 * Shows a modal, non-cancelable dialog with a title, a message, a positive button and an optional
 * negative button, colored by an AppThemeHelper. The helper is not injected into the dialog.
 * Instead, onCreate fetches it from the application-level Hilt component through the nested entry
 * point, then inflates the layout, applies colors and texts, and wires each button to its
 * caller-supplied listener.
 */
package live.dots.ui.common.base

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.core.view.isVisible
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import live.dots.R
import live.dots.databinding.LayoutDialogVerticalBinding
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.helpers.AppThemeHelper

class VerticalAlignedDialogFragment(
    private val cxt: Context,
    private val title: String,
    private val message: String,
    private val positiveButtonTitle: String,
    private val negativeButtonTitle: String?,
    private val onPositiveButtonClick: DialogInterface.OnClickListener?,
    private val onNegativeButtonClick: DialogInterface.OnClickListener?
) : Dialog(cxt, R.style.AlertDialogTheme) {

    /**
     * Lets this plain Dialog, which Hilt does not inject, pull AppThemeHelper from the singleton
     * component.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface DialogServiceEntryPoint {
        fun appThemeHelper(): AppThemeHelper
    }

    private var _binding: LayoutDialogVerticalBinding? = null
    /**
     * Throws if read before onCreate has inflated the layout.
     */
    private val binding get() = _binding!!

    private lateinit var appThemeHelper: AppThemeHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = LayoutDialogVerticalBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Back presses and outside touches do not close the dialog, and the click handlers below
        // do not dismiss it either, so closing is left to the listeners or the caller.
        setCancelable(false)

        // Transparent window background, so nothing but the rounded container shows around the
        // content.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val entryPoint = EntryPointAccessors.fromApplication(
            cxt,
            DialogServiceEntryPoint::class.java
        )

        appThemeHelper = entryPoint.appThemeHelper()

        binding.dialogContainer.setRoundedCorners(appThemeHelper.blockColor)
        binding.dialogNegativeButton.setTextColor(appThemeHelper.lightGreyColor)
        binding.dialogPositiveButton.setTextColor(appThemeHelper.accentColor)

        binding.dialogTitle.text = title
        binding.dialogMessage.text = message

        // A null or empty title makes the button GONE, so the positive button stands alone.
        binding.dialogNegativeButton.isVisible = !negativeButtonTitle.isNullOrEmpty()
        binding.dialogNegativeButton.text = negativeButtonTitle
        binding.dialogNegativeButton.setOnClickListener {
            // Both buttons pass which = 0, so a listener shared by both cannot tell them apart by
            // that argument.
            onNegativeButtonClick?.onClick(this, 0)
        }

        binding.dialogPositiveButton.text = positiveButtonTitle
        binding.dialogPositiveButton.setOnClickListener {
            onPositiveButtonClick?.onClick(this, 0)
        }
    }
}
