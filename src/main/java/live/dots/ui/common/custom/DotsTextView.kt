package live.dots.ui.common.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class DotsTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    fun setElementText(name: String?) {
        text = name
    }
}
