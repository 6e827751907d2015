/*
 * Backs the settings screen with state flows for the view state, the language list, the last error
 * and the login flag, each filled by launched coroutines. Construction loads the stored language
 * info and logs an analytics event. changeLang updates the repository, then local storage and the
 * app locale, reporting Loading then Success; on failure it publishes the error and reloads the
 * stored info.
 */
package live.dots.ui.settings

import android.annotation.SuppressLint
import android.app.Application
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import live.dots.analytic.AnalyticEvent
import live.dots.analytic.AnalyticManager
import live.dots.local.LocalStorageService
import live.dots.model.settings.Lang
import live.dots.model.settings.SettingsViewState
import live.dots.repository.AppRepository
import live.dots.ui.common.CoroutineViewModel
import live.dots.ui.common.ViewState
import live.dots.utils.helpers.LanguageHelper

class SettingsViewModel @Inject constructor(
    private val appRepository: AppRepository,
    private val localStorageService: LocalStorageService,
    @SuppressLint("StaticFieldLeak") private val application: Application,
    private val analyticManager: AnalyticManager,
) : CoroutineViewModel() {

    /**
     * Moves from Idle to Data through loadLangInfo, and to Loading and then Success through
     * changeLang.
     */
    val settingState = MutableStateFlow<ViewState<SettingsViewState>>(ViewState.Idle)
    val langs = MutableStateFlow<List<Lang>?>(null)
    val error = MutableStateFlow<Exception?>(null)

    var langName: String = ""

    /**
     * Stays null until loadIsAuth has run.
     */
    val isAuth = MutableStateFlow<Boolean?>(null)

    init {
        loadLangInfo()
        analyticManager.logEvent(AnalyticEvent.OpenAppSettings)
    }

    fun loadLangs() = launch {
        try {
            val deviceLocale = LanguageHelper.getDeviceLocale()
            val list = appRepository.loadLangs(
                "00000000-0000-0000-0000-000000000000",
                deviceLocale
            )
            // Reset first so an equal list is still emitted to collectors
            langs.value = null
            langs.value = list
        } catch (e: Exception) {
            error.value = e
        }
    }

    fun changeLang(lang: Lang) = launch {
        try {
            settingState.value = ViewState.Loading
            appRepository.updateCurrentLang(
                langCode = lang.code
            )
            // These writes only happen after the repository update returns, so a failed update
            // leaves the stored language unchanged.
            localStorageService.setCurrentLangName(lang.name)
            localStorageService.setCurrentLangLocale(lang.locale)
            localStorageService.setCurrentLangCode(lang.code)
            LanguageHelper.setLanguage(application.applicationContext, lang.locale)
            settingState.value = ViewState.Success
        } catch (e: Exception) {
            error.value = e
            // Replaces the Loading state with Data built from the still-stored language, so the
            // screen does not stay in Loading.
            loadLangInfo()
        }
    }

    private fun loadLangInfo() = launch {
        val currentLangName = localStorageService.getCurrentLangName()
        settingState.value = ViewState.Data(
            SettingsViewState(
                currentLangName = currentLangName,
                shouldShowLangsDropdown = localStorageService.getLangsCount() > 1
            )
        )
    }

    fun loadIsAuth() = launch {
        isAuth.value = localStorageService.isUserLoggedIn()
    }

}
