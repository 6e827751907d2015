package live.dots.di

import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment

/** Caches the current city from the backend, as the main screen does when it opens. */
fun cacheCurrentCity() = runBlocking {
    AppComponent.of(RuntimeEnvironment.getApplication()).addressRepositoryProvider.get().currentCityRefresher()
}
