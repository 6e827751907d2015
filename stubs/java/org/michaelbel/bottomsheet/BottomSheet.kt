// Stand-in for the unserved BottomSheet library (org.michaelbel.bottomsheet), with only the members the app calls.
package org.michaelbel.bottomsheet

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** A dialog at the bottom of the window: a title over a list of items, each an icon and a text. */
class BottomSheet private constructor(context: Context) : Dialog(context) {

    class Builder(private val context: Context) {
        private var title: CharSequence? = null
        private var items: Array<out CharSequence> = emptyArray()
        private var icons: Array<out Drawable?> = emptyArray()
        private var listener: DialogInterface.OnClickListener? = null
        private var titleTextColor = Color.GRAY
        private var iconColor: Int? = null
        private var itemTextColor = Color.BLACK
        private var backgroundColor = Color.WHITE

        fun setTitle(titleRes: Int) = apply { title = context.getText(titleRes) }

        fun setItems(items: Array<out CharSequence>, icons: Array<out Drawable?>, listener: DialogInterface.OnClickListener) =
            apply {
                this.items = items
                this.icons = icons
                this.listener = listener
            }

        /** The stand-in has one layout, a column, for every content type. */
        @Suppress("UNUSED_PARAMETER")
        fun setContentType(type: Int) = this

        fun setTitleTextColor(color: Int) = apply { titleTextColor = color }

        fun setIconColor(color: Int) = apply { iconColor = color }

        fun setItemTextColor(color: Int) = apply { itemTextColor = color }

        fun setBackgroundColor(color: Int) = apply { backgroundColor = color }

        fun show(): BottomSheet {
            val sheet = BottomSheet(context)
            val density = context.resources.displayMetrics.density
            val pad = (16 * density).toInt()
            val root = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setBackgroundColor(backgroundColor)
                setPadding(0, pad / 2, 0, pad / 2)
            }
            title?.let {
                root.addView(TextView(context).apply {
                    text = it
                    setTextColor(titleTextColor)
                    setPadding(pad, pad / 2, pad, pad / 2)
                })
            }
            val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            items.forEachIndexed { index, item ->
                val row = LinearLayout(context).apply {
                    gravity = Gravity.CENTER_VERTICAL
                    setPadding(pad, pad / 2, pad, pad / 2)
                    setOnClickListener {
                        listener?.onClick(sheet, index)
                        sheet.dismiss()
                    }
                }
                icons.getOrNull(index)?.let { icon ->
                    row.addView(ImageView(context).apply {
                        setImageDrawable(icon.mutate().also { d -> iconColor?.let { d.setTint(it) } })
                    }, LinearLayout.LayoutParams((24 * density).toInt(), (24 * density).toInt()).apply { marginEnd = pad })
                }
                row.addView(TextView(context).apply {
                    text = item
                    setTextColor(itemTextColor)
                })
                list.addView(row)
            }
            root.addView(list)
            sheet.setContentView(root)
            sheet.window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setGravity(Gravity.BOTTOM)
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            sheet.show()
            return sheet
        }
    }
}
