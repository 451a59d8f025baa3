/*
 * Finds the device position with the fused location client in up to three stages: a one-shot
 * current-location request, then a short stream of updates, then the last known location. Each
 * fallback starts only when the stage before it yields no location or fails. A random session id
 * ties every async callback to the detectLocation call that started it. deliverResult clears that
 * id so only the first result of a session reaches the listener, and stop clears it so late
 * callbacks are dropped. Error text gathers stage tags such as "[1]" and "[2]" as it passes
 * through the fallbacks.
 */
package app.location2

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.weather.util.WeatherUtils
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.Granularity
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import common.ErrorLogger
import java.util.UUID

@SuppressLint("MissingPermission")
class LocationProviderHelper(context: Context) {

    private val appContext = context
    private val logTag = LocationProviderHelper::class.java.simpleName

    private val fusedClient = LocationServices.getFusedLocationProviderClient(appContext)
    /**
     * Exceptions thrown inside the delivery coroutine are logged and passed to the listener as an
     * error with the "LPH_" prefix.
     */
    private val exceptionHandler =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                ErrorLogger.error(exception)
                listener?.onError("LPH_" + WeatherUtils.getLastSegment(exception.message))
            }
        }
    private val scope = Dispatchers.Main + exceptionHandler

    /**
     * Id of the running detection. It is null when idle, stopped or already delivered.
     */
    private var sessionId: UUID? = null

    private var cancellationSource: CancellationTokenSource? = null
    private var locationCallback: LocationCallback? = null

    private var listener: LocationListener? = null

    fun setListener(listener: LocationListener) {
        this.listener = listener
    }

    /**
     * A second call replaces the id, so deliverResult ignores any callbacks still pending from the
     * earlier request.
     */
    fun detectLocation() {
        val id = UUID.randomUUID()
        sessionId = id
        requestCurrentLocation(id)
    }

    /**
     * sessionId is cleared first, so pending callbacks become no-ops even if the cancel or the
     * removal below throws.
     */
    fun stop() {
        try {
            sessionId = null
            cancellationSource?.cancel()
            cancellationSource = null
            locationCallback?.let {
                fusedClient.removeLocationUpdates(it)
            }
        } catch (e: Exception) {
            ErrorLogger.error("$logTag \nCancel detect location error: ${e.message}")
        }
    }

    private fun requestCurrentLocation(id: UUID) {
        val startTime = SystemClock.elapsedRealtime()
        // High accuracy, and the client gives up after 10000 ms.
        val request =
            CurrentLocationRequest.Builder().setPriority(Priority.PRIORITY_HIGH_ACCURACY)
                .setDurationMillis(10000).setGranularity(Granularity.GRANULARITY_PERMISSION_LEVEL).build()
        cancellationSource = CancellationTokenSource()
        val task = fusedClient.getCurrentLocation(request, cancellationSource!!.token)
        // A successful task can still carry a null location; that case falls through to stage 2,
        // just like a failure does.
        task.addOnSuccessListener { location: Location? ->
            val duration = SystemClock.elapsedRealtime() - startTime
            ErrorLogger.debug("$logTag \nFetch location success! Take $duration ms")
            if (location != null) {
                deliverResult(id, location)
                recordMetrics(true, 1, duration)
            } else {
                startLocationUpdates(id, "[1] Success but location NULL! -")
                recordMetrics(false, 1, duration)
            }
        }.addOnFailureListener { onCurrentLocationFailed(startTime, id, it) }
    }

    private fun onCurrentLocationFailed(startTime: Long, id: UUID, e: Exception) {
        val duration = SystemClock.elapsedRealtime() - startTime
        startLocationUpdates(id, "[1] ${WeatherUtils.getLastSegment(e.message)} -")
        recordMetrics(false, 1, duration)
    }

    /**
     * error holds the stage-1 reason. Stage 3 appends the stage-2 reason to it, so the final
     * message shows the whole chain.
     */
    private fun startLocationUpdates(id: UUID, error: String) {
        val startTime = SystemClock.elapsedRealtime()

        fun onUpdated(id: UUID, locationResult: LocationResult, duration: Long) {
            // Drops results for a session that was stopped, replaced or already delivered.
            if (sessionId != id) return
            val locations = locationResult.locations
            if (locations.isNotEmpty()) {
                // Sorts newest first by fix time, so first() is the most recent position in the
                // batch.
                if (locations.size > 1) locations.sortWith { o1, o2 ->
                    o2.time.compareTo(o1.time)
                }
                ErrorLogger.debug("$logTag \nRequest location updates success! Take $duration ms")
                deliverResult(id, locations.first())
                recordMetrics(true, 2, duration)
            } else {
                getLastKnownLocation(id, "$error [2] Request updates but location NULL! - ")
                recordMetrics(false, 2, duration)
            }
        }

        // Both the callback and the timeout below read this flag, and both run on the main looper,
        // so only the first of them acts.
        var handled = false
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)
                val duration = SystemClock.elapsedRealtime() - startTime
                // Only one batch is wanted, so updates are removed as soon as any batch arrives,
                // even a duplicate.
                fusedClient.removeLocationUpdates(this)
                if (handled) return
                handled = true
                onUpdated(id, locationResult, duration)
            }
        }
        val request =
            LocationRequest.Builder(1000).setPriority(Priority.PRIORITY_HIGH_ACCURACY)
                .setDurationMillis(10000)
                .setGranularity(Granularity.GRANULARITY_PERMISSION_LEVEL).build()
        fusedClient.requestLocationUpdates(
            request,
            locationCallback!!,
            Looper.getMainLooper()
        )
        val callback = locationCallback!!
        // If no batch comes within 10000 ms, updates are removed and the code falls back to the
        // last known location, but only for a session that is still current.
        Handler(Looper.getMainLooper()).postDelayed({
            if (!handled) {
                handled = true
                fusedClient.removeLocationUpdates(callback)
                if (sessionId == id) {
                    getLastKnownLocation(id, "$error [2] Request updates but no location received! - ")
                    recordMetrics(false, 2, SystemClock.elapsedRealtime() - startTime)
                }
            }
        }, 10000)
    }

    private fun getLastKnownLocation(id: UUID, error: String) {
        ErrorLogger.debug("$logTag \nTry to getting last known location when fetch location has error: $error")
        val startTime = SystemClock.elapsedRealtime()
        // If this succeeds with a null location, deliverResult gets no error text and reports
        // "location = NULL" instead.
        fusedClient.lastLocation.addOnSuccessListener { location: Location? ->
            ErrorLogger.debug("$logTag \nGet last known location success!")
            val duration = SystemClock.elapsedRealtime() - startTime
            deliverResult(id, location)
            recordMetrics(true, 3, duration)
        }
            .addOnFailureListener {
                val duration = SystemClock.elapsedRealtime() - startTime
                deliverResult(id, null, error + " [3] " + WeatherUtils.getLastSegment(it.message))
                recordMetrics(false, 3, duration)
            }
    }

    /**
     * Only the first call for the current session delivers anything. Clearing sessionId here makes
     * later stages and duplicate callbacks no-ops. The listener is then called on the main
     * dispatcher.
     */
    private fun deliverResult(id: UUID, location: Location?, error: String? = null) {
        if (sessionId == id) {
            sessionId = null
            GlobalScope.launch(scope) {
                if (location != null) {
                    ErrorLogger.debug("$logTag \nCurrent location is: lat: ${location.latitude} - long: ${location.longitude}")
                    listener?.onLocation(location)
                } else {
                    ErrorLogger.error("$logTag \nDetect current location failed")
                    listener?.onError("LPH_" + (error ?: "location = NULL"))
                }
            }
        }
    }

    /**
     * Takes a success flag, a stage number from 1 to 3 and the elapsed milliseconds. The body is
     * empty.
     */
    private fun recordMetrics(success: Boolean, step: Int, duration: Long) {
        // No-op.
    }

    interface LocationListener {
        fun onLocation(location: Location)
        fun onError(message: String)
    }
}
