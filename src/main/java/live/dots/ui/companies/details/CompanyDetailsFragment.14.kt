package live.dots.ui.companies.details

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.github.vivchar.rendererrecyclerviewadapter.ViewFinder
import com.github.vivchar.rendererrecyclerviewadapter.ViewRenderer
import dagger.hilt.android.AndroidEntryPoint
import live.dots.R
import live.dots.analytic.AnalyticEvent
import live.dots.model.company.Company
import live.dots.ui.common.custom.DotsImageView
import live.dots.ui.common.custom.DotsTextView
import live.dots.ui.common.custom.checkout.DotsInformerBlock
import live.dots.ui.companies.bottominfo.DetailsBottomFragment
import live.dots.ui.companies.bottominfo.InfoBottomFragment
import live.dots.ui.companies.bottominfo.rating.RatingBottomFragment
import live.dots.ui.models.company.CategoriesNavigationModel
import live.dots.ui.models.company.CategoryInfoModel
import live.dots.ui.models.company.CategoryTitleModel
import live.dots.ui.models.company.InfoModel
import live.dots.ui.models.company.NoticeModel
import live.dots.utils.getDp
import live.dots.utils.extensions.setRoundedCorners

@AndroidEntryPoint
class CompanyDetailsFragment : Fragment() {

    private var companyId: String? = null
    private var company: Company? = null
    private val isMonoCompany: Boolean
    private var companyAddressId: String? = null
    private var hasNavigatedToFavorites = false

    private var isLayoutManagerSet = false
    private var isFromCart = false

    /**
     * Each renderer binds one model class to one layout, and the adapter chooses a renderer by the
     * item's class.
     */
    private fun createCategoryTitleRenderer() =
        ViewRenderer<CategoryTitleModel, ViewFinder>(
            R.layout.item_category_title,
            CategoryTitleModel::class.java
        ) { data, finder, _ ->
            finder.setText(R.id.text_category_title, data.title)
        }

    private fun createCategoryInfoTextRenderer() =
        ViewRenderer<CategoryInfoModel, ViewFinder>(
            R.layout.item_category_info_text,
            CategoryInfoModel::class.java
        ) { data, finder, _ ->
            val informerBlock = finder.find<DotsInformerBlock>(R.id.informer_category_block)
            informerBlock.configure(data.informer)
        }

    private fun createCustomerNoticeRenderer() =
        ViewRenderer<NoticeModel, ViewFinder>(
            R.layout.item_customer_notice,
            NoticeModel::class.java
        ) { data, finder, _ ->
            val textCustomerNotice = finder.find<DotsTextView>(R.id.text_customer_notice)
            val noticeView = finder.find<ConstraintLayout>(R.id.customer_notice_view)
            textCustomerNotice.text = data.noticeMessage.message
            noticeView.setRoundedCorners(appThemeHelper.colorWith(appThemeHelper.primaryColor, true))

            finder.find<DotsImageView>(R.id.customer_notice_info_icon).setOnClickListener {
                viewModel.showNoticeMessage(data.noticeMessage)
            }
        }

    private fun createCategoriesNavigationRenderer() =
        ViewRenderer<CategoriesNavigationModel, ViewFinder>(
            R.layout.categories_nav_buttons,
            CategoriesNavigationModel::class.java
        ) { _, finder, _ ->
            val previousCategory = finder.find<LinearLayout>(R.id.prev_category_button)
            val nextCategory = finder.find<LinearLayout>(R.id.next_category_button)
            val previousButton = finder.find<ImageButton>(R.id.backward_button)
            val nextButton = finder.find<ImageButton>(R.id.forward_button)

            val backwardDrawable =
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_left)
            val forwardDrawable =
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_right)

            backwardDrawable?.setTint(appThemeHelper.mainTextColor)
            forwardDrawable?.setTint(appThemeHelper.mainTextColor)

            previousButton.setImageDrawable(backwardDrawable)
            nextButton.setImageDrawable(forwardDrawable)

            // INVISIBLE rather than GONE keeps the empty slot, so the other button stays in its
            // place when only one neighbour category exists.
            if (viewModel.previousCategory == null) {
                previousCategory.visibility = View.INVISIBLE
            } else {
                previousCategory.visibility = View.VISIBLE
            }
            if (viewModel.nextCategory == null) {
                nextCategory.visibility = View.INVISIBLE
            } else {
                nextCategory.visibility = View.VISIBLE
            }

            previousCategory.setRoundedCorners(appThemeHelper.blockColor, cornerRadius = 8)
            nextCategory.setRoundedCorners(appThemeHelper.blockColor, cornerRadius = 8)

            finder.find<TextView>(R.id.prev_category_name).text =
                viewModel.previousCategory?.name
            finder.find<TextView>(R.id.next_category_name).text = viewModel.nextCategory?.name

            // The id is read when clicked, not when bound, so it follows the view model's current
            // neighbours.
            previousCategory.setOnClickListener {
                viewModel.onCategoryFilterClicked(viewModel.previousCategory?.id)
            }
            nextCategory.setOnClickListener {
                viewModel.onCategoryFilterClicked(viewModel.nextCategory?.id)
            }

        }

    private fun createInfoCompanyRenderer() =
        ViewRenderer<InfoModel, ViewFinder>(
            R.layout.item_company_information,
            InfoModel::class.java
        ) { data, finder, _ ->

            val drawableImage = ContextCompat.getDrawable(requireContext(), data.drawable)!!
            drawableImage.setTint(appThemeHelper.mainTextColor)

            finder.find<ImageButton>(R.id.share_button).apply {
                // The share button shows only when the title is empty, and the text view below
                // hides in exactly that case, so each item shows either the icon button or the
                // labelled pill, never both.
                visibility = if (data.title.isEmpty()) View.VISIBLE else View.GONE
                setRoundedCorners(
                    appThemeHelper.blockColor,
                    appThemeHelper.lightGreyColor, 1f, 16
                )
                val drawable =
                    ContextCompat.getDrawable(requireContext(), data.drawable)
                drawable?.setTint(appThemeHelper.mainTextColor)
                setImageDrawable(drawable)
                setOnClickListener {
                    onInfoClick(data.id)
                }
            }

            val companyInfoTextView = finder.find<TextView>(R.id.text_company_info)
            companyInfoTextView.apply {
                text = data.title
                visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
                if (text.isEmpty()) {
                    setPadding(getDp(8), 0, 0, 0)
                }
                setTextColor(appThemeHelper.mainTextColor)
                setCompoundDrawablesRelativeWithIntrinsicBounds(drawableImage, null, null, null)
                setRoundedCorners(
                    appThemeHelper.blockColor,
                    appThemeHelper.strokeColor, cornerRadius = 25
                )
                setOnClickListener {
                    onInfoClick(data.id)
                }
            }
        }

    /**
     * Dispatches a tap on an info item by its InfoModel id. Ids that match no branch, such as 5,
     * do nothing.
     */
    private fun onInfoClick(id: Int) {
        // Until company is loaded, every tap is ignored, even in branches that never read it.
        val company = company ?: return
        when (id) {
            1 -> {
                val args = bundleOf("arg_company_id" to companyId)
                // Set before navigating, so the flag is already true when navigation happens.
                hasNavigatedToFavorites = true
                // The action id must start from the current destination. Navigation throws if the
                // action is not found from there, hence the separate mono-company route.
                if (isMonoCompany) {
                    findNavController().navigate(R.id.mainCompanyFragment_toFavoritesFragment, args)
                } else {
                    findNavController().navigate(
                        R.id.companyDetailsFragment_toFavoritesFragment,
                        args
                    )
                }
            }

            2 -> {
                analyticManager.logEvent(AnalyticEvent.OnRatingTabClick)
                RatingBottomFragment(company).apply {
                    show(parentFragmentManager, tag)
                }
            }

            3 -> {
                analyticManager.logEvent(AnalyticEvent.OnDeliveryTimeTabClick)
                DetailsBottomFragment(
                    company.deliveryTime?.title ?: "",
                    company.deliveryTime?.description ?: ""
                ).apply {
                    show(parentFragmentManager, tag)
                }
            }

            4 -> {
                analyticManager.logEvent(AnalyticEvent.OnDeliveryPriceTabClick)
                DetailsBottomFragment(
                    company.delivery?.title ?: "",
                    company.delivery?.description ?: ""
                ).apply {
                    show(parentFragmentManager, tag)
                }
            }

            6 -> {
                analyticManager.logEvent(AnalyticEvent.OnInfoTabClick)
                InfoBottomFragment.newInstance(company,
                    viewModel.dateFormatType,
                    viewModel.timezone,
                    {
                        analyticManager.logEvent(
                            AnalyticEvent.OnAddressOnInfoTabClick
                        )
                        // Falls back to company.id when companyId is null. The callback's argument
                        // becomes the address id for the map.
                        navigateToCompanyMapFragment(
                            company.companyId ?: company.id,
                            it
                        )
                    }).apply {
                    show(parentFragmentManager, tag)
                }
            }

            7 -> {
                // With no share path nothing is logged or sent.
                if (viewModel.companySharePath().isEmpty()) return
                analyticManager.logEvent(AnalyticEvent.TapShareCompany)
                Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, viewModel.companySharePath())
                    type = "text/plain"
                    // Passing null gives the chooser the system's default title.
                    startActivity(Intent.createChooser(this, null))
                }
            }

            8 -> {
                analyticManager.logEvent(AnalyticEvent.OnAddressesTabClick)
                // Unlike the info sheet's path, this passes company.id directly and the fragment's
                // own companyAddressId.
                navigateToCompanyMapFragment(company.id, companyAddressId)
            }

            9 -> {
                company.apply {
                    // A null or empty list does nothing. One number dials at once, and more than
                    // one opens a chooser. Each return here leaves onInfoClick itself, not just
                    // the apply block.
                    val phones = supportPhones ?: return
                    if (phones.isEmpty()) return
                    if (phones.size > 1) {
                        val context = requireContext()

                        showPhoneNumbersDialog(context, phones)
                    } else {
                        makeCall(phones.first())
                    }
                }
            }
        }
    }

    /**
     * Tapping a row dials that number. An AlertDialog built with setAdapter dismisses itself after
     * an item is chosen.
     */
    private fun showPhoneNumbersDialog(context: Context, phoneNumbers: List<String>) {
        val phoneAdapter = ArrayAdapter(
            context,
            android.R.layout.simple_list_item_1,
            phoneNumbers
        )

        val builder = AlertDialog.Builder(context)
        builder
            .setTitle(res.getString(R.string.choose_phone_number))
            .setAdapter(phoneAdapter) { _, position ->
                val phoneNumber = phoneNumbers[position]
                makeCall(phoneNumber)
            }
            .setNegativeButton(res.getString(R.string.general_cancel)) { dialog, _ ->
                dialog.dismiss()
            }

        val dialog = builder.create()
        dialog.show()
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in. The user still places the call,
     * so no call permission is needed.
     */
    private fun makeCall(phoneNumber: String) {
        val intent = Intent(Intent.ACTION_DIAL).apply {
            // The number is inserted into the tel: URI as given, without escaping.
            data = Uri.parse("tel:$phoneNumber")
        }
        startActivity(intent)
    }

    /**
     * Both flags are changed before the navigate call, so they hold their new values from the
     * moment this fragment leaves the screen.
     */
    private fun navigateToCompanyMapFragment(companyId: String?, addressId: String?) {
        isFromCart = true
        isLayoutManagerSet = false
        val args = Bundle().apply {
            putString("arg_company_id", companyId)
            putString("arg_address_id", addressId)
        }
        // Same rule as the favorites route: the action must belong to the destination that hosts
        // this fragment.
        if (isMonoCompany) {
            findNavController().navigate(R.id.mainCompanyFragment_toCompanyMapFragment, args)
        } else {
            findNavController().navigate(R.id.companyDetailsFragment_toCompanyMapFragment, args)
        }
    }
}
