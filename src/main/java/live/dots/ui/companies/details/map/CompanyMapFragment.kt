/*
 * Shows a company's addresses on a Google map. Each address with a location gets a marker, each
 * with a polygon gets a styled outline, and the camera frames the selected address. The MapView is
 * created and its map requested asynchronously. Only in onMapReady are the arguments read and the
 * view model asked for addresses. The view state flow is collected on the view lifecycle: Data
 * goes to showAddresses and Error goes to the error dialog. A plug layout hides the map until the
 * camera has been positioned, then the two cross-fade. Lifecycle callbacks are forwarded to the
 * MapView.
 */
package live.dots.ui.companies.details.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import live.dots.R
import live.dots.databinding.FragmentCompanyMapBinding
import live.dots.model.company.CompanyAddress
import live.dots.model.settings.AppThemeMode
import live.dots.ui.common.ViewState
import live.dots.utils.getCompanyMarkerIcon
import live.dots.utils.getPolygonLatLngBounds
import live.dots.utils.extensions.stylePolygon

@AndroidEntryPoint
class CompanyMapFragment : Hilt_CompanyMapFragment(R.layout.fragment_company_map), OnMapReadyCallback {

	companion object {
		/**
		 * Argument keys read in onMapReady; a missing value becomes an empty string.
		 */
		const val ARG_COMPANY_ID = "arg_company_id"
		const val ARG_ADDRESS_ID = "arg_address_id"
		/**
		 * Pixel padding kept around a polygon's bounds when the camera is fitted to it.
		 */
		private const val POLYGON_PADDING = 50
	}

	private var _binding: FragmentCompanyMapBinding? = null
	/**
	 * Throws if used before onCreateView has set _binding.
	 */
	private val binding get() = _binding!!
	private val viewModel: CompanyMapViewModel by viewModels()

	/**
	 * Null until onMapReady, so every map call before then is a no-op through the safe call.
	 */
	private var googleMap: GoogleMap? = null
	/**
	 * Set only in onMapReady; showAddresses reads it and would throw if it ran first.
	 */
	private lateinit var addressId: String

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		_binding = FragmentCompanyMapBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		binding.toolbar.setOnBackClick {
			findNavController().navigateUp()
		}
		binding.toolbar.setToolbarTitle(res.getString(R.string.bottom_info_addresses_delivery))
		// MapView must receive onCreate with the saved state before getMapAsync is called.
		binding.mapView.onCreate(savedInstanceState)
		binding.mapView.getMapAsync(this)

		setupObserving()
		binding.containerLayout.setBackgroundColor(appThemeHelper.backgroundColor)
		binding.layoutPlug.setBackgroundColor(appThemeHelper.backgroundColor)
	}

	override fun onMapReady(googleMap: GoogleMap) {
		this.googleMap = googleMap
		setupMapStyle()
		val companyId = arguments?.getString(ARG_COMPANY_ID).orEmpty()
		addressId = arguments?.getString(ARG_ADDRESS_ID).orEmpty()
		// The request is made only after googleMap is assigned, so the markers and polygons have a
		// map to land on.
		viewModel.getCompanyAddresses(companyId, addressId)
	}

	private fun setupMapStyle() {
		// Only dark mode loads a custom style; other themes keep the default map look.
		if (appThemeHelper.appTheme == AppThemeMode.DarkMode) {
			googleMap?.setMapStyle(MapStyleOptions.loadRawResourceStyle(requireContext(), R.raw.map_dark_mode))
		}
	}

	private fun setupObserving() {
		viewModel.viewState
			.onEach { state ->
				when (state) {
					is ViewState.Empty -> { /*nothing to do here*/
					}

					is ViewState.Loading -> {

					}

					is ViewState.Data -> showAddresses(state.data)
					is ViewState.Error -> showErrorDialog(state.error)
				}
			}.launchIn(viewLifecycleOwner.lifecycleScope)
	}

	private fun showAddresses(addresses: List<CompanyAddress>) {
		// Markers and polygons are drawn for every address, not just the selected one.
		addresses.forEach { companyAddress ->
			companyAddress.location?.let {
				addMarker(companyAddress)
			}
			if (companyAddress.polygon.isNotEmpty())
				addPolygon(companyAddress)
		}
		// The address whose id matches the argument decides where the camera goes.
		val currentAddress = addresses.find { it.id == addressId }
		if (currentAddress != null) {
			if (currentAddress.id == addressId) {
				// Without a polygon, the camera centers on the location at zoom 16. If the
				// location is also null, the camera does not move and the plug stays visible.
				if (currentAddress.polygon.isEmpty()) {
					currentAddress.location?.let { geoPoint ->
						currentAddress.location?.let {
							val latLng = LatLng(geoPoint.latitude, geoPoint.longitude)
							val position = CameraPosition.Builder().target(latLng)
								.zoom(16f).build()
							googleMap?.moveCamera(CameraUpdateFactory.newCameraPosition(position))
							animateLayoutVisibility()
						}
					}
				} else {
					// With a polygon, the camera fits its bounds inside POLYGON_PADDING.
					val bounds = getPolygonLatLngBounds(currentAddress.polygon)
					googleMap?.moveCamera(
						CameraUpdateFactory.newLatLngBounds(
							bounds, POLYGON_PADDING
						)
					)
					animateLayoutVisibility()

				}
			}
		} else if (addresses.isNotEmpty() && addresses.first().polygon.isNotEmpty()) {
			val bounds = getPolygonLatLngBounds(addresses.first().polygon)
			googleMap?.moveCamera(
				CameraUpdateFactory.newLatLngBounds(
					bounds, POLYGON_PADDING
				)
			)
			animateLayoutVisibility()
		}
	}

	/**
	 * Fades the plug out and the map in over a duration taken from resources; the map is revealed
	 * only after a camera move.
	 */
	private fun animateLayoutVisibility() {
		val duration =
			resources.getInteger(R.integer.integer_LayoutAlphaAnimationDuration).toLong()
		binding.layoutPlug.animate().alpha(0f).setDuration(duration).start()
		binding.mapView.animate().alpha(1f).setDuration(duration).start()
	}

	private fun addPolygon(companyAddress: CompanyAddress) {
		// Polygon points become LatLngs in their stored order, and the outline is made
		// non-clickable so taps pass through.
		val options = companyAddress.polygon
			.map { geoPoint -> LatLng(geoPoint.latitude, geoPoint.longitude) }
			.let { latLngs ->
				PolygonOptions()
					.clickable(false)
					.addAll(latLngs)
			}
		val polygon = googleMap?.addPolygon(options)
		polygon?.stylePolygon(
			appThemeHelper.accentColor,
			appThemeHelper.polygonColor
		)
	}

	private fun addMarker(companyAddress: CompanyAddress) {
		val locationLatitude = companyAddress.location?.latitude
		val locationLongitude = companyAddress.location?.longitude
		// Addresses lacking either coordinate get no marker.
		if (locationLatitude != null && locationLongitude != null) {
			val markerOptions = MarkerOptions()
				.position(LatLng(locationLatitude, locationLongitude)).title(companyAddress.title)
			markerOptions.icon(
				getCompanyMarkerIcon(
					requireContext(),
					appThemeHelper.primaryColor
				)
			)
			googleMap?.addMarker(markerOptions)
		}
	}

	override fun onResume() {
		// The MapView resumes before the fragment and pauses after it, so it is active only while
		// the fragment is.
		binding.mapView.onResume()
		super.onResume()
	}

	override fun onPause() {
		super.onPause()
		binding.mapView.onPause()
	}

	override fun onDestroy() {
		super.onDestroy()
		// Uses binding after super.onDestroy, which relies on _binding still being set at that
		// point.
		binding.mapView.onDestroy()
	}

	override fun onLowMemory() {
		super.onLowMemory()
		binding.mapView.onLowMemory()
	}
}
