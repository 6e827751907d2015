/*
 * Shows a bottom sheet with a company's description, schedule, payment methods, delivery types and
 * a list of its addresses. newInstance puts the company, date format type and timezone into the
 * arguments bundle and keeps the click handler in a companion property. onCreate reads those
 * values back into the lateinit fields, and onViewCreated fills every section from them. A section
 * whose formatted text comes out empty hides its heading. Tapping an address passes its id to the
 * handler, if one was set, and then closes the sheet.
 */
package live.dots.ui.companies.bottominfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager

import com.github.vivchar.rendererrecyclerviewadapter.RendererRecyclerViewAdapter
import com.github.vivchar.rendererrecyclerviewadapter.ViewFinder
import com.github.vivchar.rendererrecyclerviewadapter.ViewRenderer

import live.dots.R
import live.dots.databinding.FragmentBottomInfoBinding
import live.dots.model.company.Company
import live.dots.ui.common.base.BaseBottomSheetDialogFragment
import live.dots.ui.common.custom.DotsTextView
import live.dots.ui.models.company.CompanyAddressModel
import live.dots.utils.getDeliveryTypes
import live.dots.utils.getPaymentTypes
import live.dots.utils.getSchedule

class InfoBottomFragment : Hilt_InfoBottomFragment(R.layout.fragment_bottom_info, false) {

    private var _binding: FragmentBottomInfoBinding? = null

    /**
     * Throws if read before onCreateView has assigned _binding.
     */
    private val binding get() = _binding!!

    private lateinit var company: Company

    private lateinit var dateFormatType: String

    private lateinit var timezone: String

    private lateinit var adapter: RendererRecyclerViewAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentBottomInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Arguments are read first and saved state second, so a saved bundle, when present, overwrites
     * the argument values under the same keys. The lateinit fields must be set here because
     * onViewCreated and onSaveInstanceState read them without checks.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            restoreStateFromBundle(it)
        }

        savedInstanceState?.let {
            restoreStateFromBundle(it)
        }
    }

    /**
     * Writes the same three keys that restoreStateFromBundle reads, so a recreated fragment shows
     * the same company with the same date format and timezone.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable(COMPANY_KEY, company)
        outState.putSerializable(DATE_FORMAT_TYPE_KEY, dateFormatType)
        outState.putSerializable(TIMEZONE_KEY, timezone)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.textBottomInfo.text = res.getString(R.string.bottom_info_title)

        binding.textBottomAbout.text = res.getString(R.string.bottom_info_about)
        // The heading is hidden when the description is null or empty. The text is still assigned,
        // so the description view itself shows nothing in that case.
        binding.textBottomAbout.isVisible = !company.description.isNullOrEmpty()
        binding.textCompanyDescription.text = company.description

        binding.textBottomSchedule.text = res.getString(R.string.bottom_info_schedule)
        val scheduleText = getSchedule(res, company.schedule, dateFormatType, timezone)
        // Both the schedule heading and its body follow the formatted text. If getSchedule returns
        // "", neither is shown.
        binding.textBottomSchedule.isVisible = scheduleText.isNotEmpty()
        binding.textSchedule.isVisible = scheduleText.isNotEmpty()
        binding.textSchedule.text = scheduleText

        binding.textBottomPaymentMethods.text = res.getString(R.string.bottom_info_payment_methods)
        val paymentTypesText = getPaymentTypes(company.paymentTypes)
        // Only the heading's visibility is toggled here. The payment types view keeps the
        // visibility set in its layout.
        binding.textBottomPaymentMethods.isVisible = paymentTypesText.isNotEmpty()
        binding.textPaymentTypes.text = paymentTypesText

        binding.textBottomDelivery.text = res.getString(R.string.bottom_info_delivery_types)
        val deliveryTypesText = getDeliveryTypes(company.deliveryTypes)
        binding.textBottomDelivery.isVisible = deliveryTypesText.isNotEmpty()
        binding.textDeliveryTypes.text = deliveryTypesText

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter = RendererRecyclerViewAdapter()
        adapter.registerRenderer(createAddressRenderer())
        // A null address list becomes an empty list, giving a recycler with no rows. Each address
        // is wrapped in a CompanyAddressModel so the registered renderer can bind it.
        adapter.setItems(company.addresses.orEmpty().map { CompanyAddressModel(it) })
        binding.recyclerView.adapter = adapter
        binding.recyclerView.setBackgroundColor(appThemeHelper.getBlockColor())
    }

    private fun restoreStateFromBundle(bundle: Bundle) {
        // The company must be present in the bundle, or this cast fails.
        company = bundle.getSerializable(COMPANY_KEY) as Company
        // Missing keys fall back to "international" for the date format and "" for the timezone.
        dateFormatType = bundle.getString(DATE_FORMAT_TYPE_KEY, "international")
        timezone = bundle.getString(TIMEZONE_KEY, "")
    }

    /**
     * Binds each CompanyAddressModel row to item_company_address. It sets the title and puts the
     * details icon at the end side, tinted with the view's main text colour.
     */
    private fun createAddressRenderer(): ViewRenderer<CompanyAddressModel, ViewFinder> {
        return ViewRenderer(
            R.layout.item_company_address,
            CompanyAddressModel::class.java
        ) { model, finder, _ ->
            val view = finder.find<DotsTextView>(R.id.text_company_address)
            view.text = model.title
            // The !! makes this throw if the drawable resource cannot be loaded.
            val spaceDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_details)!!
            spaceDrawable.setTint(view.appThemeHelper.getMainTextColor())
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                spaceDrawable,
                null
            )

            finder.find<LinearLayout>(R.id.container_layout).setOnClickListener {
                // Passes the address id out first when a callback is set, then closes the sheet.
                if (isCallbackSet()) callback(model.id)
                dismiss()
            }
        }
    }

    companion object {

        private const val COMPANY_KEY = "company"
        private const val DATE_FORMAT_TYPE_KEY = "dateFormatType"
        private const val TIMEZONE_KEY = "timezone"

        /**
         * This property lives in the companion, so every instance shares it. The handler passed to
         * the most recent newInstance call is the one every sheet invokes. isCallbackSet guards
         * reads made before any assignment.
         */
        private lateinit var callback: (String) -> Unit

        private fun isCallbackSet() = ::callback.isInitialized

        /**
         * The default "international" matches the fallback used in restoreStateFromBundle.
         */
        fun newInstance(
            company: Company,
            dateFormatType: String = "international",
            timezone: String,
            onClick: (String) -> Unit
        ) = InfoBottomFragment().apply {
            callback = onClick
            arguments = Bundle().apply {
                putSerializable(COMPANY_KEY, company)
                putSerializable(DATE_FORMAT_TYPE_KEY, dateFormatType)
                putSerializable(TIMEZONE_KEY, timezone)
            }
        }
    }
}
