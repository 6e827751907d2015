/*
 * Shows a bottom sheet for one menu item: image, title, description, food-type tags, nutrients,
 * promotions, price, a favourite toggle and modifier groups, and lets the user choose modifiers
 * and a quantity before adding the item. onCreate reads the ids and count from the arguments, or
 * from saved state, which overrides them, and asks the view model to load the item. onViewCreated
 * registers the row renderers and subscribes to the view model flows, and those emissions drive
 * all rendering. Taps inside rows report back to the view model, which emits a new group list or
 * the index or range of rows to redraw. The add button passes the counter value and the view
 * model's selected modifiers to a callback that newInstance keeps in the companion object, so
 * newInstance must run before that callback fires.
 */
package live.dots.ui.companies.bottominfo.item

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.vivchar.rendererrecyclerviewadapter.RendererRecyclerViewAdapter
import com.github.vivchar.rendererrecyclerviewadapter.ViewFinder
import com.github.vivchar.rendererrecyclerviewadapter.ViewRenderer
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.radiobutton.MaterialRadioButton
import dagger.hilt.android.AndroidEntryPoint
import java.io.Serializable
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import live.dots.R
import live.dots.analytic.AnalyticEvent
import live.dots.analytic.AnalyticManager
import live.dots.databinding.FragmentBottomItemBinding
import live.dots.model.favorites.UserFavorites
import live.dots.model.item.Nutrient
import live.dots.model.item.modifiers.Modifier
import live.dots.ui.common.ViewState
import live.dots.ui.common.base.BaseDialogFragment
import live.dots.ui.common.custom.DotsImageView
import live.dots.ui.common.custom.DotsModifierCardCounter
import live.dots.ui.common.custom.DotsModifierCounter
import live.dots.ui.common.custom.DotsTextView
import live.dots.ui.models.item.FullItemModel
import live.dots.ui.models.item.ItemPromotionModel
import live.dots.ui.models.item.ModifiersGroupCardsModel
import live.dots.ui.models.item.ModifiersGroupsDividerModel
import live.dots.ui.models.item.ModifiersGroupsFooterModel
import live.dots.ui.models.item.ModifiersGroupsTitleModel
import live.dots.ui.models.item.MonoModifierModel
import live.dots.ui.models.item.MultiModifierModel
import live.dots.ui.models.item.NutrientModel
import live.dots.utils.getPrice
import live.dots.utils.getPriceString
import live.dots.utils.getStringResourceByName
import live.dots.utils.vibrate
import live.dots.utils.extensions.setColorStateList
import live.dots.utils.extensions.setRoundedBottomCorners
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.extensions.setRoundedTopCorners
import live.dots.utils.helpers.ImageHelper
import live.dots.utils.helpers.KeyboardUtils

@AndroidEntryPoint
class ItemBottomFragment : Hilt_ItemBottomFragment(R.layout.fragment_bottom_item, true) {

    /**
     * Backing field for the view binding, assigned in onCreateView; the binding getter throws if
     * it is read before onCreateView has run.
     */
    private var _binding: FragmentBottomItemBinding? = null
    private val binding: FragmentBottomItemBinding get() = _binding!!

    private val viewModel: ItemBottomViewModel by viewModels()

    @Inject
    lateinit var imageHelper: ImageHelper

    @Inject
    lateinit var analyticManager: AnalyticManager

    /**
     * companyId and itemId are lateinit, but restoreStateFromBundle gives them "" when their key
     * is missing, so they are only uninitialised if neither arguments nor saved state exist when
     * onCreate calls getItem.
     */
    private lateinit var companyId: String
    private var companyAddressId: String? = null
    private lateinit var itemId: String
    /**
     * Quantity handed in by the caller; showItem uses it only for the count badges, which appear
     * when it is above zero.
     */
    private var count = 0
    private var isRecommendedItem: Boolean = false
    /**
     * Initial modifier selection passed to getItem; in this file it is assigned only in
     * restoreStateFromBundle, while the live selection is read from viewModel.selectedModifiers.
     */
    private var selectedModifiers: List<Modifier>? = null

    /**
     * Filled from the view model's currency flow; setPrices and the modifier renderers read it, so
     * that flow must emit before an item or a priced modifier row is rendered, or reading it
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var currency: Pair<String, String>
    private var timezone: String? = null

    /**
     * Set from the loaded item in showItem and combined with the counter value to decide whether
     * the add button is enabled.
     */
    private var isItemAvailable: Boolean = true

    /**
     * Kept so onDestroyView can unregister exactly the listener this fragment added.
     */
    private var keyboardToggleListener: KeyboardUtils.SoftKeyboardToggleListener? = null

    private lateinit var adapter: RendererRecyclerViewAdapter

    private var promosAdapter: RendererRecyclerViewAdapter =  RendererRecyclerViewAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentBottomItemBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Shared by onCreate for both the arguments and the saved state, since both use the same keys.
     * Missing keys give "" for the ids, 0 for the count, false for the flag and null for the
     * modifiers; the modifier list is cast without a check.
     */
    private fun restoreStateFromBundle(bundle: Bundle) {
        companyId = bundle.getString(COMPANY_ID, "")
        companyAddressId = bundle.getString(COMPANY_ADDRESS_ID)
        itemId = bundle.getString(ITEM_ID, "")
        count = bundle.getInt(COUNT)
        isRecommendedItem = bundle.getBoolean(IS_RECOMMENDED_ITEM, false)
        selectedModifiers = bundle.getSerializable(SELECTED_MODIFIERS) as List<Modifier>?
    }

    /**
     * Arguments are read first and saved state second, so after recreation the saved values win.
     * getItem runs on every onCreate, including recreation, so the view model is always asked to
     * load with the restored ids.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            restoreStateFromBundle(it)
        }
        savedInstanceState?.let {
            restoreStateFromBundle(it)
        }
        viewModel.getItem(companyId, companyAddressId, itemId, isRecommendedItem, selectedModifiers)
    }

    /**
     * The adapter is created for each new view. With a null item animator, notifyItemChanged
     * redraws a row in place without the change fade.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter = RendererRecyclerViewAdapter()
        binding.recyclerView.adapter = adapter
        binding.recyclerView.itemAnimator = null

        // Renderers are registered before setupObserving starts, so the first modifiersGroups
        // emission finds a renderer for every model class in the list.
        adapter.registerRenderer(createMonoModifierRenderer())
        adapter.registerRenderer(createMultiModifierRenderer())
        adapter.registerRenderer(createModifiersGroupsDividerRenderer())
        adapter.registerRenderer(createModifiersGroupsTitleRenderer())
        adapter.registerRenderer(createModifiersGroupsFooterRenderer())
        adapter.registerRenderer(createModifiersCardsRenderer())

        setupView()
        setupObserving()
        setupListeners()
    }

    /**
     * The same keys as the arguments are written, so restoreStateFromBundle can read either
     * bundle. The modifier list is stored only when it is non-empty, so an empty selection comes
     * back as null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(COMPANY_ID, companyId)
        outState.putString(COMPANY_ADDRESS_ID, companyAddressId)
        outState.putString(ITEM_ID, itemId)
        outState.putInt(COUNT, count)
        outState.putBoolean(IS_RECOMMENDED_ITEM, isRecommendedItem)
        selectedModifiers?.let {
            if (it.isNotEmpty()) {
                outState.putSerializable(SELECTED_MODIFIERS, selectedModifiers as Serializable)
            }
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Applies theme colours and sets up both share buttons. The add bar starts fully transparent
     * and showItem makes it opaque once item data arrives.
     */
    private fun setupView() {
        binding.layoutAddItem.layoutAddItem.alpha = 0f

        binding.recyclerView.setBackgroundColor(appThemeHelper.blockColor)
        binding.layoutAddItem.layoutAddItem.setBackgroundColor(appThemeHelper.blockColor)

        binding.layoutAddItem.btnItemAdd.setTextColor(appThemeHelper.elementTextColor)
        // A ColorStateList uses the first state set that matches, so a disabled button gets the
        // light grey tint and an enabled one gets the primary colour.
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_enabled)
        )
        val colors = intArrayOf(
            appThemeHelper.lightGreyColor,
            appThemeHelper.primaryColor
        )
        val colorStateList = ColorStateList(states, colors)
        binding.layoutAddItem.btnItemAdd.backgroundTintList = colorStateList

        binding.shareButton.setRoundedCorners(
            color = appThemeHelper.blockColor,
            strokeColor = appThemeHelper.lightGreyColor,
            strokeWidth = 1f,
            radius = 16
        )
        val shareDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_share)?.apply {
            setTint(appThemeHelper.mainTextColor)
        }
        binding.shareButton.setImageDrawable(shareDrawable)

        binding.shareButton.setOnClickListener {
            // Taps do nothing until the view model has a non-empty share path; the path is then
            // sent as plain text through the system chooser.
            if (viewModel.itemSharePath().isEmpty()) return@setOnClickListener

            analyticManager.logEvent(AnalyticEvent.TapShareProduct)

            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, viewModel.itemSharePath())
                type = "text/plain"
            }

            // A null chooser title leaves the title of the share sheet to the system.
            val shareIntent = Intent.createChooser(sendIntent, null)
            startActivity(shareIntent)
        }


        // Second share button, used when the item has no image (see showItem). It shares the same
        // tinted drawable and the same share path.
        binding.shareTitleButton.setRoundedCorners(
            color = appThemeHelper.blockColor,
            strokeColor = appThemeHelper.lightGreyColor,
            strokeWidth = 1f,
            radius = 16
        )
        binding.shareTitleButton.setImageDrawable(shareDrawable)
        binding.shareTitleButton.setOnClickListener {
            if (viewModel.itemSharePath().isEmpty()) return@setOnClickListener
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, viewModel.itemSharePath())
                type = "text/plain"
            }

            val shareIntent = Intent.createChooser(sendIntent, null)
            startActivity(shareIntent)
        }
    }

    /**
     * Adds the item only when the minimum modifier rule holds; otherwise it shows a dialog and
     * keeps the sheet open.
     */
    private fun setupListeners() {
        binding.layoutAddItem.btnItemAdd.setOnClickListener {
            val itemCount = binding.layoutAddItem.layoutCounter.getCount()
            val modifiers = viewModel.selectedModifiers
            // The pair's first value says whether the minimum is met and its second is formatted
            // into the message; for example, a second value of 2 fills the placeholder in
            // min_modifiers_amount_not_selected with 2.
            val isMinModifiersAmountReached = viewModel.isMinModifiersAmountReached()
            if (!isMinModifiersAmountReached.first) {
                BaseDialogFragment(
                    requireContext(),
                    res.getString(R.string.general_wait),
                    String.format(res.getString(R.string.min_modifiers_amount_not_selected), isMinModifiersAmountReached.second),
                    res.getString(R.string.general_ok),
                    null,
                    { dialog, _ ->
                        dialog.dismiss()
                    },
                    null,
                    appThemeHelper.backgroundColor
                ).show()

                return@setOnClickListener
            }

            // The caller's callback runs first, then the device vibrates, then the sheet is
            // dismissed, so the callback still runs while the fragment is attached.
            onAddItemClick.invoke(itemCount, modifiers)
            vibrate(requireContext())
            dismiss()
        }

        // Existing keyboard toggle listeners are removed before this one is added, and the new one
        // is stored in keyboardToggleListener for removal in onDestroyView.
        KeyboardUtils.removeAllKeyboardToggleListeners()
        KeyboardUtils.addKeyboardToggleListener(requireActivity(), object : KeyboardUtils.SoftKeyboardToggleListener {
            // When the keyboard hides, an empty quantity field is reset to 1 before focus leaves
            // it, so the counter is not left without a value.
            override fun onToggleSoftKeyboard(isVisible: Boolean) {
                if (!isVisible && binding.layoutAddItem.layoutCounter != null) {
                    if (binding.layoutAddItem.layoutCounter.isCountFieldEmpty())
                        binding.layoutAddItem.layoutCounter.setCount(1)

                    binding.layoutAddItem.layoutCounter.resignCountFieldFocus()
                }
            }
        }.also { keyboardToggleListener = it })
    }

    /**
     * Unregisters the keyboard listener before the view goes away, because that listener reads the
     * binding.
     */
    override fun onDestroyView() {
        keyboardToggleListener?.let { KeyboardUtils.removeKeyboardToggleListener(it) }
        super.onDestroyView()
    }

    /**
     * Each collector is launched in the view lifecycle scope and is cancelled when the view is
     * destroyed.
     */
    private fun setupObserving() {
        binding.layoutAddItem.layoutCounter.count.onEach {
            // The add button is enabled only while the item is orderable and the counter is above
            // zero; for example, an available item with a count of 0 keeps it disabled.
            binding.layoutAddItem.btnItemAdd.isEnabled = isItemAvailable && it > 0
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Data renders the item, and Success and Error both close the sheet; any other state
        // leaves the sheet as it is.
        viewModel.viewState.onEach {
            when (it) {
                is ViewState.Data -> {
                    showItem(it.data)
                }
                is ViewState.Success -> {
                    dismiss()
                }
                is ViewState.Error -> {
                    dismiss()
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // A new group list replaces the whole adapter content. The modifiers section is hidden
        // when the list is null or empty.
        viewModel.modifiersGroups.onEach { modifiers ->
            binding.layoutModifiers.visibility = if (modifiers.isNullOrEmpty()) View.GONE else View.VISIBLE
            adapter.setItems(modifiers ?: listOf())
            adapter.notifyDataSetChanged()
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // -1 is the value for no row to refresh; any other value redraws only that row.
        viewModel.indexOfRefreshItem.onEach {
            if (it != -1) {
                adapter.notifyItemChanged(it)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // The pair is passed as start index and item count; for example, (3, 2) redraws rows 3 and
        // 4.
        viewModel.rangeOfRefreshItems.onEach {
            if (it != null) {
                adapter.notifyItemRangeChanged(it.first, it.second)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Cached for the price formatting in setPrices and in the row renderers.
        viewModel.currency.onEach {
            currency = it
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.timezone.onEach {
            timezone = it
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // A null emission is skipped, so the tag row keeps its previous content until a list
        // arrives.
        viewModel.foodTypes.onEach {
            if (it == null) return@onEach
            updateFoodTypes(it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Rebuilds the food-type tags from scratch on each call. removeAllViews comes first so
     * repeated emissions do not stack duplicate tags. The margin and padding numbers are raw
     * pixels, as the View and LayoutParams setters take them.
     */
    private fun updateFoodTypes(foodTypes: List<String>) {
        binding.foodTypesView.visibility = if (foodTypes.isEmpty()) View.GONE else View.VISIBLE
        binding.foodTypesView.removeAllViews()
        for (name in foodTypes) {
            val textView = TextView(requireContext())

            textView.textSize = 14F
            textView.typeface = Typeface.SANS_SERIF

            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            layoutParams.marginEnd = 8
            textView.layoutParams = layoutParams

            textView.gravity = Gravity.START or Gravity.TOP
            textView.setPadding(12, -1, 12, 0)
            // Each name is looked up as a string resource name, and the result is lowercased with
            // Locale.ROOT so the casing does not depend on the device locale.
            textView.text = requireContext().getStringResourceByName(res, name).lowercase(Locale.ROOT)
            textView.setTextColor(appThemeHelper.mainTextColor)

            textView.setRoundedCorners(
                radius = 10,
                color = appThemeHelper.blockColor,
                strokeColor = appThemeHelper.lightGreyColor,
                strokeWidth = 1f
            )

            binding.foodTypesView.addView(textView)
        }
    }

    /**
     * Renders one loaded item. Whether the item has an image decides which share button and which
     * count badge appear: with an image, shareButton and imgItemCount; without one,
     * shareTitleButton and textItemCount. A count badge appears only when count is above zero.
     */
    private fun showItem(item: FullItemModel) {
        isItemAvailable = item.isAvailableToOrder
        binding.layoutAddItem.layoutAddItem.alpha = 1f
        // isItemAvailable is stored before the button is enabled so that later counter emissions
        // apply the same availability.
        binding.layoutAddItem.btnItemAdd.isEnabled = item.isAvailableToOrder
        binding.layoutAddItem.btnItemAdd.visibility = View.VISIBLE
        binding.shareButton.visibility = if (item.image.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.shareTitleButton.visibility = if (item.image.isNullOrEmpty()) View.VISIBLE else View.GONE

        binding.layoutAddItem.layoutCounter.setButtonsEnabled(item.isAvailableToOrder)
        binding.layoutAddItem.btnItemAdd.text = if (item.isAvailableToOrder) {
            res.getString(R.string.general_add)
        } else {
            res.getString(R.string.item_not_available)
        }
        imageHelper.loadImage(
            binding.imgItem,
            item.image,
            requireContext(),
            null,
            binding.dividingView
        )

        binding.textItemTitle.text = item.name
        binding.textItemDescription.text = item.description
        binding.textItemDescription.visibility = if (item.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.textItemCount.text = count.toString()
        binding.textItemCount.visibility = if (item.image.isNullOrEmpty() && count > 0) View.VISIBLE else View.GONE
        binding.textItemCount.setTextColor(appThemeHelper.elementTextColor)
        binding.textItemCount.setRoundedCorners(color = appThemeHelper.accentColor)
        binding.imgItemCount.text = count.toString()
        binding.imgItemCount.visibility = if (!item.image.isNullOrEmpty() && count > 0) View.VISIBLE else View.GONE
        binding.imgItemCount.setTextColor(appThemeHelper.elementTextColor)
        binding.imgItemCount.setRoundedCorners(color = appThemeHelper.accentColor)
        binding.textPromoImg.text = item.promoLabelText
        // The promo label over the image needs both label text and an image; without an image the
        // label stays hidden.
        binding.textPromoImg.visibility = if (item.promoLabelText.isNullOrEmpty() || item.image.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.textPromoImg.setTextColor(appThemeHelper.elementTextColor)
        binding.textPromoImg.setRoundedCorners(color = appThemeHelper.accentColor)

        // A nutrients title from the item overrides the default nutritional_value string.
        binding.textNutritionalValue.text = item.nutrientsDataTitle ?: res.getString(R.string.nutritional_value)
        setNutrients(item.nutrientsData)

        setPromotions(item.promotions ?: listOf())
        setPrices(item)

        binding.layoutAddItem.textWeight.text = item.measureText

        binding.favoriteButton.visibility = View.VISIBLE

        // Local helper that asks the view model for the current favourite state on every call,
        // drawing a filled heart in the accent colour or an outlined heart in light grey.
        fun renderLikeState() {
            val favoriteDrawable: Drawable? = if (viewModel.isItemFavorite(itemId)) {
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_heart_filled)?.apply {
                    setTint(appThemeHelper.accentColor)
                }
            } else {
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_heart_outlined)?.apply {
                    setTint(appThemeHelper.lightGreyColor)
                }
            }
            binding.favoriteButton.setImageDrawable(favoriteDrawable)
        }

        // When favourites are not supported the button is hidden. Otherwise a tap lets the view
        // model toggle the state, and its completion redraws the heart and passes the view model's
        // userFavorites to the favourite callback stored by newInstance.
        if (viewModel.isItemFavoritesSupported) {
            renderLikeState()

            binding.favoriteButton.setOnClickListener {
                viewModel.itemFavoriteDidTap(itemId) {
                    renderLikeState()

                    onFavoriteCallback.invoke(viewModel.userFavorites)
                }

            }
        } else {
            binding.favoriteButton.visibility = View.GONE
        }
    }

    /**
     * Works out the shown prices. Modifier prices are added only when the view model has a
     * non-empty selection. For example, price 10.0, promotion 8.0, selected modifiers 2.0 and
     * promo modifiers 1.5 give 12.0 struck through next to 9.5. If the promo modifier total is
     * null, the promotion price becomes null and only the regular price is shown.
     */
    private fun setPrices(item: FullItemModel) {
        var promotionPrice = item.promotionPrice
        var price = item.price
        if (!viewModel.selectedModifiers.isNullOrEmpty()) {
            if (promotionPrice != null && promotionPrice >= 0) {
                val selectedPromoModifiersPrice = viewModel.selectedPromoModifiersPrice
                promotionPrice = if (selectedPromoModifiersPrice != null) promotionPrice + selectedPromoModifiersPrice else null
            }
            price = price + (viewModel.selectedModifiersPrice ?: 0.0)
        }

        // Both strings are formatted even when no promotion will be shown; only the branch below
        // decides which ones reach the screen.
        val priceText: String = res.getPriceString(currency, price.getPrice())
        val promotionPriceText: String = res.getPriceString(currency, promotionPrice.getPrice())

        // A promotion is shown only when it is non-negative and differs from the regular price. In
        // that case the regular price stays visible with a strike-through, and otherwise the
        // regular price is written into the promo price field alone.
        if (promotionPrice != null && promotionPrice >= 0 && promotionPrice != price) {
            binding.layoutAddItem.textItemPrice.visibility = View.VISIBLE
            binding.layoutAddItem.textItemPromoPrice.text = promotionPriceText
            binding.layoutAddItem.textItemPrice.text = priceText
            binding.layoutAddItem.textItemPrice.paintFlags = binding.layoutAddItem.textItemPrice.paintFlags or  Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            binding.layoutAddItem.textItemPrice.visibility = View.GONE
            binding.layoutAddItem.textItemPromoPrice.text = priceText
        }
    }

    /**
     * Builds a new adapter and renderer on each call and replaces whatever list the promotions
     * recycler had before. The section is hidden for an empty list.
     */
    private fun setPromotions(promotions: List<ItemPromotionModel>) {
        binding.layoutPromotions.visibility = if (promotions.isEmpty()) View.GONE else View.VISIBLE
        binding.recyclerViewPromo.layoutManager = LinearLayoutManager(requireContext())
        val promosAdapter = RendererRecyclerViewAdapter()
        binding.recyclerViewPromo.itemAnimator = null
        // setHasStableIds is called before the adapter is attached, because RecyclerView.Adapter
        // rejects the change once it has registered observers.
        promosAdapter.setHasStableIds(true)
        binding.recyclerViewPromo.adapter = promosAdapter
        promosAdapter.registerRenderer(createItemPromotionRenderer())
        binding.recyclerViewPromo.setBackgroundColor(appThemeHelper.blockColor)
        promosAdapter.setItems(promotions)
        promosAdapter.notifyDataSetChanged()
    }

    /**
     * Same pattern as setPromotions. A null list is shown as empty and the section is hidden, and
     * each Nutrient is wrapped in a NutrientModel for the renderer.
     */
    private fun setNutrients(nutrients: List<Nutrient>?) {
        binding.layoutNutritionalValue.visibility = if (nutrients.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.recyclerViewNutrient.layoutManager = LinearLayoutManager(requireContext())
        val adapter = RendererRecyclerViewAdapter()
        binding.recyclerViewNutrient.adapter = adapter
        adapter.registerRenderer(createNutrientRenderer())
        binding.recyclerViewNutrient.setBackgroundColor(appThemeHelper.blockColor)
        adapter.setItems(nutrients?.map { NutrientModel(it) } ?: listOf())
        adapter.notifyDataSetChanged()
    }

    /**
     * Radio-style row: one choice per group. A tap only reports the modifier and group ids to the
     * view model, and the new checked states come back through the refresh flows. The plus sign
     * and price are hidden when the price is 0 or below.
     */
    private fun createMonoModifierRenderer(): ViewRenderer<MonoModifierModel, ViewFinder> {
        return ViewRenderer(R.layout.item_rbt_modifier, MonoModifierModel::class.java) { model, finder, _ ->
            finder.find<MaterialRadioButton>(R.id.rbt_modifier).apply {
                isChecked = model.isChecked
                setColorStateList(
                    checkedColor = appThemeHelper.primaryColor,
                    normalColor = appThemeHelper.lightGreyColor
                )
                setOnClickListener {
                    viewModel.onMonoModifierClick(model.id, model.modifiersGroupId)
                }
            }
            finder.find<DotsTextView>(R.id.text_title_mono_modifier).apply {
                textSize = 15f
                text = model.title
            }
            finder.find<TextView>(R.id.text_price_mono_modifier).apply {
                setTextColor(appThemeHelper.promotionColor)
                text = res.getPriceString(currency, model.price.getPrice())
                visibility = if (model.price > 0) View.VISIBLE else View.GONE
            }
            finder.find<TextView>(R.id.text_plus_symbol).apply {
                setTextColor(appThemeHelper.promotionColor)
                visibility = if (model.price > 0) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Checkbox row with a quantity counter. A model with a count of 0 is forced to unchecked
     * before binding, so a row never looks selected with nothing chosen. While the group's limit
     * is reached, unchecked rows become unclickable with a grey title, but checked rows stay
     * editable.
     */
    private fun createMultiModifierRenderer(): ViewRenderer<MultiModifierModel, ViewFinder> {
        return ViewRenderer(R.layout.item_cbx_modifier, MultiModifierModel::class.java) { model, finder, _ ->
            model.isChecked = if (model.count == 0) false else model.isChecked
            finder.find<MaterialCheckBox>(R.id.cbx_modifier).apply {
                setColorStateList(
                    checkedColor = appThemeHelper.primaryColor,
                    normalColor = appThemeHelper.lightGreyColor
                )

                if (viewModel.isModifiersLimitReached(model.modifiersGroupId) && !model.isChecked) {
                    isClickable = false
                    isChecked = model.isChecked
                } else {
                    isChecked = model.isChecked
                    isClickable = true
                    setOnClickListener {
                        viewModel.onMultiModifierClick(model.id, model.modifiersGroupId)
                    }
                }
            }
            finder.find<DotsTextView>(R.id.text_title_multi_modifier).apply {
                textSize = 15f
                text = model.title

                if (viewModel.isModifiersLimitReached(model.modifiersGroupId) && !model.isChecked) {
                    setTextColor(appThemeHelper.greyTextColor)
                } else {
                    setTextColor(appThemeHelper.mainTextColor)
                }
            }
            finder.find<TextView>(R.id.text_price_multi_modifier).apply {
                setTextColor(appThemeHelper.promotionColor)
                text = res.getPriceString(currency, model.price.getPrice())
                visibility = if (model.price > 0) View.VISIBLE else View.GONE
            }
            finder.find<TextView>(R.id.text_plus_symbol).apply {
                setTextColor(appThemeHelper.promotionColor)
                visibility = if (model.price > 0) View.VISIBLE else View.GONE
            }
            // The counter is INVISIBLE rather than GONE when unchecked, so it keeps its space and
            // the row width stays the same. At the limit only the delete handler is set and the
            // add button is disabled, so the count can only go down.
            finder.find<DotsModifierCounter>(R.id.counter).apply {
                visibility = if (model.isChecked) View.VISIBLE else View.INVISIBLE

                if (viewModel.isModifiersLimitReached(model.modifiersGroupId)) {
                    setAddButtonEnabled(false)
                    setOnDeleteButtonClick {
                        viewModel.onMultiModifierCountClick(model.id, it, model.modifiersGroupId)
                    }
                } else {
                    setAddButtonEnabled(true)
                    setOnAddButtonClick {
                        viewModel.onMultiModifierCountClick(model.id, it, model.modifiersGroupId)
                    }

                    setOnDeleteButtonClick {
                        viewModel.onMultiModifierCountClick(model.id, it, model.modifiersGroupId)
                    }
                }

                // updatedModifierId marks the one row that should animate. It is cleared right
                // after the animation so that later rebinds of that row do not play it again.
                if (viewModel.updatedModifierId.isNotEmpty() && viewModel.updatedModifierId == model.id) {
                    animateCounter()
                    viewModel.updatedModifierId = ""
                }

                setCount(model.count)
            }
        }
    }

    /**
     * Group header. A tap on the whole row reports the group to onModifierGroupClick. The hint
     * text depends on the limits: limit and minimum use min_max_modifiers_to_choose, limit alone
     * uses modifiers_to_choose, minimum alone uses min_modifiers_to_choose, and neither hides the
     * hint. The values are truncated with toInt, so a limit of 3.0 and a minimum of 1.0 are
     * formatted as 1 and 3.
     */
    private fun createModifiersGroupsTitleRenderer(): ViewRenderer<ModifiersGroupsTitleModel, ViewFinder> {
        return ViewRenderer(R.layout.item_modifiers_group_title, ModifiersGroupsTitleModel::class.java) { model, finder, _ ->
            finder.setOnClickListener {
                viewModel.onModifierGroupClick(model.modifiersGroupId)
            }

            finder.find<DotsTextView>(R.id.text_modifiers_group_title).apply {
                text = model.title
            }

            model.modifiersLimit?.let {
                val count = it.toInt()
                finder.find<DotsTextView>(R.id.text_modifiers_max_count).apply {
                    visibility = View.VISIBLE
                    setTextColor(appThemeHelper.greyTextColor)
                    if (model.minModifiersCount != null) {
                        val minCount = model.minModifiersCount!!.toInt()
                        text = String.format(res.getString(R.string.min_max_modifiers_to_choose), minCount, count)
                    } else {
                        text = String.format(res.getString(R.string.modifiers_to_choose), count)
                    }
                }
            } ?: run {
                finder.find<DotsTextView>(R.id.text_modifiers_max_count).apply {
                    if (model.minModifiersCount != null) {
                        val minCount = model.minModifiersCount!!.toInt()
                        visibility = View.VISIBLE
                        text = String.format(res.getString(R.string.min_modifiers_to_choose), minCount)
                    } else {
                        visibility = View.GONE
                    }
                }
            }

            // An expanded group shows the collapse icon and any other display type shows the
            // expand icon.
            finder.find<DotsImageView>(R.id.display_type_image_view).apply {
                val drawable = ContextCompat.getDrawable(
                    context,
                    if (model.displayType == MODIFIERS_GROUP_DISPLAY_TYPE_EXPANDED) {
                        R.drawable.ic_modifiers_collapse
                    } else {
                        R.drawable.ic_modifiers_expand
                    }
                )
                drawable?.setTint(appThemeHelper.mainTextColor)
                setImageDrawable(drawable)
            }
        }
    }

    /**
     * Footer row; a tap reports the group to onMoreModifiersGroupClick, and its label is always
     * general_more.
     */
    private fun createModifiersGroupsFooterRenderer(): ViewRenderer<ModifiersGroupsFooterModel, ViewFinder> {
        return ViewRenderer(R.layout.item_modifiers_group_footer, ModifiersGroupsFooterModel::class.java) { model, finder, _ ->
            finder.setOnClickListener {
                viewModel.onMoreModifiersGroupClick(model.modifiersGroupId)
            }
            finder.find<DotsTextView>(R.id.text_modifiers_group_title).apply {
                text = res.getString(R.string.general_more)
            }
        }
    }

    /**
     * Divider rows have a fixed layout and nothing to bind.
     */
    private fun createModifiersGroupsDividerRenderer(): ViewRenderer<ModifiersGroupsDividerModel, ViewFinder> {
        return ViewRenderer(R.layout.item_divider_view, ModifiersGroupsDividerModel::class.java) { _, _, _ ->
        }
    }

    /**
     * Card-style group: a horizontal recycler nested in one row, with a new adapter on each bind.
     * The card models are fetched from the view model by group id. The completion lambdas passed
     * to both card renderers fetch them again and reset only this nested list after a card action,
     * without touching the outer adapter.
     */
    private fun createModifiersCardsRenderer(): ViewRenderer<ModifiersGroupCardsModel, ViewFinder> {
        return ViewRenderer(R.layout.item_modifiers_group_cards, ModifiersGroupCardsModel::class.java) { model, finder, _ ->
            finder.find<ConstraintLayout>(R.id.modifier_group_container).setBackgroundColor(appThemeHelper.backgroundColor)

            val recyclerView = finder.find<RecyclerView>(R.id.recycler_view)
            recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            val adapter = RendererRecyclerViewAdapter()
            recyclerView.adapter = adapter

            var items = viewModel.getModifiersCardsModels(model.modifiersGroupId)

            adapter.registerRenderer(createItemMonoModifierCardRenderer {
                items = viewModel.getModifiersCardsModels(model.modifiersGroupId)
                adapter.setItems(items ?: listOf())
                adapter.notifyDataSetChanged()
            })
            adapter.registerRenderer(createItemMultiModifierCardRenderer {
                items = viewModel.getModifiersCardsModels(model.modifiersGroupId)
                adapter.setItems(items ?: listOf())
                adapter.notifyDataSetChanged()
            })
            adapter.setItems(items ?: listOf())
            adapter.notifyDataSetChanged()

        }
    }

    /**
     * Single-choice card. Only the add button has a handler; the view model applies the tap and
     * then runs completion, which reloads the card list so every card in the group shows its new
     * checked state.
     */
    private fun createItemMonoModifierCardRenderer(completion: () -> Unit): ViewRenderer<MonoModifierModel, ViewFinder> {
        return ViewRenderer(R.layout.item_modifier_card, MonoModifierModel::class.java) { model, finder, _ ->
            val cardContainer = finder.find<ConstraintLayout>(R.id.layout_item_data)
            cardContainer.setRoundedBottomCorners(color = appThemeHelper.blockColor, radius = 10)

            val backgroundImageView = finder.find<View>(R.id.view_background_image)
            backgroundImageView.setRoundedTopCorners(color = appThemeHelper.blockColor, radius = 10)

            val imgItem = finder.find<ImageView>(R.id.img_item)
            imageHelper.loadModifierImage(imgItem, model.image)

            val textItemName = finder.find<TextView>(R.id.text_item_name)
            textItemName.text = model.title
            textItemName.setTextColor(appThemeHelper.mainTextColor)

            val textPriceModifier = finder.find<TextView>(R.id.text_price_modifier)
            textPriceModifier.setTextColor(appThemeHelper.promotionColor)
            textPriceModifier.text = "+" + res.getPriceString(currency, model.price.getPrice())
            textPriceModifier.visibility = if (model.price > 0) View.VISIBLE else View.GONE

            finder.find<DotsModifierCardCounter>(R.id.counter).apply {
                setOnAddButtonClick {
                    viewModel.onMonoModifierCardClick(model.id, model.modifiersGroupId) {
                        completion()
                    }
                }
                // The counter is set up with the checked state before the count is applied.
                setupForModifierType(0, model.isChecked)
                setCount(model.count)
            }
        }
    }

    /**
     * Multi-choice card. While the group's limit is reached the add button is disabled and only
     * the delete handler is set.
     */
    private fun createItemMultiModifierCardRenderer(completion: () -> Unit): ViewRenderer<MultiModifierModel, ViewFinder> {
        return ViewRenderer(R.layout.item_modifier_card, MultiModifierModel::class.java) { model, finder, _ ->
            val cardContainer = finder.find<ConstraintLayout>(R.id.layout_item_data)
            cardContainer.setRoundedBottomCorners(color = appThemeHelper.blockColor, radius = 10)

            val backgroundImageView = finder.find<View>(R.id.view_background_image)
            backgroundImageView.setRoundedTopCorners(color = appThemeHelper.blockColor, radius = 10)

            val imgItem = finder.find<ImageView>(R.id.img_item)
            imageHelper.loadModifierImage(imgItem, model.image)

            val textItemName = finder.find<TextView>(R.id.text_item_name)
            textItemName.text = model.title
            textItemName.setTextColor(appThemeHelper.mainTextColor)

            val textPriceModifier = finder.find<TextView>(R.id.text_price_modifier)
            textPriceModifier.setTextColor(appThemeHelper.promotionColor)
            textPriceModifier.text = "+" + res.getPriceString(currency, model.price.getPrice())
            textPriceModifier.visibility = if (model.price > 0) View.VISIBLE else View.GONE

            finder.find<DotsModifierCardCounter>(R.id.counter).apply {
                if (viewModel.isModifiersLimitReached(model.modifiersGroupId)) {
                    setAddButtonEnabled(false)
                    setOnDeleteButtonClick {
                        viewModel.onMultiModifierCardCountClick(model.id, it, model.modifiersGroupId) {
                            completion()
                        }
                    }

                } else {
                    setAddButtonEnabled(true)
                    setOnAddButtonClick {
                        // Add on an unchecked card first selects it through
                        // onMultiModifierCardClick. Add on a checked card changes its count
                        // through onMultiModifierCardCountClick, passing the value the counter
                        // reports.
                        if (model.isChecked) {
                            viewModel.onMultiModifierCardCountClick(model.id, it, model.modifiersGroupId) {
                                completion()
                            }
                        } else {
                            viewModel.onMultiModifierCardClick(model.id, model.modifiersGroupId) {
                                completion()
                            }
                        }
                    }
                    setOnDeleteButtonClick {
                        viewModel.onMultiModifierCardCountClick(model.id, it, model.modifiersGroupId) {
                            completion()
                        }
                    }
                }
                setupForModifierType(10, model.isChecked)
                setCount(model.count)
            }
        }
    }

    /**
     * Nutrient tile: a rounded stroked container with the title, and data.value100 in a filled
     * chip.
     */
    private fun createNutrientRenderer(): ViewRenderer<NutrientModel, ViewFinder> {
        return ViewRenderer(R.layout.item_nutrient, NutrientModel::class.java) { data, finder, _ ->
            finder.find<CoordinatorLayout>(R.id.container)
                .setRoundedCorners(color = appThemeHelper.blockColor, radius = 25, strokeColor = appThemeHelper.strokeColor, strokeWidth = 2.5F)

            finder.setText(R.id.text_nutrient, data.title)
            finder.find<TextView>(R.id.text_calories).apply {
                text = data.value100
                setRoundedCorners(radius = 20, color = appThemeHelper.strokeColor)
            }
        }
    }

    /**
     * Promotion row. The label is hidden when its text is empty and uses the accent colour when
     * active or the promotion colour otherwise, for both its text and its outline. The expiration
     * line is hidden when it has no text.
     */
    private fun createItemPromotionRenderer(): ViewRenderer<ItemPromotionModel, ViewFinder> {
        return ViewRenderer(R.layout.item_promotion, ItemPromotionModel::class.java) { model, finder, _ ->
            finder.find<DotsTextView>(R.id.text_promotion_label).apply {
                this.visibility = if (model.promoLabelText.isNullOrEmpty()) View.GONE else View.VISIBLE
                text = model.promoLabelText

                val color = if (model.isPromoLabelActive) {
                    appThemeHelper.accentColor
                } else {
                    appThemeHelper.promotionColor
                }
                setTextColor(color)
                setRoundedCorners(appThemeHelper.blockColor, color, 2f, 25)
            }

            finder.setText(R.id.text_promo_description, model.description)

            finder.find<TextView>(R.id.text_promo_expiration_time).apply {
                visibility = if (model.expirationTimeText.isNullOrEmpty()) View.GONE else View.VISIBLE
                setTextColor(appThemeHelper.promotionColor)
                text = model.expirationTimeText
            }
        }
    }

    /**
     * The callbacks are held in the companion, so they are shared by every instance and replaced
     * by each newInstance call. Being lateinit, they must have been set by newInstance in the
     * current process before the add button or favourite tap fires.
     */
    companion object {

        private lateinit var onAddItemClick: (Int, List<Modifier>?) -> Unit

        private lateinit var onFavoriteCallback: (UserFavorites) -> Unit

        /**
         * Keys shared by the argument bundle and the saved state bundle.
         */
        private const val COMPANY_ID = "companyId"
        private const val COMPANY_ADDRESS_ID = "companyAddressId"
        private const val ITEM_ID = "itemId"
        private const val COUNT = "count"
        private const val IS_RECOMMENDED_ITEM = "isRecommendedItem"
        private const val SELECTED_MODIFIERS = "selectedModifiers"

        /**
         * Display type values for modifier groups; the title renderer compares a group's display
         * type with EXPANDED to pick its icon.
         */
        const val MODIFIERS_GROUP_DISPLAY_TYPE_COLLAPSED = 0
        const val MODIFIERS_GROUP_DISPLAY_TYPE_EXPANDED = 10

        const val MODIFIERS_GROUP_LAYOUT_TYPE_LIST = 20
        const val MODIFIERS_GROUP_LAYOUT_TYPE_CARDS = 30

        /**
         * Stores the callbacks first and then builds the fragment with an argument bundle. The
         * modifier list is added only when non-empty, so an empty list reaches onCreate as null,
         * the same as no list.
         */
        fun newInstance(
            companyId: String,
            companyAddressId: String? = null,
            itemId: String,
            count: Int,
            isRecommendedItem: Boolean = false,
            selectedModifiers: List<Modifier>? = null,
            onAddItemClick: (Int, List<Modifier>?) -> Unit,
            onFavoriteClick: (UserFavorites) -> Unit
        ): ItemBottomFragment {

            this.onAddItemClick = onAddItemClick
            this.onFavoriteCallback = onFavoriteClick

            return ItemBottomFragment().apply {
                arguments = Bundle().apply {
                    putString(COMPANY_ID, companyId)
                    putString(COMPANY_ADDRESS_ID, companyAddressId)
                    putString(ITEM_ID, itemId)
                    putInt(COUNT, count)
                    putBoolean(IS_RECOMMENDED_ITEM, isRecommendedItem)
                    selectedModifiers?.let {
                        if (it.isNotEmpty()) {
                            putSerializable(SELECTED_MODIFIERS, selectedModifiers as Serializable)
                        }
                    }
                }
            }
        }
    }
}
