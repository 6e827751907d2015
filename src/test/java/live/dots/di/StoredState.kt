package live.dots.di

import live.dots.local.LocalStorageService
import org.robolectric.RuntimeEnvironment

/** The app's own store, to preset or read what the app keeps. */
fun appStorage(): LocalStorageService =
    AppComponent.of(RuntimeEnvironment.getApplication()).localStorageServiceProvider.get()
