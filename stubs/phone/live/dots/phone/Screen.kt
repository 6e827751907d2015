/*
 * A stand-in for the phone's screen and finger, for the start command and the tests: it runs the app's
 * MainActivity under Robolectric and acts on what is shown, as a user would (tap a view by its text or
 * id, type into a field, go back), and prints what the screen shows.
 */
package live.dots.phone

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.CompoundButton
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

    /**
     * Lets the app run until the screen stops changing: the main looper, its clock, answers from the network,
     * and the windows drawn as a display would (what slides, such as the drawer, moves as it is drawn).
     */
    fun settle(maxMillis: Long = 8000) {
        var last = ""
        var stableSince = System.currentTimeMillis()
        val end = System.currentTimeMillis() + maxMillis
        val canvas = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        while (System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100))
            roots().forEach { it.draw(canvas) }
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
            } ?: (if ((v.hasOnClickListeners() || v is CompoundButton) && idName(v) != null) "(button)" else continue)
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
    fun find(target: String): View? = matches(target).firstOrNull()

    /** The views the user may mean, best first (see find); looked for only as far as they are asked for. */
    private fun matches(target: String): Sequence<View> {
        val all = views().asReversed()
        fun shown(v: View) = when (v) {
            is TextView -> v.text?.toString() ?: ""
            is ImageView -> v.contentDescription?.toString() ?: ""
            else -> ""
        }
        return sequenceOf<(View) -> Boolean>(
            { idName(it) == target },
            { shown(it).equals(target, ignoreCase = true) },
            { it is EditText && it.hint?.toString().equals(target, ignoreCase = true) },
            { shown(it).contains(target, ignoreCase = true) }
        ).flatMap { all.asSequence().filter(it) }.distinct()
    }

    /** Taps the best match that takes a tap (itself, a view around it or one under it), as a finger on its text would. */
    fun tap(target: String) {
        val found = matches(target).ifEmpty { error("Nothing on the screen shows \"$target\"") }
        val v = found.firstNotNullOfOrNull { generateSequence(it) { v -> v.parent as? View }.firstOrNull { v -> v.isClickable } ?: under(it) }
        (v ?: error("\"$target\" can't be tapped")).performClick()
        settle()
    }

    /** The topmost view that takes a tap at the middle of [label], where a touch on the label falls through to. */
    private fun under(label: View): View? {
        fun at(v: View) = IntArray(2).also { v.getLocationOnScreen(it) }
        val (x, y) = at(label).let { it[0] + label.width / 2 to it[1] + label.height / 2 }
        return views().asReversed().firstOrNull { v ->
            v.isClickable && at(v).let { x >= it[0] && x < it[0] + v.width && y >= it[1] && y < it[1] + v.height }
        }
    }

    fun type(target: String, text: String) {
        val field = matches(target).firstOrNull { it is EditText } as? EditText ?: views().asReversed().filterIsInstance<EditText>()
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

