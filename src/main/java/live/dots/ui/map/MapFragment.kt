/*
 * Lets the user pick a delivery address on a Google map, either by panning the map under a fixed
 * centre marker or by choosing one of their saved addresses from a chip list. The flow starts with
 * the location permission, then a settings check and an optional resolution dialog, then fused
 * location updates that move the camera to the user. When the camera goes idle, checkCameraAddress
 * runs for the new target, and the resulting ReverseGeocodingResponse arrives through
 * showGeocodedAddress. That response is stored in responseLocation, which the confirm button, the
 * address-edit screen and the company distance labels all read. View-model flows supply the saved
 * addresses, the city and company delivery polygons and the clustered company markers; tapping a
 * marker or cluster opens a card pager. The flags showMarker, clearFilters and animateCamera,
 * together with zoom, are shared between the camera listeners, the location callback and
 * showLocation. clusterManager exists only after onMapReady.
 */
package live.dots.ui.map

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.view.setPadding
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.github.vivchar.rendererrecyclerviewadapter.CompositeViewRenderer
import com.github.vivchar.rendererrecyclerviewadapter.RendererRecyclerViewAdapter
import com.github.vivchar.rendererrecyclerviewadapter.ViewFinder
import com.github.vivchar.rendererrecyclerviewadapter.ViewRenderer
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.tasks.OnCompleteListener
import com.google.maps.android.clustering.ClusterManager
import com.makeramen.roundedimageview.RoundedImageView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import live.dots.BuildConfig
import live.dots.R
import live.dots.analytic.AnalyticEvent
import live.dots.analytic.AnalyticManager
import live.dots.databinding.FragmentMapBinding
import live.dots.local.LocalStorageService
import live.dots.model.address.Position
import live.dots.model.address.ReverseGeocodingResponse
import live.dots.model.address.UserAddress
import live.dots.model.city.CityCompanyAddress
import live.dots.model.city.CityCompanyAddresses
import live.dots.model.city.CompanyAddressesCity
import live.dots.model.settings.AppThemeMode
import live.dots.ui.common.SnapCompositeViewRenderer
import live.dots.ui.common.ViewState
import live.dots.ui.common.base.BaseDialogFragment
import live.dots.ui.common.base.VerticalAlignedDialogFragment
import live.dots.ui.common.custom.DotsFilter
import live.dots.ui.common.custom.DotsTextView
import live.dots.ui.models.address.AddressFilterModel
import live.dots.ui.models.address.CityCompanyAddressesListItemModel
import live.dots.ui.models.intro.IntroCompositeModel
import live.dots.utils.CirclePagerBottomDecoration
import live.dots.utils.getAddressFormattedName
import live.dots.utils.getMarkerWithBorderIcon
import live.dots.utils.toUserAddress
import live.dots.utils.extensions.clickWithThrottle
import live.dots.utils.extensions.setRoundedCornerRadius
import live.dots.utils.extensions.setRoundedCorners
import live.dots.utils.extensions.smoothSnapToPosition
import live.dots.utils.extensions.stylePolygon
import live.dots.utils.helpers.ImageHelper

@AndroidEntryPoint
class MapFragment : Hilt_MapFragment(R.layout.fragment_map),
    OnMapReadyCallback,
    CoroutineScope {

    /**
     * Runs on the main thread under a SupervisorJob, so every bare launch here can touch views
     * directly, and a failing child does not cancel its siblings. All of them are cancelled
     * together in onDestroy.
     */
    override val coroutineContext: CoroutineContext
        get() = dispatcher + job

    internal val viewModel: MapViewModel by viewModels()

    @Inject lateinit var localStorageService: LocalStorageService
    @Inject lateinit var analyticManager: AnalyticManager
    @Inject lateinit var imageHelper: ImageHelper

    private val job = SupervisorJob()
    private val dispatcher = Dispatchers.Main

    private var _binding: FragmentMapBinding? = null
    /**
     * Throws if read before onCreateView has assigned _binding.
     */
    internal val binding get() = _binding!!

    private lateinit var adapter: RendererRecyclerViewAdapter
    private lateinit var companiesAddressesAdapter: RendererRecyclerViewAdapter
    private lateinit var fusedLocationClient: FusedLocationProviderClient

    /**
     * Last coordinates worth returning to. A location fix sets it, and so does leaving for the
     * city list or the address editor, so that onMapReady can re-centre a recreated view there.
     */
    private var currentAddress: Pair<Double, Double>? = null
    /**
     * Latest reverse-geocoding result for the camera target. While it is null, the confirm button
     * and the address editor do nothing, and no distances are shown.
     */
    private var responseLocation: ReverseGeocodingResponse? = null
    /**
     * Saved address currently picked. Every camera move start clears it, and createAddress prefers
     * it over building a new address from the geocoded one.
     */
    private var selectedAddress: UserAddress? = null
    private var googleMap: GoogleMap? = null
    /**
     * One-shot request for an animated move. showLocation reads it and then resets it to false.
     */
    private var animateCamera: Boolean = false
    /**
     * Divisor for imperial distances; for example, 3218.688 m / 1609.344 = 2.0 miles.
     */
    private val METERS_IN_MILE = 1609.344

    /**
     * When set, onMapReady falls back to the saved user address if it has no city centre or
     * current coordinates.
     */
    private var isFromCompaniesList = false
    /**
     * Centre handed back through the CITY_CENTER fragment result. It takes precedence over every
     * other starting position in onMapReady.
     */
    internal var cityCenter: Position? = null

    /**
     * While true, the next onResume asks for the location permission once and then clears it. Any
     * arguments bundle turns it off, and sending the user to app settings turns it back on.
     */
    private var shouldTrackUserLocation = true
    /**
     * Remembers that location updates were started, so that a recreated view starts them again.
     */
    private var isLocationRequested = false
    private var selectedCompanyAddress: CityCompanyAddress? = null
    /**
     * Company addresses currently shown as cards. The list is rebuilt on each new geocode result,
     * so the distances follow the new map position.
     */
    private var selectedCompaniesAddresses = listOf<CityCompanyAddress>()
    /**
     * Zoom applied by every showLocation call. It starts at ZOOM (14) and is changed only through
     * setZoom.
     */
    private var zoom = ZOOM
    /**
     * Assigned in onMapReady. resolveCityCompanyAddresses and the camera-idle listener use it, so
     * they must not run before the map is ready.
     */
    private lateinit var clusterManager: ClusterManager<DotsClusterItem>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMapBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * MapView forwarding and getMapAsync come first, then the views, adapters, observers and
     * listeners, and only then the request for saved addresses, whose result reaches the adapter
     * through the view-state flow.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analyticManager.logEvent(AnalyticEvent.ViewUserMap)

        // MapView must get the host lifecycle calls; onCreate has to come before getMapAsync. The
        // rest are forwarded in onResume, onPause, onDestroyView and onLowMemory.
        binding.mapView.onCreate(savedInstanceState)
        // onMapReady is called later with the map; until then googleMap is null, and calls guarded
        // by ?. on it do nothing.
        binding.mapView.getMapAsync(this)
        binding.mapView.isVisible = true
        setupView()
        setupRecyclerview()
        setupObserving()
        setupListeners()
        viewModel.getUserAddresses()
        // onDestroyView reads this lateinit, so it has to be assigned whenever the view is created.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())
        // Updates removed in onDestroyView start again with the new view.
        if (isLocationRequested) requestCurrentLocation()

        // Only whether arguments exist decides the tracking: any bundle disables the automatic
        // permission request on resume, whatever ARG_IS_FROM_COMPANIES_LIST holds.
        arguments?.let { argument ->
            isFromCompaniesList = argument.getBoolean(ARG_IS_FROM_COMPANIES_LIST)
            shouldTrackUserLocation = false
        }

        // The status bar background is drawn by the window so it can take the theme's status bar
        // colour.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.statusBarColor = appThemeHelper.statusBarBackgroundColor
    }

    /**
     * Applies theme colours and the initial state of the views. The address text stays empty until
     * the first geocode result fills it, and the company cards stay hidden until a marker is
     * tapped.
     */
    private fun setupView() {
        binding.companyAddressesView.isVisible = false
        binding.containerLayout.setPadding(0)
        binding.addressToolbar.setAddressText("")
        binding.addressToolbar.setDetailsImage(R.drawable.ic_note_black)
        binding.addressToolbar.setBackImage(R.drawable.ic_city_list)
        // isMonoCity suspends, hence the launch. The back button to the city list is hidden when
        // the app serves a single city.
        launch {
            binding.addressToolbar.setIsBtnBackVisible(!viewModel.isMonoCity())
        }
        binding.button.setText(res.getString(R.string.map_btn_here))
        binding.containerLayout.setBackgroundColor(appThemeHelper.backgroundColor)
        binding.recyclerviewAddresses.setBackgroundColor(appThemeHelper.backgroundColor)
        binding.toolbarContainer.setBackgroundColor(appThemeHelper.backgroundColor)
        binding.dividerView.setBackgroundColor(appThemeHelper.strokeColor)

        val geoIconRes = if (appThemeHelper.getAppTheme() == AppThemeMode.LightMode) {
            R.drawable.ic_geo
        } else {
            R.drawable.ic_geo_dark
        }
        binding.imgGeo.setImageResource(geoIconRes)

        val markerWithBorderIcon = getMarkerWithBorderIcon(requireContext(), appThemeHelper.accentColor)
        binding.marker.setImageDrawable(markerWithBorderIcon)

        // The skeleton overlay covers the map controls until showGeocodedAddress fades it out.
        binding.layoutSkeleton.skeleton.setBackgroundColor(appThemeHelper.backgroundColor)
        binding.layoutSkeleton.toolbarViewSkeleton.setBackgroundColor(appThemeHelper.blockColor)
        binding.layoutSkeleton.buttonViewSkeleton.setBackgroundColor(appThemeHelper.blockColor)
    }

    /**
     * Two adapters are set up here. The first is the saved-address chips: a composite parent model
     * holding a nested list of AddressFilterModel items. The second is the company-address card
     * pager, whose parent holds a nested list of CityCompanyAddressesListItemModel.
     */
    private fun setupRecyclerview() {
        binding.recyclerviewAddresses.layoutManager = LinearLayoutManager(requireContext())
        adapter = RendererRecyclerViewAdapter()
        binding.recyclerviewAddresses.adapter = adapter
        adapter.registerRenderer(
            createAddressFiltersParentRenderer().registerRenderer(
                createAddressFiltersRenderer()
            )
        )

        binding.companyAddressesRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        companiesAddressesAdapter = RendererRecyclerViewAdapter()
        binding.companyAddressesRecyclerView.adapter = companiesAddressesAdapter
        companiesAddressesAdapter.registerRenderer(
            createCompaniesAddressesParentRenderer().registerRenderer(
                createCompanyAddressRenderer()
            )
        )
    }

    private fun setupListeners() {
        binding.addressToolbar.setOnBackClick { navigateToCityList() }
        binding.addressToolbar.setOnDetailsClick {
            analyticManager.logEvent(AnalyticEvent.TapEnterAddressManually)
            navigateToAddressEditFragment()
        }
        binding.addressToolbar.onAddressClick = {
            analyticManager.logEvent(AnalyticEvent.TapEnterAddressManually)
            navigateToAddressEditFragment()
        }
        binding.button.setOnClick { handleButtonConfirmClick() }
        // Resetting showMarker lets the next location fix move the camera again, and animateCamera
        // makes that move animate. The permission request then restarts the whole location flow.
        binding.imgGeo.clickWithThrottle {
            showMarker = false
            animateCamera = true
            analyticManager.logEvent(AnalyticEvent.TapUserGeo)
            checkLocationPermission()
        }
    }

    /**
     * Every flow is collected in the view lifecycle scope, so collection stops when the view is
     * destroyed and restarts with the next view.
     */
    private fun setupObserving() {
        viewModel.getViewState().onEach { viewState ->
            if (viewState is ViewState.Data) {
                // The chip list is hidden when the user has no saved addresses.
                binding.recyclerviewAddresses.isVisible = viewState.data.isNotEmpty()
                adapter.setItems(viewState.data)
                adapter.notifyDataSetChanged()
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // The pair carries whether the user's city was updated and whether that city has a single
        // company; both are passed on as navigation arguments.
        viewModel.isUserCityUpdated().onEach { result ->
            if (result != null) {
                navigateToCompanyList(result.first, result.second)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Company locations are fetched for the city of the current geocode result. Nothing
        // happens while there is no result or it has no city id.
        viewModel.getShowCompanyAddressesLocations().onEach {
            if (it == true) {
                responseLocation?.cityId?.let { cityId -> viewModel.getCityCompanyAddresses(cityId) }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.getCityCompanyAddresses().onEach {
            if (it != null) {
                resolveCityCompanyAddresses(it)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Another screen returns a city centre under this key. The cast throws if the bundle does
        // not hold a Position under ARG_CITY_CENTER.
        setFragmentResultListener(CITY_CENTER) { _, bundle ->
            cityCenter = bundle.getSerializable(ARG_CITY_CENTER) as Position
            launch {
                handleZoningAddress()
            }
        }
    }

    /**
     * Uses the city's mobile zoom, draws the city polygon, then adds a marker and a polygon for
     * each company address. The final cluster() call makes the cluster manager render the items
     * just added.
     */
    private fun resolveCityCompanyAddresses(cityCompanyAddresses: CityCompanyAddresses) {
        setZoom(cityCompanyAddresses.city.mapZoomMobile.toFloat())
        addPolygon(cityCompanyAddresses.city)
        cityCompanyAddresses.companyAddresses.forEach { companyAddress ->
            addMarker(companyAddress)
            addPolygon(companyAddress)
        }
        clusterManager.cluster()
    }

    /**
     * Converts the city's polygon points to LatLng and styles the shape with the accent stroke and
     * polygon fill colours. Nothing is drawn while the map is not ready.
     */
    private fun addPolygon(companiesAddressesCity: CompanyAddressesCity) {
        val polygon = PolygonOptions()
            .clickable(false)
            .addAll(companiesAddressesCity.polygon.map { LatLng(it.latitude, it.longitude) })
        googleMap
            ?.addPolygon(polygon)
            ?.also { polygon ->
                stylePolygon(
                    polygon = polygon,
                    strokeColor = appThemeHelper.accentColor,
                    fillColor = appThemeHelper.polygonColor
                )
            }
    }

    /**
     * Returns without drawing when polygonStandard is set; otherwise the address's polygon must be
     * non-null, or the !! below throws.
     */
    private fun addPolygon(cityCompanyAddress: CityCompanyAddress) {
        if (cityCompanyAddress.polygonStandard) return
        val polygon = PolygonOptions()
            .clickable(false)
            .addAll(cityCompanyAddress.polygon!!.map { LatLng(it.latitude, it.longitude) })
        googleMap
            ?.addPolygon(polygon)
            ?.also { polygon ->
                stylePolygon(
                    polygon = polygon,
                    strokeColor = appThemeHelper.accentColor,
                    fillColor = appThemeHelper.polygonColor
                )
            }
    }

    /**
     * Each cluster item carries the whole company address, so the click listeners can rebuild
     * cards from the clicked items alone.
     */
    private fun addMarker(companyAddress: CityCompanyAddress) {
        clusterManager.addItem(
            DotsClusterItem(
                companyAddress.location.latitude,
                companyAddress.location.longitude,
                companyAddress.address,
                snippet = "",
                address = companyAddress
            )
        )
    }

    /**
     * The branches are checked in order. An address outside the delivery zone with a known city
     * gets a popup that can still save it, even if isCitySupported is false. An unsupported city
     * or a missing id disables the button and shows the city dialog. Otherwise the city is loaded,
     * and the address is saved only if its status is S_ACTIVE (1); any other status shows a
     * service-unavailable dialog.
     */
    internal fun handleButtonConfirmClick() = launch {
        // Tapping before any geocode result has arrived does nothing.
        val response = responseLocation ?: return@launch
        analyticManager.logEvent(AnalyticEvent.TapLocationConfirmationButton)
        val address = createAddress(response)
        val cityId = response.cityId
        if (!response.isInDeliveryZone && cityId != null) {
            showUnavailableDeliveryByAddressPopup(
                address,
                cityId,
                response.cityMonoCompanyId
            )
        } else if (!response.isCitySupported || cityId == null) {
            binding.button.setButtonEnabled(false)
            showCityUnavailableDialog()
        } else {
            val city = viewModel.getCityById(cityId)
            if (city.status == S_ACTIVE) {
                viewModel.saveUserAddress(address, cityId, response.cityMonoCompanyId)
            } else {
                BaseDialogFragment(
                    requireContext(),
                    title = res.getString(R.string.service_temporary_unavailable),
                    message = res.getString(R.string.service_unavailable_description),
                    positiveButtonTitle = res.getString(R.string.general_close),
                    negativeButtonTitle = null,
                    onPositiveButtonClick = { dialog, _ -> dialog.dismiss() },
                    onNegativeButtonClick = null
                ).show()
            }
        }
    }

    /**
     * A picked saved address wins, with only its inCityPolygon refreshed from the response.
     * Otherwise a new address is built from the geocoded city, street and house, using the camera
     * target rather than the geocoded position. That branch needs a ready map, because the !!
     * throws while googleMap or its camera target is null.
     */
    private fun createAddress(response: ReverseGeocodingResponse): UserAddress {
        selectedAddress?.let {
            it.inCityPolygon = response.isInDeliveryZone
            return it
        } ?: run {
            val address = response.geocodedAddress
            return UserAddress(
                null, 0, null,
                address.cityName,
                address.street,
                address.house, null, null, null, null,
                Position(
                    googleMap?.cameraPosition?.target?.latitude!!,
                    googleMap?.cameraPosition?.target?.longitude!!
                ),
                response.isInDeliveryZone
            )
        }
    }

    /**
     * On each bind, reads the current view state, collects the AddressFilterModel items from all
     * composite models, and scrolls the nested list to the first selected one. indexOfFirst gives
     * -1 (NO_POSITION) when nothing is selected, and then no scroll happens.
     */
    private fun createAddressFiltersParentRenderer(): CompositeViewRenderer<IntroCompositeModel, ViewFinder> {
        return CompositeViewRenderer(
            R.layout.item_filters,
            live.dots.R.id.recycler_view,
            IntroCompositeModel::class.java
        ) { _, holder, _ ->
            val viewState = viewModel.getViewState().value as? ViewState.Data<*>?
            val itemsActions = (viewState?.data as? List<*>)?.filterIsInstance<IntroCompositeModel>()
            itemsActions?.let {
                val addressFiltersModelList = itemsActions.flatMap {
                    it.items.filterIsInstance<AddressFilterModel>()
                }
                val currentAcionIndex = addressFiltersModelList.indexOfFirst { it.isSelected }
                if (currentAcionIndex != NO_POSITION) {
                    val recyclerView = holder.find<RecyclerView>(R.id.recycler_view)
                    recyclerView.smoothSnapToPosition(requireContext(), currentAcionIndex)
                }
            }
        }
    }

    /**
     * Labels the chip with its title, or else with the formatted street and house. Binding a
     * selected chip also sets selectedAddress, so rendering the list restores the current
     * selection. A click logs the event and selects the address.
     */
    private fun createAddressFiltersRenderer(): ViewRenderer<AddressFilterModel, ViewFinder> {
        return ViewRenderer(R.layout.item_filter, AddressFilterModel::class.java)
        { data, finder, payload ->
            val filter = finder.find<DotsFilter>(R.id.filter)
            filter.setText(data.title ?: getAddressFormattedName(res, data.street, data.house))
            if (data.isSelected) {
                filter.setSelectedFilter()
                selectedAddress = data.toUserAddress()
            } else {
                filter.setUnselectedFilter()
            }
            filter.setOnClickListener {
                analyticManager.logEvent(AnalyticEvent.SelectExistingUserAddress)
                onAddressFilterClicked(data)
            }
        }
    }

    /**
     * Pager of company cards that snaps one card at a time, with a dot indicator drawn in the
     * active and inactive carousel colours.
     */
    private fun createCompaniesAddressesParentRenderer(): CompositeViewRenderer<IntroCompositeModel, ViewFinder> {
        val activeColor = ContextCompat.getColor(requireContext(), R.color.carousel_active_indicator)
        val inactiveColor =
            ContextCompat.getColor(requireContext(), R.color.carousel_inactive_indicator)

        return SnapCompositeViewRenderer(
            R.layout.item_pager_companies_addresses,
            rvRes = live.dots.R.id.recycler_view,
            clazz = IntroCompositeModel::class.java,
            snapHelper = PagerSnapHelper(),
            { _ -> },
            listOf(
                CirclePagerBottomDecoration(
                    activeColor = activeColor,
                    inactiveColor = inactiveColor
                )
            )
        )
    }

    /**
     * Fills a company card with its logo, name, address and the distance from the geocoded map
     * position. A failed logo load falls back to a rounded block in the primary colour.
     */
    private fun createCompanyAddressRenderer(): ViewRenderer<CityCompanyAddressesListItemModel, ViewFinder> {
        return ViewRenderer(
            R.layout.item_company_address_view,
            CityCompanyAddressesListItemModel::class.java
        ) { data, finder, payload ->
            finder.find<ConstraintLayout>(R.id.companyAddressView).setRoundedCorners(
                appThemeHelper.blockColor
            )
            // The logo view is captured so that the failure callback can restyle the same view.
            val companyLogo = finder.find<RoundedImageView>(R.id.companyLogoImageView)
            imageHelper.loadLogoImage(
                view = companyLogo,
                logoUrl = data.companyLogo,
                failureCallback = { companyLogo.setRoundedCornerRadius(appThemeHelper.primaryColor) }
            )

            finder.find<DotsTextView>(R.id.companyNameLabel).text = data.companyName
            finder.find<DotsTextView>(R.id.companyAddressLabel).text = data.address

            val companyDistance = finder.find<DotsTextView>(R.id.companyDistanceLabel)

            // The distance is computed only when the geocode result has a position; otherwise the
            // label is left untouched.
            val locationA = Location("")
            responseLocation?.geocodedAddress?.position?.let { position ->
                locationA.latitude = position.latitude
                locationA.longitude = position.longitude

                val locationB = Location("").apply {
                    latitude = data.location.latitude
                    longitude = data.location.longitude
                }
                // distanceTo gives the distance in metres as a Float.
                val newDistance = locationA.distanceTo(locationB)
                val measurementSystemType = viewModel.getMeasurementSystemType()
                // International units show kilometres only above 1 km. For example, 1500 m becomes
                // 1.5 with plural quantity 1, while 1000 m is not above 1 and is shown as metres
                // with quantity 1000. Each plural quantity is the distance truncated to Int.
                if (measurementSystemType == MEASUREMENT_SYSTEM_INTERNATIONAL) {
                    val newDistanceInKilometers = newDistance / 1000
                    if (newDistanceInKilometers > 1f) {
                        companyDistance.text = res.getQuantityString(
                            R.plurals.distance_kilometers,
                            newDistanceInKilometers.toInt(),
                            newDistanceInKilometers
                        )
                    } else {
                        companyDistance.text = res.getQuantityString(
                            R.plurals.distance_meters, newDistance.toInt(), newDistance
                        )
                    }
                } else {
                    // Imperial units always show miles, even for short distances; for example, 800
                    // m gives about 0.497 miles with quantity 0.
                    val newDistanceInMiles = newDistance / METERS_IN_MILE
                    companyDistance.text = res.getQuantityString(
                        R.plurals.distance_miles, newDistanceInMiles.toInt(), newDistanceInMiles
                    )
                }
            }
        }
    }

    /**
     * Disables confirm until the new geocode result re-enables it. showMarker = false marks the
     * coming camera move as one started by code. clearFilters = false keeps that move from
     * clearing the chip just chosen. Without a stored position, the camera goes to the current
     * city centre instead.
     */
    private fun onAddressFilterClicked(item: AddressFilterModel) {
        binding.button.setButtonEnabled(false)
        viewModel.onAddressFilterClicked(item.id)
        showMarker = false
        clearFilters = false
        binding.addressToolbar.setAddressText(
            item.title ?: getAddressFormattedName(res, item.street, item.house)
        )
        animateCamera = true
        item.position?.let { showLocation(it.latitude, it.longitude) } ?: run {
            launch { showCurrentCityCenter() }
        }
        selectedAddress = item.toUserAddress()
    }

    /**
     * The result arrives in requestPermission.
     */
    private fun checkLocationPermission() {
        requestPermission.launch(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * Registered as a property initializer because launchers must be registered before the
     * fragment is created. On denial, the first map launch goes straight to the mono-city or
     * city-list routing; later denials show the explanatory alert.
     */
    private val requestPermission = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            analyticManager.logEvent(AnalyticEvent.TapOnLocationTrackingAllowed)
            checkEnableGpsAndStartLocationUpdates()
        } else {
            analyticManager.logEvent(AnalyticEvent.TapOnLocationTrackingDenied)
            launch {
                if (localStorageService.getIsFirstMapScreenLaunch()) checkIsMonoCityAndResolveNavigation() else showDeniedPermissionAlert()
            }
        }
    }

    /**
     * Asks the settings client whether the device meets locationRequest. If it does, updates
     * start; an ApiException goes to handleGoogleApiException, which either starts a resolution or
     * shows the GPS alert.
     */
    private fun checkEnableGpsAndStartLocationUpdates() {
        val builder: LocationSettingsRequest.Builder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)

        val client = LocationServices.getSettingsClient(requireContext())
        val task = client.checkLocationSettings(builder.build())

        task.addOnCompleteListener(
            OnCompleteListener {
                try {
                    task.getResult(ApiException::class.java)
                    // GPS Enabled
                    requestCurrentLocation()
                    requestCurrentLocation()
                } catch (exception: ApiException) {
                    handleGoogleApiException(exception)
                }
            }
        )
    }

    private fun handleGoogleApiException(exception: ApiException) {
        // if a resolution is required, start it; if the settings can't be changed, show the GPS alert
        // if it is an unknown error, do nothing

        when (exception.statusCode) {
            CommonStatusCodes.RESOLUTION_REQUIRED -> {
                startResolution(exception)
            }
            LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                showDeniedGpsAlert()
            }
        }
    }

    /**
     * Only called for RESOLUTION_REQUIRED, whose exceptions are resolvable, so the cast holds
     * there. The system dialog's answer arrives in sender.
     */
    private fun startResolution(exception: ApiException) {
        val resolution = (exception as ResolvableApiException).resolution
        sender.launch(
            IntentSenderRequest.Builder(resolution).build()
        )
    }

    /**
     * If the user enables location in the system dialog, updates start; a cancel or any other
     * result shows the GPS alert.
     */
    private val sender = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            requestCurrentLocation()
            requestCurrentLocation()
        } else {
            showDeniedGpsAlert()
        }
    }

    /**
     * High-accuracy updates every 5 s. The same request is used for the settings check and for the
     * updates, so the check covers exactly what the updates will need.
     */
    private val locationRequest = LocationRequest()
        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        .setInterval(5000)
        .setFastestInterval(5000)

    /**
     * Fixes move the camera only while showMarker is false. Once the user drags the map, later
     * fixes are ignored, but updates keep arriving until onDestroyView removes them. lastLocation is a
     * lateinit that is assigned only here.
     */
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            // A programmatic move also counts: the first fix moves the camera, the move start sets
            // showMarker to true, and later fixes are ignored until the geo button or onPause
            // resets it.
            if (!showMarker) {
                lastLocation = locationResult.lastLocation!!
                currentAddress = Pair(lastLocation.latitude, lastLocation.longitude)
                showLocation(lastLocation.latitude, lastLocation.longitude)
            }
        }
    }

    /**
     * Disables confirm until the resulting geocode re-enables it. Callbacks run on the main
     * looper, so the callback can move the camera directly.
     */
    private fun requestCurrentLocation() {
        isLocationRequested = true
        binding.button.setButtonEnabled(false)
        fusedLocationClient.requestLocationUpdates(
            locationRequest,
            locationCallback,
            Looper.getMainLooper()
        )
    }

    /**
     * Sets the dark style, limits zoom to 5–21, installs the camera listeners and the cluster
     * manager, routes marker clicks through the cluster manager, and then picks a starting
     * position.
     */
    override fun onMapReady(googlMap: GoogleMap) {
        googleMap = googlMap
        setupMapStyle()
        googleMap?.setMaxZoomPreference(MAX_ZOOM)
        googleMap?.setMinZoomPreference(MIN_ZOOM)

        setupGoogleMapListeners(googleMap!!)
        clusterManager = ClusterManager<DotsClusterItem>(requireContext(), googleMap)
        clusterManager.setOnClusterClickListener {
            // Below zoom 16, a cluster tap zooms in one step and re-centres. For example, from 14
            // it takes two taps to reach 16, and the third tap opens cards for every item in the
            // cluster.
            if (zoom >= 16f) {
                selectedCompaniesAddresses = it.items.map { it.address }
                binding.companyAddressesView.isVisible = true
                companiesAddressesAdapter.setItems(
                    mutableListOf(IntroCompositeModel(selectedCompaniesAddresses.map { CityCompanyAddressesListItemModel(it) }))
                )
                companiesAddressesAdapter.notifyDataSetChanged()
            } else {
                setZoom(zoom + 1)
                showLocation(
                    googlMap.cameraPosition.target.latitude,
                    googlMap.cameraPosition.target.longitude
                )
            }
            true
        }
        clusterManager.setOnClusterItemClickListener {
            binding.companyAddressesView.isVisible = true
            selectedCompaniesAddresses = listOf(it.address)
            companiesAddressesAdapter.setItems(
                mutableListOf(IntroCompositeModel(selectedCompaniesAddresses.map { CityCompanyAddressesListItemModel(it) }))
            )
            companiesAddressesAdapter.notifyDataSetChanged()
            true
        }
        // A tap on empty map closes the company cards and forgets the selection.
        googleMap?.setOnMapClickListener {
            selectedCompanyAddress = null
            selectedCompaniesAddresses = listOf()
            binding.companyAddressesView.isVisible = false
        }

        googleMap?.setOnMarkerClickListener(clusterManager)
        clusterManager.renderer =
            DotsClusterRenderer(requireContext(), googlMap, clusterManager, appThemeHelper)

        // Starting position priority: the city centre from the result listener, then the
        // remembered current address, then the saved address only when coming from the companies
        // list. Otherwise the camera waits for a location fix.
        cityCenter?.let {
            showLocation(it.latitude, it.longitude)
        } ?: currentAddress?.let {
            showLocation(it.first, it.second)
        } ?: run {
            if (isFromCompaniesList) showSavedUserAddress()
        }
    }

    /**
     * Only the dark theme gets a custom style; the light theme keeps the default map.
     */
    private fun setupMapStyle() {
        if (appThemeHelper.getAppTheme() == AppThemeMode.DarkMode) {
            googleMap?.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(requireContext(), R.raw.map_dark_mode)
            )
        }
        binding.mapView.isVisible = true
    }

    /**
     * Centres on the saved address if it has a position; otherwise it uses the current city
     * centre.
     */
    private fun showSavedUserAddress() = launch {
        selectedAddress = viewModel.getSavedUserAddress()
        selectedAddress?.let {
            it.position?.let {
                showLocation(it.latitude, it.longitude)
            } ?: run { showCurrentCityCenter() }
        } ?: run {
            showCurrentCityCenter()
        }
    }

    // Moves the camera to the center of the current city
    private suspend fun showCurrentCityCenter() {
        // When the view model has no centre for the current city, the camera does not move.
        val currentCityCenter = viewModel.getCenterCoordinatesOfCurrentCity(
            viewModel.getCurrentCityId()
        )
        currentCityCenter?.let {
            showLocation(it.latitude, it.longitude)
        }
    }

    /**
     * When the camera goes idle, markers are re-clustered, the toolbar shows loading text while
     * the address of the new target is looked up, and the centre marker is shown only after a move
     * the user made. A move start clears the picked saved address and, unless a chip was just
     * chosen, the chip selection.
     */
    private fun setupGoogleMapListeners(googleMap: GoogleMap) {
        googleMap.setOnCameraIdleListener {
            clusterManager.onCameraIdle()
            binding.addressToolbar.setAddressText(res.getString(R.string.location_loading_text))
            launch {
                checkCameraAddress(googleMap)
            }
            binding.marker.visibility = if (showMarker) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        googleMap.setOnCameraMoveStartedListener {
            if (showMarker) {
                binding.marker.visibility = View.VISIBLE
            } else {
                showMarker = true
                binding.marker.visibility = View.GONE
            }
            selectedAddress = null
            if (clearFilters) {
                viewModel.clearFilters()
            }
            clearFilters = true
        }
    }

    /**
     * False means the next camera move was started by code and the centre marker stays hidden. The
     * first move start flips it to true, so a later user drag shows the marker.
     */
    private var showMarker = false
    /**
     * Lets one camera move keep the chip selection. It is set to false before a chip-driven move
     * and reset to true at that move's start.
     */
    private var clearFilters = true

    /**
     * Targets the given point at the current zoom, animating over 400 ms only when animateCamera
     * was set, and then resets the flag so the next move jumps. Nothing happens while the map is
     * not ready.
     */
    internal fun showLocation(latitude: Double, longitude: Double) {
        val location = LatLng(latitude, longitude)
        val cameraPosition = CameraPosition.Builder()
            .target(location)
            .zoom(zoom)
            .build()
        if (animateCamera) {
            googleMap?.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 400, null)
        } else {
            googleMap?.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        }
        animateCamera = false
    }

    private lateinit var lastLocation: Location

    /**
     * Stores the result, asks the view model whether company locations should be shown (the answer
     * returns through the flow in setupObserving), and rebuilds open cards so their distances
     * match the new position.
     */
    internal fun setResponseLocation(value: ReverseGeocodingResponse?) {
        responseLocation = value
        viewModel.getShowCompanyAddressLocations()

        if (selectedCompaniesAddresses.isNotEmpty()) {
            companiesAddressesAdapter.setItems(
                mutableListOf(IntroCompositeModel(selectedCompaniesAddresses.map { CityCompanyAddressesListItemModel(it) }))
            )
            companiesAddressesAdapter.notifyDataSetChanged()
        }

        launch {
            setZoomForResponseLocation(value)
        }
    }

    /**
     * Only a changed value is stored and animated to. Later showLocation calls use the stored
     * zoom.
     */
    internal fun setZoom(value: Float) {
        if (zoom != value) {
            zoom = value
            googleMap?.animateCamera(CameraUpdateFactory.zoomTo(value))
        }
    }

    /**
     * Clears the first-launch flag so later permission denials show the alert, then routes as the
     * alert's negative button would.
     */
    internal suspend fun checkIsMonoCityAndResolveNavigation() {
        localStorageService.setIsFirstMapScreenLaunch(false)
        val isMonoCity = viewModel.isMonoCity()
        onNegativeButtonClick(isMonoCity, viewModel.getMonoCityId())
    }

    /**
     * Stores the result and updates the UI. A null response leaves empty text but still enables
     * confirm, which then returns early because responseLocation is null. The skeleton fades to
     * transparent over 500 ms.
     */
    internal fun showGeocodedAddress(response: ReverseGeocodingResponse?) {
        setResponseLocation(response)
        binding.addressToolbar.setAddressText(response?.geocodedAddress?.formattedName ?: "")
        binding.addressToolbar.isVisible = true
        binding.button.setButtonEnabled(true)
        binding.layoutSkeleton.skeleton.animate().alpha(0F).setDuration(500).start()
    }

    private fun navigateToCompanyList(isUserCityUpdated: Boolean, isMonocompanyInCity: Boolean) {
        findNavController().navigate(
            R.id.mapFragment_toMainCompanyFragment,
            bundleOf(
                ARG_IS_USER_CITY_UPDATED to isUserCityUpdated,
                ARG_IS_MONOCOMPANY to isMonocompanyInCity
            )
        )
    }

    /**
     * Remembers the geocoded position so the map returns there. The flag becomes the city list's
     * back-button argument and is false when reached from a denial.
     */
    private fun navigateToCityList(isPermissionsGranted: Boolean = true) {
        analyticManager.logEvent(AnalyticEvent.TapMapCityList)
        responseLocation?.geocodedAddress?.position?.let {
            currentAddress = Pair(it.latitude, it.longitude)
        }
        findNavController().navigate(
            R.id.mapFragment_toCityListFragment, bundleOf(
                ARG_SHOULD_SHOW_BUTTON_BACK to isPermissionsGranted
            )
        )
    }

    /**
     * Opens the editor only for a supported city with a non-empty id; otherwise it explains that
     * the city is unavailable. The position is stored first so a recreated view re-centres there.
     */
    private fun navigateToAddressEditFragment() {
        val response = responseLocation ?: return
        if (!response.isCitySupported || response.cityId.isNullOrEmpty()) {
            showCityUnavailableDialog()
        } else {
            response.geocodedAddress.position.let {
                currentAddress = Pair(it.latitude, it.longitude)
            }
            findNavController().navigate(
                R.id.mapFragment_toAddressEditFragment,
                bundleOf(ARG_RESPONSE to response)
            )
        }
    }

    /**
     * The positive button saves the out-of-zone address anyway; the negative button only closes
     * the popup.
     */
    private fun showUnavailableDeliveryByAddressPopup(
        address: UserAddress,
        cityId: String,
        cityMonoCompanyId: String?
    ) {
        VerticalAlignedDialogFragment(
            requireContext(),
            title = res.getString(R.string.delivery_unavailable),
            message = res.getString(R.string.delivery_unavailable_description),
            positiveButtonTitle = res.getString(R.string.view_all_companies),
            negativeButtonTitle = res.getString(R.string.alert_address_unavailable_neg_btn),
            onPositiveButtonClick = { dialog, _ ->
                dialog.dismiss()
                viewModel.saveUserAddress(address, cityId, cityMonoCompanyId)
            },
            onNegativeButtonClick = { dialog, _ ->
                dialog.dismiss()
            }
        ).show()
    }

    /**
     * Its single button routes like a negative button: a mono city re-centres on its centre, and
     * otherwise the city list opens with the back button hidden.
     */
    private fun showCityUnavailableDialog() = launch {
        val isMonoCity = viewModel.isMonoCity()
        val monoCityId = viewModel.getMonoCityId()
        getNegativeButtonTitle(isMonoCity)
        BaseDialogFragment(
            requireContext(),
            title = res.getString(R.string.delivery_unavailable),
            message = res.getString(R.string.delivery_unavailable_without_city),
            positiveButtonTitle = res.getString(R.string.alert_to_cities_btn),
            negativeButtonTitle = null,
            onPositiveButtonClick = { dialog, _ ->
                onNegativeButtonClick(isMonoCity, monoCityId)
                dialog.dismiss()
            },
            onNegativeButtonClick = null
        ).show()
    }

    /**
     * The positive title and action depend on whether the system will still show the permission
     * dialog.
     */
    internal fun showDeniedPermissionAlert() = launch {
        val isMonoCity = viewModel.isMonoCity()
        val monoCityId = viewModel.getMonoCityId()
        BaseDialogFragment(
            requireContext(),
            title = res.getString(R.string.alert_location_permission_denied_title),
            message = res.getString(R.string.alert_location_permission_denied_rationale_msg),
            positiveButtonTitle = getPositiveButtonTitle(LOCATION_PERMISSION_DENIED_ALERT),
            negativeButtonTitle = getNegativeButtonTitle(isMonoCity),
            onPositiveButtonClick = { dialog, _ ->
                onPositiveButtonClick(LOCATION_PERMISSION_DENIED_ALERT)
                dialog.dismiss()
            },
            onNegativeButtonClick = { dialog, _ ->
                onNegativeButtonClick(isMonoCity, monoCityId)
                dialog.dismiss()
            }
        ).show()
    }

    /**
     * Its positive button re-runs the settings check, and its negative button routes by mono city.
     */
    private fun showDeniedGpsAlert() = launch {
        val isMonoCity = viewModel.isMonoCity()
        val monoCityId = viewModel.getMonoCityId()
        BaseDialogFragment(
            requireContext(),
            title = res.getString(R.string.alert_location_disabled_title),
            message = res.getString(R.string.alert_location_disabled_rationale_msg),
            positiveButtonTitle = getPositiveButtonTitle(LOCATION_DISABLED_ALERT),
            negativeButtonTitle = getNegativeButtonTitle(isMonoCity),
            onPositiveButtonClick = { dialog, _ ->
                onPositiveButtonClick(LOCATION_DISABLED_ALERT)
                dialog.dismiss()
            },
            onNegativeButtonClick = { dialog, _ ->
                onNegativeButtonClick(isMonoCity, monoCityId)
                dialog.dismiss()
            }
        ).show()
    }

    /**
     * Requires both the mono-city flag and an id; otherwise it falls back to the city list without
     * a back button.
     */
    private fun onNegativeButtonClick(
        isMonoCity: Boolean,
        monoCityId: String?
    ) {
        if (isMonoCity && monoCityId != null) {
            showCityCenter(monoCityId)
        } else {
            navigateToCityList(false)
        }
    }

    /**
     * When the system will still show the permission dialog, the permission is requested again.
     * Otherwise the app's settings page opens, and shouldTrackUserLocation makes the next onResume
     * ask again on return.
     */
    private fun onPositiveButtonClick(
        alertType: Int
    ) {
        when (alertType) {
            LOCATION_PERMISSION_DENIED_ALERT -> {
                if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    checkLocationPermission()
                } else {
                    shouldTrackUserLocation = true
                    startActivity(
                        Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:${BuildConfig.APPLICATION_ID}")
                        )
                    )
                }
            }
            LOCATION_DISABLED_ALERT -> {
                checkEnableGpsAndStartLocationUpdates()
            }
        }
    }

    /**
     * Shows "allow" for the GPS alert and for a permission that can still be requested; only a
     * permission alert without a rationale gets the settings title, matching the branch taken in
     * onPositiveButtonClick.
     */
    private fun getPositiveButtonTitle(alertType: Int): String {
        return if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION) || alertType != LOCATION_PERMISSION_DENIED_ALERT) {
            res.getString(R.string.alert_allow_btn)
        } else {
            res.getString(R.string.alert_to_settings_btn)
        }
    }

    private fun getNegativeButtonTitle(isMonoCity: Boolean): String {
        return if (isMonoCity) {
            res.getString(R.string.alert_to_map_btn)
        } else {
            res.getString(R.string.alert_to_cities_btn)
        }
    }

    private fun showCityCenter(id: String) = launch {
        viewModel.getCenterCoordinatesOfCurrentCity(id)?.let { showLocation(it.latitude, it.longitude) }
    }

    /**
     * The automatic permission request happens at most once per true value of
     * shouldTrackUserLocation.
     */
    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
        if (shouldTrackUserLocation) {
            checkLocationPermission()
            shouldTrackUserLocation = false
        }
    }

    /**
     * Resetting showMarker lets the first fix after returning move the camera.
     */
    override fun onPause() {
        super.onPause()
        binding.mapView.onPause()
        showMarker = false
    }

    /**
     * Removes the location callback before the map is destroyed, so no fix arrives for a view that
     * no longer exists.
     */
    override fun onDestroyView() {
        fusedLocationClient.removeLocationUpdates(locationCallback)
        binding.mapView.onDestroy()
        super.onDestroyView()
    }

    /**
     * Location updates and the MapView are released in onDestroyView, and cancelling the job stops
     * any pending launch in this scope. A map kept under another screen through a recreated
     * activity made no view, so has none.
     */
    override fun onDestroy() {
        super.onDestroy()
        _binding ?: return
        job.cancel()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding.mapView.onLowMemory()
    }

    companion object {
        /**
         * ZOOM is the starting zoom, clamped to MIN_ZOOM and MAX_ZOOM by onMapReady.
         */
        private const val ZOOM = 14f
        private const val MAX_ZOOM = 21f
        private const val MIN_ZOOM = 5f

        private const val ARG_SHOULD_SHOW_BUTTON_BACK = "should_show_button_back"
        private const val ARG_IS_MONOCOMPANY = "is_monocompany"
        private const val ARG_IS_USER_CITY_UPDATED = "is_user_city_updated"
        private const val ARG_RESPONSE = "arg_response"

        /**
         * Alert types that pick the positive button's title and action.
         */
        private const val LOCATION_PERMISSION_DENIED_ALERT  = 1
        private const val LOCATION_DISABLED_ALERT = 2

        /**
         * The value indexOfFirst returns when no chip is selected.
         */
        private const val NO_POSITION = -1

        private const val MEASUREMENT_SYSTEM_INTERNATIONAL = "international"

        /**
         * These keys are shared with other screens; the private ones are navigation arguments read
         * by the destinations.
         */
        const val ARG_IS_FROM_COMPANIES_LIST = "arg_is_from_companies_list"
        const val CITY_CENTER = "city_center"
        const val ARG_CITY_CENTER = "arg_city_center_coordinates"
        /**
         * City status compared in handleButtonConfirmClick; only this value allows saving the
         * address.
         */
        private const val S_ACTIVE: Int = 1
    }
}
