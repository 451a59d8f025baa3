package app.billing

import R0.h_2
import R0.m_2
import R0.n_2
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.Log
import app.flavor.AppFlavor
import app.util.PrefsStore
import app.weather.util.CoroutineContexts
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.a_2
import com.android.billingclient.api.c_2
import com.android.billingclient.api.d_2
import com.android.billingclient.api.f_2
import com.android.billingclient.api.g_2
import com.blankj.utilcode.util.GsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import n4.e_2

class BillingManager(private val context: Context) : m_2 {

	companion object {
		private const val TAG = "BillingManager"

		@Volatile
		@SuppressLint("StaticFieldLeak")
		private var instance: BillingManager? = null

		@JvmStatic
		fun getInstance(context: Context): BillingManager {
			return instance ?: synchronized(this) {
				instance ?: BillingManager(context.applicationContext).also { instance = it }
			}
		}

	}

	// Listener callbacks run on the main thread
	private val mainContext = Dispatchers.Main + CoroutineContexts.exceptionHandler()

	private val productDetailsList = mutableListOf<f_2>()
	private val productDetailsMap = mutableMapOf<String, f_2>()
	private val purchases = mutableListOf<Purchase>()
	private val pendingObjects = mutableListOf<Any>()
	private val listeners: MutableList<PurchaseListener>

	private val billingClient = a_2.e(context)
		.d(this)
		.b()
		.a()

	private var connecting: Boolean = false
	private var connected: Boolean = false

	private var activitySession: Int = 0


	private var productsLoaded: Boolean = true

	init {
		listeners = ArrayList()
		startServiceConnection()
	}

	fun destroy(activityHashCode: Int) {
		if (activitySession != 0 && activityHashCode != activitySession) {
			Log.e(
				TAG,
				"Ignore destroy because activityHashCode != activitySession\nactivityHashCode: $activityHashCode\nactivitySession: $activitySession"
			)
			return
		}
		Log.d(TAG, "Destroy Billing Manager")
		if (billingClient.c()) {
			billingClient.b()
		}
		activitySession = 0
		instance = null

	}

	private fun queryInAppProducts() {
		runWhenConnected {
			queryInAppProductDetails(this)
		}
	}

	fun queryPurchases() {
		runWhenConnected {
			queryPurchasesAsync(this)
		}
	}

	private fun queryPurchasesAsync(manager: BillingManager) {
		val paramsBuilder = n_2.a().b("inapp")
		manager.billingClient.g(paramsBuilder.a()) { billingResult: d_2, list: List<Purchase> ->
			manager.purchases.clear()
			Log.d(TAG, "queryPurchasesAsync result")
			manager.processPurchasesUpdated(billingResult, list)
		}
	}

	// Listeners Management
	fun addListener(listener: PurchaseListener?) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener)
		}
	}

	fun removeListener(listener: PurchaseListener?) {
		if (listener != null) {
			listeners.remove(listener)
		}
	}

	// Service Connection
	private fun startServiceConnection(runnable: Runnable? = null) {
		if (connecting) return

		if (connected && runnable != null) {
			runnable.run()
		}

		connecting = true
		billingClient.h(object : h_2 {
			override fun a(billingResult: d_2) {
				connecting = false
				if (billingResult.b() == 0) {
					connected = true
					Log.d(TAG, "Billing Service Connected")
					runnable?.run()
					queryPurchases()
					loadProductDetailsFromPrefs()
					refreshProducts()

					GlobalScope.launch(mainContext) {
						for (listener in listeners) {
							listener.onConnectionLost()
						}
					}
				}
			}

			override fun b() {
				connecting = false
				connected = false
				Log.d(TAG, "Billing Service Disconnected")
			}
		})
	}

	fun refreshProducts() {
		productsLoaded = false
		productDetailsList.clear()
		productDetailsMap.clear()
		queryInAppProducts()
	}

	private fun runWhenConnected(runnable: Runnable) {
		if (connected) {
			runnable.run()
		} else {
			startServiceConnection(runnable)
		}
	}

	override fun a(billingResult: d_2, list: List<Purchase>?) {
		Log.d(TAG, "onPurchasesUpdated: ${list?.size}")
		processPurchasesUpdated(billingResult, list)
	}

	private fun handlePurchase(purchase: Purchase) {
		if (purchase.c() == 1) {
			Log.d(
				TAG,
				"\n==============\nPURCHASED: ${purchase.a()} \n==============\n${purchase.b()}"
			)
			if (purchase.f()) {
				purchases.add(purchase)
			} else {
				val acknowledgePurchaseParams = R0.a_2.b()
					.b(purchase.d())
					.a()

				billingClient.a(acknowledgePurchaseParams) { billingResult ->
					if (billingResult.b() == 0) {
						purchases.add(purchase)
						GlobalScope.launch(mainContext) {
							PremiumManager.getInstance(context).setPremium(true)
							for (listener in listeners) {
								listener.onPurchasesUpdated(purchases)
							}
						}
					}
				}
			}
		}
	}

	private fun processProductDetails(billingResult: d_2, list: List<f_2>?) {
		if (billingResult.b() == 0 && list != null) {
			for (productDetails in list) {
				productDetailsList.add(productDetails)
				productDetailsMap[productDetails.b()] = productDetails
				Log.d(
					TAG, "-" +
							"\nproductId: ${productDetails.b()}" +
							"\nProductDetails:\n${productDetails}"
				)
			}
		}
		GlobalScope.launch(mainContext) {
			for (listener in listeners) {
				listener.onProductDetailsLoaded(productDetailsList)
			}
		}
	}

	private fun processPurchasesUpdated(billingResult: d_2, list: List<Purchase>?) {
		if (billingResult.b() == 0 && list != null) {
			for (purchase in list) {
				handlePurchase(purchase)
			}
			GlobalScope.launch(mainContext) {
				PremiumManager.getInstance(context).setPremium(purchases.isNotEmpty())
				for (listener in listeners) {
					listener.onPurchasesUpdated(purchases)
				}
			}
			Log.d(TAG, "onPurchasesUpdated - mPurchases + " + purchases.size)
		} else if (billingResult.b() == 1) {
			Log.d(TAG, "onPurchasesUpdated - USER_CANCELED")
		} else {
			Log.d(
				TAG,
				"onPurchasesUpdated:\nCode: ${billingResult.b()} \nMessage: ${billingResult.a()}"
			)
		}
	}

	// QueryProductDetailsAsync
	private fun queryInAppProductDetails(manager: BillingManager) {
		val dataName =
			if (AppFlavor.isRadar) "weather_radar_premium" else "weather_forecast_premium"
		val params = g_2.a()
			.b(listOf(
				g_2.b_2.a()
					.b(dataName)
					.c("inapp")
					.a()))
			.a()
		manager.billingClient.f(params) { billingResult: d_2, list: List<f_2> ->
			Log.d(
				TAG,
				"queryInAppProductDetails\nResult code: ${billingResult.b()}\nResult message: ${billingResult.a()}"
			)
			manager.productsLoaded = true
			manager.processProductDetails(billingResult, list)
			manager.saveProductDetails()
			manager.queryPurchases()
		}
	}

	// Launch Purchase Flow
	fun launchBillingFlow2(productDetails: f_2, activity: Activity) {
		runWhenConnected {
			startBillingFlow(productDetails, this, activity)
		}
	}

	private fun startBillingFlow(productDetails: f_2, manager: BillingManager, activity: Activity) {
		Log.d(
			TAG,
			"launchBillingFlow\nproductId: ${productDetails.b()}\nproductDetails: $productDetails"
		)
		val productDetailsParamsList = listOf(c_2.b_2.a().b(productDetails).a())
		val billingFlowParams = c_2.a().b(productDetailsParamsList).a()
		val billingResult = manager.billingClient.d(activity, billingFlowParams)
		val debugMessage: String = if (billingResult.b() != 0) billingResult.a() else ""
		Log.d(
			TAG,
			"launchBillingFlow - Billing Result\nResponse code: ${billingResult.b()}" +
					(if (debugMessage.isNotEmpty()) "\nDebug Message: $debugMessage" else "")
		)
	}

	private fun saveProductDetails() {
		try {
			val listStr = e_2().t(productDetailsList)
			PrefsStore.putString(context, "PREF_PRODUCT_DETAILS", listStr)
		} catch (e: Exception) {
		}
	}

	fun loadProductDetailsFromPrefs() {
		try {
			val listStr = PrefsStore.getString(context, "PREF_PRODUCT_DETAILS", "[]")
			val tmp: List<f_2>? =
				GsonUtils.fromJson(listStr, GsonUtils.getListType(f_2::class.java))
			if (tmp != null) {
				productDetailsList.clear()
				productDetailsMap.clear()
				for (productDetails in tmp) {
					productDetailsList.add(productDetails)
					productDetailsMap[productDetails.b()] = productDetails
				}
			}
		} catch (e: Exception) {
		}
	}

	fun getProductDetails(product_id: String): f_2? {
		if (productDetailsMap.containsKey(product_id)) {
			return productDetailsMap[product_id]
		}
		return null
	}

	fun setActivitySession(hashCode: Int) {
		activitySession = hashCode
	}

	fun hasProductDetails(): Boolean {
		return productDetailsMap.isNotEmpty()
	}

}
