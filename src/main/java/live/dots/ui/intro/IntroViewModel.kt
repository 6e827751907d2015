package live.dots.ui.intro

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import live.dots.local.LocalStorageService
import live.dots.repository.AppRepository
import live.dots.ui.common.CoroutineViewModel
import live.dots.ui.common.ViewState
import live.dots.ui.models.intro.IntroCompositeModel
import live.dots.ui.models.intro.IntroModel

/**
 * The intro's three pages, with the account's welcome texts where the backend gives them; the
 * continue button marks the intro as seen.
 */
class IntroViewModel @Inject constructor(
    private val appRepository: AppRepository,
    private val localStorageService: LocalStorageService,
) : CoroutineViewModel() {

    val viewState = MutableStateFlow<ViewState<List<ViewModel>>>(ViewState.Idle)

    init {
        launch {
            // Without the welcome texts each page shows its bundled one.
            val welcome = runCatching { appRepository.loadWelcomeData() }.getOrNull()
            val screens = listOf(welcome?.firstScreen, welcome?.secondScreen, welcome?.thirdScreen)
            viewState.value = ViewState.Data(listOf(IntroCompositeModel(screens.mapIndexed { index, screen ->
                IntroModel(index + 1, screen?.title, screen?.description)
            })))
        }
    }

    fun onBtnClick() = launch {
        localStorageService.setIsFirstAppLaunch(false)
        viewState.value = ViewState.Success
    }
}
