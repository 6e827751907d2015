/*
 * Shows and edits the user's profile (name, phone, optional birth date and note) and hands edits
 * to ProfileViewModel for saving. onViewCreated styles the views, subscribes to the view model's
 * flows and wires listeners, in that order. The stored profile from the view model's flow is kept
 * in a field so that saving edits it in place. A changed or new phone opens a confirmation sheet,
 * and a positive result from that flow navigates back. Navigation back either pops the stack or,
 * when opened from a deep link, goes to the main company screen.
 */
package live.dots.ui.profile

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.idapgroup.keyboardktx.hideKeyboard
import com.idapgroup.keyboardktx.onKeyboardShowChanged
import com.redmadrobot.inputmask.MaskedTextChangedListener
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import live.dots.R
import live.dots.databinding.FragmentProfileBinding
import live.dots.model.profile.Profile
import live.dots.ui.common.ViewState
import live.dots.ui.common.base.BaseDialogFragment
import live.dots.ui.common.base.BaseImageDialogFragment
import live.dots.ui.profile.confirm.PhoneConfirmBottomFragment
import live.dots.utils.extensions.clickWithThrottle
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.formatPhoneMask
import live.dots.utils.removeExtraCharsFromPhone

/**
 * Hilt-injected fragment. Its view state lives in _binding from onCreateView onward, and the
 * profile field holds the last non-null profile the view model emitted.
 */
@AndroidEntryPoint
class ProfileFragment :
    Hilt_ProfileFragment(R.layout.fragment_profile) {

    private var _binding: FragmentProfileBinding? = null
    /**
     * Throws if read before onCreateView has set _binding.
     */
    private val binding get() = _binding!!
    private val viewModel by viewModels<ProfileViewModel>()
    private var profile: Profile? = null
    /**
     * Read from the fragment arguments in onViewCreated and used only by onBackPressed to pick the
     * navigation target.
     */
    private var isFromDeepLink: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.apply {
            isFromDeepLink = getBoolean("isFromDeepLink", false)
        }

        // The save button is hidden while the soft keyboard is open and shown again when it
        // closes.
        activity?.onKeyboardShowChanged { keyboardShow, _ ->
            binding.button ?: return@onKeyboardShowChanged
            binding.button?.isVisible = !keyboardShow
        }

        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.statusBarColor = appThemeHelper.getStatusBarBackgroundColor()
        setupView()
        setObserving()
        setupListeners()
    }

    override fun onResume() {
        super.onResume()
        // Labels, observers and listeners are set up once per view in onViewCreated.
    }

    private fun setupView() {
        binding.containerLayout.setBackgroundColor(appThemeHelper.getBackgroundColor())

        binding.textProfileDataTitle.text = res.getString(R.string.profile_data_title)
        binding.toolbar.setToolbarTitle(res.getString(R.string.menu_profile))
        binding.button.setText(res.getString(R.string.btn_profile_save))
        // Name && Phone fields
        binding.containerUserData.setRoundedCorners(appThemeHelper.getBlockColor())
        binding.inputName.setHint(res.getString(R.string.edit_text_hint_name))
        binding.inputName.setImage(R.drawable.ic_profile)
        binding.inputName.setMaxTextLength(100)
        // Phone editText
        binding.inputPhone.setHint(res.getString(R.string.edit_text_hint_phone))
        binding.inputPhone.setImage(R.drawable.ic_phone)

        // DOB field
        binding.textProfileDobTitle.text = res.getString(R.string.profile_dob_title)
        binding.textProfileDobSubtitle.text = res.getString(R.string.profile_dob_subtitle)
        binding.containerDobData.setRoundedCorners(appThemeHelper.getBlockColor())
        binding.inputDob.text = res.getString(R.string.profile_select_date)

        // Note field
        binding.containerNotesData.setRoundedCorners(appThemeHelper.getBlockColor())
        binding.inputNote.setImage(R.drawable.ic_review)
        binding.inputNote.setHint(res.getString(R.string.profile_note_placeholder))
        binding.inputNote.setSingleLine(false)
        binding.inputNote.setMaxTextLength(200)
        binding.textProfileNotesTitle.text = res.getString(R.string.profile_notes_title)
        binding.textProfileNotesSubtitle.text = res.getString(R.string.profile_notes_subtitle)

        // Every edit to the note goes straight to the view model rather than waiting for the save
        // button.
        binding.inputNote.addTextChangedListener = { text ->
            viewModel.updateNote(text)
        }
    }

    private fun setupListeners() {
        binding.toolbar.setOnBackClick { onBackPressed() }
        binding.toolbar.setOnDetailsClick { logout() }
        binding.button.setOnClick {
            // The button is disabled before saving so repeated taps can't start a second save.
            // Each later path (invalid fields, cancelled confirmation, saved toast) turns it back
            // on itself.
            binding.button.setButtonEnabled(false)
            saveProfile()
        }

        binding.inputDob.clickWithThrottle {
            // The picker opens on the stored birth date if there is one. The picked date is kept
            // in two forms: yyyy-MM-dd with a US locale for the view model, and the display format
            // for the field.
            requireContext().showBirthdayPicker(profile?.dob) { year, month, day ->
                val calendar = Calendar.getInstance()
                calendar.set(year, month, day)
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                val formattedDate = sdf.format(calendar.time)
                binding.inputDob.text = formatBirthday(year, month, day)
                viewModel.updateDob(formattedDate)
            }
        }

        // A true Boolean under DATA_KEY sent to the parent fragment manager for REQUEST_KEY asks
        // the view model to open the menu after login, then navigates back after a short delay. A
        // false or missing value does nothing.
        parentFragmentManager.setFragmentResultListener(REQUEST_KEY, this) { _, bundle ->
            val result = bundle.getBoolean(DATA_KEY)
            if (result) {
                viewModel.setShouldOpenMenuAfterLogin(shouldOpen = true)
                lifecycleScope.launch {
                    delay(100)
                    onBackPressed()
                }
            }
        }
    }

    /**
     * The month is the picker's zero-based index, so 0 becomes January. With dateFormatType "us"
     * the pattern is month name, day, year; any other value puts the day first.
     */
    fun formatBirthday(year: Int, month: Int, day: Int): String {
        val calendar = Calendar.getInstance()
        calendar.set(year, month, day) // month is zero-based

        val formatter =
            SimpleDateFormat(
                if (viewModel.dateFormatType == "us") "MMMM d, yyyy" else "d MMMM yyyy",
                Locale.getDefault()
            )
        return formatter.format(calendar.time)
    }

    /**
     * If validation fails, the field errors stay shown, an alert appears and the button is
     * re-enabled without saving.
     */
    private fun saveProfile() {
        if (!isValidFields()) {
            showEmptyFieldAlert()
            binding.button.setButtonEnabled(true)
            return
        }

        val phone = removeExtraCharsFromPhone(binding.inputPhone.text) ?: ""
        val name = binding.inputName.text

        // An existing profile is updated in place, and its confirmation flag is cleared only when
        // the cleaned phone differs from the stored one. With no stored profile, a new unconfirmed
        // one is built, so the confirmation sheet always follows.
        profile?.apply {
            this.name = name
            if (this.phone != phone) confirmPhoneNumber = false
            this.phone = phone
        } ?: run {
            profile =
                Profile(
                    name = name,
                    phone = phone,
                    confirmPhoneNumber = false
                )
        }
        viewModel.saveProfile(profile!!)

        // An unconfirmed phone leaves the button disabled until the confirmation sheet is
        // cancelled. Otherwise the saved dialog is shown and the button is re-enabled at once.
        if (profile?.confirmPhoneNumber == false) {
            showPhoneConfirmFragment(phone)
        } else {
            showDataSavedToast()
            binding.button.setButtonEnabled(true)
        }
    }

    private fun showEmptyFieldAlert() {
        BaseDialogFragment(
            requireContext(),
            res.getString(R.string.general_oops),
            res.getString(R.string.general_alert_empty_fields_msg),
            res.getString(R.string.general_close),
            null,
            { dialog, _ -> dialog.dismiss() },
            null
        ).show()
    }

    private fun showPhoneConfirmFragment(phone: String) {
        // The same unformatted phone is passed as both the plain and masked number. The support
        // callback gives this screen a way to route the user to help.
        val confirmFragment = PhoneConfirmBottomFragment(
            phoneNumber = phone,
            maskedPhoneNumber = phone,
            onSupportClick = { phone: String? -> resolveSupportNavigation(phone) },
            onCancel = { binding.button.setButtonEnabled(true) }
        )
        confirmFragment.show(parentFragmentManager, confirmFragment.tag)
    }

    /**
     * A non-empty support phone opens the dialer with a tel URI. Without one, the chat bot flag
     * chooses between the messengers screen and the support screen.
     */
    private fun resolveSupportNavigation(supportPhone: String?) {
        if (!supportPhone.isNullOrEmpty()) {
            val intent = Intent(Intent.ACTION_DIAL).apply {
                data = Uri.parse("tel:$supportPhone")
            }
            startActivity(intent)
        } else if (viewModel.isChatBotEnabled().value) {
            findNavController().navigate(R.id.profileFragment_toMessengersFragment)
        } else {
            findNavController().navigate(R.id.profileFragment_toSupportFragment)
        }
    }

    private fun logout() {
        activity?.hideKeyboard()
        // The save button stays disabled while the logout dialog is open. Cancel re-enables it,
        // while confirm dismisses the dialog and leaves the logout to the view model.
        binding.button.setButtonEnabled(false)

        BaseDialogFragment(
            requireContext(),
            res.getString(R.string.profile_logout_alert_title),
            res.getString(R.string.profile_logout_alert_msg),
            res.getString(R.string.general_confirm),
            res.getString(R.string.general_cancel),
            { dialog, _ ->
                dialog.dismiss()
                viewModel.logout()
            },
            { dialog, _ ->
                dialog.dismiss()
                binding.button.setButtonEnabled(true)
            }
        ).show()
    }

    /**
     * Both checks always run, so every invalid field shows its error at once rather than stopping
     * at the first one.
     */
    private fun isValidFields(): Boolean {
        var isValidFields = true
        if (binding.inputName.text.isBlank()) {
            isValidFields = false
            binding.inputName.showError()
        }

        // The phone is too short when its cleaned digit count is below the view model's required
        // count. When cleaning returns null, the phone check is skipped.
        removeExtraCharsFromPhone(binding.inputPhone.text)?.apply {
            if (this.length < viewModel.getPhoneDigitsCount()) {
                isValidFields = false
                binding.inputPhone.showError()
            }
        }
        return isValidFields
    }

    fun onBackPressed() {
        // When opened from a deep link, this navigates to the main company screen with the
        // is_monocompany flag instead of popping the back stack.
        if (isFromDeepLink) {
            val bundle =
                bundleOf(
                    "is_monocompany" to viewModel.isMonoCompany()
                )
            findNavController().navigate(R.id.profileFragment_toMainCompanyFragment, bundle)
        } else {
            findNavController().navigateUp()
        }
    }

    fun showDataSavedToast() {
        BaseImageDialogFragment(
            requireContext(),
            R.drawable.ic_successful_login,
            res.getString(R.string.general_hoorray),
            res.getString(R.string.data_saved_successfully)
        ).show()
    }

    private fun setObserving() {
        // Errors show a dialog and Success navigates back. The progress indicator is visible only
        // while the state is Loading.
        viewModel.viewState.onEach {
            when (it) {
                is ViewState.Error -> showErrorDialog(it.error)
                is ViewState.Success -> onBackPressed()
                else -> {}
            }
            binding.progressProfile.isVisible = it is ViewState.Loading
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // The whole birth date block is shown or hidden by the view model's flag.
        viewModel.isDobEnabled().onEach { isDobEnabled ->
            binding.profileDobBlock.isVisible = isDobEnabled
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.getPhoneMask().onEach {
            setPhoneMask(it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.getProfile().onEach {
            setProfile(it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.isAuth().onEach {
            showLogoutButton(it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun showLogoutButton(isAuth: Boolean?) {
        // The logout icon appears only for true. The phone field is editable only when isAuth is
        // exactly false, so null also locks it.
        isAuth?.let { if (it) binding.toolbar.setDetailsImage(R.drawable.ic_logout) }
        binding.inputPhone.setEditTextEnabled(isAuth?.not() ?: false)
    }

    private fun setProfile(profile: Profile?) {
        // A null emission is ignored, so the last profile shown stays in the fields and the
        // profile field.
        profile ?: return
        this.profile = profile

        binding.inputName.setText(profile.name)
        binding.inputPhone.setText(profile.phone)
        // The birth date field keeps its "select date" label when the profile has no birth date.
        profile.dob?.let {
            binding.inputDob.text = formatToMediumStyle(it)
        }
        binding.inputNote.text = profile.note
    }

    /**
     * Turns a stored yyyy-MM-dd string into the same display pattern formatBirthday uses. Any
     * input that doesn't parse gives an empty string instead of throwing.
     */
    fun formatToMediumStyle(input: String): String {
        return try {
            val inputFormat =
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val outputFormat =
                SimpleDateFormat(
                    if (viewModel.dateFormatType == "us") "MMMM d, yyyy" else "d MMMM yyyy",
                    Locale.getDefault()
                )
            val date = inputFormat.parse(input)
            date?.let { outputFormat.format(it) } ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    private fun setPhoneMask(phoneMask: String?) {
        // A null or empty mask leaves the phone field unmasked with its default input type.
        if (!phoneMask.isNullOrEmpty()) {
            binding.inputPhone.editText.setOnEditorActionListener { _, _, _ -> false }

            // The mask listener both reformats typed text and reacts to focus changes, so it is
            // added as a text watcher and set as the focus listener. Once the mask is fully
            // filled, the keyboard is hidden.
            val listener = MaskedTextChangedListener(
                formatPhoneMask(phoneMask),
                binding.inputPhone.editText,
                valueListener = object : MaskedTextChangedListener.ValueListener {
                    override fun onTextChanged(
                        maskFilled: Boolean,
                        extractedValue: String,
                        formattedValue: String,
                    ) {
                        if (maskFilled) binding.inputPhone.hideKeyboard()
                    }
                }
            )
            binding.inputPhone.editText.inputType = InputType.TYPE_CLASS_PHONE
            binding.inputPhone.editText.addTextChangedListener(listener)
            binding.inputPhone.editText.onFocusChangeListener = listener
        }
    }

    fun Context.showBirthdayPicker(
        existingDob: String?, // <-- already saved
        onDateSelected: (year: Int, month: Int, day: Int) -> Unit
    ) {
        // With no stored birth date, the picker starts four years back, which is also the latest
        // date it allows.
        val calendar = Calendar.getInstance()

        if (existingDob != null) {
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val date = sdf.parse(existingDob)
            // A null parse result falls back to today, and the picker then clamps that to its
            // allowed range.
            calendar.time = date ?: Calendar.getInstance().time // fallback
        } else {
            // fallback default if no DOB provided
            calendar.add(Calendar.YEAR, -4)
        }

        val currentYear = calendar.get(Calendar.YEAR)
        val currentMonth = calendar.get(Calendar.MONTH)
        val currentDay = calendar.get(Calendar.DAY_OF_MONTH)

        val dialog = DatePickerDialog(
            this,
            { _, year, month, dayOfMonth ->
                onDateSelected(year, month, dayOfMonth)
            },
            currentYear,
            currentMonth,
            currentDay
        )

        // Selectable dates lie between 100 and 4 years ago
        val minAdultDate = Calendar.getInstance().apply {
            add(Calendar.YEAR, -4)
        }.timeInMillis
        val maxPastDate = Calendar.getInstance().apply {
            add(Calendar.YEAR, -100)
        }.timeInMillis

        // maxDate is the most recent selectable date and minDate the oldest, so the two bounds
        // look swapped relative to their variable names.
        dialog.datePicker.maxDate = minAdultDate // 4 years ago
        dialog.datePicker.minDate = maxPastDate  // 100 years ago

        dialog.show()
    }

    override fun onPause() {
        super.onPause()
        // Focus is cleared and the keyboard hidden when the fragment pauses, so the keyboard
        // doesn't stay open over the next screen.
        binding.inputName.editText.clearFocus()
        binding.inputPhone.editText.clearFocus()
        val imm =
            requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.inputName.windowToken, 0)
    }

    companion object {
        /**
         * Key the fragment result listener registers for on the parent fragment manager.
         */
        const val REQUEST_KEY = "request_key_confirm"
        /**
         * Bundle key read as the Boolean result when that listener fires.
         */
        const val DATA_KEY = "data_key"
    }
}
