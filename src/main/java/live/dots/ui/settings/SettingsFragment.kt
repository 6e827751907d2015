/*
 * Shows a settings screen where the user picks a light, dark or system theme and an app language,
 * and opens account settings when signed in. onViewCreated fills the labels from language-specific
 * resources, collects the view model's flows, attaches listeners, checks the button for the stored
 * theme mode and asks the view model whether the user is signed in. Picking a theme saves the
 * current palette colours, stores the new mode, fades the screen from the old colours to the new
 * ones over 250 ms and sends a local broadcast. Picking a language goes through the view model.
 * Its Success state sends another broadcast and relabels the screen.
 */
package live.dots.ui.settings

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import live.dots.R
import live.dots.analytic.AnalyticEvent
import live.dots.analytic.AnalyticManager
import live.dots.databinding.FragmentSettingsBinding
import live.dots.model.settings.AppThemeMode
import live.dots.model.settings.Lang
import live.dots.model.settings.SettingsViewState
import live.dots.ui.common.ViewState
import live.dots.ui.orders.checkout.helpers.CheckoutPicker
import live.dots.utils.extensions.clickWithThrottle
import live.dots.utils.extensions.setColorStateList
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.helpers.LanguageHelper
import live.dots.utils.runAfterDelay

/**
 * Hilt injects analyticManager. appThemeHelper and res come from outside this class body, and
 * setupView reassigns res on each call.
 */
@AndroidEntryPoint
class SettingsFragment : Hilt_SettingsFragment(R.layout.fragment_settings) {

    /**
     * _binding is non-null only between onCreateView and onDestroyView. The binding getter throws
     * outside that span, so callbacks that can run later, such as the animator listeners, check
     * _binding first.
     */
    private var _binding: FragmentSettingsBinding? = null
    private val binding get() = _binding!!

    @Inject
    lateinit var analyticManager: AnalyticManager
    private val viewModel: SettingsViewModel by viewModels()
    /**
     * Assigned only in showSettings, so reading it before the first Data state would throw.
     */
    private lateinit var state: SettingsViewState

    /**
     * These five colours are saved by getPreviousColors just before a theme switch and are the
     * start values of changeTheme's fades. They stay 0 until the first switch.
     */
    private var previousBlockColor: Int = 0
    private var previousMainTextColor: Int = 0
    private var previousBackgroundColor: Int = 0
    private var previousStrokeColor: Int = 0
    private var previousLightGreyColor: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setupObserving()
        setupListeners()
        // Syncs the radio buttons with the stored mode, logs it and writes it back to
        // appThemeHelper.
        resolveRbtStatus(appThemeHelper.getThemeMode())
        viewModel.loadIsAuth()
    }

    private fun setupView() {
        // res is rebuilt for the current language on every call, which is why the Success branch
        // calls this method again to relabel the screen after a language change.
        res = LanguageHelper.setResources(requireContext())
        binding.toolbar.setToolbarTitle(res.getString(R.string.menu_settings))
        binding.textAppTheme.text = res.getString(R.string.settings_theme_title)
        binding.textAppLanguage.text = res.getString(R.string.text_theme_style)
        binding.rbtLightTheme.text = res.getString(R.string.text_theme_light)
        binding.rbtDarkTheme.text = res.getString(R.string.text_theme_dark)
        binding.rbtSystemTheme.text = res.getString(R.string.text_theme_system)
        // An empty langName leaves whatever text showSettings put in the field.
        if (viewModel.langName.isNotEmpty()) {
            binding.inputLanguage.text = viewModel.langName
        }
        binding.textAccount.text = res.getString(R.string.text_account_settings)
        binding.textAccountSettings.text = res.getString(R.string.settings_account_title)
    }

    private fun setupListeners() {
        binding.toolbar.setOnBackClick {
            findNavController().navigateUp()
        }
        binding.layoutLanguage.clickWithThrottle {
            viewModel.loadLangs()
        }
        binding.rbtLightTheme.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // The order matters. Colours are read before resolveRbtStatus stores the new mode,
                // so changeTheme fades from them to what appThemeHelper returns after the switch.
                // The other two blocks follow the same order.
                getPreviousColors()
                resolveRbtStatus(AppThemeMode.LightMode)
                changeNavBarAppearance(AppThemeMode.LightMode)
                changeTheme()
                sendThemeHasChangedIntent()
            }
        }
        binding.rbtDarkTheme.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                getPreviousColors()
                resolveRbtStatus(AppThemeMode.DarkMode)
                changeNavBarAppearance(AppThemeMode.DarkMode)
                changeTheme()
                sendThemeHasChangedIntent()
            }
        }
        binding.rbtSystemTheme.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                getPreviousColors()
                resolveRbtStatus(AppThemeMode.SystemMode)
                changeNavBarAppearance(AppThemeMode.SystemMode)
                changeTheme()
                sendThemeHasChangedIntent()
            }
        }
        binding.layoutAccountSettings.setOnClickListener {
            findNavController().navigate(R.id.settingsFragment_toAccountSettingsFragment)
        }
    }

    private fun getPreviousColors() {
        previousBlockColor = appThemeHelper.getBlockColor()
        previousMainTextColor = appThemeHelper.getMainTextColor()
        previousBackgroundColor = appThemeHelper.getBackgroundColor()
        previousStrokeColor = appThemeHelper.getStrokeColor()
        previousLightGreyColor = appThemeHelper.getLightGreyColor()
    }

    private fun resolveRbtStatus(theme: AppThemeMode) {
        // Logged on every call, including the call from onViewCreated that only restores the
        // stored mode.
        analyticManager.logEvent(AnalyticEvent.SwitchTheme, bundleOf(
            "theme" to theme.name
        ))
        when (theme) {
            AppThemeMode.LightMode -> {
                // The other two buttons are cleared by hand. Their listeners then run with false,
                // which the if (isChecked) guard ignores. Re-checking the button that fired the listener
                // causes no change, so it does not run again.
                binding.rbtLightTheme.isChecked = true
                binding.rbtDarkTheme.isChecked = false
                binding.rbtSystemTheme.isChecked = false
            }
            AppThemeMode.DarkMode -> {
                binding.rbtDarkTheme.isChecked = true
                binding.rbtLightTheme.isChecked = false
                binding.rbtSystemTheme.isChecked = false
            }
            AppThemeMode.SystemMode ->  {
                binding.rbtSystemTheme.isChecked = true
                binding.rbtDarkTheme.isChecked = false
                binding.rbtLightTheme.isChecked = false
            }
        }
        // The mode is stored only after the buttons are updated, so every later appThemeHelper
        // colour read reflects the new theme.
        appThemeHelper.setThemeMode(theme)
    }

    private fun showLangsDropdown(langs: List<Lang>) {
        // selectedIndex is the position of the current language. If none is current, indexOfFirst
        // returns -1 and maxOf clamps it to 0, so the first entry is preselected. If the third
        // language is current, the index is 2.
        val picker = CheckoutPicker(
            list = langs.map { it.name },
            selectedIndex = maxOf(langs.indexOfFirst { it.isCurrent }, 0),
            onClick = { handleLangsPickerChoice(langs, it) }
        )
        picker.show(parentFragmentManager, picker.tag)
    }

    private fun handleLangsPickerChoice(langs: List<Lang>, optionIndex: Int) {
        // optionIndex matches langs' order because the picker list was mapped from langs in order.
        // langName is set before changeLang so that the setupView call after Success shows the
        // chosen name.
        val lang = langs[optionIndex]
        viewModel.langName = lang.name
        binding.inputLanguage.text = viewModel.langName
        viewModel.changeLang(lang)
    }

    private fun setupObserving() {
        viewModel.settingState.onEach {
            when (it) {
                is ViewState.Data -> showSettings(it.data)
                is ViewState.Success -> {
                    // On Success the screen sends the user-orders refresh broadcast and then
                    // reloads every label in the new language.
                    sendLanguageHasChangedIntent()
                    setupView()
                }
                else -> {}
            }
            // The spinner shows only during Loading, and any other state hides it.
            binding.progress.visibility = if (it is ViewState.Loading) View.VISIBLE else View.GONE

        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.langs.onEach {
            if (it != null) {
                showLangsDropdown(it)
                // Resetting to null lets the next list emit again even if it equals the last one.
                // It also means the picker does not reopen when the flow is collected again for a
                // new view.
                viewModel.langs.value = null
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.error.onEach {
            if (it != null) {
                showErrorDialog(it)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        
        viewModel.isAuth.onEach { 
            // A null auth state counts as signed out, so both account rows stay hidden.
            binding.textAccount.isVisible = it ?: false
            binding.layoutAccountSettings.isVisible = it ?: false
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun sendLanguageHasChangedIntent() {
        // LocalBroadcastManager delivers this only to receivers in this app process that are
        // registered for the action.
        Intent().apply {
            action = "refresh-user-orders"
            LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(this)
        }
    }

    private fun sendThemeHasChangedIntent() {
        Intent().apply {
            // Receivers of this action elsewhere in the app repaint with the new theme colours.
            action = "ACTION_CHANGE_COLOR"
            LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(this)
        }
    }

    private fun showSettings(settingsViewState: SettingsViewState) {
        state = settingsViewState
        // The language row and its title are hidden together when the state says the dropdown
        // should not show.
        binding.inputLanguage.text = state.currentLangName
        binding.textAppLanguage.isVisible = state.shouldShowLangsDropdown
        binding.layoutLanguage.isVisible = state.shouldShowLangsDropdown
    }

    private fun changeTheme() {
        // All five fades last 250 ms, which matches the delay before the night mode switch in
        // changeNavBarAppearance.
        val blockColorDuration = 250L
        val durationBackgroundChange = 250L
        ValueAnimator.ofObject(ArgbEvaluator(), previousBlockColor, appThemeHelper.getBlockColor()).apply {
            duration = blockColorDuration
            addUpdateListener {
                // The fade can outlive the view. Once _binding is null, this check skips the frame
                // instead of letting binding throw.
                _binding ?: return@addUpdateListener
                binding.layoutThemes.setRoundedCorners(it.animatedValue as Int)
                binding.layoutLanguage.setRoundedCorners(it.animatedValue as Int)
                binding.layoutAccountSettings.setRoundedCorners(it.animatedValue as Int)
            }
        }.start()
        ValueAnimator.ofObject(ArgbEvaluator(), previousBackgroundColor, appThemeHelper.getBackgroundColor()).apply {
            duration = durationBackgroundChange
            addUpdateListener {
                _binding ?: return@addUpdateListener
                binding.containerLayout.setBackgroundColor(it.animatedValue as Int)
            }
            start()
        }
        ValueAnimator.ofObject(ArgbEvaluator(), previousMainTextColor, appThemeHelper.getMainTextColor()).apply {
            duration = durationBackgroundChange
            addUpdateListener {
                _binding ?: return@addUpdateListener
                binding.textAppTheme.setTextColor(it.animatedValue as Int)
                binding.textAppLanguage.setTextColor(it.animatedValue as Int)
                binding.imgGlobe.setColorFilter(it.animatedValue as Int)
                binding.imgExpandLayout.setColorFilter(it.animatedValue as Int)
                binding.rbtDarkTheme.setTextColor(it.animatedValue as Int)
                binding.rbtLightTheme.setTextColor(it.animatedValue as Int)
                binding.rbtSystemTheme.setTextColor(it.animatedValue as Int)
                binding.inputLanguage.setTextColor(it.animatedValue as Int)
                binding.textAccount.setTextColor(it.animatedValue as Int)
                binding.textAccountSettings.setTextColor(it.animatedValue as Int)
                binding.imgAccount.setColorFilter(it.animatedValue as Int)
            }
            start()
        }
        ValueAnimator.ofObject(ArgbEvaluator(), previousStrokeColor, appThemeHelper.getStrokeColor()).apply {
            duration = durationBackgroundChange
            addUpdateListener {
                _binding ?: return@addUpdateListener
                binding.dividerView.setBackgroundColor(it.animatedValue as Int)
            }
            start()
        }
        ValueAnimator.ofObject(ArgbEvaluator(), previousLightGreyColor, appThemeHelper.getLightGreyColor()).apply {
            duration = durationBackgroundChange
            addUpdateListener {
                _binding ?: return@addUpdateListener
                // The primary colour is read again on every frame, and only the second colour
                // passed to setColorStateList fades.
                binding.rbtLightTheme.setColorStateList(appThemeHelper.getPrimaryColor(), it.animatedValue as Int)
                binding.rbtDarkTheme.setColorStateList(appThemeHelper.getPrimaryColor(), it.animatedValue as Int)
                binding.rbtSystemTheme.setColorStateList(appThemeHelper.getPrimaryColor(), it.animatedValue as Int)
            }
            start()
        }
        // The toolbar is given the colours saved before the switch, not the new ones.
        binding.toolbar.refreshColors(
            mainBgColor = previousBlockColor,
            titleTextColor = previousMainTextColor,
            borderColor = previousStrokeColor
        )
        // The window must draw the system bar backgrounds for statusBarColor to take effect.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.statusBarColor = appThemeHelper.getStatusBarBackgroundColor()
    }

    private fun changeNavBarAppearance(appThemeMode: AppThemeMode) {
        when (appThemeMode) {
            AppThemeMode.LightMode -> {
                // The 250 ms delay equals the fade duration, so AppCompat's night mode change
                // comes after the colour fades have had time to run.
                runAfterDelay(250) {
                    AppCompatDelegate.setDefaultNightMode(
                        AppCompatDelegate.MODE_NIGHT_NO
                    )
                }
                appThemeHelper.applyNavigationBarAppearance(isLight = false, activity = requireActivity())
            }
            AppThemeMode.DarkMode -> {
                runAfterDelay(250) {
                    AppCompatDelegate.setDefaultNightMode(
                        AppCompatDelegate.MODE_NIGHT_YES
                    )
                }
                appThemeHelper.applyNavigationBarAppearance(isLight = true, activity = requireActivity())
            }
            else -> {
                // System mode leaves AppCompat's default night mode unchanged and only updates the
                // bottom navigation bar.
                appThemeHelper.updateBottomNavigationBarAppearance(requireActivity())
            }
        }
    }
}
