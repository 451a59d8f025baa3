package app.services.base

import android.content.Context
import app.address.AddressRepository
import app.api.TimeCallback
import io.reactivex.disposables.CompositeDisposable
import database.AppDatabase2
import app.location.WeatherDataFetcher
import app.location2.LocationCallback
import app.location2.LocationDetector
import common.ErrorLogger
import app.notification.LanguageManager
import app.preferences.AppPreferences
import app.weather.util.CoroutineContexts
import com.studio.weather.data.models.Address
import com.studio.weather.data.models.weather.WeatherEntity
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Base service that handles weather data fetching and location updates
 */
abstract class BaseWeatherDataService : WidgetControlCenterService(), TimeCallback, LocationCallback {

    private var address: Address? = null
    private var weatherEntity: WeatherEntity? = null
    private var weatherRepository: AddressRepository? = null
    private var forecastLoader: WeatherDataFetcher? = null
    private var locationUpdater: LocationDetector? = null
    private var attachedContext: Context? = null
    private val className: String = javaClass.simpleName
    private val disposables = CompositeDisposable()

    /** Database reads and fetches run on the base service's IO scope. */
    private val serviceScope get() = ioScope

    /** Subclass callbacks run on the base service's other scope. */
    private val callbackScope get() = mainScope

    abstract fun getSavedAddress(): Address?

    abstract fun onAddressReady(address: Address)

    abstract fun onWeatherReady(address: Address, weatherEntity: WeatherEntity)

    abstract fun onNoAddress()

    open fun onAddressLoaded(address: Address) {}

    open fun onWeatherLoaded(address: Address, weatherEntity: WeatherEntity) {}

    /**
     * Does nothing when no address is set. Cached weather goes to onWeatherReady; without it the
     * subclass still gets onAddressReady.
     */
    private fun loadWeatherAndShow(id: Long) {
        address?.let { address ->
            serviceScope.launch {
                // Load weather entity
                val weatherEntity = weatherRepository?.getWeatherEntityByAddress(id)

                if (weatherEntity != null) {
                    setWeatherEntity(weatherEntity)
                    // Notify subclass of weather update
                    callbackScope.launch {
                        onWeatherReady(address, weatherEntity)
                    }
                } else {
                    // No weather data, notify subclass with the address only
                    callbackScope.launch {
                        onAddressReady(address)
                    }
                }
            }
        }
    }

    fun initData() {
        serviceScope.launch {
            withContext(CoroutineContexts.defaultContext) {
                // Repositories and fetchers must exist before the saved address is looked up
                // below, so this runs first on the default context.
                initServices()
            }

            setAddress(getSavedAddress())

            ErrorLogger.log("$className initData for address ${getAddress()?.id}")

            // The subclass hears about the address, then any cached weather, and only then is
            // fresh data requested.
            getAddress()?.let { address ->
                // Notify subclass of address
                callbackScope.launch {
                    onAddressLoaded(address)
                }

                // Try to load from database first
                val weatherEntity = weatherRepository?.getWeatherEntityByAddress(address.id)
                if (weatherEntity != null) {
                    // Notify subclass of weather
                    callbackScope.launch {
                        onWeatherLoaded(address, weatherEntity)
                    }
                }

                // Fetch fresh data
                if (address.isCurrentAddress()) {
                    requestLocationUpdate()
                } else {
                    loadForecast(address)
                }
            }

            // onNoAddress runs on serviceScope, not callbackScope.
            if (getAddress() == null) {
                onNoAddress()
            }
        }
    }

    /**
     * Each helper is created at most once, so repeated calls are harmless. Both share disposables,
     * so onDestroy cancels their work together.
     */
    protected fun initServices() {
        if (weatherRepository == null)
            weatherRepository = AppDatabase2.getInstance().getAddressRepository(this)
        if (forecastLoader == null) {
            forecastLoader = WeatherDataFetcher(this, this).apply {
                setDisposables(disposables)
            }
        }
        if (locationUpdater == null) {
            locationUpdater = LocationDetector(this, this).apply {
                setDisposable(disposables)
            }
        }
    }

    override fun onAddressIdReady(id: Long) {
        if (attachedContext == null) return

        // 1. Check if "Current Location" preference is ON
        if (AppPreferences.isCurrentLocationEnabled(this)) {

            // 2. Get the fresh "Current Address" object from Database
            val currentAddr = weatherRepository?.getCurrentAddress()

            // A missing current address leaves state unchanged and fetches nothing.
            if (currentAddr != null) {
                // Update local reference
                this.address = currentAddr

                // 3. Notify subclass that we have an address
                onAddressLoaded(currentAddr)

                // 4. Fetch the forecast for the current address
                loadForecast(currentAddr)
            }
        } else {
            // If not using current location, fallback to standard behavior
            initData()
        }
    }

    override fun onTimeChanged(key: String, addressId: Long) {
        if (attachedContext == null) return
        loadWeatherAndShow(addressId)
    }

    fun setAddress(address: Address?) {
        this.address = address
    }

    fun getAddress(): Address? {
        return address
    }

    fun getWeatherRepository(): AddressRepository? {
        return weatherRepository
    }

    /** Drops the foreground notification and stops the service. */
    fun stopSelfService() {
        stopWidgetService()
    }

    fun setWeatherEntity(weatherEntity: WeatherEntity?) {
        this.weatherEntity = weatherEntity
    }

    fun getWeatherEntity(): WeatherEntity? {
        return weatherEntity
    }

    /**
     * Request location update for current location address
     */
    fun requestLocationUpdate() {
        // A detection error is routed to onFailure, which falls back to the forecast for the known
        // address.
        try {
            locationUpdater?.detectLocation(this@BaseWeatherDataService)
        } catch (e: Exception) {
            onFailure(e)
        }
    }

    /**
     * Load forecast for the given address
     */
    fun loadForecast(address: Address) {
        // The language-wrapped context is applied on every call so each fetch uses the current
        // language.
        forecastLoader?.setContext(LanguageManager.wrapContext(this))
        forecastLoader?.fetchWeatherData(address.id, address.latitude, address.longitude, true)
    }

    override fun onFailure(exp: Exception) {
        // Load forecast for the known address as fallback
        if (attachedContext == null) return
        // With no address there is nothing to fall back to.
        address?.let { addr ->
            loadForecast(addr)
        }
    }

    override fun onCreate() {
        super.onCreate()
        attachedContext = this
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared before the helpers are detached, so callbacks arriving in the meantime already
        // return early.
        attachedContext = null
        disposables.dispose()
        locationUpdater?.clearCallback()
        forecastLoader?.detachCallback()
    }

    override fun onTimeSaved(key: String, addressId: Long) {
        if (attachedContext == null) return
        loadWeatherAndShow(addressId)
    }
}
