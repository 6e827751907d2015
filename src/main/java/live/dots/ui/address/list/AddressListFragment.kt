/*
 * Shows the user's saved addresses as a list, or an empty-state or sign-in prompt, and opens the
 * address editor from the add button or a tapped row. onViewCreated builds the adapter, styles the
 * views, wires the listeners and subscribes to three view-model flows before asking the view model
 * for the auth state. An auth value of true makes the fragment request the addresses, and the
 * resulting Data state fills the list. The chat type is cached in a field so that the support
 * fallback in the sign-in sheet can choose a destination.
 */
package live.dots.ui.address.list

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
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
import live.dots.R
import live.dots.analytic.AnalyticEvent
import live.dots.analytic.AnalyticManager
import live.dots.databinding.FragmentAddressListBinding
import live.dots.model.address.UserAddress
import live.dots.ui.common.ViewState
import live.dots.ui.common.base.BaseImageDialogFragment
import live.dots.ui.models.address.AddressesListItemModel
import live.dots.ui.profile.auth.AuthBottomFragment
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.getAddressFormattedName

@AndroidEntryPoint
class AddressListFragment : Hilt_AddressListFragment(R.layout.fragment_address_list) {

    private var _binding: FragmentAddressListBinding? = null
    /**
     * Non-null accessor over _binding; it throws if read before onCreateView assigns the binding.
     */
    private val binding get() = _binding!!
    /**
     * Assigned in onViewCreated before setupObserving runs, because the Data branch calls setItems
     * on it.
     */
    private lateinit var adapter: RendererRecyclerViewAdapter
    @Inject lateinit var analyticManager: AnalyticManager
    /**
     * Read from the fragment arguments in onViewCreated and used only to choose the back-button
     * destination.
     */
    private var isFromDeepLink = false
    private val CHATRA = "chatra"
    private val CHAT_BOTS = "chat-bots"

    private val viewModel: AddressListViewModel by viewModels()
    /**
     * Holds CHATRA until the chatType flow emits; only an exact CHAT_BOTS value routes support to
     * the messengers screen.
     */
    private var chatType = CHATRA

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAddressListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logged in onCreate rather than onViewCreated, so recreating the view alone does not log
        // the event again.
        analyticManager.logEvent(AnalyticEvent.ViewUserAddressList)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = RendererRecyclerViewAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // The renderer is registered before any flow is collected, so AddressesListItemModel items
        // already have a matching renderer.
        adapter.registerRenderer(createAddressesListRenderer())
        setupView()
        setupListeners()
        setupObserving()
        // Called only after the collectors in setupObserving exist, so the auth result reaches the
        // isAuth observer that triggers the address load.
        viewModel.isAuth()
        // A missing argument or missing bundle yields false, which makes back use navigateUp.
        isFromDeepLink = arguments?.getBoolean("isFromDeepLink") ?: false
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.statusBarColor = appThemeHelper.getStatusBarBackgroundColor()
    }

    private fun setupView() {
        binding.containerLayout.setBackgroundColor(appThemeHelper.getBackgroundColor())
        binding.toolbar.setToolbarTitle(res.getString(R.string.menu_addresses))
        binding.recyclerView.setBackgroundColor(appThemeHelper.getBackgroundColor())
        binding.button.setText(res.getString(R.string.general_add))
        binding.layoutEmpty.layoutEmpty.setBackgroundColor(appThemeHelper.getBackgroundColor())
        binding.layoutEmpty.imgEmpty.setAnimation(R.raw.addresses)
        binding.layoutEmpty.textEmptyTitle.text = res.getString(R.string.empty_title)
        binding.layoutEmpty.textEmptyDescription.text = res.getString(R.string.address_list_empty_title)
        binding.layoutNotAuth.layoutNotAuth.setBackgroundColor(appThemeHelper.getBackgroundColor())
        binding.layoutNotAuth.textNotAuth.text = res.getString(R.string.address_not_auth_description)
        binding.layoutNotAuth.textNotAuthTitle.text = res.getString(R.string.not_auth_title)
        binding.layoutNotAuth.btnToProfile.setText(res.getString(R.string.not_auth_btn))
    }

    private fun setupListeners() {

        binding.button.setOnClick {
            analyticManager.logEvent(AnalyticEvent.TapAddAddress)
            findNavController().navigate(
                R.id.addressListFragment_toAddressEditFragment
            )
        }

        binding.toolbar.setOnBackClick {
            // From a deep link, back goes to the main company screen with the view model's
            // mono-company flag; otherwise it pops the back stack.
            if (isFromDeepLink){
                val data = bundleOf(
                    "is_monocompany" to viewModel.isMonoCompany()
                )
                findNavController().navigate(
                    R.id.addressListFragment_toMainCompanyFragment,
                    data
                )
            } else {
                findNavController().navigateUp()
            }
        }

        binding.layoutNotAuth.btnToProfile.setOnClick {
            // The first callback gets a support phone that may be null and routes to support; the
            // second runs after a successful login, shows the confirmation dialog and rechecks
            // auth so the isAuth observer loads the addresses.
            AuthBottomFragment({
                resolveSupportNavigation(it)
            }, {
                BaseImageDialogFragment(
                    requireContext(),
                    R.drawable.ic_successful_login,
                    res.getString(R.string.auth_number_confirmed),
                    res.getString(R.string.auth_successful_login)
                ).show()
                viewModel.isAuth()
            }).also {
                it.show(parentFragmentManager, it.tag)
            }
        }

    }

    private fun setupObserving() {
        viewModel.viewState.onEach {
            // Data replaces every adapter item and redraws the whole list; an empty list shows the
            // empty layout instead of the RecyclerView. Error shows a dialog, and other states
            // change only the progress bar and button below.
            when (it) {
                is ViewState.Data -> {
                    adapter.setItems(it.data)
                    adapter.notifyDataSetChanged()
                    binding.layoutEmpty.layoutEmpty.isVisible = it.data.isEmpty()
                    binding.recyclerView.isVisible = it.data.isNotEmpty()
                }
                is ViewState.Error -> {
                    showErrorDialog(it.error)
                }
                else -> {}
            }
            // Runs for every state, so the progress bar is shown and the add button disabled only
            // while the state is Loading.
            binding.progressBar.isVisible = it == ViewState.Loading
            binding.button.setButtonEnabled(it != ViewState.Loading)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.chatType.onEach {
            chatType = it
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.isAuth.onEach {
            // Only true loads addresses. False shows the sign-in layout and disables add, while
            // null hides that layout and leaves the button enabled without loading.
            if (it == true){
                viewModel.getUserAddresses()
            }
            binding.layoutNotAuth.layoutNotAuth.isVisible = it == false
            binding.button.setButtonEnabled(it != false)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

    }

    /**
     * Each row shows the model title, or a name formatted from street and house when the title is
     * null. The row gets rounded corners in the theme block color, and tapping it opens the editor
     * for that address.
     */
    private fun createAddressesListRenderer() =
        ViewRenderer<AddressesListItemModel, ViewFinder>(
            R.layout.item_general,
            AddressesListItemModel::class.java
        )
        { model, view, _ ->
            view.setText(
                R.id.text_item_list,
                model.title ?: getAddressFormattedName(res, model.street, model.house)
            )
            val itemAddressBg = view.find<ConstraintLayout>(R.id.container)
            itemAddressBg.setRoundedCorners(appThemeHelper.getBlockColor())
            itemAddressBg.setOnClickListener {
                navigateToAddressEditFragment(model)
            }
        }

    private fun navigateToAddressEditFragment(model: AddressesListItemModel) {
        // Copies each model field into a UserAddress under "arg_address". This uses the same
        // action as the add button, which passes no bundle.
        val userAddressData = bundleOf(
            "arg_address" to UserAddress(
                id = model.id,
                type = model.type,
                cityId = model.cityId,
                cityName = model.cityName,
                street = model.street,
                house = model.house,
                flat = model.flat,
                stage = model.stage,
                note = model.note,
                title = model.title,
                position = model.position,
                inCityPolygon = model.inCityPolygon
            )
        )
        findNavController().navigate(
            R.id.addressListFragment_toAddressEditFragment,
            userAddressData
        )
    }

    // Dials support when a phone is known, otherwise opens the configured chat screen
    private fun resolveSupportNavigation(supportPhone: String?) {
        // Both null and "" fall through to the chat branch; a phone of "12345" opens the dialer
        // prefilled with tel:12345, and ACTION_DIAL does not place the call itself.
        if(!supportPhone.isNullOrEmpty()){
            val phoneIntent = Intent(Intent.ACTION_DIAL)
            phoneIntent.data = Uri.parse("tel:$supportPhone")
            startActivity(phoneIntent)
        } else {
            if (chatType == CHAT_BOTS) {
                findNavController().navigate(R.id.addressListFragment_toMessengersFragment)
            } else {
                findNavController().navigate(R.id.addressListFragment_toSupportFragment)
            }
        }
    }
}
