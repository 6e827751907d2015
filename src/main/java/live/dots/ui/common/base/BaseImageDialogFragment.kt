/*
 * Shows a non-cancelable dialog with a tinted image, a title and a message, and closes itself
 * after a fixed delay. The image is tinted with the theme's main text colour and the container
 * rounded with the block colour, both taken from AppThemeHelper through the Hilt entry point.
 * Everything, including scheduling the dismissal, happens in onCreate.
 */
package live.dots.ui.common.base

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import live.dots.R
import live.dots.databinding.LayoutImageDialogBinding
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.helpers.AppThemeHelper
import live.dots.utils.runAfterDelay

class BaseImageDialogFragment(
    private val cxt: Context,
    @DrawableRes private val image: Int,
    private val title: String,
    private val message: String,
) : Dialog(cxt, R.style.AlertDialogTheme) {

    private var _binding: LayoutImageDialogBinding? = null
    private val binding: LayoutImageDialogBinding get() = _binding!!
    /**
     * Delay in milliseconds handed to runAfterDelay.
     */
    private val dismissDelay = 3000L // 3 seconds
    private lateinit var appThemeHelper: AppThemeHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = LayoutImageDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCancelable(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        appThemeHelper = EntryPointAccessors.fromApplication(
            cxt,
            DialogServiceEntryPoint::class.java
        ).appThemeHelper()
        binding.dialogContainer.setRoundedCorners(appThemeHelper.blockColor)

        // If the resource cannot be loaded this is null, the tint is skipped and the image view is
        // left empty.
        val newDrawable = ContextCompat.getDrawable(cxt, image)
        newDrawable?.setTint(appThemeHelper.mainTextColor)
        binding.dialogImage.setImageDrawable(newDrawable)
        binding.dialogTitle.text = title
        binding.dialogMessage.text = message

        // Dismissal is scheduled from onCreate, so the delay is counted from when the dialog is
        // created.
        runAfterDelay(dismissDelay) { dismiss() }
    }

    /**
     * Lets this Dialog obtain the singleton AppThemeHelper without field injection.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface DialogServiceEntryPoint {
        fun appThemeHelper(): AppThemeHelper
    }
}
