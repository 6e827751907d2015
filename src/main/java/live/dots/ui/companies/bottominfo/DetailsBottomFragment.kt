/*
 * Shows a bottom sheet with a plain title and an HTML-rendered body, both colored by the injected
 * appThemeHelper. The secondary constructor stores the two strings in the fragment's arguments,
 * and the getters read them back, so the text survives when the system recreates the sheet through
 * the no-argument constructor.
 */
package live.dots.ui.companies.bottominfo

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import dagger.hilt.android.AndroidEntryPoint
import live.dots.R

/** A sheet with a title and a text that may hold HTML (delivery terms, cashback rules). */
@AndroidEntryPoint
class DetailsBottomFragment() : Hilt_DetailsBottomFragment(R.layout.fragment_bottom_details, true) {

    constructor(title: String, htmlText: String) : this() {
        arguments = bundleOf("title" to title, "htmlText" to htmlText)
    }

    /**
     * requireArguments throws if the sheet got no arguments, but a missing key just gives an empty
     * string.
     */
    private val title get() = requireArguments().getString("title").orEmpty()

    private val htmlText get() = requireArguments().getString("htmlText").orEmpty()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(appThemeHelper.blockColor)
        with(view.findViewById<TextView>(R.id.text_title)) {
            text = title
            setTextColor(appThemeHelper.mainTextColor)
        }
        with(view.findViewById<TextView>(R.id.text_details)) {
            // Compact mode puts a single line break between block elements such as paragraphs.
            text = HtmlCompat.fromHtml(htmlText, HtmlCompat.FROM_HTML_MODE_COMPACT)
            setTextColor(appThemeHelper.mainTextColor)
        }
    }
}
