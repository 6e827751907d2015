package live.dots

import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class App : Hilt_App()
