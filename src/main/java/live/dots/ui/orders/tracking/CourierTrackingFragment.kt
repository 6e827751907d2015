/*
 * Hosts a MapView and passes it the fragment's lifecycle calls. Once the GoogleMap is ready, it
 * collects CourierTrackingViewModel's state and asks it to load the route. Each Data state redraws
 * the map and the time text, an Error state opens the error dialog, and Idle or Loading change
 * nothing.
 */
package live.dots.ui.orders.tracking

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import live.dots.R
import live.dots.model.order.CourierRouteData
import live.dots.ui.common.ViewState
import live.dots.ui.common.custom.DotsGeneralToolbar
import live.dots.ui.common.custom.DotsTextView

/**
 * The courier of an order (argument agr_courier_order_id) on a map: a marker where the courier is,
 * one at the end of the route, and the minutes left.
 */
@AndroidEntryPoint
class CourierTrackingFragment : Hilt_CourierTrackingFragment(R.layout.fragment_courier_tracking) {

    /**
     * Built through the default factory, which the base class takes from the application
     * component.
     */
    private val viewModel: CourierTrackingViewModel by viewModels()
    /**
     * Set with the view and cleared with it, so the calls below reach only the current view's map.
     */
    private var mapView: MapView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(appThemeHelper.backgroundColor)
        view.findViewById<DotsGeneralToolbar>(R.id.toolbar).apply {
            setToolbarTitle(res.getString(R.string.active_orders_courier_on_map_btn))
            setOnBackClick { findNavController().navigateUp() }
        }
        // The MapView must get onCreate with the saved state before getMapAsync is called.
        mapView = view.findViewById<MapView>(R.id.map_view).also { map ->
            map.onCreate(savedInstanceState)
            // Collection starts inside the map callback, so showRoute always has a GoogleMap. It
            // runs in the view's lifecycle scope, so it ends with the view.
            map.getMapAsync { googleMap ->
                viewModel.viewState.onEach { state ->
                    when (state) {
                        is ViewState.Data -> showRoute(view, googleMap, state.data)
                        is ViewState.Error -> showErrorDialog(state.error)
                        else -> Unit
                    }
                }.launchIn(viewLifecycleOwner.lifecycleScope)
                // Runs for every new view, so coming back to the screen loads the route again;
                // without the argument nothing loads.
                arguments?.getString(ARG_COURIER_ORDER_ID)?.let { viewModel.loadCourierRoute(it) }
            }
        }
    }

    private fun showRoute(view: View, map: GoogleMap, route: CourierRouteData) {
        // Each state replaces the markers of the one before.
        map.clear()
        // The route's last point is its end; an empty route gets no end marker.
        route.routePositions.lastOrNull()?.let {
            map.addMarker(MarkerOptions().position(LatLng(it.latitude, it.longitude)))
        }
        route.currentPosition?.let {
            val courier = LatLng(it.latitude, it.longitude)
            map.addMarker(MarkerOptions().position(courier)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)))
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(courier, ZOOM))
        }
        view.findViewById<DotsTextView>(R.id.text_courier_time).apply {
            isVisible = route.duration != null
            // Divided by 60, rounding up: 61 gives 2 and 60 gives 1.
            route.duration?.let { text = res.getString(R.string.courier_tracking_time_left, (it + 59) / 60) }
        }
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        mapView?.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        // Each view comes with a new MapView, so this one is destroyed and dropped.
        mapView?.onDestroy()
        mapView = null
        super.onDestroyView()
    }

    companion object {
        const val ARG_COURIER_ORDER_ID = "agr_courier_order_id"
        private const val ZOOM = 14f
    }
}
