/*
 * Renders one Informer as a rounded notice block: an optional icon badge plus text, tinted from
 * the informer's own color or, failing that, the theme's primary color. The layout is inflated and
 * attached during construction, and configure fills it in. configure can run again on the same
 * view; it repaints both backgrounds and the icon each time.
 */
package live.dots.ui.common.custom.checkout

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import live.dots.R
import live.dots.databinding.LayoutInformerSectionBinding
import live.dots.model.general.Informer
import live.dots.utils.dp
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.helpers.AppThemeHelper
import live.dots.utils.helpers.ImageHelper

@AndroidEntryPoint
class DotsInformerBlock(context: Context, attrs: AttributeSet?) :
    Hilt_DotsInformerBlock(context, attrs) {
    /**
     * Hilt injects both helpers while the superclass constructor runs, so they are set before any
     * init code here.
     */
    @Inject
    lateinit var appThemeHelper: AppThemeHelper

    @Inject
    lateinit var imageHelper: ImageHelper

    /**
     * Inflated and attached to this view while it is built; the binding getter below throws if
     * this is ever set to null.
     */
    private var _binding: LayoutInformerSectionBinding? =
        LayoutInformerSectionBinding.bind(
            LayoutInflater.from(context)
                .inflate(R.layout.layout_informer_section, this, true)
        )
    private val binding get() = _binding!!

    init {
        // Full width and content height. The margin step below casts to this LayoutParams type, so
        // it relies on the params set here.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        this.updateLayoutParams<LayoutParams> {
            topMargin = 16.dp
            leftMargin = 16.dp
            rightMargin = 16.dp
        }
    }

    fun configure(informer: Informer) {
        // Hides the badge for a null or empty icon. A null icon is hidden again further down.
        binding.informerIconView.isVisible = !informer.icon.isNullOrEmpty()
        // A null color and an empty color both fall back to the theme primary color: opaque with
        // radius 12 on the badge, and the transparent variant on the section.
        informer.color?.let { color ->
            if (color.isEmpty()) {
                with(binding.informerIconView) {
                    setRoundedCorners(
                        color = appThemeHelper.primaryColor,
                        radius = 12
                    )
                }
                with(binding.informerSection) {
                    setRoundedCorners(
                        color = appThemeHelper.colorWith(color = appThemeHelper.primaryColor, isTransparent = true)
                    )
                }
            } else {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // for example one not in '#RRGGBB' form.
                with(binding.informerIconView) {
                    setRoundedCorners(
                        color = Color.parseColor(color),
                        radius = 12
                    )
                }
                with(binding.informerSection) {
                    setRoundedCorners(
                        color = appThemeHelper.colorWith(color = color, isTransparent = true)
                    )
                }
            }
        } ?: run {
            with(binding.informerIconView) {
                setRoundedCorners(
                    color = appThemeHelper.primaryColor,
                    radius = 12
                )
            }
            with(binding.informerSection) {
                setRoundedCorners(
                    color = appThemeHelper.colorWith(color = appThemeHelper.primaryColor, isTransparent = true)
                )
            }
        }

        informer.icon?.let { icon ->
            imageHelper.loadImage(
                target = binding.informerIcon,
                imageUrl = icon,
                context,
                null,
                null
            ) {
                // The icon is tinted white only when the loader hands back a non-null result.
                if (it != null) {
                    binding.informerIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
                }
            }
        } ?: run {
            binding.informerIconView.visibility = View.GONE
        }
        // Null text leaves whatever text the view already shows, which matters when configure is
        // called again.
        informer.text?.let {
            binding.textInformer.setText(it)
        }
    }
}
