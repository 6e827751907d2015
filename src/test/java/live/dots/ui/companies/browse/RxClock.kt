package live.dots.ui.companies.browse

import rx.Scheduler
import rx.plugins.RxJavaPlugins
import rx.plugins.RxJavaSchedulersHook
import rx.schedulers.TestScheduler

/**
 * The clock of the text fields' typing pause (RxJava's computation scheduler), moved by the tests.
 * RxJava's own computation threads ask android.os.Build through the JVM's class loader, which under
 * Robolectric holds the framework without its natives.
 */
object RxClock {
    val scheduler = TestScheduler()

    init {
        RxJavaPlugins.getInstance().registerSchedulersHook(object : RxJavaSchedulersHook() {
            override fun getComputationScheduler(): Scheduler = scheduler
            override fun getIOScheduler(): Scheduler = scheduler
            override fun getNewThreadScheduler(): Scheduler = scheduler
        })
    }
}
