/*
 * Application class; its base Hilt_App lazily creates the shared component.
 */
package live.dots

import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
open class App : Hilt_App()
