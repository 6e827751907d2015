package live.dots.ui.companies.details

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import com.github.vivchar.rendererrecyclerviewadapter.ViewFinder
import com.github.vivchar.rendererrecyclerviewadapter.ViewRenderer
import com.google.android.material.button.MaterialButton
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.makeramen.roundedimageview.RoundedImageView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import live.dots.analytic.AnalyticEvent
import live.dots.ui.common.base.BaseDotsFragment
import live.dots.ui.common.base.BaseImageDialogFragment
import live.dots.ui.common.custom.DotsMediaPopupButton
import live.dots.ui.common.custom.DotsTextView
import live.dots.ui.companies.bottominfo.QRCardBottomFragment
import live.dots.ui.companies.details.media_popup.MediaPopupFragment
import live.dots.ui.models.company.CashbackQRModel
import live.dots.ui.models.company.CompanyNameModel
import live.dots.ui.profile.auth.AuthBottomFragment
import live.dots.utils.convertDoubleToStringWithoutPoint
import live.dots.utils.extensions.clickWithThrottle
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.helpers.ImageHelper

@AndroidEntryPoint
class CompanyDetailsFragment : BaseDotsFragment<CompanyDetailViewModel>(live.dots.R.layout.fragment_company_detail) {

    @Inject
    lateinit var imageHelper: ImageHelper

    private val CHAT_BOTS: String

    private var isItemAnimating = false
    private var longPressStarted = false
    private var chatType: String? = null
    private lateinit var mediaNotificationImages: List<Drawable>
    private fun animateItemCancel(v: View) {
        // Flags are reset only after the fade ends. Alpha is restored to 1 before the view is
        // removed so it is fully opaque if it is shown again.
        v.animate().alpha(0f).withEndAction {
            longPressStarted = false
            isItemAnimating = false

            binding.blurImageView.isInvisible = true
            v.alpha = 1f

            binding.blurBackgroundView.removeView(v)
            binding.blurOverlayView.animate().alpha(0f)
        }
    }

    private fun animateCartButton() {
        // A short pulse: scales up 3% and the end action scales back to 1, both at a linear rate.
        binding.button.animate()
            .scaleX(1.03f)
            .scaleY(1.03f)
            .setInterpolator(LinearInterpolator())
            .withEndAction {
                binding.button.animate()
                    .setInterpolator(LinearInterpolator())
                    .scaleX(1f)
                    .scaleY(1f)
            }
    }

    private fun createCompanyNameRenderer() =
        ViewRenderer<CompanyNameModel, ViewFinder>(
            live.dots.R.layout.item_company_name, CompanyNameModel::class.java
        ) { model, finder, _ ->
            finder.setText(live.dots.R.id.text_company_name, model.companyName)
            finder.find<DotsTextView>(live.dots.R.id.text_company_address).apply {
                // A null or empty address hides the row.
                isGone = model.address.isNullOrEmpty()
                text = model.address
            }

            if (viewModel.isCompanyFavoritesSupported()) {
                // A local function, so the initial bind and the tap callback draw the heart from
                // the same favorite state.
                fun renderLikeState() {
                    val drawable = if (viewModel.isCompanyFavorite()) {
                        ContextCompat.getDrawable(requireContext(), live.dots.R.drawable.ic_heart_filled)?.also {
                            it.setTint(appThemeHelper.accentColor)
                        }
                    } else {
                        ContextCompat.getDrawable(requireContext(), live.dots.R.drawable.ic_heart_outlined)?.also {
                            it.setTint(appThemeHelper.lightGreyColor)
                        }
                    }
                    finder.find<ImageButton>(live.dots.R.id.favorite_button).setImageDrawable(drawable)
                }

                // set like state on rendering
                renderLikeState()

                finder.find<ImageButton>(live.dots.R.id.favorite_button).setOnClickListener {
                    viewModel.companyFavoriteDidTap {
                        // update heart state on did tap like
                        renderLikeState()
                    }
                }
            } else {
                finder.find<ImageButton>(live.dots.R.id.favorite_button).isGone = true
            }

            val badgeMediaPopup = finder.find<TextView>(live.dots.R.id.mediaPopupCount)
            val seenMediaNotificationIds = viewModel.getSeenMediaNotificationIds()
            val mediaNotifications = viewModel.mediaNotifications.value

            // The unread key joins id and updatedAt, so a notification whose updatedAt changes
            // counts as unread again even if its id was seen before.
            val uniquedMediaNotifications = mediaNotifications.map { "${it.id}_${it.updatedAt}" }
            val unreadMediaNotificationsSize =
                uniquedMediaNotifications.count { ids -> !seenMediaNotificationIds.contains(ids) }

            with(badgeMediaPopup) {
                isVisible = unreadMediaNotificationsSize > 0
                text = unreadMediaNotificationsSize.toString()
                setTextColor(appThemeHelper.elementTextColor)
                setRoundedCorners(appThemeHelper.accentColor)
            }

            val mediaButton = finder.find<DotsMediaPopupButton>(live.dots.R.id.mediaPopupButton)
            // True only when there are no media notifications; the popup click listener below is
            // attached only when this is false.
            val isButtonBoardVisible = viewModel.mediaNotifications.value.isEmpty()

            model.logo?.let { mediaButton.setupButton(it) }
            mediaButton.setBorder(isSeen = false, isEmpty = isButtonBoardVisible)

            // if media notifications not empty we can send user to media popup and add click listener
            if (!isButtonBoardVisible) {
                // The popup reads the notifications and seen ids at tap time, not the values
                // captured when the item was bound.
                mediaButton.setOnClick {
                    val mediaPopupFragment = MediaPopupFragment(
                        mediaNotifications = viewModel.mediaNotifications.value,
                        seenMediaNotificationIds = viewModel.getSeenMediaNotificationIds(),
                        mediaNotificationImages = mediaNotificationImages.filterNotNull(),
                        videoHandler = {},
                        linkHandler = { link ->
                            if (link.isNotEmpty()) {
                                analyticManager.logEvent(AnalyticEvent.TapMediaNotificationLink)
                                viewModel.handleLink(link)
                            }
                        },
                        seenNotificationIdsHandler = { seenNotificationIds ->
                            val uniquedMediaNotifications =
                                viewModel.mediaNotifications.value.map { "${it.id}_${it.updatedAt}" }
                            val unreadMsg =
                                uniquedMediaNotifications.count { ids -> !seenNotificationIds.contains(ids) }
                            finder.find<TextView>(live.dots.R.id.mediaPopupCount).apply {
                                isVisible = unreadMsg > 0
                                text = unreadMsg.toString()
                            }
                            mediaButton.setBorder(isSeen = false, isEmpty = isButtonBoardVisible)
                            viewModel.saveSeenMediaNotificationIds(seenNotificationIds)
                            analyticManager.logEvent(AnalyticEvent.CompanyMediaNotificationViewed)
                        }
                    )
                    mediaPopupFragment.show(parentFragmentManager, mediaPopupFragment.tag)
                    analyticManager.logEvent(AnalyticEvent.TapCompanyAvatar)
                }
            }
        }

    private fun createCashbackQRRenderer() =
        ViewRenderer<CashbackQRModel, ViewFinder>(
            live.dots.R.layout.item_cashback_qr, CashbackQRModel::class.java
        ) { model, finder, _ ->
            with (finder.find<RoundedImageView>(live.dots.R.id.imgCard)) {
                if (model.background != null) {
                    imageHelper.downloadImage(requireContext(), model.background!!) {
                        if (it != null) {
                            try {
                                this.setImageDrawable(it)
                            } catch (e: NullPointerException) {
                                return@downloadImage
                            }
                        }
                    }
                } else {
                    // With no background image, the card image is hidden and whichever panel is
                    // shown gets the accent color with 16 radius corners.
                    isGone = true
                    if (model.isLoggedIn) {
                        finder.find<ConstraintLayout>(live.dots.R.id.qrView).setRoundedCorners(appThemeHelper.accentColor, radius = 16)
                    } else {
                        finder.find<ConstraintLayout>(live.dots.R.id.notLoggedInView).setRoundedCorners(appThemeHelper.accentColor, radius = 16)
                    }
                }
            }
            // Exactly one of qrView and notLoggedInView is made visible; each branch hides the
            // other.
            if (model.isLoggedIn) {
                with(finder.find<ConstraintLayout>(live.dots.R.id.qrView)) {
                    this.isVisible = true

                    // With no qrContent, no QR image is set and the panel gets no click handler.
                    model.qrContent?.let { content ->
                        // Generate QR code
                        val qrCodeBitmap = generateQRCode(content, 500, 500)

                        // Set the QR code bitmap to the ImageView
                        finder.find<ImageView>(live.dots.R.id.qrCodeImageView).setImageBitmap(qrCodeBitmap)

                        clickWithThrottle {
                            // This overwrites the bound model's background, so a later bind of the
                            // same model takes the download branch above instead of hiding the
                            // card image.
                            model.background = appThemeHelper.qrModalBGImage
                            val qrCardBottomFragment = QRCardBottomFragment(model) {
                                findNavController().navigate(live.dots.R.id.companyDetailsFragment_toCashbackFragment)
                            }
                            qrCardBottomFragment.show(parentFragmentManager, qrCardBottomFragment.tag)
                        }
                    }
                }
                with(finder.find<DotsTextView>(live.dots.R.id.cashbackBalance)) {
                    // A null rewards value is shown as 0.
                    setElementText(convertDoubleToStringWithoutPoint(model.rewards ?: 0.0))
                    setTextColor(appThemeHelper.qrTextColor)
                }
                with (finder.find<DotsTextView>(live.dots.R.id.textCashback)) {
                    setElementText(res.getString(live.dots.R.string.cashback_available_balance))
                    setTextColor(appThemeHelper.qrTextColor)
                }
                with (finder.find<DotsTextView>(live.dots.R.id.textDisplayName)) {
                    model.displayName
                        ?.let {
                            setElementText(it)
                        }
                    setTextColor(appThemeHelper.qrTextColor)
                }
                finder.find<ConstraintLayout>(live.dots.R.id.notLoggedInView).isGone = true
            } else {
                finder.find<ConstraintLayout>(live.dots.R.id.qrView).isGone = true
                with (finder.find<ConstraintLayout>(live.dots.R.id.notLoggedInView)) {
                    this.isVisible = true

                    with(finder.find<DotsTextView>(live.dots.R.id.text_not_logged_in)) {
                        setElementText(res.getString(live.dots.R.string.cashback_not_auth_description))
                        setTextColor(appThemeHelper.qrTextColor)
                    }
                }
                finder.find<MaterialButton>(live.dots.R.id.loginButton)
                    .setTextColor(appThemeHelper.elementTextColor)
                finder.find<MaterialButton>(live.dots.R.id.loginButton).clickWithThrottle {
                    val authBottomFragment = AuthBottomFragment(::resolveSupportNavigation) {
                        BaseImageDialogFragment(requireContext(), live.dots.R.drawable.ic_successful_login,
                            res.getString(live.dots.R.string.auth_number_confirmed),
                            res.getString(live.dots.R.string.auth_successful_login)).show()
                        // Runs only after the auth sheet reports a successful login.
                        viewModel.reloadAfterLogin()
                    }

                    authBottomFragment.show(parentFragmentManager, authBottomFragment.tag)
                }
            }
        }

    private fun resolveSupportNavigation(supportPhone: String?) {
        // A null or empty phone keeps the user in the app: the chat bot screen when chatType
        // equals CHAT_BOTS, otherwise the support screen.
        if (supportPhone.isNullOrEmpty()) {
            if (chatType == CHAT_BOTS) {
                findNavController().navigate(live.dots.R.id.companyDetailsFragment_toMessengersFragment)
            } else {
                findNavController().navigate(live.dots.R.id.companyDetailsFragment_toSupportFragment)
            }
        } else {
            // ACTION_DIAL opens the dialer with the number filled in; the user still has to place
            // the call.
            val intent = Intent(Intent.ACTION_DIAL).apply {
                data = Uri.parse("tel:${supportPhone}")
            }
            startActivity(intent)
        }
    }

    private fun generateQRCode(text: String, width: Int, height: Int): Bitmap? {
        return try {
            // The matrix is encoded at the requested size, so it can be read pixel for pixel into
            // a bitmap of the same width and height.
            val bitMatrix = MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, width, height)
            // RGB_565 has no alpha channel, which is enough for pure black and white.
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            // One setPixel call per pixel: 250,000 calls at the 500 by 500 size used above.
            for (x in 0 until width) {
                for (y in 0 until height) {
                    bitmap.setPixel(x, y, if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE)
                }
            }
            bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
