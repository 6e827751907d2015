/*
 * A bottom-sheet dialog asks for a four-digit code sent to a phone number and, depending on a GDPR
 * mode supplied by the view model, for consent checkboxes before the code can be confirmed.
 * onViewCreated builds the view, starts collecting view-model flows, wires listeners and then asks
 * the view model to verify the number. The flows drive the UI: gdprMode rebuilds the rules and
 * consent sections, supportInfo picks chat or phone support, and viewState either publishes a
 * fragment result or shows an error. gdprMode and the four consent flags are fragment fields read
 * by validateConfirmButton and sent with the code by confirmPhoneNumber.
 */
package live.dots.ui.profile.confirm

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.idapgroup.keyboardktx.hideKeyboard
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import live.dots.R
import live.dots.databinding.FragmentConfirmPhoneBinding
import live.dots.model.support.SupportInfo
import live.dots.ui.common.ViewState
import live.dots.ui.common.base.BaseDialogFragment
import live.dots.utils.extensions.clickWithThrottle
import live.dots.utils.extensions.setColorStateList
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException

/**
 * Takes the raw number to verify and two callbacks: onSupportClick gets null for chat or the
 * support phone for phone support, and onCancel runs only when the dialog is cancelled, not when
 * this class calls dismiss().
 */
@AndroidEntryPoint
class PhoneConfirmBottomFragment(
    private val phoneNumber: String,
    private val maskedPhoneNumber: String,
    val onSupportClick: (String?) -> Unit,
    val onCancel: (() -> Unit)? = null
): Hilt_PhoneConfirmBottomFragment(R.layout.fragment_confirm_phone, true) {

    private val viewModel: PhoneConfirmBottomViewModel by viewModels()

    /**
     * Assigned in onCreateView; the binding getter throws if read before that.
     */
    private var _binding: FragmentConfirmPhoneBinding? = null
    private val binding: FragmentConfirmPhoneBinding
        get() = _binding!!

    /**
     * 0 shows the rules text and no checkboxes, 1 shows only the general consent box, 2 shows the
     * personal, third-party and marketing boxes. Stays 0 until the gdprMode flow emits a non-null
     * value.
     */
    private var gdprMode = 0
    /**
     * Set only by the checkbox listeners in setupGdpr, so each stays false unless the user ticks
     * its box.
     */
    private var isGeneralConsentGiven = false
    private var isPersonalDataUsageConsentGiven = false
    private var isThirdPartyDataUsageConsentGiven = false
    private var isMarketingDataUsageConsentGiven = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentConfirmPhoneBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupView()
        setupObserving()
        setupListeners()
        validateConfirmButton()

        // Keeps the button off before any code is typed; validateConfirmButton re-enables it once
        // the rules hold.
        binding.button.setButtonEnabled(false)
        // Starts verification after the observers are launched, so state the view model emits in
        // response reaches the collectors above.
        viewModel.verifyPhoneNumber(phoneNumber)
    }

    private fun setupView() {
        binding.layoutRules.setBackgroundColor(appThemeHelper.backgroundColor)
        binding.layoutGdpr.setBackgroundColor(appThemeHelper.backgroundColor)
        binding.inputCode.apply {
            setBackgroundColor(appThemeHelper.blockColor)
            setTextColor(appThemeHelper.mainTextColor)
            setFieldBgColor(appThemeHelper.mainTextColor)
            setFieldColor(appThemeHelper.mainTextColor)
            setHighlightPaintColor(appThemeHelper.mainTextColor)
        }

        binding.button.setText(res.getString(R.string.confirm_phone_confirm_button))

        binding.textConfirmPhoneTitle.text = res.getString(R.string.auth_login_code)
        binding.textCitySupport.text = res.getString(R.string.confirm_phone_support)

        binding.textPermissionsTitle.text = res.getString(R.string.confirm_phone_permissions_title)

        binding.checkboxGeneralConsent.text = res.getString(R.string.gdpr_general_consent)
        binding.checkboxPersonalDataUsageConsent.text = res.getString(R.string.gdpr_personal_data_usage_consent)
        binding.checkboxThirdPartyDataUsageConsent.text = res.getString(R.string.gdpr_third_party_data_usage_consent)
        binding.checkboxMarketingDataUsageConsent.text = res.getString(R.string.gdpr_marketing_data_usage_consent)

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

    private fun setupListeners(){
        binding.button.setOnClick {
            confirmPhoneNumber()
        }

        binding.inputCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // onTextChanged already sees the new text, so the keyboard hides as soon as the fourth
            // digit is typed, and the button state is rechecked on every edit.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s?.length == 4)
                    view?.hideKeyboard()
                validateConfirmButton()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // The dialog is dismissed before the callback so the caller can open its support screen
        // without this sheet on top.
        binding.layoutChat.setOnClickListener {
            dismiss()
            onSupportClick.invoke(null)
        }

        binding.layoutSupport.setOnClickListener {
            dismiss()
            onSupportClick.invoke(viewModel.supportInfo.value?.supportPhone)
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onCancel?.invoke()
    }

    private fun setupObserving(){
        // Null means no description yet; the label keeps its current text.
        viewModel.verificationTypeDescription.onEach {
            when (it) {
                null -> return@onEach
                else -> {
                    binding.statusDescriptionLabel.text = it
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Builds the retry prompt by underlining and bolding the retry word inside the longer
        // retry sentence. For example, if the word starts at index 15 and is 5 characters long,
        // both spans cover 15 to 20. If the word is absent, the label text is left unchanged, but
        // the click handler is still set.
        viewModel.retryStatus.onEach {
            when (it) {
                null -> return@onEach
                else -> {
                    val retryStr = res.getString(R.string.retry)
                    val completeStr = res.getString(R.string.auth_retry)
                    val spanStr = SpannableString(completeStr)
                    val index = completeStr.indexOf(retryStr)
                    if (index != -1) {
                        val endIndex = retryStr.length + index
                        spanStr.setSpan(UnderlineSpan(), index, endIndex, 0)
                        spanStr.setSpan(StyleSpan(Typeface.BOLD), index, endIndex, 0)
                        binding.statusDescriptionLabel.text = spanStr
                    }
                    // Tapping the label closes the sheet so a new code can be requested from the
                    // caller.
                    binding.statusDescriptionLabel.setOnClickListener { dismiss() }
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Loading and other states are ignored here; only Success and Error change the UI.
        viewModel.viewState.onEach {
            if (it is ViewState.Success){
                sendResult()
            } else if (it is ViewState.Error){
                showPhoneConfirmError(it.error)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // The field is stored first because setupRules, setupGdpr and validateConfirmButton all
        // read gdprMode. Every emission re-runs them, replacing the earlier click and checkbox
        // listeners.
        viewModel.gdprMode.onEach {
            when (it) {
                null -> return@onEach
                else -> {
                    gdprMode = it
                    setupRules()
                    setupGdpr()
                    validateConfirmButton()
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.supportInfo.onEach {
            when (it) {
                null -> return@onEach
                else -> {
                    setupSupportSection(it)
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Treated as a one-shot event: after a non-null value is handled it is reset to null so
        // the browser is not reopened on a later collection. An empty string is consumed without
        // opening anything.
        viewModel.rulesUrl.onEach {
            when (it) {
                null -> return@onEach
                else -> {
                    when (it.isNotEmpty()) {
                        true -> openRules(it)
                        else -> Unit
                    }
                    viewModel.rulesUrl.value = null
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun openRules(rulesUrl: String) {
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(rulesUrl))
        startActivity(browserIntent)
    }

    /**
     * Chat wins when available; otherwise the phone row appears only for a non-empty support
     * phone; otherwise both rows are hidden. For example, chat unavailable and phone "" falls to
     * the last branch.
     */
    private fun setupSupportSection(supportInfo: SupportInfo) {
        if (supportInfo.isChatAvailable){
            binding.layoutChat.visibility = VISIBLE
            binding.textCityChat.text = res.getString(R.string.confirm_phone_chat)
        } else if (!supportInfo.isChatAvailable && !supportInfo.supportPhone.isNullOrEmpty()){
            binding.layoutSupport.visibility = VISIBLE
            binding.textCitySupport.text = res.getString(R.string.confirm_phone_support)
            binding.textCitySupportPhone.paintFlags = binding.textCitySupport.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            binding.textCitySupportPhone.text = supportInfo.supportPhone
        } else {
            binding.layoutChat.visibility = GONE
            binding.layoutSupport.visibility = GONE
        }
        //Show divider only if chat is available
        binding.dividerView.visibility = if (supportInfo.isChatAvailable) VISIBLE else GONE
    }

    /**
     * The caller listens on "request_key_confirm" and reads true under "data_key"; the sheet
     * closes right after publishing.
     */
    private fun sendResult() {
        setFragmentResult(
            "request_key_confirm",
            Bundle().apply {
                putBoolean("data_key", true)
            }
        )
        dismiss()
    }

    /**
     * The code field turns red for every error, but a dialog appears only for an HTTP error whose
     * body is JSON with a "message" key; anything else returns without a dialog.
     */
    private fun showPhoneConfirmError(exception: Exception) {
        binding.inputCode.setHighlightPaintColor(appThemeHelper.redColor)

        if (exception is HttpException) {

            // The error body can be read only once, so it is kept in a local for parsing.
            val responseBody = exception.response()?.errorBody()?.string()
            if (responseBody != null) {
                val jsonObject = try { JSONObject(responseBody) } catch (e: JSONException) { return }
                if (!jsonObject.has("message")) return
                // optString yields an empty title when the key is missing, while message is
                // required by the check above.
                val title = jsonObject.optString("title")
                val message = jsonObject.getString("message")
                val closeLabel = res.getString(R.string.general_close)
                val closeAction = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
                BaseDialogFragment(requireContext(), title, message, closeLabel,
                    null , closeAction, null).show()
            }
        }
    }

    /**
     * The rules block is visible only in mode 0. It shows the description, a space and the
     * underlined link text; a throttled tap asks the view model for the rules URL, which comes
     * back through rulesUrl.
     */
    private fun setupRules(){
        binding.layoutRules.isGone = gdprMode != 0

        val descriptionText = SpannableString(res.getString(R.string.confirm_phone_rules_description))
        val rulesText = SpannableString(res.getString(R.string.confirm_phone_description_end))
        rulesText.setSpan(UnderlineSpan(), 0, rulesText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val result = SpannableStringBuilder(descriptionText)
        result.append(" ").append(rulesText)

        binding.textRules.text = result

        binding.textRules.clickWithThrottle {
            viewModel.onRulesClicked()
        }
    }

    /**
     * A mode other than 0, 1 or 2 shows the GDPR block with no checkboxes, and
     * validateConfirmButton then keeps the button disabled.
     */
    private fun setupGdpr(){
        binding.layoutGdpr.isVisible = gdprMode != 0
        binding.checkboxGeneralConsent.isVisible = gdprMode == 1
        binding.checkboxPersonalDataUsageConsent.isVisible = gdprMode == 2
        binding.checkboxThirdPartyDataUsageConsent.isVisible = gdprMode == 2
        binding.checkboxMarketingDataUsageConsent.isVisible = gdprMode == 2

        binding.checkboxGeneralConsent.setOnCheckedChangeListener { buttonView, isChecked ->
            isGeneralConsentGiven = isChecked
            validateConfirmButton()
        }

        binding.checkboxPersonalDataUsageConsent.setOnCheckedChangeListener { buttonView, isChecked ->
            isPersonalDataUsageConsentGiven = isChecked
            validateConfirmButton()
        }

        binding.checkboxThirdPartyDataUsageConsent.setOnCheckedChangeListener { buttonView, isChecked ->
            isThirdPartyDataUsageConsentGiven = isChecked
            validateConfirmButton()
        }

        binding.checkboxMarketingDataUsageConsent.setOnCheckedChangeListener { buttonView, isChecked ->
            isMarketingDataUsageConsentGiven = isChecked
            validateConfirmButton()
        }
    }

    /**
     * Enables confirmation only for a code of exactly four characters plus the consents the mode
     * requires: none for 0, general for 1, personal and third-party for 2, with marketing
     * optional. For example, mode 2 with "1234", personal and third-party ticked and marketing
     * unticked enables the button; any other mode disables it.
     */
    private fun validateConfirmButton(){
        // A null text gives a null length, which counts as not valid.
        val isValidCode = binding.inputCode.text?.toString()?.length == 4

        if (gdprMode == 0 && isValidCode) {
            binding.button.setButtonEnabled(true)
        } else if (gdprMode == 1 && isValidCode) {
            binding.button.setButtonEnabled(isGeneralConsentGiven)
        } else if (gdprMode == 2 && isValidCode) {
            binding.button.setButtonEnabled(isPersonalDataUsageConsentGiven && isThirdPartyDataUsageConsentGiven)
        } else {
            binding.button.setButtonEnabled(false)
        }
    }

    /**
     * All four flags are sent whatever the mode, so boxes the user never saw go out as false.
     */
    private fun confirmPhoneNumber(){
        val verificationCode = binding.inputCode.text.toString()

        viewModel.confirmPhoneNumber(
            phoneNumber = phoneNumber,
            verificationCode = verificationCode,
            isGeneralConsentGiven = isGeneralConsentGiven,
            isPersonalDataUsageConsentGiven = isPersonalDataUsageConsentGiven,
            isThirdPartyDataUsageConsentGiven = isThirdPartyDataUsageConsentGiven,
            isMarketingDataUsageConsentGiven = isMarketingDataUsageConsentGiven
        )
    }
}
