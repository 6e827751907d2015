/*
 * A stand-in for the phone's screen and finger, for the start command and the tests: it runs the app's
 * MainActivity under Robolectric and acts on what is shown, as a user would (tap a view by its text or
 * id, type into a field, swipe, press the back key, follow a link, receive a push message and open its
 * notification, answer a permission request, move to a place), and prints what the screen shows.
 */
package live.dots.phone

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.Rect
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.SystemClock
import android.view.InputDevice
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.descendants
import com.google.android.material.button.MaterialButton
import com.google.gson.JsonParser
import kotlin.concurrent.thread
import live.dots.MainActivity
import live.dots.data.FcmMessagingService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

class Screen private constructor(val controller: ActivityController<MainActivity>) {
    val activity: AppCompatActivity get() = controller.get()

    /**
     * Lets the app run until the screen stops changing: the main looper, its clock, answers from the network,
     * and the windows shown and drawn as a display would (what slides, such as the drawer, moves as it is drawn;
     * animations play once their window shows).
     */
    fun settle(maxMillis: Long = 8000) {
        var last = ""
        var stableSince = System.currentTimeMillis()
        val end = System.currentTimeMillis() + maxMillis
        val canvas = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        while (System.currentTimeMillis() < end) {
            // A theme change remakes the activity in the looper, where Robolectric's recreate finds the new window not yet
            // drawn (frames come at the display's pace) and stops before giving it focus: the activity is made by then.
            runCatching { ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100)) }
                .onFailure { if (it !is NullPointerException || it.stackTrace.none { f -> f.methodName == "windowFocusChanged" }) throw it }
            roots().forEach { show(it); it.draw(canvas) }
            Thread.sleep(20)
            val now = dump()
            if (now != last) {
                last = now
                stableSince = System.currentTimeMillis()
            } else if (System.currentTimeMillis() - stableSince > 400 && ShadowLooper.shadowMainLooper().isIdle) {
                return
            }
        }
    }

    /** The root views of every window shown: the activity, then dialogs and sheets on top of it. */
    fun roots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        return (field.get(instance) as List<View>).filter {
            it.isShown && (it === activity.window.decorView || activityOf(it.context) === activity)
        }
    }

    /** Robolectric adds each window without telling its views that it shows, as the window manager does on a device. */
    private fun show(root: View) {
        if (root.windowVisibility == View.VISIBLE) return
        val viewRoot = root.parent ?: return
        viewRoot.javaClass.getDeclaredMethod("handleAppVisibility", Boolean::class.javaPrimitiveType)
            .apply { isAccessible = true }.invoke(viewRoot, true)
        shownWindows.add(viewRoot)
    }

    /** Windows left open by an earlier run in the same process are not this screen's. */
    private fun activityOf(context: Context?): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> activityOf(context.baseContext)
        else -> null
    }

    /** The visible views, the top window last. */
    fun views(): List<View> {
        val out = ArrayList<View>()
        fun walk(v: View) {
            if (!v.isShown) return
            out.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        roots().forEach { walk(it) }
        return out
    }

    fun idName(v: View): String? =
        if (v.id == View.NO_ID || v.id ushr 24 != 0x7f) null
        else runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull()

    /** One line a view that shows something or takes a tap: its id, its text or hint, and its state. */
    fun dump(): String = buildString {
        for (v in views()) {
            val text = when (v) {
                is EditText -> "[${v.text}]" + (v.hint?.let { " hint \"$it\"" } ?: "")
                is TextView -> v.text?.toString()?.takeIf { it.isNotBlank() }?.let { "\"$it\"" }
                is ImageView -> v.contentDescription?.let { "image \"$it\"" }
                else -> v.contentDescription?.let { "\"$it\"" }
            } ?: (if ((v.hasOnClickListeners() || v is CompoundButton) && idName(v) != null) "(button)" else continue)
            val id = idName(v)?.let { "#$it " } ?: ""
            val state = when {
                v is Checkable && (v !is MaterialButton || v.isCheckable) -> if (v.isChecked) " (on)" else " (off)"
                !v.isEnabled -> " (disabled)"
                else -> ""
            }
            appendLine("$id$text$state")
        }
        asked()?.let { appendLine("Asks for ${it.requestedPermissions.joinToString { p -> p.substringAfterLast('.') }}: allow or deny") }
    }

    /** The view the user means by a text (its whole text, else a part of it) or an id, the topmost first. */
    fun find(target: String): View? = matches(target).firstOrNull()

    /** The views the user may mean, best first (see find); looked for only as far as they are asked for. */
    private fun matches(target: String): Sequence<View> {
        val all = views().asReversed()
        fun shown(v: View) = when (v) {
            is TextView -> v.text?.toString() ?: ""
            else -> v.contentDescription?.toString() ?: ""
        }
        return sequenceOf<(View) -> Boolean>(
            { idName(it) == target },
            { shown(it).equals(target, ignoreCase = true) },
            { it is EditText && it.hint?.toString().equals(target, ignoreCase = true) },
            { shown(it).contains(target, ignoreCase = true) }
        ).flatMap { all.asSequence().filter(it) }.distinct()
    }

    /**
     * Taps the best match as a finger does: a touch down and up on the middle of what shows of it. A view that a
     * layout leaves no room for on the window (no size, or beyond its edge with nothing to scroll) is clicked
     * instead, if it is enabled. An open dialog or sheet takes every touch: what lies under it can't be tapped.
     */
    fun tap(target: String) {
        val top = roots().last()
        val found = matches(target).ifEmpty { error("Nothing on the screen shows \"$target\"") }.filter { it.rootView === top }
            .ifEmpty { error("\"$target\" lies under an open dialog or sheet") }
        val middle = PointF(0.5f, 0.5f)
        var unshown: View? = null
        for (v in found) {
            val shown = sight(v)
            if (shown == null) unshown = unshown ?: v else if (touch(v, shown, middle, middle)) return settle()
        }
        val clickable = unshown?.let { generateSequence(it) { v -> v.parent as? View }.firstOrNull { v -> v.isClickable } }
            ?: error("\"$target\" can't be tapped")
        if (clickable.isEnabled) clickable.performClick()
        settle()
    }

    /** What of [v] the window shows (in its window), scrolled into sight first as a user does; null if nothing. */
    private fun sight(v: View): Rect? {
        val shown = Rect()
        if (v.getGlobalVisibleRect(shown)) return shown
        v.requestRectangleOnScreen(Rect(0, 0, v.width, v.height), true)
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100))
        return shown.takeIf { v.getGlobalVisibleRect(it) }
    }

    /**
     * A finger on [v]'s window: down at [from], moved in steps to [to], and lifted after a rest (no fling); the
     * points are fractions of [shown]. False when nothing there takes the touch.
     */
    private fun touch(v: View, shown: Rect, from: PointF, to: PointF): Boolean {
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, at: PointF) = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
            shown.left + shown.width() * at.x, shown.top + shown.height() * at.y, 0).let {
            it.source = InputDevice.SOURCE_TOUCHSCREEN
            v.rootView.dispatchTouchEvent(it).also { _ -> it.recycle() }
        }
        if (!send(MotionEvent.ACTION_DOWN, from)) return false
        if (from != to) {
            for (step in 1..10) {
                ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(16))
                send(MotionEvent.ACTION_MOVE, PointF(from.x + (to.x - from.x) * step / 10, from.y + (to.y - from.y) * step / 10))
            }
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100))
        }
        send(MotionEvent.ACTION_UP, to)
        return true
    }

    fun type(target: String, text: String) {
        // A field named by its box (`input_comment_company`) is the field inside it.
        val field = matches(target).firstNotNullOfOrNull { it as? EditText ?: (it as? ViewGroup)?.descendants?.firstOrNull { d -> d is EditText } as? EditText }
            ?: views().asReversed().filterIsInstance<EditText>()
            .firstOrNull { it.isFocused } ?: error("No field \"$target\" to type into")
        field.requestFocus()
        field.setText(text)
        field.setSelection(field.text.length)
        settle()
    }

    /**
     * Drags a finger across two thirds of the view named by [target], else of the topmost view that can scroll that way:
     * `left` shows what is to the right, `up` what is below.
     */
    fun swipe(direction: String, target: String = "") {
        val (dx, dy) = when (direction.lowercase()) {
            "left" -> 1 to 0
            "right" -> -1 to 0
            "up" -> 0 to 1
            "down" -> 0 to -1
            else -> error("Swipe left, right, up or down")
        }
        // A finger touches the top window only.
        val top = roots().last()
        val v = if (target.isNotEmpty()) find(target) ?: error("Nothing on the screen shows \"$target\"")
        else views().asReversed().firstOrNull {
            it.rootView === top && if (dx != 0) it.canScrollHorizontally(dx) else it.canScrollVertically(dy)
        } ?: error("Nothing on the screen scrolls $direction")
        if (v.rootView !== top) error("\"$target\" lies under an open dialog or sheet")
        val shown = sight(v) ?: error("\"$target\" is not on the screen")
        if (!touch(v, shown, PointF(0.5f + dx / 3f, 0.5f + dy / 3f), PointF(0.5f - dx / 3f, 0.5f - dy / 3f))) error("Nothing there takes the swipe")
        settle()
    }

    /** Presses the device's back key: the top window (an open sheet or dialog, else the screen) takes it. */
    fun back() {
        val top = roots().last()
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { top.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        settle()
    }

    /**
     * A push message as Firebase hands it to the app: a data message (a JSON object of strings, as the `data` of
     * Firebase's message) delivered to the app's messaging service on a worker thread. Answers the notification
     * the app posted for it, if any.
     */
    fun push(json: String): String {
        val intent = Intent("com.google.android.c2dm.intent.RECEIVE")
        JsonParser.parseString(json).asJsonObject.entrySet().forEach { (key, value) -> intent.putExtra(key, value.asString) }
        val service = Robolectric.buildService(FcmMessagingService::class.java, intent).create()
        thread { service.get().handleIntent(intent) }.join()
        service.destroy()
        settle()
        return notifications().lastOrNull()?.notification?.extras?.let {
            "Notification: ${it.getCharSequence(Notification.EXTRA_TITLE)}: ${it.getCharSequence(Notification.EXTRA_TEXT)}"
        } ?: "No notification"
    }

    private fun notifications() = notificationManager().activeNotifications.toList()
    private fun notificationManager() = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)

    /** Opens the newest notification as a tap on it does: the app starts anew with its intent (auto-cancel takes it away). */
    fun openNotification(): Screen {
        val posted = notifications().lastOrNull() ?: error("No notification to open")
        if (posted.notification.flags and Notification.FLAG_AUTO_CANCEL != 0) notificationManager().cancel(posted.tag, posted.id)
        return start(shadowOf(posted.notification.contentIntent).savedIntent)
    }

    /** Follows a link, as from a browser or a message: the app opens it if its manifest takes such links. */
    fun open(link: String): Screen = start(linkIntent(link))

    /** Starts MainActivity with [intent] in place of this one, as its flags (new task, clear top) do. */
    private fun start(intent: Intent): Screen {
        controller.pause().stop().destroy()
        return launch(intent)
    }

    /** What the app handed on to other apps since last asked, as their screens show it: a share's text, else a link or number. */
    fun opened(): List<String> = generateSequence { shadowOf(activity).nextStartedActivity }
        .filter { it.action != PackageManager.ACTION_REQUEST_PERMISSIONS } // the phone's own dialog, shown as `Asks for`
        .map {
            val sent = it.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java) ?: it // a chooser holds the intent it offers
            "Opens: " + (sent.getStringExtra(Intent.EXTRA_TEXT)?.let { text -> "share \"$text\"" } ?: sent.dataString ?: sent.toString())
        }.toList()

    /** The permission request the app made and the user has not answered yet, as the phone's dialog asks it. */
    private fun asked(): ShadowActivity.PermissionsRequest? = shadowOf(activity).lastRequestedPermission?.takeIf { it !== answered }
    private var answered: ShadowActivity.PermissionsRequest? = null

    /** Answers the app's permission request as a user does in the phone's dialog: allowed, the app holds the permissions. */
    fun answer(allow: Boolean) {
        val request = asked() ?: error("No permission is asked for")
        answered = request
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
        val result = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { result })
        settle()
    }

    /** Moves the phone to a place: its GPS reports the position to whoever listens (Play services' location among them). */
    fun locate(latitude: Double, longitude: Double) {
        val fix = Location(LocationManager.GPS_PROVIDER).also {
            it.latitude = latitude
            it.longitude = longitude
            it.accuracy = 5f
            it.time = System.currentTimeMillis()
            it.elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        }
        shadowOf(activity.getSystemService(LocationManager::class.java)).simulateLocation(fix)
        settle()
    }

    /** Runs one action line: `tap TEXT|ID`, `type TEXT|ID: WORDS`, `swipe left|right|up|down [TEXT|ID]`, `back`, `show`, `wait`,
     *  `allow`, `deny`, `location LATITUDE LONGITUDE`. */
    fun act(line: String) {
        val cmd = line.substringBefore(' ').lowercase()
        val arg = line.substringAfter(' ', "").trim()
        when (cmd) {
            "tap" -> tap(arg)
            "type" -> type(arg.substringBefore(':').trim(), arg.substringAfter(':', "").trim())
            "swipe" -> swipe(arg.substringBefore(' '), arg.substringAfter(' ', "").trim())
            "back" -> back()
            "wait", "show" -> settle()
            "allow", "deny" -> answer(cmd == "allow")
            "location" -> arg.split(Regex("\\s+")).let { (latitude, longitude) -> locate(latitude.toDouble(), longitude.toDouble()) }
            else -> error("Unknown action \"$cmd\": use tap, type, swipe, back, open, push, status, allow, deny, location, show or wait")
        }
    }

    companion object {
        private val shownWindows = mutableListOf<Any>()

        /**
         * Hides the windows shown so far (TestApp calls it as each test's app starts): an earlier test's window left
         * open would otherwise still draw, with graphics that test has released.
         */
        fun hideShownWindows() {
            shownWindows.forEach { it.javaClass.getDeclaredField("mAppVisible").apply { isAccessible = true }.set(it, false) }
            shownWindows.clear()
        }

        /** The intent a link makes, checked against the manifest's intent filters. */
        fun linkIntent(link: String): Intent {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
            RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0) ?: error("The app doesn't open $link")
            return intent
        }

        /** Starts MainActivity as the launcher would, with the given extras, and waits for its first screen. */
        fun launch(intent: android.content.Intent? = null): Screen {
            // The display draws a frame each vsync as the clock runs (Robolectric otherwise moves the clock on to the next
            // frame at once, so an endless animation never lets the looper go idle).
            ShadowChoreographer.setPaused(true)
            val controller = if (intent == null) Robolectric.buildActivity(MainActivity::class.java)
            else Robolectric.buildActivity(MainActivity::class.java, intent)
            val screen = Screen(controller.setup())
            screen.settle()
            return screen
        }
    }
}

