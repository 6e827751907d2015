/*
 * Shows a bottom sheet with a curved wheel for picking one string from a list, and reports the
 * choice through callbacks. Before the wheel gets its data, items are trimmed to a length chosen
 * from the display width. Scrolling only updates selectedItem. The chosen index reaches onClick
 * when the button is pressed, and then the sheet closes; cancelling the sheet calls onCancel
 * instead.
 */
package live.dots.ui.orders.checkout.helpers

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.zyyoona7.wheel.WheelView
import com.zyyoona7.wheel.adapter.ArrayWheelAdapter
import com.zyyoona7.wheel.listener.OnItemSelectedListener
import live.dots.R
import live.dots.databinding.ItemPickerBinding
import live.dots.model.settings.AppThemeMode
import live.dots.ui.common.base.BaseBottomSheetDialogFragment

class CheckoutPicker(
    private var list: List<String>,
    private val selectedIndex: Int,
    val  onClick: (clickedIndex: Int) -> Unit,
    val onCancel: (() -> Unit)? = null
) : BaseBottomSheetDialogFragment(R.layout.item_picker, true){

    private var _binding: ItemPickerBinding?  = null
    private val binding
        get() = _binding!!

    /**
     * Starts at the initial index, so pressing the button without scrolling reports selectedIndex
     * unchanged.
     */
    private var selectedItem = selectedIndex

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ItemPickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before setData, because it replaces list with the trimmed copy that the wheel
        // then shows; trimming keeps item count and order, so positions still match the caller's
        // list.
        checkItemsListTextWidth()

        val wheelView = view.findViewById<WheelView>(R.id.picker)
        wheelView.setData(list)
        wheelView.setSelectedPosition(selectedIndex)
        wheelView.setTextSize(19f)
        wheelView.setDividerColorRes(
            if (appThemeHelper.appTheme == AppThemeMode.LightMode) R.color.stroke_color
            else R.color.stroke_dark
        )
        wheelView.setSelectedTextColor(appThemeHelper.getMainTextColor())
        wheelView.setDividerHeight(1f)
        wheelView.setBackgroundColor(appThemeHelper.getBlockColor())
        wheelView.setRefractRatio(1f)
        wheelView.setCurved(true)
        wheelView.setVisibleItems(6)
        wheelView.setShowDivider(true)
        wheelView.onItemSelectedListener = object : OnItemSelectedListener{
            override fun onItemSelected(
                wheelView: WheelView,
                adapter: ArrayWheelAdapter<*>,
                position: Int
            ) {
                // The position indexes the trimmed list, which lines up one to one with the list
                // passed in.
                selectedItem = position
            }
        }
        binding.button.setText(res.getString(R.string.general_choose))
        binding.button.setOnClick {
            // Because dismiss does not go through onCancel, pressing the button fires only
            // onClick.
            onClick(selectedItem)
            dismiss()
        }
    }

    // Shortens long items so they fit the wheel on the current screen width
    private fun checkItemsListTextWidth() {
        val wm = requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val width = wm.defaultDisplay.width
        // Width is in pixels, and below 480 the default of 8 stays; for example, any width of 1080
        // or more gives a limit of 27, and 720 to 1079 gives 23.
        var maxTextNumber = 8

        when {
            width >= 1080 -> {
                maxTextNumber = 27
            }
            width in 720 until 1080 -> {
                maxTextNumber = 23
            }
            width in 540 until 720 -> {
                maxTextNumber = 17
            }
            width in 480 until 540 -> {
                maxTextNumber = 13
            }
        }

        val shortenedList = mutableListOf<String>()
        list.forEach { item ->
            if (item.length > maxTextNumber) {
                // Keeps maxTextNumber - 4 characters and adds three dots, so a trimmed item is one
                // shorter than the limit: with a limit of 27, a 30-character item becomes 23
                // characters plus "...", 26 in all.
                shortenedList.add("${item.substring(0, maxTextNumber - 4)}...")
            } else shortenedList.add(item)
        }
        list = shortenedList
    }

    /**
     * Runs when the sheet is cancelled rather than dismissed by code; onCancel is optional, so
     * when it is null nothing extra happens.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onCancel?.let {
            it()
        }
    }

}
