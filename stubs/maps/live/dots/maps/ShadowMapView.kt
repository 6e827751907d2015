/*
 * A stand-in for Google Maps, for the tests and the start (README). Maps need Play services, which
 * Robolectric lacks, so this Robolectric shadow of MapView hands the app a real GoogleMap built over
 * StandInMap, a small map delegate that keeps the camera, the markers and the polygons the app sets,
 * and, as a map does after each camera move, tells the app's listeners that the camera moved and
 * came to rest. A finger dragged across the map moves its camera. Nothing is drawn. Registered in src/test/resources/robolectric.properties.
 */
package live.dots.maps

import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.internal.IProjectionDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.VisibleRegion
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import kotlin.math.cos
import kotlin.math.pow
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowViewGroup

@Implements(MapView::class)
class ShadowMapView : ShadowViewGroup() {
    @RealObject
    private lateinit var view: MapView
    private val map by lazy { StandInMap() }

    @Implementation
    fun getMapAsync(callback: OnMapReadyCallback) {
        view.contentDescription = "Map" // as a map view reads out
        view.setOnTouchListener { v, event -> map.touch(event, v.resources.displayMetrics.density) }
        // A map answers once it is ready, never inside the call.
        Handler(Looper.getMainLooper()).post { callback.onMapReady(map.googleMap) }
    }

    @Implementation fun onCreate(savedInstanceState: Bundle?) {}
    @Implementation fun onStart() {}
    @Implementation fun onResume() {}
    @Implementation fun onPause() {}
    @Implementation fun onStop() {}
    @Implementation fun onDestroy() {}
    @Implementation fun onLowMemory() {}
    @Implementation fun onSaveInstanceState(outState: Bundle) {}
}

/** One marker as the app added it; removed once the app takes it off the map. */
class StandInMarker(val options: MarkerOptions) {
    var position: LatLng = options.position
    var removed = false
}

/** The map behind a GoogleMap: its camera, markers and polygons, and the listeners the app set. */
class StandInMap {
    var camera = CameraPosition(LatLng(0.0, 0.0), 2f, 0f, 0f)
        private set
    val markers = mutableListOf<StandInMarker>()
    val polygons = mutableListOf<PolygonOptions>()
    private val listeners = HashMap<String, Pair<Class<*>, Any>>()
    private val main = Handler(Looper.getMainLooper())

    val googleMap = GoogleMap(proxy(IGoogleMapDelegate::class.java) { method, args -> onMap(method, args) })

    init {
        last = this
    }

    /** The markers still on the map. */
    fun shownMarkers() = markers.filter { !it.removed }

    /** The user drags the map to a place: the move starts as a gesture, then the camera comes to rest. */
    fun drag(latitude: Double, longitude: Double) {
        move(CameraPosition(LatLng(latitude, longitude), camera.zoom, 0f, 0f), GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE)
    }

    private var finger: Pair<Float, Float>? = null
    private var moved = false

    /**
     * A finger on the map: the ground under it follows it (at zoom z the world is 256 * 2^z dp wide), the move
     * starts as a gesture, and the camera comes to rest when the finger lifts.
     */
    fun touch(event: MotionEvent, density: Float): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                finger = event.x to event.y
                moved = false
            }
            MotionEvent.ACTION_MOVE -> finger?.let { (x, y) ->
                if (!moved) listeners["setOnCameraMoveStartedListener"]?.let { call(it, GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) }
                moved = true
                val degrees = 360.0 / (256 * 2.0.pow(camera.zoom.toDouble()) * density)
                val target = camera.target
                val latitude = target.latitude + (event.y - y) * degrees * cos(Math.toRadians(target.latitude))
                camera = CameraPosition(LatLng(latitude, target.longitude - (event.x - x) * degrees), camera.zoom, 0f, 0f)
                finger = event.x to event.y
            }
            else -> {
                if (finger != null && moved) main.post { listeners["setOnCameraIdleListener"]?.let { call(it) } }
                finger = null
            }
        }
        return true
    }

    private fun move(position: CameraPosition, reason: Int) {
        camera = position
        listeners["setOnCameraMoveStartedListener"]?.let { call(it, reason) }
        main.post { listeners["setOnCameraIdleListener"]?.let { call(it) } }
    }

    private fun onMap(method: Method, args: Array<Any?>): Any? = when (method.name) {
        "getCameraPosition" -> camera
        "moveCamera", "animateCamera", "animateCameraWithCallback", "animateCameraWithDurationAndCallback" -> {
            @Suppress("UNCHECKED_CAST")
            val update = ObjectWrapper.unwrap(args[0] as IObjectWrapper) as (CameraPosition) -> CameraPosition
            move(update(camera), GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION)
        }
        "addPolygon" -> {
            polygons.add(args[0] as PolygonOptions)
            proxy(method.returnType) { m, a -> sameOrDefault(m, a) }
        }
        "addMarker" -> {
            val marker = StandInMarker(args[0] as MarkerOptions).also { markers.add(it) }
            proxy(method.returnType) { m, a -> onMarker(marker, m, a) }
        }
        "getProjection" -> proxy(IProjectionDelegate::class.java) { m, _ -> onProjection(m) }
        "setMapStyle" -> true
        else -> {
            if (method.name.startsWith("setOn") && args.size == 1) {
                args[0]?.let { listeners[method.name] = method.parameterTypes[0] to it } ?: listeners.remove(method.name)
            }
            default(method)
        }
    }

    private fun onMarker(marker: StandInMarker, method: Method, args: Array<Any?>): Any? = when {
        method.returnType == LatLng::class.java -> marker.position
        args.size == 1 && args[0] is LatLng -> { marker.position = args[0] as LatLng; null }
        // Marker.remove() in play-services-maps 19.2.0.
        method.name == "zzo" -> { marker.removed = true; null }
        else -> sameOrDefault(method, args)
    }

    private fun onProjection(method: Method): Any? = when (method.name) {
        "getVisibleRegion" -> {
            val (lat, lng) = camera.target.latitude to camera.target.longitude
            val bounds = LatLngBounds(LatLng(lat - 0.05, lng - 0.05), LatLng(lat + 0.05, lng + 0.05))
            VisibleRegion(bounds.southwest, LatLng(lat - 0.05, lng + 0.05), LatLng(lat + 0.05, lng - 0.05), bounds.northeast, bounds)
        }
        "fromScreenLocation" -> camera.target
        else -> ObjectWrapper.wrap(Point(0, 0))
    }

    companion object {
        /** The map the app was handed last. */
        var last: StandInMap? = null
            private set

        init {
            // Camera updates carry the change they make; bitmap descriptors carry their source.
            CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate::class.java) { method, args ->
                ObjectWrapper.wrap(cameraUpdate(method.name, args))
            })
            val descriptors = BitmapDescriptorFactory::class.java.methods.first { it.name == "zza" }
            descriptors.invoke(null, proxy(descriptors.parameterTypes[0]) { _, args -> ObjectWrapper.wrap(args.firstOrNull() ?: "") })
        }

        private fun cameraUpdate(name: String, args: Array<Any?>): (CameraPosition) -> CameraPosition = { camera ->
            fun at(target: LatLng = camera.target, zoom: Float = camera.zoom) = CameraPosition(target, zoom, 0f, 0f)
            when (name) {
                "newCameraPosition" -> args[0] as CameraPosition
                "newLatLng" -> at(args[0] as LatLng)
                "newLatLngZoom" -> at(args[0] as LatLng, args[1] as Float)
                "newLatLngBounds", "newLatLngBoundsWithSize" -> at((args[0] as LatLngBounds).center)
                "zoomTo" -> at(zoom = args[0] as Float)
                "zoomBy", "zoomByWithFocus" -> at(zoom = camera.zoom + args[0] as Float)
                "zoomIn" -> at(zoom = camera.zoom + 1)
                "zoomOut" -> at(zoom = camera.zoom - 1)
                else -> camera
            }
        }

        private fun call(listener: Pair<Class<*>, Any>, vararg args: Any) {
            listener.first.methods.first { it.name == "zzb" && it.parameterCount == args.size }.invoke(listener.second, *args)
        }

        /** Equality is identity, as for the map's own objects; other calls answer a default. */
        private fun sameOrDefault(method: Method, args: Array<Any?>): Any? = when {
            method.returnType == Boolean::class.javaPrimitiveType && args.size == 1 && method.parameterTypes[0].isInterface ->
                args[0] === current.get()
            else -> default(method)
        }

        private val current = ThreadLocal<Any>()

        private fun default(method: Method): Any? = when (method.returnType) {
            Boolean::class.javaPrimitiveType -> false
            Int::class.javaPrimitiveType -> System.identityHashCode(current.get())
            Float::class.javaPrimitiveType -> 0f
            Double::class.javaPrimitiveType -> 0.0
            else -> null
        }

        @Suppress("UNCHECKED_CAST")
        private fun <T> proxy(type: Class<T>, handler: (Method, Array<Any?>) -> Any?): T =
            Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { self, method, args ->
                when (method.name) {
                    "equals" -> self === args?.get(0)
                    "hashCode" -> System.identityHashCode(self)
                    "toString" -> type.simpleName
                    "asBinder" -> null
                    else -> {
                        current.set(self)
                        handler(method, args ?: arrayOf())
                    }
                }
            } as T
    }
}
