/*
 * A stand-in for the phone's screen and finger, for the start command and the tests: it runs the app's
 * MainActivity under Robolectric and acts on what is shown, as a user would (tap a view by its text or
 * id, type into a field, go back), and prints what the screen shows.
 */
package live.dots.phone

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.button.MaterialButton
import live.dots.MainActivity
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

class Screen private constructor(val controller: ActivityController<MainActivity>) {
    val activity: AppCompatActivity get() = controller.get()

    /** Lets the app run until the screen stops changing: the main looper, its clock, and answers from the network. */
    fun settle(maxMillis: Long = 8000) {
        var last = ""
        var stableSince = System.currentTimeMillis()
        val end = System.currentTimeMillis() + maxMillis
        while (System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100))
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
                else -> null
            } ?: (if (v.hasOnClickListeners() && idName(v) != null) "(button)" else continue)
            val id = idName(v)?.let { "#$it " } ?: ""
            val state = when {
                v is Checkable && (v !is MaterialButton || v.isCheckable) -> if (v.isChecked) " (on)" else " (off)"
                !v.isEnabled -> " (disabled)"
                else -> ""
            }
            appendLine("$id$text$state")
        }
    }

    /** The view the user means by a text (its whole text, else a part of it) or an id, the topmost first. */
    fun find(target: String): View? {
        val all = views().asReversed()
        val byId = all.firstOrNull { idName(it) == target }
        if (byId != null) return byId
        fun shown(v: View) = when (v) {
            is TextView -> v.text?.toString() ?: ""
            is ImageView -> v.contentDescription?.toString() ?: ""
            else -> ""
        }
        return all.firstOrNull { shown(it).equals(target, ignoreCase = true) }
            ?: all.firstOrNull { v -> v is EditText && v.hint?.toString().equals(target, ignoreCase = true) }
            ?: all.firstOrNull { shown(it).contains(target, ignoreCase = true) }
    }

    fun tap(target: String) {
        var v: View? = find(target) ?: error("Nothing on the screen shows \"$target\"")
        while (v != null && !v.isClickable) v = v.parent as? View
        (v ?: error("\"$target\" can't be tapped")).performClick()
        settle()
    }

    fun type(target: String, text: String) {
        val field = find(target) as? EditText ?: views().asReversed().filterIsInstance<EditText>()
            .firstOrNull { it.isFocused } ?: error("No field \"$target\" to type into")
        field.requestFocus()
        field.setText(text)
        field.setSelection(field.text.length)
        settle()
    }

    /** Swipes the topmost view that can scroll that way: `left` shows what is to the right, `up` what is below. */
    fun swipe(direction: String) {
        val (dx, dy) = when (direction.lowercase()) {
            "left" -> 1 to 0
            "right" -> -1 to 0
            "up" -> 0 to 1
            "down" -> 0 to -1
            else -> error("Swipe left, right, up or down")
        }
        val v = views().asReversed().firstOrNull {
            if (dx != 0) it.canScrollHorizontally(dx) else it.canScrollVertically(dy)
        } ?: error("Nothing on the screen scrolls $direction")
        v.scrollBy(dx * v.width, dy * v.height * 2 / 3)
        settle()
    }

    fun back() {
        activity.onBackPressedDispatcher.onBackPressed()
        settle()
    }

    /** Runs one action line: `tap TEXT|ID`, `type TEXT|ID: WORDS`, `swipe left|right|up|down`, `back`, `show`, `wait`. */
    fun act(line: String) {
        val cmd = line.substringBefore(' ').lowercase()
        val arg = line.substringAfter(' ', "").trim()
        when (cmd) {
            "tap" -> tap(arg)
            "type" -> type(arg.substringBefore(':').trim(), arg.substringAfter(':', "").trim())
            "swipe" -> swipe(arg)
            "back" -> back()
            "wait", "show" -> settle()
            else -> error("Unknown action \"$cmd\": use tap, type, swipe, back, show or wait")
        }
    }

    companion object {
        /** Starts MainActivity as the launcher would, with the given extras, and waits for its first screen. */
        fun launch(intent: android.content.Intent? = null): Screen {
            val controller = if (intent == null) Robolectric.buildActivity(MainActivity::class.java)
            else Robolectric.buildActivity(MainActivity::class.java, intent)
            val screen = Screen(controller.setup())
            screen.settle()
            return screen
        }
    }
}

