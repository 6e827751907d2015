/*
 * Shows a paged series of intro screens and moves on to the map screen once the view model reports
 * success. The view model's `viewState` flow drives everything: `Data` states fill the adapter,
 * and a `Success` state triggers navigation. The outer list has one composite renderer, which
 * hosts a nested snapping list whose pages are drawn by the per-page renderer. The continue button
 * on the last page calls back into the view model, which closes the loop through the same flow.
 */
package live.dots.ui.intro

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import com.github.vivchar.rendererrecyclerviewadapter.CompositeViewRenderer
import com.github.vivchar.rendererrecyclerviewadapter.RendererRecyclerViewAdapter
import com.github.vivchar.rendererrecyclerviewadapter.ViewFinder
import com.github.vivchar.rendererrecyclerviewadapter.ViewRenderer
import com.google.android.material.button.MaterialButton
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import live.dots.R
import live.dots.databinding.FragmentIntroBinding
import live.dots.ui.common.SnapCompositeViewRenderer
import live.dots.ui.common.ViewState
import live.dots.ui.common.custom.DotsImageView
import live.dots.ui.common.custom.DotsTextView
import live.dots.ui.models.intro.IntroCompositeModel
import live.dots.ui.models.intro.IntroModel
import live.dots.utils.CirclePagerDecoration
import live.dots.utils.vibrate

@AndroidEntryPoint
class IntroFragment : Hilt_IntroFragment(R.layout.fragment_intro) {

    /**
     * Set in `onCreateView`. The `binding` getter throws if it is read before then.
     */
    private var _binding: FragmentIntroBinding? = null
    private val binding: FragmentIntroBinding
        get() = _binding!!

    /**
     * Assigned in `onViewCreated` before `setupObserving` starts, so the first `Data` state always
     * finds an adapter.
     */
    private lateinit var adapter: RendererRecyclerViewAdapter
    private val viewModel: IntroViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // `false` because the fragment returns the root and the framework attaches it to the
        // container.
        _binding = FragmentIntroBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.mainRecyclerview.layoutManager = LinearLayoutManager(requireContext())
        adapter = RendererRecyclerViewAdapter()
        binding.mainRecyclerview.adapter = adapter

        // Both layers get the theme's primary color so no default background shows between or
        // around pages.
        binding.mainRecyclerview.setBackgroundColor(appThemeHelper.primaryColor)
        binding.containerLayout.setBackgroundColor(appThemeHelper.primaryColor)

        // Renderers must be registered before `setItems` runs. The child renderer draws each
        // `IntroModel` inside the nested list of an `IntroCompositeModel`.
        adapter.registerRenderer(createIntroParentRenderer().registerRenderer(createIntroRenderer()))
        // `statusBarColor` only takes effect when the window draws system bar backgrounds, so the
        // flag is added first.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.statusBarColor = appThemeHelper.primaryColor
        setupObserving()
    }

    /**
     * The suppression covers the full-list refresh after `setItems` below.
     */
    @Suppress("NotifyDataSetChanged")
    private fun setupObserving() {
        // Collected in the view lifecycle scope, so updates stop when the view is destroyed.
        // States other than `Data` and `Success` are ignored.
        viewModel.viewState.onEach { state ->
            when (state) {
                is ViewState.Data -> {
                    adapter.setItems(state.data)
                    adapter.notifyDataSetChanged()
                }

                is ViewState.Success -> {
                    findNavController().navigate(R.id.introFragment_toMapFragment)
                }

                else -> Unit
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun createIntroParentRenderer(): CompositeViewRenderer<IntroCompositeModel, ViewFinder> {
        // Colors of the current and other page dots drawn by `CirclePagerDecoration`.
        val color = ContextCompat.getColor(requireContext(), R.color.intro_active_indicator)
        val color2 = ContextCompat.getColor(requireContext(), R.color.intro_inactive_indicator)
        // The `PagerSnapHelper` makes the nested `recycler_view` stop on one whole page at a time,
        // with the dot decoration attached to that list.
        return SnapCompositeViewRenderer(
            R.layout.item_composite_intro,
            R.id.recycler_view,
            IntroCompositeModel::class.java,
            PagerSnapHelper(),
            { },
            listOf(CirclePagerDecoration(false, color, color2))
        )
    }

    private fun createIntroRenderer(): ViewRenderer<IntroModel, ViewFinder> {
        return ViewRenderer(R.layout.item_intro, IntroModel::class.java) { model, finder, _ ->
            val drawableId = when (model.id) {
                1 -> R.drawable.ic_intro_about
                2 -> R.drawable.ic_intro_notification
                else -> R.drawable.ic_intro_map
            }
            finder.find<DotsImageView>(R.id.image_intro).setElementImage(drawableId)

            // Server-style text wins when present. A null or empty title falls back by id, e.g. id
            // 2 with an empty title shows `intro_notification_title`.
            val textTitle = if (model.textTitle.isNullOrEmpty()) {
                when (model.id) {
                    1 -> getFirstWelcomeScreenTitle()
                    2 -> res.getString(R.string.intro_notification_title)
                    else -> res.getString(R.string.intro_map_title)
                }
            } else model.textTitle
            finder.find<DotsTextView>(R.id.text_title).setElementText(textTitle)

            // Same fallback rule as the title: id 1 about, id 2 notification, anything else map.
            val textDescription = if (model.textDescription.isNullOrEmpty()) {
                when (model.id) {
                    1 -> res.getString(R.string.intro_about_description)
                    2 -> res.getString(R.string.intro_notification_description)
                    else -> res.getString(R.string.intro_map_description)
                }
            } else model.textDescription
            finder.find<DotsTextView>(R.id.text_description).setElementText(textDescription)

            finder.find<ConstraintLayout>(R.id.container).setBackgroundColor(appThemeHelper.primaryColor)

            val button = finder.find<MaterialButton>(R.id.btn_continue)
            // Only the last intro page shows the continue button; others keep its space
            button.visibility = if (model.id == 3) View.VISIBLE else View.INVISIBLE
            button.text = res.getString(R.string.general_continue)
            button.setTextColor(appThemeHelper.elementTextColor)
            button.setBackgroundColor(appThemeHelper.primaryColor)
            button.strokeColor = ColorStateList.valueOf(appThemeHelper.elementTextColor)
            // The click only informs the view model and vibrates. Leaving the screen happens
            // later, when the flow emits `Success`.
            button.setOnClickListener {
                viewModel.onBtnClick()
                requireContext().vibrate()
            }
        }
    }

    /**
     * Inserts the app name into the placeholder of the about-page title string.
     */
    private fun getFirstWelcomeScreenTitle(): String {
        val appName = res.getString(R.string.app_name)
        return res.getString(R.string.intro_about_title, appName)
    }
}
