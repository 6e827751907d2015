package live.dots.ui.profile

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import live.dots.phone.Screen
import rx.Scheduler
import rx.plugins.RxJavaPlugins
import rx.plugins.RxJavaSchedulersHook
import rx.schedulers.TestScheduler

/**
 * RxJava 1 reads android.os.Build through the system class loader, where the test class path's
 * android-all jar can't start under Robolectric; its own schedulers then fail to load. The text
 * fields' typing pause (DotsEditText) is timed on RxJava, so the tests give it schedulers of its own.
 */
fun useTestSchedulersForRx() {
    runCatching {
        RxJavaPlugins.getInstance().registerSchedulersHook(object : RxJavaSchedulersHook() {
            private val scheduler = TestScheduler()
            override fun getComputationScheduler(): Scheduler = scheduler
            override fun getIOScheduler(): Scheduler = scheduler
            override fun getNewThreadScheduler(): Scheduler = scheduler
        })
    }
}

/**
 * A later test's night-mode change recreates the activities earlier tests left open, and a sheet
 * built with callbacks can't be made again: so no test leaves one showing.
 */
fun Screen?.dismissSheets() {
    fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }
    this?.activity?.supportFragmentManager?.all()?.filterIsInstance<DialogFragment>()?.forEach { it.dismissNow() }
}
