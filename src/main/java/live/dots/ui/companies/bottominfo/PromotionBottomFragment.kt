/*
 * Shows a single promotion in a bottom sheet, with an image banner, a title, a description and an
 * optional action button. The promotion and the button handler come in through the constructor
 * rather than through a bundle. The injected ImageHelper loads the banner, and the injected
 * LocalStorageService supplies the timezone. The button appears only when the promotion has a link
 * URL or a company id. Tapping it runs the handler and then dismisses the sheet.
 */
package live.dots.ui.companies.bottominfo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.launch

import live.dots.R
import live.dots.databinding.FragmentBottomPromotionBinding
import live.dots.local.LocalStorageService
import live.dots.ui.common.base.BaseBottomSheetDialogFragment
import live.dots.ui.models.promotion.PromotionModel
import live.dots.utils.extensions.setRoundedTopCorners
import live.dots.utils.helpers.ImageHelper

@AndroidEntryPoint
class PromotionBottomFragment(
    private val promotion: PromotionModel,
    val onButtonClick: () -> Unit
) : Hilt_PromotionBottomFragment(R.layout.fragment_bottom_promotion, true) {

    @Inject
    lateinit var imageHelper: ImageHelper

    @Inject
    lateinit var localStorageService: LocalStorageService

    private var _binding: FragmentBottomPromotionBinding? = null

    private val binding get() = _binding!!

    private var timezone: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentBottomPromotionBinding.inflate(inflater, container, false)
        return binding.root
    }

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The banner height is two thirds of the display width. For example, a width of 1080 px
        // gives a height of 720 px, and both imgPromotion and imgPercent are set to it.
        val width = (requireActivity().getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            .defaultDisplay
            .width
        val height = width * 2 / 3
        binding.imgPromotion.layoutParams.height = height
        binding.imgPromotion.requestLayout()
        binding.imgPercent.layoutParams.height = height
        binding.imgPercent.requestLayout()
        // Whenever the helper invokes this callback, it first returns if the view has already been
        // destroyed. Otherwise it rounds the top corners with the accent colour, clears the image
        // and shows the percent overlay.
        imageHelper.loadPromotionImage(binding.imgPromotion, promotion.image) {
            if (_binding == null) return@loadPromotionImage
            binding.imgPromotion.setRoundedTopCorners(appThemeHelper.getAccentColor())
            binding.imgPromotion.setImageDrawable(null)
            binding.imgPercent.visibility = View.VISIBLE
        }
        // The timezone is read in a coroutine tied to the fragment lifecycle. A null result is
        // stored as "".
        lifecycleScope.launch {
            timezone = localStorageService.getTimezone() ?: ""
        }
        binding.textPromoTitle.text = promotion.title
        binding.textPromoDescription.text = promotion.description
        binding.button.isVisible =
            !promotion.linkDataUrl.isNullOrEmpty() || !promotion.companyId.isNullOrEmpty()
        binding.button.setText(res.getString(R.string.bottom_promotion_btn))
        binding.button.setOnClick {
            onButtonClick()
            this.dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing _binding here is what lets the image callback detect that the view is gone.
        _binding = null
    }
}
