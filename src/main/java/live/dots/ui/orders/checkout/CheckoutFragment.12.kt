package live.dots.ui.orders.checkout

import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.vivchar.rendererrecyclerviewadapter.CompositeViewRenderer
import com.github.vivchar.rendererrecyclerviewadapter.ViewFinder
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.JustifyContent
import com.idapgroup.keyboardktx.hideKeyboard
import com.portmone.ecomsdk.data.Bill
import com.portmone.ecomsdk.data.contract_params.CardPaymentContractParams
import com.redmadrobot.inputmask.MaskedTextChangedListener
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import live.dots.R
import live.dots.databinding.FragmentCheckoutBinding
import live.dots.ui.common.base.BaseDialogFragment
import live.dots.ui.common.base.BaseFragment
import live.dots.ui.models.filters.FiltersCompositeModel
import live.dots.utils.formatPhoneMask
import live.dots.utils.removeExtraCharsFromPhone
import live.dots.utils.runAfterDelay
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.extensions.smoothSnapToPosition

@AndroidEntryPoint
class CheckoutFragment
    : BaseFragment<CheckoutViewModel, FragmentCheckoutBinding>() {

    private var transitionStarted: Boolean = false
    private var destinationId: Int? = null
    private var destinationBundle: Bundle? = null

    private lateinit var resultLauncher: ActivityResultLauncher<CardPaymentContractParams>

    private fun createParentDeliveryTimesRenderer() =
        CompositeViewRenderer<FiltersCompositeModel, ViewFinder>(
            R.layout.item_filters,
            R.id.recycler_view,
            FiltersCompositeModel::class.java
        ) { _, finder, _ ->
            if (viewModel.selectedDeliveryTimeIndex != -1) {
                val recyclerView = finder.find<RecyclerView>(R.id.recycler_view)

                makeFlexRecyclerView(recyclerView)

                with(requireContext()) {
                    recyclerView.smoothSnapToPosition(this, viewModel.selectedDeliveryTimeIndex)
                }
            }
        }

    private fun createParentPaymentTypesRenderer() =
        CompositeViewRenderer<FiltersCompositeModel, ViewFinder>(
            R.layout.item_filters,
            R.id.recycler_view,
            FiltersCompositeModel::class.java
        ) { _, finder, _ ->
            if (viewModel.selectedPaymentTypeIndex != -1) {
                val recyclerView = finder.find<RecyclerView>(R.id.recycler_view)

                makeFlexRecyclerView(recyclerView)

                with(requireContext()) {
                    recyclerView.smoothSnapToPosition(this, viewModel.selectedPaymentTypeIndex)
                }
            }
        }

    private fun createParentTipTypesRenderer() =
        CompositeViewRenderer<FiltersCompositeModel, ViewFinder>(
            R.layout.item_filters,
            R.id.recycler_view,
            FiltersCompositeModel::class.java
        ) { _, finder, _ ->
            if (viewModel.selectedTipTypeIndex != -1) {
                val recyclerView = finder.find<RecyclerView>(R.id.recycler_view)

                makeFlexRecyclerView(recyclerView)

                with(requireContext()) {
                    recyclerView.smoothSnapToPosition(this, viewModel.selectedTipTypeIndex)
                }
            }
        }

    private fun createParentTipValuesRenderer() =
        CompositeViewRenderer<FiltersCompositeModel, ViewFinder>(
            R.layout.item_tips_filters,
            R.id.recycler_view,
            FiltersCompositeModel::class.java
        ) { model, finder, _ ->
            val recyclerView = finder.find<RecyclerView>(R.id.recycler_view)
            // One span per item puts every tip value in a single row of equal-width cells; with 4
            // items each cell takes a quarter of the width. An empty items list gives a span count
            // of 0, which GridLayoutManager rejects.
            val layoutManager = GridLayoutManager(requireContext(), model.items.size)
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int = 1
            }
            recyclerView.layoutManager = layoutManager

            // -1 means no tip value is selected, so there is no position to scroll to.
            if (viewModel.selectedTipValueIndex != -1) {
                with(requireContext()) {
                    recyclerView.smoothSnapToPosition(this, viewModel.selectedTipValueIndex)
                }
            }
        }

    private fun setPhoneMask(phone: String?) {
        // Null or empty phone skips all mask setup, leaving the field without the mask listener or
        // phone input type.
        if (!phone.isNullOrEmpty()) {
            // Returning false keeps the keyboard's default editor action handling.
            binding.checkoutLayout.layoutUserInfo.inputPhone?.editText?.setOnEditorActionListener { _, _, _ ->
                false
            }

            val formattedPhone = formatPhoneMask(phone)

            val listener = MaskedTextChangedListener(
                    formattedPhone,
                    binding.checkoutLayout.layoutUserInfo.inputPhone!!.editText,
                    object : MaskedTextChangedListener.ValueListener {
                        override fun onTextChanged(
                                maskFilled: Boolean,
                                extractedValue: String,
                                formattedValue: String
                        ) {
                            // Partial input is ignored; the view model is updated only once the
                            // mask is completely filled.
                            if (maskFilled) {
                                val str = removeExtraCharsFromPhone(formattedValue)
                                // The cleaned formatted value is preferred, and the mask's
                                // extracted value is used when cleaning returns null.
                                viewModel.onPhoneNumberComplete(str ?: extractedValue)
                                viewModel.onMaskedPhoneChanged(formattedValue)

                                binding.checkoutLayout.layoutUserInfo.inputPhone.hideKeyboard()
                            }
                        }
                    })

            binding.checkoutLayout.layoutUserInfo.inputPhone?.editText?.inputType = InputType.TYPE_CLASS_PHONE
            binding.checkoutLayout.layoutUserInfo.inputPhone?.editText?.addTextChangedListener(listener)
            // The same listener is also the focus listener, as the mask library uses focus changes
            // as well as text changes.
            binding.checkoutLayout.layoutUserInfo.inputPhone?.editText?.onFocusChangeListener = listener
        }
    }

    // Chips flow left to right and wrap onto new lines.
    private fun makeFlexRecyclerView(recyclerView: RecyclerView) {
        val flexLayoutManager = SafeFlexboxLayoutManager(requireContext()).apply {
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.FLEX_START
            flexWrap = FlexWrap.WRAP
        }

        recyclerView.layoutManager = flexLayoutManager
    }

    // Tips stay on one line, spaced evenly and aligned to the top.
    private fun makeTipsFlexRecyclerView(recyclerView: RecyclerView) {
        val flexLayoutManager = SafeFlexboxLayoutManager(requireContext()).apply {
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.SPACE_EVENLY
            flexWrap = FlexWrap.NOWRAP
            alignItems = AlignItems.FLEX_START
        }

        recyclerView.layoutManager = flexLayoutManager
    }

    override fun onResume() {
        super.onResume()

        // A navigation recorded by transitionTo that has not been cleared is replayed here at
        // once, with the button animation reset first.
        destinationId?.let { id ->
            binding.button.animateButton(false)
            transitionTo(id, animate = false, bundle = destinationBundle)
        }
    }

    override fun onPause() {
        super.onPause()
        // The save runs in lifecycleScope, so it is cancelled if the fragment's lifecycle is
        // destroyed before it finishes.
        lifecycleScope.launch { viewModel.saveState() }

        // The transition animation and button animation are stopped so neither stays in a
        // half-played state while paused.
        transitionAnimation.cancel()
        binding.button.animateButton(false)
        binding.transitionView.clearAnimation()
    }

    // While destinationId is set, onResume repeats this navigation without animation. The animated
    // branch leaves it set, and the immediate branch clears it only after navigate returns.
    private fun transitionTo(id: Int, animate: Boolean = true, bundle: Bundle? = null) {
        destinationId = id
        destinationBundle = bundle

        if (animate) {
            with(binding.transitionView!!) {
                // A radius of half the view height gives a pill shape; a 96 px tall view gets a 48
                // px radius.
                setRoundedCorners(
                        appThemeHelper.getPrimaryColor(),
                        null,
                        0f,
                        binding.transitionView.height / 2
                )
                visibility = View.VISIBLE
            }

            binding.transitionView.startAnimation(transitionAnimation)
            // The delay equals the transition animation duration, so navigation starts only once
            // the animation has played.
            runAfterDelay(
                    resources.getInteger(R.integer.integer_CheckoutTransitionAnimationDuration)
            ) {
                transitionStarted = false
                findNavController().navigate(id)
            }
        } else {
            transitionStarted = false

            // With a bundle, navigation and cleanup happen here and return, so the bundle-less
            // navigate below never runs as well.
            bundle?.let {
                findNavController().navigate(id, bundle)
                destinationId = null
                destinationBundle = null
                return
            }

            findNavController().navigate(id)
            destinationId = null
            destinationBundle = null
        }
    }

    //region Dialogs
    private fun handlePortmonePaymentCancel() {
        val dialog = BaseDialogFragment(
                context = requireContext(),
                title = res.getString(R.string.order_pay_alert_title),
                msg = res.getString(R.string.order_pay_alert_msg),
                posBText = res.getString(R.string.order_pay_alert_pay),
                negBText = res.getString(R.string.order_pay_alert_back),
                posBClickListener = { dialog, _ ->
                    resultLauncher.launch(portmonePaymentParams)
                    dialog.dismiss()
                },
                negBtnClickListener = { dialog, _ ->
                    dialog.dismiss()

                    findNavController().navigate(R.id.checkoutFragment_toActiveOrdersFragment)
                })

        dialog.show()
    }
    //endregion

    //region Online payment
    private fun handleBill(bill: Bill) {
        val bundle = bundleOf(
                ARG_IS_FROM_ACTIVE_ORDERS to (arguments?.getBoolean(ARG_IS_FROM_ACTIVE_ORDERS) ?: false),
                ARG_IS_FROM_ONLINE_PAYMENT to true
        )

        findNavController().navigate(R.id.checkoutFragment_toOrderCompleteFragment, bundle)
    }
    //endregion

    private fun resolveTipsAmountValidation(pair: Pair<Double, Double>) {
    }

    companion object {
        /**
         * These keys are the argument names read by the destination screens.
         */
        const val ARG_IS_FROM_ACTIVE_ORDERS = "arg_is_from_active_orders"
        const val ARG_IS_FROM_ONLINE_PAYMENT = "arg_is_from_online_payment"
    }
}
