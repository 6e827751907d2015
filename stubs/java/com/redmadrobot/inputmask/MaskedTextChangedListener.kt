// Stand-in for the unserved input-mask library (com.redmadrobot.inputmask), with only the members the app calls.
package com.redmadrobot.inputmask

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

/**
 * Keeps `field` in the shape of `format`: a run in brackets is a slot for digits ('0' must be filled,
 * '9' may be), every other character is written by the mask. "+38 ([000]) [000]-[00]-[00]" turns
 * "380501234567" into "+38 (050) 123-45-67". After each change the listener gets whether every '0' slot
 * is filled, the digits in the slots ("0501234567") and the text shown.
 */
class MaskedTextChangedListener(
    format: String,
    private val field: EditText,
    private val valueListener: ValueListener? = null
) : TextWatcher, View.OnFocusChangeListener {

    interface ValueListener {
        fun onTextChanged(maskFilled: Boolean, extractedValue: String, formattedValue: String)
    }

    /** One entry a character: a slot ('0' or '9') or a fixed character. */
    private class Cell(val char: Char, val isSlot: Boolean)

    private val cells = ArrayList<Cell>().apply {
        var inBrackets = false
        for (c in format) when {
            c == '[' -> inBrackets = true
            c == ']' -> inBrackets = false
            else -> add(Cell(c, inBrackets && (c == '0' || c == '9')))
        }
    }

    private var applying = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (applying) return
        val text = s?.toString().orEmpty()
        val formatted = StringBuilder()
        val extracted = StringBuilder()
        var i = 0
        for (cell in cells) {
            if (i >= text.length) break
            if (cell.isSlot) {
                while (i < text.length && !text[i].isDigit()) i++
                if (i >= text.length) break
                formatted.append(text[i])
                extracted.append(text[i])
                i++
            } else {
                if (text[i] == cell.char) i++
                formatted.append(cell.char)
            }
        }
        val result = formatted.toString()
        if (result != text) {
            applying = true
            field.setText(result)
            field.setSelection(result.length)
            applying = false
        }
        val filled = extracted.length >= cells.count { it.isSlot && it.char == '0' }
        valueListener?.onTextChanged(filled, extracted.toString(), result)
    }

    /** On focus an empty field gets the mask's fixed start, such as "+38 (". */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus && field.text.isEmpty()) {
            val prefix = cells.takeWhile { !it.isSlot }.joinToString("") { it.char.toString() }
            if (prefix.isNotEmpty()) field.setText(prefix)
        }
    }
}
