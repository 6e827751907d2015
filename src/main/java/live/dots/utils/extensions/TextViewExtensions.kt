package live.dots.utils.extensions

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.text.inSpans

/**
 * A cart row's title: "2 x Pizza" with the count in [primaryColor] and the name in
 * [mainTextColor]; without [showCount], the name alone.
 */
fun TextView.createCartItemTitle(
    context: Context,
    count: Int,
    title: String,
    primaryColor: Int,
    mainTextColor: Int,
    showCount: Boolean = true
) {
    text = SpannableStringBuilder().apply {
        if (showCount) inSpans(ForegroundColorSpan(primaryColor)) { append("$count x ") }
        inSpans(ForegroundColorSpan(mainTextColor)) { append(title) }
    }
}

// The names CartItemsAdapter gives the same arguments.
fun TextView.createCartItemTitle(context: Context, countItem: Int, title: String, countColor: Int, titleColor: Int) =
    createCartItemTitle(context, countItem, title, countColor, titleColor, true)
