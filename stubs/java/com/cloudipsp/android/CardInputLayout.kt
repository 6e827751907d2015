// Stand-in for the unserved Cloudipsp (Fondy) payment SDK (a billing service), with only the members the app calls.
package com.cloudipsp.android

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import java.util.Calendar

/**
 * Holds the card fields: its EditText descendants, in layout order, are the card number, the month (MM),
 * the year (YY) and the CVV. confirm checks them and reports the first fault by the text of the string
 * resource e_invalid_card_number, e_invalid_mm, e_invalid_yy, e_invalid_date or e_invalid_cvv.
 */
class CardInputLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface ConfirmationErrorHandler {
        fun onCardInputErrorClear(view: CardInputLayout, editText: EditText)
        fun onCardInputErrorCatched(view: CardInputLayout, editText: EditText, error: String)
    }

    fun confirm(handler: ConfirmationErrorHandler): Card? {
        val fields = ArrayList<EditText>()
        collectEditTexts(this, fields)
        val (numberField, monthField, yearField, cvvField) = fields
        fields.forEach { handler.onCardInputErrorClear(this, it) }

        val number = numberField.text.toString().filter { it != ' ' }
        val month = monthField.text.toString().toIntOrNull()
        val year = yearField.text.toString()
        val cvv = cvvField.text.toString()
        val now = Calendar.getInstance()
        val error = when {
            !isValidCardNumber(number) -> numberField to "e_invalid_card_number"
            month == null || month !in 1..12 -> monthField to "e_invalid_mm"
            year.length != 2 || !year.all { it.isDigit() } -> yearField to "e_invalid_yy"
            (2000 + year.toInt()) * 12 + month < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1 ->
                yearField to "e_invalid_date"
            cvv.length !in 3..4 || !cvv.all { it.isDigit() } -> cvvField to "e_invalid_cvv"
            else -> null
        }
        if (error != null) {
            handler.onCardInputErrorCatched(this, error.first, message(error.second))
            return null
        }
        return Card(number, month!!, year.toInt(), cvv)
    }

    private fun collectEditTexts(view: View, out: MutableList<EditText>) {
        if (view is EditText) out.add(view)
        else if (view is ViewGroup) for (i in 0 until view.childCount) collectEditTexts(view.getChildAt(i), out)
    }

    /** 12 to 19 digits whose Luhn sum is a multiple of 10. */
    private fun isValidCardNumber(number: String): Boolean {
        if (number.length !in 12..19 || !number.all { it.isDigit() }) return false
        val sum = number.reversed().mapIndexed { i, c ->
            val d = c - '0'
            if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d
        }.sum()
        return sum % 10 == 0
    }

    private fun message(name: String): String {
        val id = resources.getIdentifier(name, "string", context.packageName)
        return if (id != 0) resources.getString(id) else name
    }
}
