/*
 * Shows a two-column grid of recommended items, lets the user add them to the cart, and offers a
 * bottom button that dismisses the sheet and then runs a caller-supplied callback. newInstance
 * stores the items, company id and callback in the companion object, and onViewCreated passes the
 * first two to RecommendedItemsViewModel before it wires the adapter, view, observers and
 * listeners, in that order. The view model's viewState fills the adapter, its currency flow sets
 * the currency that the item renderer reads when it formats prices, and its cart-popup flow shows
 * an alert dialog. Tapping a card, or tapping the plus button on an item with modifier groups,
 * opens ItemBottomFragment; otherwise the plus button adds one unit at once, and either way of
 * adding changes the bottom button text from skip to continue.
 */
package live.dots.ui.cart.recommended

import android.content.DialogInterface
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.github.vivchar.rendererrecyclerviewadapter.RendererRecyclerViewAdapter
import com.github.vivchar.rendererrecyclerviewadapter.ViewFinder
import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import com.github.vivchar.rendererrecyclerviewadapter.ViewRenderer
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import live.dots.R
import live.dots.databinding.FragmentRecommendedItemsBinding
import live.dots.model.cart.CartInfoPopupData
import live.dots.model.item.modifiers.Modifier
import live.dots.ui.common.ViewState
import live.dots.ui.common.base.BaseBottomSheetDialogFragment
import live.dots.ui.common.base.BaseDialogFragment
import live.dots.ui.companies.bottominfo.item.ItemBottomFragment
import live.dots.ui.models.item.ItemModel
import live.dots.utils.getDistanceBetweenViews
import live.dots.utils.getPrice
import live.dots.utils.getPriceString
import live.dots.utils.runAfterDelay
import live.dots.utils.extensions.clickWithThrottle
import live.dots.utils.extensions.setRoundedBottomCorners
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.extensions.setRoundedTopCorners
import live.dots.utils.helpers.ImageHelper
import live.dots.utils.helpers.TextHelper
import javax.inject.Inject

@AndroidEntryPoint
class RecommendedItemsFragment : Hilt_RecommendedItemsFragment(R.layout.fragment_recommended_items, true) {

    /**
     * These values live in the companion object, not in fragment arguments, so every instance
     * shares them and newInstance must run before onViewCreated reads them; reading one that was
     * never set throws UninitializedPropertyAccessException.
     */
    companion object {
        private lateinit var items: List<ItemModel>
        private lateinit var companyId: String
        private lateinit var onButtonClick: () -> Unit

        fun newInstance(
            items: List<ItemModel>,
            companyId: String,
            onButtonClick: () -> Unit
        ): RecommendedItemsFragment {
            this.items = items
            this.companyId = companyId
            this.onButtonClick = onButtonClick
            return RecommendedItemsFragment()
        }
    }

    /**
     * The binding getter asserts non-null, so it throws NullPointerException if read before
     * onCreateView assigns _binding.
     */
    private var _binding: FragmentRecommendedItemsBinding? = null
    private val binding get() = _binding!!

    @Inject
    lateinit var imageHelper: ImageHelper

    private lateinit var recommendedAdapter: RendererRecyclerViewAdapter
    private val viewModel: RecommendedItemsViewModel by viewModels()

    /**
     * The renderer checks this flag: true shows the layout_prices_plus row and hides
     * layout_prices_inner, and false does the reverse.
     */
    private var shouldShowPlusButton = true

    /**
     * Set by the currency flow and read by getPriceString in the renderer, so it must hold a value
     * before any item is bound.
     */
    private lateinit var currency: Pair<String, String>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = FragmentRecommendedItemsBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model gets the items and company id before setObserving starts collecting its
        // flows; showItemBottomSheetFragment later reads the company id back from it.
        viewModel.setRecommendedItems(items)
        viewModel.setCompanyId(companyId)

        // A span count of 2 lays the recommended cards out two per row.
        binding.recommendedRecyclerView.layoutManager =
            GridLayoutManager(
                requireContext(),
                2
            )
        recommendedAdapter = RendererRecyclerViewAdapter()
        binding.recommendedRecyclerView.adapter = recommendedAdapter

        binding.textCategoryName.text = res.getText(R.string.want_anything_else)

        // The ItemModel renderer is registered before setObserving, so the first Data state
        // already has a renderer for its items.
        recommendedAdapter.registerRenderer(createRecommendedItemRenderer())

        setupView()
        setObserving()
        setupListeners()
    }

    private fun setupView() {

        binding.containerLayout.setRoundedTopCorners(appThemeHelper.backgroundColor)

        binding.button.text = res.getString(R.string.skip)

        // Android applies statusBarColor only when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set; the
        // safe calls skip both steps when the fragment has no activity.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.statusBarColor = appThemeHelper.statusBarBackgroundColor

        viewModel.recommendedItemsDidShow()
    }

    private fun setupListeners() {

        // dismiss comes before onButtonClick, so the sheet has already been asked to close when
        // the caller's callback runs.
        binding.button.setOnClick {
            dismiss()
            onButtonClick()
        }
    }

    private fun setObserving() {
        // All three flows are collected in viewLifecycleOwner.lifecycleScope, so collection stops
        // when the view is destroyed; only Data and Error states get handled here.
        viewModel.viewState.onEach { state ->
            when (state) {
                is ViewState.Data -> setData(state.data)
                is ViewState.Error -> showErrorDialog(state.error)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.currency.onEach { currency ->
            this.currency = currency
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.showCartInfoPopupData.onEach {
            showCartPopupData(it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * notifyDataSetChanged rebinds every card, which reruns the renderer, including its price
     * formatting and its posted width checks.
     */
    private fun setData(recommendedItems: List<ViewModel>) {
        recommendedAdapter.setItems(recommendedItems)
        recommendedAdapter.notifyDataSetChanged()
    }

    /**
     * Each message gets a blank line after it, and trim removes the trailing one: for messages
     * ["A", "B"] the loop builds "A\n\nB\n\n" and the dialog shows "A\n\nB". Null data shows no
     * dialog, while data with null messages still shows the title with an empty body.
     */
    private fun showCartPopupData(data: CartInfoPopupData?) {
        var message = ""
        data?.messages?.forEach {
            message = "$message$it\n\n"
        }
        data?.let {
            BaseDialogFragment(
                requireContext(),
                data.title,
                message.trim(),
                res.getString(R.string.general_ok),
                negativeButtonTitle = null,
                positiveButtonClickListener = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() },
                negativeButtonClickListener = null
            ).show()
        }
    }

    /**
     * Binds one ItemModel into item_dish_small, and the layout changes with whether imgUrl is
     * non-empty, whether the item can be ordered, whether it has a promo price, and its count.
     */
    private fun createRecommendedItemRenderer() =
        ViewRenderer<ItemModel, ViewFinder>(
            R.layout.item_dish_small,
            ItemModel::class.java
        ) { itemData, finder, payloads ->

            val withImage = itemData.imgUrl.isNullOrEmpty().not()
            // Items that cannot be ordered get the grey text colour for their name, prices,
            // measure and description.
            val textColor =
                if (itemData.isAvailableToOrder) appThemeHelper.mainTextColor
                else appThemeHelper.greyTextColor

            val imageViewBg = finder.find<View>(R.id.view_background_image)
            finder.find<ConstraintLayout>(R.id.layout_item_data).apply {
                finder.find<FrameLayout>(R.id.image_container).apply {
                    this.visibility = if (withImage) View.VISIBLE else View.GONE
                }
                // With an image, the image background takes the rounded top corners and the data
                // block the rounded bottom ones, so together they read as one card; without an
                // image the data block is rounded on all sides.
                if (withImage) {
                    imageViewBg.setRoundedTopCorners(appThemeHelper.blockColor)
                    this.setRoundedBottomCorners(appThemeHelper.blockColor)
                } else {
                    this.setRoundedCorners(appThemeHelper.blockColor)
                }
            }

            // plusButton and the ImageButton found by the same id are the same view; this sets its
            // resting look, which the click handler later changes and then restores.
            val plusButton = finder.find<View>(R.id.plus_button).apply {
                this.setRoundedCorners(
                    appThemeHelper.blockColor,
                    appThemeHelper.lightGreyColor,
                    1f,
                    20
                )
            }

            // The one drawable made for each bind is retinted in place on press and on release,
            // and then set on the button again.
            val drawablePlus = ContextCompat.getDrawable(requireContext(), R.drawable.ic_plus)
            drawablePlus?.setTint(appThemeHelper.mainTextColor)
            (finder.find<ImageButton>(R.id.plus_button)).apply {
                setImageDrawable(drawablePlus)
            }
            (finder.find<ImageButton>(R.id.plus_button)).setOnClickListener {

                // Press feedback: the button switches to the accent background with the element
                // text tint, and runAfterDelay(100) restores the resting colours.
                plusButton.setRoundedCorners(
                    appThemeHelper.accentColor,
                    appThemeHelper.lightGreyColor,
                    1f,
                    20
                )

                (finder.find<ImageButton>(R.id.plus_button)).apply {
                    drawablePlus?.setTint(appThemeHelper.elementTextColor)
                    setImageDrawable(drawablePlus)
                }

                runAfterDelay(100) {
                    plusButton.setRoundedCorners(
                        appThemeHelper.blockColor,
                        appThemeHelper.lightGreyColor,
                        1f,
                        20
                    )

                    (finder.find<ImageButton>(R.id.plus_button)).apply {
                        drawablePlus?.setTint(appThemeHelper.mainTextColor)
                        setImageDrawable(drawablePlus)
                    }
                }

                // Items with modifier groups need choices before they can be added, so the bottom
                // sheet opens with the current count, and the return skips the direct add below.
                if (itemData.modifierGroupsIds.isNotEmpty()) {
                    showItemBottomSheetFragment(itemData.id, itemData.count, true)
                    return@setOnClickListener
                }

                // A direct add is always one unit with no modifiers, marked as coming from
                // recommendations; the bottom button then reads continue instead of skip.
                viewModel.addSelectedItemToCart(itemData.id, 1, null, true)
                binding.button.text = res.getString(R.string.general_continue)
            }

            finder.find<TextView>(R.id.text_item_name).apply {
                text = itemData.name
                setTextColor(textColor)
                // A card with an image allows the name two lines, and a card without one allows
                // three.
                maxLines = if (withImage) 2 else 3
            }
            // If loading fails, the image container is hidden and the data block gets all corners
            // rounded, which matches the no-image layout.
            imageHelper.loadImage(
                finder.find<ImageView>(R.id.img_item),
                itemData.imgUrl,
                requireContext(),
                imageViewBg,
                onError = {
                    finder.find<FrameLayout>(R.id.image_container).apply {
                        this.visibility = View.GONE
                    }
                    finder.find<ConstraintLayout>(R.id.layout_item_data).apply {
                        this.setRoundedCorners(appThemeHelper.blockColor)
                    }
                }
            )

            val textPromoPrice = finder.find<TextView>(R.id.text_item_promo_price)
            val textPrice = finder.find<TextView>(R.id.text_item_price)
            val textPromoPricePlus = finder.find<TextView>(R.id.text_item_promo_price_plus)
            val textPricePlus = finder.find<TextView>(R.id.text_item_price_plus)
            val price = getPrice(itemData.basePriceWithModifiers)
            val promoPrice = getPrice(itemData.promoPriceWithModifiers)
            var priceString =
                getPriceString(res, currency, price)
            val promoPriceString =
                getPriceString(res, currency, promoPrice)

            // A promo price counts only when it is non-null and above zero. For example, with base
            // 100 and promo 80, the promo field shows 80 and text_item_price shows 100 struck
            // through; with no promo, the promo field shows the regular price and the struck field
            // is hidden.
            if (itemData.promoPriceWithModifiers != null && itemData.promoPriceWithModifiers!! > 0) {

                textPrice.visibility = View.VISIBLE
                textPromoPrice.text = promoPriceString
                textPrice.text = priceString
                textPrice.paintFlags = textPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                textPricePlus.visibility = View.VISIBLE
                textPromoPricePlus.text = promoPriceString
                textPricePlus.text = priceString
                textPricePlus.paintFlags = textPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            } else {
                textPrice.visibility = View.GONE
                textPromoPrice.text = priceString
                textPricePlus.visibility = View.GONE
                textPromoPricePlus.text = priceString
            }

            textPromoPrice.setTextColor(textColor)
            textPrice.setTextColor(textColor)
            textPromoPricePlus.setTextColor(textColor)
            textPricePlus.setTextColor(textColor)
            // Exactly one of the two price rows is visible, chosen by shouldShowPlusButton.
            if (shouldShowPlusButton) {
                finder.find<CoordinatorLayout>(R.id.layout_prices_inner).visibility = View.GONE
                finder.find<CoordinatorLayout>(R.id.layout_prices_plus).visibility = View.VISIBLE
            } else {
                finder.find<CoordinatorLayout>(R.id.layout_prices_inner).visibility = View.VISIBLE
                finder.find<CoordinatorLayout>(R.id.layout_prices_plus).visibility = View.GONE
            }

            val itemMeasure = finder.find<TextView>(R.id.text_item_measure).apply {
                visibility = if (itemData.isAvailableToOrder) View.VISIBLE else View.GONE
                setTextColor(textColor)
            }
            // The count badge shows only when count is above zero: this text badge on cards
            // without an image, and img_item_count below on cards with one.
            finder.find<TextView>(R.id.text_item_count).apply {
                visibility =
                    if (!withImage && itemData.count > 0) View.VISIBLE else View.GONE
                text = itemData.count.toString()
                setTextColor(
                    appThemeHelper.elementTextColor
                )
                setRoundedCorners(
                    appThemeHelper.accentColor
                )
            }
            finder.find<TextView>(R.id.img_item_count).apply {
                visibility = if (withImage && itemData.count > 0) View.VISIBLE else View.GONE
                text = itemData.count.toString()
                setTextColor(
                    appThemeHelper.elementTextColor
                )
                setRoundedCorners(
                    appThemeHelper.accentColor
                )
            }

            // A description shows only on cards without an image. Otherwise it is made invisible,
            // cleared and set to zero height, so it takes no vertical space but keeps its place
            // for constraints.
            val textDescription = finder.find<TextView>(R.id.text_item_description).apply {
                val hasDescription = !itemData.description.isNullOrEmpty()
                if (hasDescription && !withImage) {
                    visibility = View.VISIBLE
                    minHeight = 0
                    maxHeight = Int.MAX_VALUE
                    text = itemData.description
                } else {
                    visibility = View.INVISIBLE
                    text = null
                    height = 0
                }
                setTextColor(textColor)
            }

            // The promo label follows the same split as the count badge: text_promo_img on cards
            // with an image, and text_promo on cards without one.
            finder.find<TextView>(R.id.text_promo_img).apply {
                visibility =
                    if (itemData.promoLabelText.isNullOrEmpty()
                            .not() && withImage
                    ) View.VISIBLE else View.GONE
                text = itemData.promoLabelText
                setTextColor(appThemeHelper.elementTextColor)
                setRoundedCorners(appThemeHelper.accentColor)
            }
            finder.find<TextView>(R.id.text_promo).apply {
                visibility =
                    if (!itemData.promoLabelText.isNullOrEmpty() && !withImage) View.VISIBLE else View.GONE
                text = itemData.promoLabelText
                setTextColor(appThemeHelper.elementTextColor)
                setRoundedCorners(appThemeHelper.accentColor)
            }

            // Available items show the price block, and unavailable ones show the not-available
            // text in its place.
            finder.find<CoordinatorLayout>(R.id.layout_prices).apply {
                visibility = if (itemData.isAvailableToOrder) View.VISIBLE else View.GONE
            }
            val notAvailable = finder.find<TextView>(R.id.text_item_not_available).apply {
                visibility = if (itemData.isAvailableToOrder) View.GONE else View.VISIBLE
            }
            if (itemData.isAvailableToOrder) {

                // The width checks run inside post, after layout, because measuredWidth is zero
                // before the price block has been measured.
                finder.find<CoordinatorLayout>(R.id.layout_prices).post {

                    if (itemData.promoPriceWithModifiers != null && itemData.promoPriceWithModifiers!! > 0) {
                        // When the promo price, struck price and measure all fit the block width,
                        // the measure text is kept. If not, the measure is cleared, and if even
                        // the two prices do not fit, the struck price is hidden as well.
                        val isShortPrices = TextHelper().viewsFitsWidth(
                            sequenceOf(textPromoPrice, textPrice, itemMeasure),
                            sequenceOf(
                                promoPriceString,
                                priceString,
                                itemData.measureText ?: ""
                            ),
                            finder.find<CoordinatorLayout>(R.id.layout_prices).measuredWidth.toFloat(),
                            48f
                        )

                        if (!isShortPrices) {

                            val isOnlyPrices = TextHelper().viewsFitsWidth(
                                sequenceOf(textPromoPrice, textPrice),
                                sequenceOf(
                                    promoPriceString,
                                    priceString,
                                ),
                                finder.find<CoordinatorLayout>(R.id.layout_prices).measuredWidth.toFloat(),
                                48f
                            )

                            itemMeasure.text = null

                            if (!isOnlyPrices) {
                                textPrice.visibility = View.GONE
                            }
                        } else {
                            itemMeasure.text = itemData.measureText
                        }
                    } else {
                        // Without a promo, only the regular price is shown in the promo field,
                        // along with the measure text.
                        textPrice.visibility = View.GONE
                        textPromoPrice.text = priceString
                        itemMeasure.text = itemData.measureText
                    }

                    // After text_promo is laid out, the description is capped at three lines when
                    // it ends less than 10 from the promo label and the name runs past two lines;
                    // a null distance leaves it unchanged.
                    finder.find<TextView>(R.id.text_promo).post {
                        val descriptionAndPromoLayoutDistance = getDistanceBetweenViews(
                            textDescription,
                            finder.find<TextView>(R.id.text_promo)
                        )

                        if (descriptionAndPromoLayoutDistance != null && descriptionAndPromoLayoutDistance < 10 && (finder.find<TextView>(
                                R.id.text_item_name
                            ).lineCount > 2)
                        )
                            textDescription.maxLines = 3
                    }
                }
            } else {
                notAvailable.apply {
                    text = res.getString(R.string.item_not_available)
                    setTextColor(textColor)
                }
            }

            // A throttled tap on the card opens the item sheet with the current count, marked as
            // coming from recommendations.
            finder.find<View>(R.id.container).clickWithThrottle {
                showItemBottomSheetFragment(itemData.id, itemData.count, true)
            }
        }

    /**
     * Returns without showing anything when the view model has no company id. Adding from the
     * sheet sends the chosen quantity and modifiers to the view model and switches the bottom
     * button text to continue.
     */
    private fun showItemBottomSheetFragment(
        itemId: String,
        quantity: Int,
        isFromRecommended: Boolean = false,
        selectedModifiers: List<Modifier>? = null
    ) {
        val companyId = viewModel.getCompanyId() ?: return

        val bottomFragment = ItemBottomFragment.newInstance(
            companyId = companyId,
            companyAddressId = viewModel.getCompanyAddressId(),
            itemId = itemId,
            count = quantity,
            isRecommendedItem = isFromRecommended,
            selectedModifiers = selectedModifiers,
            onAddItemClick = { qty, modifiers ->
                viewModel.addSelectedItemToCart(
                    itemId,
                    qty,
                    modifiers,
                    isFromRecommended
                )
                binding.button.text = res.getString(R.string.general_continue)
            },
            onFavoriteClick = {

            }
        )
        // The sheet is shown with childFragmentManager, so it belongs to this fragment rather than
        // to the activity.
        bottomFragment.show(childFragmentManager, bottomFragment.tag)
    }
}
