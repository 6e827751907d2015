/*
 * Runs a company search screen. Typed text goes to the view model, and its view state is collected
 * to fill a company list or show an empty state. Tapping a company opens its details. The binding
 * exists only between onCreateView and onDestroyView. onViewCreated creates the adapter and
 * registers its renderer before setupObserving starts collecting, because the collector writes
 * into that adapter.
 */
package live.dots.ui.companies.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.vivchar.rendererrecyclerviewadapter.RendererRecyclerViewAdapter
import com.idapgroup.keyboardktx.hideKeyboard
import com.idapgroup.keyboardktx.onKeyboardShowChanged
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import live.dots.R
import live.dots.databinding.FragmentCompanySearchBinding
import live.dots.ui.common.ViewState
import live.dots.ui.common.createCompaniesRenderer
import live.dots.utils.helpers.ImageHelper

@AndroidEntryPoint
class CompanySearchFragment : Hilt_CompanySearchFragment(R.layout.fragment_company_search) {

    private var _binding: FragmentCompanySearchBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, which is why the keyboard
     * callback checks _binding before using it.
     */
    private val binding get() = _binding!!

    /**
     * Assigned in onViewCreated, and it must be set before setupObserving runs.
     */
    private lateinit var adapter: RendererRecyclerViewAdapter

    @Inject lateinit var imageHelper: ImageHelper

    private val viewModel: CompanySearchViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FragmentCompanySearchBinding.inflate(inflater, container, false).also { _binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())

        adapter = RendererRecyclerViewAdapter()
        binding.recyclerView.adapter = adapter

        // The renderer's click callback gives the company id and ignores its second argument. It
        // hides the keyboard first so it does not stay open over the details screen.
        adapter.registerRenderer(
            createCompaniesRenderer(
                requireActivity(),
                requireContext(),
                appThemeHelper,
                imageHelper,
                null
            ) { companyId, _ ->
                binding.inputCompanySearch.hideKeyboard()
                // The id travels to the details destination in the bundle under the key
                // arg_company_id.
                findNavController().navigate(
                    R.id.companySearchFragment_toCompanyDetailsFragment,
                    bundleOf("arg_company_id" to companyId)
                )
            }
        )

        setupView()
        setupListeners()
        setupObserving()
    }

    private fun setupView() {
        with(binding) {
            containerLayout.setBackgroundColor(appThemeHelper.backgroundColor)
            imgEmpty.setAnimation(R.raw.search)
            recyclerView.setBackgroundColor(appThemeHelper.backgroundColor)
            toolbarSearch.setBackgroundColor(appThemeHelper.blockColor)
            inputCompanySearch.setHint(res.getString(R.string.search_hint))
            inputCompanySearch.setImage(R.drawable.ic_search)
            inputCompanySearch.hideDividerView()
            textEmptyTitle.text = res.getString(R.string.search_companies_empty_title)
            textEmptyDescription.text = res.getString(R.string.search_companies_not_found_description)
            // Before the first keystroke, the empty state shows only the initial title, and the
            // description stays hidden.
            textEmptyDescription.isGone = true
            layoutEmpty.setBackgroundColor(appThemeHelper.backgroundColor)
        }

        binding.inputCompanySearch.requestFocusAndShowKeyboard()
    }

    private fun setupListeners() {
        // On every text change, the empty texts switch to the not-found wording, so an empty
        // result after typing reads as no match rather than as the opening prompt. The raw text is
        // then handed to the view model.
        binding.inputCompanySearch.doAfterTextChanged = {
            binding.textEmptyTitle.text = res.getString(R.string.search_companies_not_found_title)
            binding.textEmptyDescription.isVisible = true
            viewModel.getCompanyByQuery(it)
        }

        // Hides the keyboard and drops focus before leaving, so the keyboard does not linger on
        // the previous screen.
        binding.btnCancel.setOnClickListener {
            binding.inputCompanySearch.hideKeyboard()
            binding.inputCompanySearch.clearFocus()
            findNavController().navigateUp()
        }

        // Keeps a spacer under the content as tall as the shown keyboard
        activity?.onKeyboardShowChanged { isVisible, height ->
            if (!isVisible) return@onKeyboardShowChanged
            // The callback is registered on the activity and can fire after this view is
            // destroyed, so it returns before touching the binding.
            _binding ?: return@onKeyboardShowChanged
            binding.viewUnderKeyboard.layoutParams?.height = height
            binding.viewUnderKeyboard.requestLayout()
        }
    }

    private fun setupObserving() {
        // Collection is tied to the view lifecycle scope, so it stops with the view and does not
        // outlive the binding.
        viewModel.viewState.onEach { viewState ->
            when (viewState) {
                is ViewState.Data -> {
                    adapter.setItems(viewState.data)
                    adapter.notifyDataSetChanged()
                    // Exactly one of the list and the empty layout is visible. For example, an
                    // empty result hides recyclerView and shows layoutEmpty.
                    binding.recyclerView.isVisible = viewState.data.isNotEmpty()
                    binding.layoutEmpty.isVisible = viewState.data.isEmpty()
                }
                is ViewState.Error -> showErrorDialog(viewState.error)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment holds no views after they are destroyed.
        _binding = null
    }

}
