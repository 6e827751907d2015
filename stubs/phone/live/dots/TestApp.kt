/*
 * Part of the phone stand-in: Robolectric runs the app as TestApp (its rule for an application named App). It is
 * the app itself, with RxJava's schedulers on the main looper: RxJava 1 probes android.os.Build through the
 * system class loader, where the framework can't start outside Robolectric's sandbox, so its own thread pools
 * fail to load. Robolectric starts none of the manifest's content providers, so Firebase is started here as a
 * device's FirebaseInitProvider would. The windows an earlier test showed are hidden (Screen.hideShownWindows).
 */
package live.dots

import com.google.firebase.FirebaseApp
import live.dots.phone.Screen
import rx.Scheduler
import rx.android.schedulers.AndroidSchedulers
import rx.plugins.RxJavaPlugins
import rx.plugins.RxJavaSchedulersHook

class TestApp : App() {
    override fun onCreate() {
        Screen.hideShownWindows()
        runCatching {
            RxJavaPlugins.getInstance().registerSchedulersHook(object : RxJavaSchedulersHook() {
                override fun getComputationScheduler(): Scheduler = AndroidSchedulers.mainThread()
                override fun getIOScheduler(): Scheduler = AndroidSchedulers.mainThread()
                override fun getNewThreadScheduler(): Scheduler = AndroidSchedulers.mainThread()
            })
        }
        FirebaseApp.initializeApp(this)
        super.onCreate()
    }
}
