/*
 * Shows a filter sheet with company filters as checkboxes and category filters as radio buttons,
 * both fed by FiltersBottomViewModel, which is seeded with the incoming query filter and category
 * items. Row clicks go to the view model, which publishes updated lists and a company count
 * through flows collected on the view lifecycle. The apply button logs an analytics event, passes
 * the view model's query filter to the callback and closes the sheet. Adapters must be created
 * before setupObserving runs, since its collectors write to them.
 */
package live.dots.ui.companies.bottominfo.filters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.vivchar.rendererrecyclerviewadapter.RendererRecyclerViewAdapter
import com.github.vivchar.rendererrecyclerviewadapter.ViewFinder
import com.github.vivchar.rendererrecyclerviewadapter.ViewRenderer
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.radiobutton.MaterialRadioButton
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import live.dots.R
import live.dots.analytic.AnalyticEvent
import live.dots.analytic.AnalyticManager
import live.dots.databinding.FragmentBottomFiltersBinding
import live.dots.model.city.CategoryFilter
import live.dots.ui.common.QueryFilter
import live.dots.ui.common.ViewState
import live.dots.ui.models.company.CompanyShortModel
import live.dots.ui.models.filters.CategoryFilterModel
import live.dots.ui.models.filters.CompanyFilterModel
import live.dots.utils.extensions.setColorStateList

@AndroidEntryPoint
class FiltersBottomFragment(
    private val queryFilter: QueryFilter,
    val onButtonClick: (queryFilter: QueryFilter) -> Unit,
    private val items: List<CategoryFilter>,
    private val companies: List<CompanyShortModel>
) : Hilt_FiltersBottomFragment(R.layout.fragment_bottom_filters, false) {

    @Inject
    lateinit var analyticManager: AnalyticManager
    private val viewModel: FiltersBottomViewModel by viewModels()
    private var _binding: FragmentBottomFiltersBinding? = null
    /**
     * Non-null accessor over _binding, which only onCreateView assigns; using it before then
     * throws.
     */
    private val binding get() = _binding!!
    private lateinit var companiesAdapter: RendererRecyclerViewAdapter
    private lateinit var categoriesAdapter: RendererRecyclerViewAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentBottomFiltersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Seeds the view model with the current filter and category items before the list flows
        // are observed.
        viewModel.getFilters(queryFilter, items)
        // Distinct city URLs decide the category section below. For example, three companies in
        // two cities give size 2, so the section is hidden. An empty company list gives size 0 and
        // hides it too.
        val cityUrls = companies.map { it.cityUrl }.distinct()
        binding.textFiltersTitle.text = res.getString(R.string.bottom_filters_title)
        binding.textFiltersCompanies.text = res.getString(R.string.bottom_filters_companies)
        binding.textFiltersCategories.text = res.getString(R.string.bottom_filters_categories)
        binding.button.setButtonTitle(res.getString(R.string.bottom_filters_btn))
        // Logs the event, then hands over the view model's filter and not the constructor's, and
        // only then dismisses.
        binding.button.setOnClick {
            analyticManager.logEvent(AnalyticEvent.ApplyCompanyFilters)
            onButtonClick.invoke(viewModel.queryFilter)
            dismiss()
        }
        binding.recyclerviewFiltersCompanies.layoutManager = LinearLayoutManager(requireContext())
        companiesAdapter = RendererRecyclerViewAdapter()
        binding.recyclerviewFiltersCompanies.adapter = companiesAdapter
        binding.recyclerviewFiltersCompanies.setBackgroundColor(appThemeHelper.blockColor)
        // Each adapter registers one renderer, so it can only display items of that renderer's
        // model class.
        companiesAdapter.registerRenderer(createCompaniesFiltersRenderer())
        binding.recyclerviewFiltersCategories.layoutManager = LinearLayoutManager(requireContext())
        categoriesAdapter = RendererRecyclerViewAdapter()
        binding.recyclerviewFiltersCategories.adapter = categoriesAdapter
        binding.recyclerviewFiltersCategories.setBackgroundColor(appThemeHelper.blockColor)
        categoriesAdapter.registerRenderer(createCategoriesFiltersRenderer())
        // Category filters are only offered when all companies belong to the same city
        if (cityUrls.size == 1) {
            binding.textFiltersCategories.visibility = View.VISIBLE
            binding.recyclerviewFiltersCategories.visibility = View.VISIBLE
        } else {
            binding.textFiltersCategories.visibility = View.GONE
            binding.recyclerviewFiltersCategories.visibility = View.GONE
        }
        // Runs last because its collectors use the lateinit adapters assigned above.
        setupObserving()
    }

    private fun setupObserving() {
        // Only Data states replace the list. Other states are ignored, so the previous rows stay
        // on screen. notifyDataSetChanged rebinds every row.
        viewModel.companiesFilters.onEach {
            when (it) {
                is ViewState.Data -> {
                    companiesAdapter.setItems(it.data)
                    companiesAdapter.notifyDataSetChanged()
                }
                else -> {}
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.categoriesFilters.onEach {
            when (it) {
                is ViewState.Data -> {
                    categoriesAdapter.setItems(it.data)
                    categoriesAdapter.notifyDataSetChanged()
                }
                else -> {}
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        // The count drives both the button's extra text and whether it can be pressed.
        viewModel.companiesCount.onEach {
            binding.button.setCustomText(it.toString())
            // Enabled unless the count is exactly 0, so a null count leaves the button usable.
            binding.button.setButtonEnabled(it == null || it != 0)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun createCategoriesFiltersRenderer() = ViewRenderer<CategoryFilterModel, ViewFinder>(
        R.layout.item_filter_radiobutton,
        CategoryFilterModel::class.java
    ) { data, finder, _ ->
        val radioButton = finder.find<MaterialRadioButton>(R.id.radiobutton)
        // The entry with id "-1" stands for all categories and gets a localized label instead of
        // its name.
        radioButton.text =
            if (data.id == "-1") res.getString(R.string.filter_categories_all) else data.name
        radioButton.isChecked = data.isSelected
        radioButton.setColorStateList(
            appThemeHelper.primaryColor,
            appThemeHelper.lightGreyColor
        )
        radioButton.setTextColor(appThemeHelper.mainTextColor)
        // A click updates the view model and also writes the id straight into the constructor's
        // queryFilter. The apply button, however, sends viewModel.queryFilter.
        radioButton.setOnClickListener {
            viewModel.onCategoriesFilterClick(data.id)
            queryFilter.categoryId = data.id
        }
    }

    private fun createCompaniesFiltersRenderer() = ViewRenderer<CompanyFilterModel, ViewFinder>(
        R.layout.item_filter_checkbox,
        CompanyFilterModel::class.java
    ) { data, finder, _ ->
        finder.find<MaterialCheckBox>(R.id.checkbox).apply {
            setColorStateList(
                appThemeHelper.primaryColor,
                appThemeHelper.lightGreyColor
            )
            setTextColor(appThemeHelper.mainTextColor)
            // Labels come from the id alone: "1" and "3" have their own strings, and any other id
            // is labeled as online payment.
            text = when (data.id) {
                "1" -> res.getString(R.string.filter_only_active)
                "3" -> res.getString(R.string.filter_only_favorites)
                else -> res.getString(R.string.filter_online_payment)
            }
            // The checked state comes from the model. After a click, the view model re-emits the
            // list and this rebinding shows the new state.
            isChecked = data.isChecked
            setOnClickListener {
                viewModel.onCompaniesFilterClick(data.id)
            }
        }
    }


}
