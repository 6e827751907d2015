/*
 * Shows a list of cities plus one extra "another city" row, filled from the view model's state
 * flow, and turns taps into either a selected city sent back to the previous screen or a move to
 * address editing. onViewCreated builds the adapter with one renderer per model type and then
 * starts collecting viewState. On Data the adapter items are replaced, on Error a dialog is shown,
 * and the progress bar shows only while the state is Loading. Picking an active city stores it
 * through the view model, posts its map center as a fragment result and pops the back stack. Both
 * the system back press and the toolbar back button navigate up only when the argument flag is
 * set.
 */
package live.dots.ui.city

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.vivchar.rendererrecyclerviewadapter.RendererRecyclerViewAdapter
import com.github.vivchar.rendererrecyclerviewadapter.ViewFinder
import com.github.vivchar.rendererrecyclerviewadapter.ViewRenderer
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import live.dots.R
import live.dots.analytic.AnalyticEvent
import live.dots.analytic.AnalyticManager
import live.dots.databinding.FragmentCityListBinding
import live.dots.ui.common.ViewState
import live.dots.ui.common.base.BaseDialogFragment
import live.dots.ui.common.custom.DotsImageView
import live.dots.ui.models.city.AnotherCityModel
import live.dots.ui.models.city.CityShortModel
import live.dots.utils.extensions.setRoundedCorners

@AndroidEntryPoint
class CityListFragment
    : Hilt_CityListFragment(R.layout.fragment_city_list) {

    internal val viewModel: CityListViewModel by viewModels()
    // Read from the arguments on every access; missing arguments or a missing key give false,
    // which hides the toolbar back button and turns the system back press into a no-op.
    private val shouldShowButtonBack get() = arguments?.getBoolean(AGR_SHOULD_SHOW_BTN_BACK) ?: false

    private var _binding: FragmentCityListBinding? = null
    // Valid only between onCreateView and onDestroyView; reading it outside that span throws.
    private val binding get() = _binding!!

    // Created in onViewCreated, where both renderers are registered before any state is collected.
    private lateinit var adapter: RendererRecyclerViewAdapter

    @Inject
    lateinit var analyticManager: AnalyticManager

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCityListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from keeping the old view hierarchy after its
        // view is destroyed.
        _binding = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is created enabled and tied to this fragment, so it takes every system back
        // press while the fragment is active, even when the flag is false and nothing happens.
        activity?.onBackPressedDispatcher?.addCallback(this, object:
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (shouldShowButtonBack) onBackPressed()
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.containerLayout.setBackgroundColor(appThemeHelper.backgroundColor)
        binding.toolbar.setToolbarTitle(res.getString(R.string.city_list_toolbar_title))
        adapter = RendererRecyclerViewAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // Renderers are chosen by model class, so one list can mix CityShortModel and
        // AnotherCityModel items, both drawn with item_general.
        adapter.registerRenderer(createCityListRenderer())
        adapter.registerRenderer(createAnotherCityRenderer())
        binding.recyclerView.setBackgroundColor(appThemeHelper.backgroundColor)
        binding.toolbar.setIsBtnBackVisible(shouldShowButtonBack)
        binding.toolbar.setOnBackClick {
            onBackPressed()
        }

        setupObserving()
    }

    private fun onBackPressed() {
        findNavController().navigateUp()
    }

    private fun setupObserving() {
        // Collected in the view lifecycle scope, so collection ends with the view, matching when
        // the binding is valid.
        viewModel.viewState
            .onEach { state ->
                if (state is ViewState.Data) {
                    adapter.setItems(state.data)
                    // Redraws the whole list on each Data state, with no diffing.
                    adapter.notifyDataSetChanged()
                } else if (state is ViewState.Error) {
                    showErrorDialog(state.error)
                }
                // Runs for every state, so Data and Error both hide the progress bar.
                binding.progress.isVisible = state is ViewState.Loading
            }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun createCityListRenderer(): ViewRenderer<CityShortModel, ViewFinder> {
        return ViewRenderer(R.layout.item_general, CityShortModel::class.java) { model, finder, _ ->
            finder.setText(R.id.text_item_list, model.name)
            finder.find<ConstraintLayout>(R.id.container).apply {
                setRoundedCorners(appThemeHelper.blockColor)
                setOnClickListener {
                    // Only status 1 can be selected; 0, 2, 3 or any other value opens the
                    // unavailable dialog instead.
                    if (model.status == CITY_STATUS_ACTIVE) {
                        // Launched without waiting, so the result and the pop below do not wait
                        // for the selection to finish.
                        lifecycleScope.launch {
                            viewModel.selectCity(model)
                        }
                        // The request key and the bundle key must match whatever listener reads
                        // the coordinates.
                        setFragmentResult(
                            "city_center",
                            bundleOf("arg_city_center_coordinates" to model.mapCenterCoordinates)
                        )
                        findNavController().popBackStack()
                    } else {
                        // A dialog with a single close action whose listener only dismisses it.
                        BaseDialogFragment(
                            requireContext(),
                            res.getString(R.string.service_temporary_unavailable),
                            res.getString(R.string.service_unavailable_description),
                            res.getString(R.string.general_close),
                            null,
                            DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() },
                            null
                        ).show()
                    }
                }
            }
        }
    }

    private fun createAnotherCityRenderer(): ViewRenderer<AnotherCityModel, ViewFinder> {
        return ViewRenderer(R.layout.item_general, AnotherCityModel::class.java) { _, finder, _ ->
            val view: TextView = finder.find(R.id.text_item_list)
            // The row text is fixed; nothing from the model is used.
            finder.setText(R.id.text_item_list, res.getText(R.string.address_list_i_am_in_another_city))
            view.setTextColor(appThemeHelper.primaryColor)

            finder.find<DotsImageView>(R.id.img_item_list)
                .setColorFilter(appThemeHelper.primaryColor)

            finder.find<ConstraintLayout>(R.id.container).apply {
                setRoundedCorners(appThemeHelper.blockColor)
                setOnClickListener {
                    // The tap is logged before navigating to address editing.
                    analyticManager.logEvent(AnalyticEvent.TapOtherCityZoning)
                    findNavController().navigate(R.id.cityListFragment_toEditAddressFragment)
                }
            }
        }
    }

    companion object {
        /**
         * Compared with model.status; this class checks only for CITY_STATUS_ACTIVE.
         */
        const val CITY_STATUS_INACTIVE = 0
        const val CITY_STATUS_ACTIVE = 1
        const val CITY_STATUS_PAUSED = 2
        const val CITY_STATUS_SOON = 3
        /**
         * Argument key for the boolean read by shouldShowButtonBack.
         */
        const val AGR_SHOULD_SHOW_BTN_BACK = "should_show_button_back"
    }
}
