/*
 * Runs a two-step phone login inside a bottom sheet by reacting to the view model's flows and
 * routing button taps by the current step. setupObserving collects each flow into local fields and
 * view changes: status picks the step, gdprMode picks which consent UI shows, phoneMask formats
 * the phone field, and viewState ends the flow. In the phone step, onConfirmClick saves the
 * profile and then asks the view model to verify the digits. In the code step, it sends the code
 * together with the consent flags. validateConfirmButton combines code length, gdprMode and the
 * consent flags to decide whether the button can be pressed.
 */
package live.dots.ui.profile.auth

import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.idapgroup.keyboardktx.hideKeyboard
import com.redmadrobot.inputmask.MaskedTextChangedListener
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import live.dots.R
import live.dots.databinding.FragmentAuthBinding
import live.dots.model.profile.Profile
import live.dots.model.support.SupportInfo
import live.dots.ui.common.ViewState
import live.dots.ui.common.base.BaseBottomSheetFragment
import live.dots.ui.common.base.BaseDialogFragment
import live.dots.utils.extensions.clickWithThrottle
import live.dots.utils.extensions.setColorStateList
import live.dots.utils.formatPhoneMask
import live.dots.utils.removeExtraCharsFromPhone
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException

/**
 * Two-step login bottom sheet. The user enters a phone number, then a 4-character code, and may
 * need to give consents depending on the GDPR mode from the view model. authorizationCallBack runs only after a
 * successful confirmation.
 */
@AndroidEntryPoint
class AuthBottomFragment(
    val openSupportCallBack: (supportPhone: String?) -> Unit,
    val authorizationCallBack: (() -> Unit)? = null
) : Hilt_AuthBottomFragment(R.layout.fragment_auth, true) {

    /**
     * Set in onCreateView; reading binding while this is null throws a NullPointerException.
     */
    private var _binding: FragmentAuthBinding? = null
    private val binding get() = _binding!!

    /**
     * 0 shows the rules text, 1 shows only the general consent checkbox, and 2 shows the personal,
     * third-party and marketing checkboxes. It stays 0 until the gdprMode flow emits a non-null
     * value.
     */
    private var gdprMode: Int = 0

    /**
     * These four flags mirror the checkboxes through the listeners set in setupGdpr.
     * validateConfirmButton reads them, and confirmPhoneNumber sends them.
     */
    private var isGeneralConsentGiven = false
    private var isPersonalDataUsageConsentGiven = false
    private var isThirdPartyDataUsageConsentGiven = false
    private var isMarketingDataUsageConsentGiven = false

    private val viewModel: AuthBottomViewModel by viewModels()
    /**
     * Holds the last profile from the view model, or one built by saveProfile when none has
     * arrived yet.
     */
    private var profile: Profile? = null
    /**
     * Chooses the branch in onConfirmClick; the status observer overwrites it on every non-null
     * emission.
     */
    private var confirmationStatus = STATUS_ENTER_PHONE
    /**
     * Digits-only form of maskedPhoneNumber. Both are refreshed from the view model flow and again
     * on each confirm tap in the phone step.
     */
    private var phoneNumber: String = ""
    private var maskedPhoneNumber: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAuthBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setupObserving()
        setupListeners()
        // The button starts disabled; the mask listener, the code watcher or the consent listeners
        // enable it later.
        binding.button.setButtonEnabled(false)
    }

    private fun setupView() {
        binding.layoutRules.setBackgroundColor(appThemeHelper.backgroundColor)
        binding.layoutGdpr.setBackgroundColor(appThemeHelper.backgroundColor)

        binding.inputPhone.setHint(res.getString(R.string.edit_text_hint_phone))
        binding.inputPhone.setImage(R.drawable.ic_phone)

        binding.inputCode.setBackgroundColor(appThemeHelper.blockColor)
        binding.inputCode.setTextColor(appThemeHelper.mainTextColor)
        binding.inputCode.setFieldBgColor(appThemeHelper.mainTextColor)
        binding.inputCode.setFieldColor(appThemeHelper.mainTextColor)
        binding.inputCode.setHighlightPaintColor(appThemeHelper.mainTextColor)

        binding.button.setText(res.getString(R.string.confirm_phone_confirm_button))
        binding.textCitySupport.setText(res.getString(R.string.confirm_phone_support))
        binding.textPermissionsTitle.setText(res.getString(R.string.confirm_phone_permissions_title))

        binding.checkboxGeneralConsent.setText(res.getString(R.string.gdpr_general_consent))
        binding.checkboxPersonalDataUsageConsent.setText(res.getString(R.string.gdpr_personal_data_usage_consent))
        binding.checkboxThirdPartyDataUsageConsent.setText(res.getString(R.string.gdpr_third_party_data_usage_consent))
        binding.checkboxMarketingDataUsageConsent.setText(res.getString(R.string.gdpr_marketing_data_usage_consent))

        binding.checkboxGeneralConsent.setTextColor(appThemeHelper.mainTextColor)
        binding.checkboxPersonalDataUsageConsent.setTextColor(appThemeHelper.mainTextColor)
        binding.checkboxThirdPartyDataUsageConsent.setTextColor(appThemeHelper.mainTextColor)
        binding.checkboxMarketingDataUsageConsent.setTextColor(appThemeHelper.mainTextColor)

        binding.checkboxGeneralConsent.setColorStateList(
            appThemeHelper.primaryColor,
            appThemeHelper.lightGreyColor
        )
        binding.checkboxPersonalDataUsageConsent.setColorStateList(
            appThemeHelper.primaryColor,
            appThemeHelper.lightGreyColor
        )
        binding.checkboxThirdPartyDataUsageConsent.setColorStateList(
            appThemeHelper.primaryColor,
            appThemeHelper.lightGreyColor
        )
        binding.checkboxMarketingDataUsageConsent.setColorStateList(
            appThemeHelper.primaryColor,
            appThemeHelper.lightGreyColor
        )
    }

    private fun setupListeners() {
        binding.button.setOnClick { onConfirmClick() }

        // Runs on every change to the code, so deleting a character disables the button again
        // through validateConfirmButton.
        binding.inputCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // At exactly four characters the code is complete, so the keyboard is hidden.
                // Longer input does not hide it.
                if (s?.length == 4) {
                    view?.hideKeyboard()
                }

                validateConfirmButton()
            }
        })

        // The sheet is dismissed before the callback runs; chat passes a null phone, and support
        // passes the phone from the current supportInfo, which may itself be null.
        binding.layoutChat.setOnClickListener {
            dismiss()
            openSupportCallBack(null)
        }

        binding.layoutSupport.setOnClickListener {
            dismiss()
            openSupportCallBack(viewModel.supportInfo.value?.supportPhone)
        }
    }

    private fun setupObserving() {
        // Every collector runs in the view lifecycle scope, so collection stops when the view is
        // destroyed.
        viewModel.profile.onEach { setProfile(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.status.onEach { status ->
            if (status == null) return@onEach

            // A status other than the two constants is still stored, but no view changes, and
            // onConfirmClick then does nothing on tap.
            confirmationStatus = status

            when (status) {
                STATUS_ENTER_PHONE -> resolveEnterPhoneStatus()
                STATUS_CONFIRM_PHONE -> resolveConfirmPhoneStatus()
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.verificationTypeDescription.onEach {
            if (it != null) {
                binding.statusDescriptionLabel.setText(it)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Builds the label text around the retry word and makes the label send the user back to
        // the phone step when tapped.
        viewModel.retryStatus.onEach { retryStatus ->
            if (retryStatus == null) return@onEach

            val retryString: String = res.getString(R.string.retry)
            val spannableString =
                SpannableString(res.getString(R.string.auth_retry))
            // For example, if the retry word starts at index 10 and has length 5, both spans cover
            // 10 to 15. When the word is not found, the label keeps its old text, but the click
            // listener is still attached.
            val startIndexOfLink: Int = spannableString.indexOf(retryString)
            if (startIndexOfLink != -1) {
                spannableString.setSpan(
                    UnderlineSpan(),
                    startIndexOfLink,
                    startIndexOfLink + retryString.length,
                    0
                )
                spannableString.setSpan(
                    StyleSpan(Typeface.BOLD),
                    startIndexOfLink,
                    startIndexOfLink + retryString.length,
                    0
                )
                binding.statusDescriptionLabel.setText(spannableString)
            }

            binding.statusDescriptionLabel.setOnClickListener {
                viewModel.resetToEnterPhone()
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.viewState.onEach {
            // Loading and other states are ignored, so the button animation keeps running until
            // Success or Error arrives.
            when (it) {
                is ViewState.Success -> sendResult()
                is ViewState.Error -> {
                    showPhoneConfirmError(it.error)
                    binding.button.animateButton(false)
                }
                else -> {}
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Re-emitting a mode re-runs both setups. setOnCheckedChangeListener replaces the earlier
        // listeners instead of stacking them.
        viewModel.gdprMode.onEach {
            if (it != null) {
                gdprMode = it
                setupRules()
                setupGdpr()
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.supportInfo.onEach {
            if (it != null) {
                setupSupportSection(it)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.rulesUrl.onEach {
            if (it != null) {
                // An empty URL is consumed without opening anything.
                if (it.isNotEmpty()) {
                    openRules(it)
                }

                // Reset so the rules page is opened only once per click
                viewModel.rulesUrl.value = null
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.phoneMask.onEach { setPhoneMask(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.maskedPhoneNumber.onEach {
            // A null mask or null result becomes an empty string, so later calls never receive
            // null.
            maskedPhoneNumber = it ?: ""
            phoneNumber = removeExtraCharsFromPhone(maskedPhoneNumber) ?: ""
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Hides the code field, chat, rules and GDPR blocks. isValidFields is called for its result,
     * but as a side effect it shows the phone error when too few digits are entered.
     */
    private fun resolveEnterPhoneStatus() {
        binding.textConfirmPhoneTitle.setText(res.getString(R.string.auth_login_to_profile))
        binding.inputPhone.visibility = View.VISIBLE
        binding.inputCode.visibility = View.GONE
        binding.dividerView.visibility = View.GONE
        binding.rulesDividerView.visibility = View.GONE
        binding.statusDescriptionLabel.setText(res.getString(R.string.auth_enter_phone_number))
        binding.layoutChat.visibility = View.GONE
        binding.layoutRules.visibility = View.GONE
        binding.layoutGdpr.visibility = View.GONE

        if (isValidFields()) binding.button.setButtonEnabled(true)
    }

    /**
     * Stops the spinner and disables the button until validateConfirmButton sees a four-character
     * code and the consents required by the mode.
     */
    private fun resolveConfirmPhoneStatus() {
        binding.button.animateButton(false)
        binding.button.setButtonEnabled(false)
        binding.textConfirmPhoneTitle.setText(res.getString(R.string.auth_login_code))
        binding.inputPhone.visibility = View.GONE
        binding.inputCode.visibility = View.VISIBLE
        binding.dividerView.visibility = View.VISIBLE
        binding.rulesDividerView.visibility = View.VISIBLE
    }

    private fun openRules(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * When chat is available, only the chat row is shown and the support row is left as it was.
     * Otherwise, the support row needs a non-empty phone, or both rows are hidden.
     */
    private fun setupSupportSection(supportInfo: SupportInfo) {
        if (supportInfo.isChatAvailable) {
            binding.layoutChat.visibility = View.VISIBLE
            binding.textCityChat.setText(res.getString(R.string.confirm_phone_chat))
        } else {
            if (supportInfo.isChatAvailable || supportInfo.supportPhone.isNullOrEmpty()) {
                binding.layoutChat.visibility = View.GONE
                binding.layoutSupport.visibility = View.GONE
            } else {
                binding.layoutSupport.visibility = View.VISIBLE

                binding.textCitySupport.setText(res.getString(R.string.confirm_phone_support))
                // Copies the paint flags of the label text and adds an underline to the phone
                // text.
                binding.textCitySupportPhone.paintFlags =
                    binding.textCitySupport.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                binding.textCitySupportPhone.setText(supportInfo.supportPhone)
            }
        }

        // This divider is also toggled by the two status resolvers, so whichever of them runs last
        // decides its visibility.
        binding.dividerView.isVisible = supportInfo.isChatAvailable
    }

    private fun sendResult() {
        // The callback is optional; the sheet is dismissed either way.
        authorizationCallBack?.let { it() }
        dismiss()
    }

    private fun showPhoneConfirmError(exception: Exception) {
        // The code field is turned red for every error type.
        binding.inputCode.setHighlightPaintColor(appThemeHelper.redColor)

        // Errors that are not HTTP errors, or that have no body, only get the red highlight and a
        // stopped button animation.
        if (exception is HttpException) {
            val response = exception.response()
            val errorBody = response?.errorBody()
            if (errorBody != null) {
                // The error body is read once with string(). The dialog only appears for HTTP
                // errors that have a JSON body with a message.
                try {
                    val excJson = JSONObject(errorBody.string())
                    val errorTitle = excJson.optString("title")
                    val errorMessage = excJson.getString("message")
                    BaseDialogFragment(
                        context = requireContext(),
                        title = errorTitle,
                        message = errorMessage,
                        positiveButtonTitle = res.getString(R.string.general_close),
                        positiveButtonClickListener = { dialog, _ -> dialog.dismiss() }
                    ).show()
                } catch (e: JSONException) {
                }
            }
        }

        binding.button.animateButton(false)
    }

    private fun setupRules() {
        // The rules block appears only in mode 0; modes 1 and 2 use the consent checkboxes
        // instead.
        binding.layoutRules.isVisible = gdprMode == 0

        val rulesDescription =
            SpannableString(res.getString(R.string.confirm_phone_rules_description))
        val ruleslink = SpannableString(res.getString(R.string.confirm_phone_description_end))
        // Only the trailing link part is underlined. It is joined to the description with a single
        // space.
        ruleslink.setSpan(UnderlineSpan(), 0, ruleslink.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.textRules.setText(SpannableStringBuilder(rulesDescription).apply {
            append(" ")
            append(ruleslink)
        })

        // The throttle keeps rapid taps from sending several rules requests to the view model.
        binding.textRules.clickWithThrottle { viewModel.onRulesClicked() }
    }

    private fun setupGdpr() {
        // A mode other than 0, 1 or 2 shows the GDPR block with no checkbox visible, and
        // validateConfirmButton then keeps the button disabled.
        binding.layoutGdpr.isVisible = gdprMode != 0
        binding.checkboxGeneralConsent.isVisible = gdprMode == 1
        binding.checkboxPersonalDataUsageConsent.isVisible = gdprMode == 2
        binding.checkboxThirdPartyDataUsageConsent.isVisible = gdprMode == 2
        binding.checkboxMarketingDataUsageConsent.isVisible = gdprMode == 2

        // Each listener stores its box state and then revalidates, so unchecking a required box
        // disables the button at once.
        binding.checkboxGeneralConsent.setOnCheckedChangeListener { _, isChecked ->
            isGeneralConsentGiven = isChecked
            validateConfirmButton()
        }

        binding.checkboxPersonalDataUsageConsent.setOnCheckedChangeListener { _, isChecked ->
            isPersonalDataUsageConsentGiven = isChecked
            validateConfirmButton()
        }

        binding.checkboxThirdPartyDataUsageConsent.setOnCheckedChangeListener { _, isChecked ->
            isThirdPartyDataUsageConsentGiven = isChecked
            validateConfirmButton()
        }

        binding.checkboxMarketingDataUsageConsent.setOnCheckedChangeListener { _, isChecked ->
            isMarketingDataUsageConsentGiven = isChecked
            validateConfirmButton()
        }
    }

    /**
     * For example, in mode 2 with code 1234, personal and third-party consents checked and
     * marketing unchecked, the button is enabled. Marketing consent never affects the result.
     */
    private fun validateConfirmButton() {
        val isCodeValid = binding.inputCode.text?.toString()?.length == 4

        if (gdprMode == 0 && isCodeValid) {
            binding.button.setButtonEnabled(true)
        } else if (gdprMode == 1 && isCodeValid) {
            binding.button.setButtonEnabled(isGeneralConsentGiven)
        } else if (gdprMode == 2 && isCodeValid) {
            binding.button.setButtonEnabled(
                isPersonalDataUsageConsentGiven == true && isThirdPartyDataUsageConsentGiven == true
            )
        } else {
            binding.button.setButtonEnabled(false)
        }
    }

    private fun confirmPhoneNumber() {
        // Sends the digits-only phone and the raw code text together with all four consent flags,
        // including those whose boxes are hidden in the current mode.
        viewModel.confirmPhoneNumber(
            phoneNumber = this.phoneNumber,
            phoneVerificationCode = binding.inputCode.text.toString(),
            isGeneralConsentGiven = isGeneralConsentGiven,
            isPersonalDataUsageConsentGiven = isPersonalDataUsageConsentGiven,
            isThirdPartyDataUsageConsentGiven = isThirdPartyDataUsageConsentGiven,
            isMarketingDataUsageConsentGiven = isMarketingDataUsageConsentGiven
        )
    }

    private fun setPhoneMask(phoneMask: String?) {
        // With a null or empty mask, the phone field stays unmasked and no listener is attached.
        if (!phoneMask.isNullOrEmpty()) {
            // Returning false leaves the default handling of editor actions in place.
            binding.inputPhone.editText?.setOnEditorActionListener { _, _, _ -> false }

            val correctPhoneMask = formatPhoneMask(phoneMask)

            // The same listener is attached as both text watcher and focus listener. It formats
            // the input to the mask and reports when the mask is filled.
            val listener = MaskedTextChangedListener(
                correctPhoneMask,
                binding.inputPhone.editText,
                object : MaskedTextChangedListener.ValueListener {
                    override fun onTextChanged(
                        maskFilled: Boolean,
                        extractedValue: String,
                        formattedValue: String
                    ) {
                        // A filled mask enables the button; an unfilled mask does not disable it
                        // here.
                        if (maskFilled) {
                            binding.inputPhone.hideKeyboard()
                            binding.button.setButtonEnabled(true)
                        }
                    }
                })

            binding.inputPhone.editText?.inputType = InputType.TYPE_CLASS_PHONE
            binding.inputPhone.editText?.addTextChangedListener(listener)
            binding.inputPhone.editText?.onFocusChangeListener = listener
        }
    }

    private fun saveProfile() {
        // The button is re-enabled after the alert so the user can fix the phone number and tap
        // again.
        if (!isValidFields()) {
            showEmptyFieldAlert()
            binding.button.setButtonEnabled(true)
            return
        }

        val phoneNumber =
            removeExtraCharsFromPhone(binding.inputPhone.text) ?: ""

        if (profile != null) {
            // Changing the number on an existing profile clears its confirmed flag. For example, a
            // stored phone of 100 and a typed 101 gives confirmPhoneNumber false.
            if (profile?.phone != phoneNumber) profile?.confirmPhoneNumber = false
            profile?.phone = phoneNumber
        } else {
            // Without a stored profile, a new one is created with an empty name and an unconfirmed
            // phone.
            val newProfile = Profile(
                name = "",
                phone = phoneNumber,
                confirmPhoneNumber = false
            )
            profile = newProfile
        }

        viewModel.saveProfile(profile!!)
    }

    private fun showEmptyFieldAlert() {
        BaseDialogFragment(
            context = requireContext(),
            title = res.getString(R.string.general_oops),
            message = res.getString(R.string.general_alert_empty_fields_msg),
            positiveButtonTitle = res.getString(R.string.general_close),
            positiveButtonClickListener = { dialog, _ -> dialog.dismiss() }
        ).show()
        binding.button.animateButton(false)
    }

    /**
     * The only check is the digit count against viewModel.phoneDigitsCount. For example, with a
     * count of 11, typing 10 digits fails and shows the field error.
     */
    private fun isValidFields(): Boolean {
        var isValid = true

        // When removeExtraCharsFromPhone returns null, the comparison is not true and the field
        // counts as valid.
        if (removeExtraCharsFromPhone(binding.inputPhone.text)?.let { it.length < viewModel.phoneDigitsCount } == true) {
            isValid = false
            binding.inputPhone.showError()
        }

        return isValid
    }

    private fun onConfirmClick() {
        when (confirmationStatus) {
            STATUS_ENTER_PHONE -> {
                binding.button.animateButton(true)
                // saveProfile shows its own alert on invalid input. The second isValidFields check
                // is what stops verification, and it shows the field error again.
                saveProfile()
                if (!isValidFields()) return

                // Both forms are read from the field at tap time, which overrides whatever the
                // maskedPhoneNumber flow last stored.
                maskedPhoneNumber = binding.inputPhone.text
                phoneNumber = removeExtraCharsFromPhone(binding.inputPhone.text) ?: ""
                viewModel.verifyPhoneNumber(
                    phoneNumber = this.phoneNumber,
                    maskedPhoneNumber = this.maskedPhoneNumber,
                )
            }
            STATUS_CONFIRM_PHONE -> {
                binding.button.animateButton(true)
                confirmPhoneNumber()
            }
        }
    }

    private fun setProfile(profile: Profile?) {
        // A null profile leaves the current field and the stored profile untouched. Setting the
        // text passes through the mask listener when one is attached.
        profile?.let {
            this.profile = it
            binding.inputPhone.setText(it.phone)
        }
    }

    companion object {
        /**
         * These strings are compared with the values of the status flow in setupObserving and in
         * onConfirmClick.
         */
        private const val STATUS_ENTER_PHONE = "enter_phone"
        private const val STATUS_CONFIRM_PHONE = "confirm_phone"
    }
}
