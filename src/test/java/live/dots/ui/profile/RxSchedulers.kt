package live.dots.ui.profile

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
