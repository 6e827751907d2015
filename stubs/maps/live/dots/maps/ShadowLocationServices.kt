/*
 * A stand-in for Play services' location, for the tests and the start (README). Play services are not here under
 * Robolectric, so this Robolectric shadow of LocationServices hands the app a settings client whose check passes
 * (the phone's location is on) and a fused location client that reports the phone's own position: the fixes of its
 * GPS (LocationManager), which the start's `location` action sets. Only the calls the app makes are answered.
 * Registered in src/test/resources/robolectric.properties.
 */
package live.dots.maps

import android.content.Context
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(LocationServices::class)
class ShadowLocationServices {
    companion object {
        @JvmStatic @Implementation
        fun getSettingsClient(context: Context): SettingsClient = client(SettingsClient::class.java) { method, _ ->
            when (method.name) {
                "checkLocationSettings" -> Tasks.forResult(LocationSettingsResponse(LocationSettingsResult(Status.RESULT_SUCCESS, null)))
                else -> throw UnsupportedOperationException(method.name)
            }
        }

        @JvmStatic @Implementation
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient {
            val gps = context.getSystemService(LocationManager::class.java)
            // Each of the app's callbacks, with the listener that hands it the phone's fixes; a new request replaces one.
            val listeners = HashMap<LocationCallback, LocationListener>()
            return client(FusedLocationProviderClient::class.java) { method, args ->
                when (method.name) {
                    "requestLocationUpdates" -> {
                        val callback = args[1] as LocationCallback
                        val looper = args[2] as Looper
                        val listener = LocationListener { callback.onLocationResult(LocationResult.create(listOf(it))) }
                        listeners.put(callback, listener)?.let { gps.removeUpdates(it) }
                        gps.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, listener, looper)
                        // The phone's position, if it has one, comes at once.
                        gps.getLastKnownLocation(LocationManager.GPS_PROVIDER)?.let { Handler(looper).post { listener.onLocationChanged(it) } }
                        Tasks.forResult(null)
                    }
                    "removeLocationUpdates" -> {
                        listeners.remove(args[0])?.let { gps.removeUpdates(it) }
                        Tasks.forResult(null)
                    }
                    else -> throw UnsupportedOperationException(method.name)
                }
            }
        }

        @Suppress("UNCHECKED_CAST")
        private fun <T> client(type: Class<T>, handler: (Method, Array<Any?>) -> Any?): T =
            Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args -> handler(method, args ?: arrayOf()) } as T
    }
}
