/*
 * Drives a form for entering or editing a user address, with text inputs and a list of selectable
 * address types drawn by a renderer adapter. The chosen type is kept in currentSelectedType, and
 * each change of type also calls the subclass's onFilterSelected and runs showType, which decides
 * whether the flat and stage row shows. collectInfo reads the inputs and that type into a
 * UserAddress, showData fills them back in, and handleEmptyFieldsError marks inputs named by
 * validation results. A view model flow switches whether the city input can be edited for as long
 * as the view exists.
 */
package live.dots.ui.address.base

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.vivchar.rendererrecyclerviewadapter.CompositeViewRenderer
import com.github.vivchar.rendererrecyclerviewadapter.RendererRecyclerViewAdapter
import com.github.vivchar.rendererrecyclerviewadapter.ViewFinder
import com.github.vivchar.rendererrecyclerviewadapter.ViewRenderer
import com.idapgroup.keyboardktx.hideKeyboard
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import live.dots.R
import live.dots.databinding.FragmentEditAddressBinding
import live.dots.model.address.UserAddress
import live.dots.ui.address.validation.AddressValidateAction
import live.dots.ui.common.base.BaseDialogFragment
import live.dots.ui.common.custom.DotsFilter
import live.dots.ui.models.filters.TypesFilterModel
import live.dots.ui.models.intro.IntroCompositeModel
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.extensions.smoothSnapToPosition
import live.dots.utils.helpers.KeyboardUtils

@AndroidEntryPoint
abstract class BaseAddressFragment : Hilt_BaseAddressFragment(R.layout.fragment_edit_address){
    /**
     * Holds a value only between onCreateView and onDestroyView; reading binding outside that
     * window throws a NullPointerException.
     */
    private var _binding: FragmentEditAddressBinding? = null
    val binding get() = _binding!!

    /**
     * Scoped to this fragment instance, so a recreated view gets the same view model while the
     * fragment survives.
     */
    private val viewModel: BaseAddressViewModel by viewModels()
    lateinit var adapter: RendererRecyclerViewAdapter
    /**
     * Type id of the selected address type, 0 by default; it is also used as the list position to
     * scroll to when the type list is bound.
     */
    private var currentSelectedType = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEditAddressBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            adapter = RendererRecyclerViewAdapter()
            recyclerView.adapter = adapter

            // The composite renderer draws an IntroCompositeModel as a nested list, and the inner
            // renderer draws each TypesFilterModel inside it as one type chip.
            adapter.registerRenderer(
                createTypesParentRenderer().registerRenderer(createTypesRenderer())
            )

            // Views are styled first, then listeners and observers are attached to the already
            // configured inputs.
            setupView()
            setupListeners()
            setupObservers()
        }
    }

    private fun setupObservers() =
        with(viewModel){
            isZoningActive()
                .onEach {
                    // A null emission is treated as enabled, so the city input stays editable
                    // unless the flow says false.
                    binding.inputCity.setEditTextEnabled(it ?: true)
                }
                .launchIn(viewLifecycleOwner.lifecycleScope)
        }

    private fun setupView() = with(binding){
        containerLayout.setBackgroundColor(appThemeHelper.backgroundColor)
        toolbar.setDetailsImage(R.drawable.ic_delete)
        toolbar.setToolbarTitle(res.getString(R.string.address_edit_toolbar_title))
        container.setRoundedCorners(appThemeHelper.blockColor)
        recyclerView.setBackgroundColor(appThemeHelper.blockColor)
        button.setText(res.getString(R.string.address_edit_btn))
        inputCity.setHint(res.getString(R.string.city))
        inputCity.setImage(R.drawable.ic_city)
        inputCity.setMaxTextLength(250)
        inputStreet.setHint(res.getString(R.string.address_edit_street))
        inputStreet.setImage(R.drawable.ic_location)
        inputStreet.setMaxTextLength(250)
        inputHouse.setHint(res.getString(R.string.address_edit_house))
        inputHouse.setImage(R.drawable.ic_house)
        inputHouse.setMaxTextLength(10)
        layoutInputFlat.inputFlat.setHint(res.getString(R.string.address_edit_flat))
        layoutInputFlat.inputFlat.setImage(R.drawable.ic_flat)
        layoutInputFlat.inputFlat.setMaxTextLength(10)
        layoutInputFlat.inputStage.setHint(res.getString(R.string.address_edit_stage))
        layoutInputFlat.inputStage.setImage(R.drawable.ic_stage)
        layoutInputFlat.inputStage.setMaxTextLength(10)
        inputNote.setHint(res.getString(R.string.address_edit_note_full))
        inputNote.setImage(R.drawable.ic_note)
        inputNote.setSingleLine(false)
        inputNote.setMaxTextLength(100)
        inputTitle.setHint(res.getString(R.string.address_edit_title))
        inputTitle.setImage(R.drawable.ic_heart)
        inputTitle.setMaxTextLength(100)
    }

    /**
     * Arguments follow UserAddress's positional order: type, city, street, house, flat, stage,
     * note, title, and a fixed false.
     */
    fun collectInfo(): UserAddress {
        return UserAddress(
            currentSelectedType,
            binding.inputCity.text,
            binding.inputStreet.text,
            binding.inputHouse.text,
            binding.layoutInputFlat.inputFlat.text,
            binding.layoutInputFlat.inputStage.text,
            binding.inputNote.text,
            binding.inputTitle.text,
            false
        )
    }

    fun showData(
        cityName: String?,
        street: String?,
        house: String?,
        flat: String? = null,
        stage: String? = null,
        note: String? = null,
        title: String? = null,
        type: Int? = null,
        isZoningActive: Boolean,
    ) {
        with(binding) {
            inputCity.setText(cityName)
            inputCity.setEditTextEnabled(isZoningActive)
            inputStreet.setText(street)
            inputHouse.setText(house)
            layoutInputFlat.inputFlat.setText(flat)
            layoutInputFlat.inputStage.setText(stage)
            inputNote.setText(note)
            inputTitle.setText(title)
            // With a null type the current selection and the flat row visibility are left as they
            // were.
            if (type != null) {
                showType(type)
                currentSelectedType = type
            }
        }
    }

    fun handleEmptyFieldsError(errors: List<AddressValidateAction>?) {
        // A null list returns without re-enabling the button or showing the popup; an empty list
        // still does both.
        if (errors == null) return
        for (err in errors)
        {
            when (err) {
                AddressValidateAction.EMPTY_CITY -> binding.inputCity.showError()
                AddressValidateAction.EMPTY_STREET -> binding.inputStreet.showError()
                AddressValidateAction.EMPTY_HOUSE -> binding.inputHouse.showError()
                AddressValidateAction.EMPTY_FLAT -> binding.layoutInputFlat.inputFlat.showError()
                AddressValidateAction.EMPTY_STAGE -> binding.layoutInputFlat.inputStage.showError()
            }
        }
        // Re-enabled here so the user can submit again after correcting the marked inputs.
        binding.button.setButtonEnabled(true)
        showPopupEmptyFields()
    }

    private fun showPopupEmptyFields(){
        // The keyboard is hidden before the dialog so it does not cover the popup.
        view?.let {
            it.hideKeyboard()
        }
        // Shows a single close action that only dismisses the dialog.
        BaseDialogFragment(
            requireContext(),
            res.getString(R.string.general_oops),
            res.getString(R.string.general_alert_empty_fields_msg),
            res.getString(R.string.general_close),
            null,
            DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() },
            null
        ).show()
    }

    private fun setupListeners() = with(binding){
        toolbar.setOnDetailsClick {
            clearFields()
        }
        toolbar.setOnBackClick {
            onBackPressed()
        }
        // The listener is registered on the activity, so it can fire after this fragment's view is
        // gone.
        KeyboardUtils.addKeyboardToggleListener(
            requireActivity(),
            object : KeyboardUtils.SoftKeyboardToggleListener {
                override fun onToggleSoftKeyboard(isVisible: Boolean) {
                    // Returns when the view has been destroyed, since reading binding then would
                    // throw.
                    if (this@BaseAddressFragment._binding == null) return
                    binding.button.apply {
                        animate().alpha(if (isVisible) 0f else 1f)
                        // Example: when the keyboard opens, the button fades toward alpha 0 and is
                        // removed from layout at once; when it closes, it fades back to 1 and is
                        // shown.
                        visibility = if (isVisible) View.GONE else View.VISIBLE
                    }
                }
            })
    }

    private fun clearFields() = with(binding){
        view?.let {
            it.hideKeyboard()
        }
        inputCity.clear()
        inputStreet.clear()
        inputHouse.clear()
        layoutInputFlat.inputFlat.clear()
        layoutInputFlat.inputStage.clear()
        inputNote.clear()
        inputTitle.clear()
        // Resets the type selection to type 0 through the subclass's view model, which draws the
        // chips, and currentSelectedType.
        onFilterSelected(0)
        currentSelectedType = 0
        showType(0)
    }

    private fun createTypesParentRenderer(): CompositeViewRenderer<IntroCompositeModel, ViewFinder> {
        return CompositeViewRenderer(
            R.layout.item_filters,
            R.id.recycler_view,
            IntroCompositeModel::class.java,
        ) { _: IntroCompositeModel, finder: ViewFinder, _ ->
            (finder.find(R.id.recycler_view) as RecyclerView).apply {
                // Runs on every bind of the type list, scrolling it to the position equal to
                // currentSelectedType.
                smoothSnapToPosition(requireContext(), currentSelectedType)
            }
        }
    }

    private fun createTypesRenderer(): ViewRenderer<TypesFilterModel, ViewFinder> {
        return ViewRenderer(
            R.layout.item_filter,
            TypesFilterModel::class.java,
        ) { item: TypesFilterModel, finder: ViewFinder, _ ->
            (finder.find(R.id.filter) as DotsFilter).apply{
                // Selected or unselected styling comes only from the item's isSelected flag, not
                // from currentSelectedType.
                setText(item.title)
                if (item.isSelected)
                    setSelectedFilter()
                else setUnselectedFilter()
                setOnClickListener {
                    // The subclass is told first, then the local type and the flat row are updated
                    // to match the same id.
                    onFilterSelected(item.id)
                    currentSelectedType = item.id
                    showType(item.id)
                    // Switching type removes every error mark left by an earlier validation.
                    clearErrors()
                }
            }
        }
    }

    /**
     * Called with a type id whenever the selection changes, including the reset to 0 in
     * clearFields.
     */
    abstract fun onFilterSelected(id: Int)

    /**
     * Clears only the five inputs that handleEmptyFieldsError can mark; the note and title never
     * carry errors.
     */
    private fun clearErrors() = with(binding){
        inputCity.clearError()
        inputStreet.clearError()
        inputHouse.clearError()
        layoutInputFlat.inputFlat.clearError()
        layoutInputFlat.inputStage.clearError()
    }
    private fun showType(id: Int) = with(binding){
        layoutInputFlat.layoutFlat.apply {
            // Example: id 0 or 2 shows the flat and stage row, while id 1 or any other value hides
            // it.
            visibility = if (id == 0 || id == 2) View.VISIBLE else View.GONE
        }
        layoutInputFlat.inputFlat.apply {
            // Id 0 labels the first input as a flat; every other id, in practice 2 when the row is
            // visible, labels it as an office.
            this.setHint(
                if (id == 0) res.getString(R.string.address_edit_flat)
                else res.getString(R.string.address_edit_office)
            )
        }
    }

    /**
     * Called by the toolbar's back action; each subclass decides what leaving the screen does.
     */
    protected abstract fun onBackPressed()
}
