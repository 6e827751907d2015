// Stand-in for the unserved keyboard-ktx library (com.idapgroup.keyboardktx), with only the members the app calls.
package com.idapgroup.keyboardktx

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.inputmethod.InputMethodManager

private val View.inputMethodManager: InputMethodManager?
    get() = context.getSystemService(InputMethodManager::class.java)

fun View.hideKeyboard() {
    inputMethodManager?.hideSoftInputFromWindow(windowToken, 0)
}

fun Activity.hideKeyboard() {
    (currentFocus ?: window.decorView).hideKeyboard()
}

fun View.showKeyboard() {
    requestFocus()
    inputMethodManager?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Calls `listener(shown, height)` whenever the keyboard opens, closes or changes height. The keyboard
 * counts as shown when it hides more than a sixth of the window; height is the part of the window it hides.
 */
fun Activity.onKeyboardShowChanged(listener: (Boolean, Int) -> Unit) {
    val root = window.decorView
    var lastShown = false
    var lastHeight = 0
    root.viewTreeObserver.addOnGlobalLayoutListener {
        val visible = Rect()
        root.getWindowVisibleDisplayFrame(visible)
        val hidden = (root.height - visible.bottom).coerceAtLeast(0)
        val shown = hidden > root.height / 6
        val height = if (shown) hidden else 0
        if (shown != lastShown || height != lastHeight) {
            lastShown = shown
            lastHeight = height
            listener(shown, height)
        }
    }
}
