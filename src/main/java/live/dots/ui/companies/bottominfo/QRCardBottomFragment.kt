/*
 * Fills a view-bound layout from a CashbackQRModel kept in the fragment's arguments and draws the
 * QR code locally with ZXing. The binding exists only between onCreateView and onDestroyView. The
 * asynchronous background download checks the binding for null before using it.
 */
package live.dots.ui.companies.bottominfo

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import live.dots.R
import live.dots.databinding.FragmentBottomQrCardBinding
import live.dots.local.LocalStorageService
import live.dots.ui.models.company.CashbackQRModel
import live.dots.utils.convertDoubleToStringWithoutPoint
import live.dots.utils.helpers.ImageHelper

/**
 * The user's cashback card shown large at the till: its QR code, balance, name and the current
 * time (so a screenshot is told apart); the button opens the cashback history.
 */
@AndroidEntryPoint
class QRCardBottomFragment() : Hilt_QRCardBottomFragment(R.layout.fragment_bottom_qr_card, true) {

    /** The opener's action; a sheet the system made again has none, and its button only closes it. */
    private var onButtonClick: () -> Unit = {}

    /**
     * For bundleOf to store the model it must be Serializable, and it is read back under the key
     * "model".
     */
    constructor(model: CashbackQRModel, onButtonClick: () -> Unit) : this() {
        arguments = bundleOf("model" to model)
        this.onButtonClick = onButtonClick
    }

    /**
     * Read and cast on every access. This throws if the sheet has no arguments or the value is
     * missing.
     */
    private val model get() = requireArguments().getSerializable("model") as CashbackQRModel

    @Inject
    lateinit var imageHelper: ImageHelper

    @Inject
    lateinit var localStorageService: LocalStorageService

    private var _binding: FragmentBottomQrCardBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentBottomQrCardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.containerLayout.setBackgroundColor(appThemeHelper.blockColor)
        val textColor = appThemeHelper.qrModalTextColor
        binding.userCardTitle.setElementText(res.getString(R.string.menu_cashback))
        binding.availableBalanceTitle.setElementText(res.getString(R.string.cashback_available_balance))
        // A null reward balance is shown as zero.
        binding.cashbackBalance.setElementText(convertDoubleToStringWithoutPoint(model.rewards ?: 0.0))
        binding.displayNameText.setElementText(model.displayName.orEmpty())
        // Formatted once, when the view is created, in the default locale, and never refreshed.
        binding.currentTimeText.setElementText(SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date()))
        listOf(binding.userCardTitle, binding.availableBalanceTitle, binding.cashbackBalance,
            binding.displayNameText, binding.currentTimeText).forEach { it.setTextColor(textColor) }
        // The image may arrive after the view is destroyed, so the callback goes through the
        // nullable _binding and then does nothing.
        imageHelper.downloadImage(requireContext(), appThemeHelper.qrModalBGImage) { image ->
            _binding?.imgBackground?.setImageDrawable(image)
        }
        // Without QR content, the image view keeps what the layout gives it.
        model.qrContent?.let { binding.qrCodeImageView.setImageBitmap(qrCode(it, QR_SIZE)) }
        binding.button.setText(res.getString(R.string.menu_cashback))
        binding.button.setOnClick {
            dismiss()
            onButtonClick()
        }
    }

    /**
     * Encodes text into a size-by-size BitMatrix and copies it pixel by pixel. At QR_SIZE 400 that
     * is 160,000 setPixel calls on the main thread. RGB_565 is enough because only black and white
     * are drawn.
     */
    private fun qrCode(text: String, size: Int): Bitmap {
        val matrix = MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
        return Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565).apply {
            for (x in 0 until size) for (y in 0 until size) setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment, which can outlive its view, does not hold the destroyed
        // hierarchy.
        _binding = null
    }

    private companion object {
        /**
         * Width and height in pixels of the generated QR bitmap.
         */
        const val QR_SIZE = 400
    }
}
