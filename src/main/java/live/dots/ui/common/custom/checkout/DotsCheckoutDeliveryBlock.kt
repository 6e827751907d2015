/*
 * Renders the checkout delivery section: configure styles the block, may insert an informer,
 * attaches the delivery-type list adapter, and uses the numeric type in DeliveryViewState to pick
 * the address icon and which detail inputs show. Text typed into the flat, stage, room, table and
 * note inputs is forwarded to the caller's lambdas. The setter and show-error methods let the
 * caller push text and error marks back into the inputs. The binding is created in init, so every
 * method relies on construction having finished.
 */
package live.dots.ui.common.custom.checkout

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.allViews
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.vivchar.rendererrecyclerviewadapter.RendererRecyclerViewAdapter
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import live.dots.R
import live.dots.databinding.LayoutCheckoutDeliverySectionBinding
import live.dots.model.checkout.appearance.CheckoutAppearance
import live.dots.ui.orders.checkout.helpers.DeliveryViewState
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.helpers.AppThemeHelper
import live.dots.utils.helpers.ImageHelper

@AndroidEntryPoint
class DotsCheckoutDeliveryBlock(
    context: Context,
    attrs: AttributeSet?
) : Hilt_DotsCheckoutDeliveryBlock(context, attrs) {

    /**
     * This is assigned only in init, and the binding getter throws if it is read while this is
     * still null.
     */
    private var _binding: LayoutCheckoutDeliverySectionBinding? = null
    private val binding: LayoutCheckoutDeliverySectionBinding
        get() = _binding!!

    @Inject
    lateinit var appThemeHelper: AppThemeHelper

    @Inject
    lateinit var imageHelper: ImageHelper

    fun configure(
        res: Resources,
        appearance: CheckoutAppearance,
        state: DeliveryViewState,
        adapter: RendererRecyclerViewAdapter,
        onUserAddressClick: () -> Unit,
        onCompanyAddressClick: () -> Unit,
        onFlatTextChanged: (String) -> Unit,
        onStageTextChanged: (String) -> Unit,
        onRoomTextChanged: (String) -> Unit,
        onTableTextChanged: (String) -> Unit,
        onAddressNoteTextChanged: (String) -> Unit
    ) {

        with(binding) {
            layoutDelivery.setRoundedCorners(appThemeHelper.blockColor)

            // A new informer view is built on each call, but it is added only when no view in
            // layoutDelivery already carries the "informer" tag. Repeated configure calls
            // therefore keep the first one at index 0.
            val informerView = DotsInformerBlock(context, null)
            val informer = appearance.informer
            // A missing or disabled informer adds nothing to the block.
            if (informer != null && informer.enabled) {
                informerView.configure(informer)
                informerView.tag = "informer"
                // Add the informer only once
                if (!binding.layoutDelivery.allViews.map { it.tag }.contains("informer")) {
                    binding.layoutDelivery.addView(informerView, 0)
                }
            }

            textDeliveryType.text = res.getString(R.string.checkout_delivery_type)
            deliveryRecyclerview.layoutManager = LinearLayoutManager(context)
            deliveryRecyclerview.adapter = adapter

            //Set address section
            layoutEditAddress.inputAddress.text = state.addressText
            // Type values outside 0 to 5 match no branch and leave the current icon unchanged.
            when (state.type) {
                0, 1 -> {
                    layoutEditAddress.imgAddress.setImageResource(R.drawable.ic_location)
                }
                2 -> {
                    layoutEditAddress.imgAddress.setImageResource(R.drawable.ic_pickup)
                }
                3 -> {
                    layoutEditAddress.imgAddress.setImageResource(R.drawable.ic_table_black)
                }
                4, 5 -> {
                    layoutEditAddress.imgAddress.setImageResource(R.drawable.ic_in_room)
                }
            }
            // Example: type 1 with shouldShowLayoutAddressDetails shows the flat, address note and
            // delivery price and hides room and table. Type 2 hides all five. Type 4 shows only
            // the table input, and type 5 shows only the room input.
            layoutEditAddress.layoutFlat.visibility = if (state.type == 1 && state.shouldShowLayoutAddressDetails) VISIBLE else GONE
            layoutEditAddress.layoutAddressNote.visibility = if (state.type == 0 || state.type == 1) VISIBLE else GONE
            layoutEditAddress.layoutRoom.visibility = if (state.type == 5) VISIBLE else GONE
            layoutEditAddress.layoutTable.visibility = if (state.type == 4) VISIBLE else GONE
            layoutPriceDelivery.visibility = if (state.type == 0 || state.type == 1) VISIBLE else GONE
            layoutEditAddress.imgExpandLayout.visibility = if (state.shouldShowCompanyAddressDropdown) VISIBLE else GONE
            // A disabled view does not deliver taps to its click listener, so while the dropdown
            // arrow is hidden, tapping the address row reaches neither callback below.
            layoutEditAddress.layoutAddress.isEnabled = state.shouldShowCompanyAddressDropdown

            // Only one listener is kept, since setOnClickListener replaces the previous one. In
            // user-address mode a tap calls onUserAddressClick; otherwise it calls
            // onCompanyAddressClick.
            if (state.isListOfUserAddresses) {
                layoutEditAddress.layoutAddress.setOnClickListener { onUserAddressClick.invoke() }
            } else {
                layoutEditAddress.layoutAddress.setOnClickListener { onCompanyAddressClick.invoke() }
            }

            //Flat
            layoutEditAddress.inputFlat.setImage(R.drawable.ic_flat)
            layoutEditAddress.inputFlat.setHint(res.getString(R.string.address_edit_flat))
            // The flat, stage, room and table inputs are all capped at 10 characters; only the
            // note gets 200 characters and multiple lines.
            layoutEditAddress.inputFlat.setMaxTextLength(10)

            //Stage
            layoutEditAddress.inputStage.setImage(R.drawable.ic_stage)
            layoutEditAddress.inputStage.setHint(res.getString(R.string.address_edit_stage))
            layoutEditAddress.inputStage.setMaxTextLength(10)

            //Room
            layoutEditAddress.inputRoom.setImage(R.drawable.ic_flat)
            layoutEditAddress.inputRoom.setHint(res.getString(R.string.address_edit_room))
            layoutEditAddress.inputRoom.setMaxTextLength(10)

            //Table
            layoutEditAddress.inputTable.setImage(R.drawable.ic_table)
            layoutEditAddress.inputTable.setHint(res.getString(R.string.address_edit_table))
            layoutEditAddress.inputTable.setMaxTextLength(10)

            //Note
            layoutEditAddress.inputAddressNote.setImage(R.drawable.ic_note)
            layoutEditAddress.inputAddressNote.setHint(res.getString(R.string.address_additional_note))
            layoutEditAddress.inputAddressNote.setSingleLine(false)
            layoutEditAddress.inputAddressNote.setMaxTextLength(200)

            //Delivery price
            textDeliveryPriceTitle.text = res.getString(R.string.checkout_text_delivery_price)

            // The text listeners are attached after the hints and limits are set. Each one passes
            // the new text straight to the matching caller lambda.
            layoutEditAddress.inputStage.setAddTextChangedListener { onStageTextChanged.invoke(it) }
            layoutEditAddress.inputFlat.setAddTextChangedListener { onFlatTextChanged.invoke(it) }
            layoutEditAddress.inputAddressNote.setAddTextChangedListener { onAddressNoteTextChanged.invoke(it) }
            layoutEditAddress.inputRoom.setAddTextChangedListener { onRoomTextChanged.invoke(it) }
            layoutEditAddress.inputTable.setAddTextChangedListener { onTableTextChanged.invoke(it) }

        }

    }

    fun setFlat(text: String) {
        binding.layoutEditAddress.inputFlat.setText(text)
    }

    fun setStage(text: String) {
        binding.layoutEditAddress.inputStage.setText(text)
    }

    fun setRoom(text: String) {
        binding.layoutEditAddress.inputRoom.setText(text)
    }

    fun setTable(text: String) {
        binding.layoutEditAddress.inputTable.setText(text)
    }

    fun setAddressNote(text: String) {
        binding.layoutEditAddress.inputAddressNote.setText(text)
    }

    /**
     * Each of these error methods delegates to the input's own showError. The address row has no
     * such input, so showAddressError marks it by tinting instead.
     */
    fun showFlatError() {
        binding.layoutEditAddress.inputFlat.showError()
    }

    fun showStageError() {
        binding.layoutEditAddress.inputStage.showError()
    }

    fun showRoomError() {
        binding.layoutEditAddress.inputRoom.showError()
    }

    fun showTableError() {
        binding.layoutEditAddress.inputTable.showError()
    }

    fun showAddressError() {
        with(binding) {
            // The address row is marked by setting both its icon tint and its divider background
            // to the theme red color.
            layoutEditAddress.imgAddress.imageTintList = ColorStateList.valueOf(appThemeHelper.redColor)
            layoutEditAddress.dividerView.setBackgroundColor(appThemeHelper.redColor)
        }
    }

    init {
        // Inflating with attachToRoot true adds the layout's views under this block, and bind then
        // looks those views up from the returned view into the typed binding.
        _binding = LayoutCheckoutDeliverySectionBinding.bind(
            LayoutInflater.from(context).inflate(
                R.layout.layout_checkout_delivery_section, this, true
            )
        )

        // Makes the block span its parent's width and wrap its content height.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
    }
}
