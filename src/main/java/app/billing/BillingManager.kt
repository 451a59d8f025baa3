/*
 * Wraps the Play Billing client as a process-wide singleton that connects when it is built, loads
 * the one in-app premium product and the user's in-app purchases, and reports results to
 * registered PurchaseListener objects on the main thread. Public entry points go through
 * runWhenConnected, which either runs work at once or hands it to a new connection attempt. A
 * successful connection starts a purchase query, a reload of product details cached in preferences
 * and a fresh product query, whose callback queries purchases again. Purchase results drive
 * PremiumManager.setPremium, and product details are kept as a list and as a map keyed by product
 * id, and saved as JSON.
 */
package app.billing

import com.android.billingclient.api.BillingClientStateListener as h_2
import com.android.billingclient.api.PurchasesUpdatedListener as m_2
import com.android.billingclient.api.QueryPurchasesParams as n_2
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.Log
import styleable.AppFlavor
import app.util.PrefsStore
import app.weather.util.CoroutineContexts
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.BillingClient as a_2
import com.android.billingclient.api.BillingFlowParams as c_2
import com.android.billingclient.api.BillingResult as d_2
import com.android.billingclient.api.ProductDetails as f_2
import com.android.billingclient.api.QueryProductDetailsParams as g_2
import com.blankj.utilcode.util.GsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.google.gson.Gson as e_2
import com.android.billingclient.api.AcknowledgePurchaseParams

class BillingManager(private val context: Context) : m_2 {

	companion object {
		private const val TAG = "BillingManager"

		@Volatile
		@SuppressLint("StaticFieldLeak")
		private var instance: BillingManager? = null

		@JvmStatic
		fun getInstance(context: Context): BillingManager {
			// Double-checked locking: the volatile read skips the lock once the instance exists,
			// and the second check inside synchronized stops two threads from each building a
			// client. Only the application context is stored, so the singleton does not hold an
			// Activity.
			return instance ?: synchronized(this) {
				instance ?: BillingManager(context.applicationContext).also { instance = it }
			}
		}

		@JvmStatic
		fun obtain(context: Context): BillingManager = getInstance(context)

	}

	// Listener callbacks run on the main thread
	private val mainContext = Dispatchers.Main + CoroutineContexts.getExceptionHandler()

	/**
	 * Holds the same product details as productDetailsMap. Listeners and the prefs cache get the
	 * list, and lookups by product id use the map. Every writer fills both together.
	 */
	private val productDetailsList = mutableListOf<f_2>()
	private val productDetailsMap = mutableMapOf<String, f_2>()
	/**
	 * Purchases that are purchased and acknowledged. The list is cleared before each
	 * queryPurchasesAsync result is processed, so its size after a query decides the premium flag.
	 */
	private val purchases = mutableListOf<Purchase>()
	private val pendingObjects = mutableListOf<Any>()
	private val listeners: MutableList<PurchaseListener>

	/**
	 * This instance is the PurchasesUpdatedListener, so purchase-flow results arrive in
	 * onPurchasesUpdated.
	 */
	private val billingClient = a_2.newBuilder(context)
		.setListener(this)
		.enablePendingPurchases()
		.build()

	/**
	 * connecting blocks overlapping startConnection calls. connected is set only by a successful
	 * setup and cleared on disconnect.
	 */
	private var connecting: Boolean = false
	private var connected: Boolean = false

	/**
	 * Hash code of the owning activity, as set by setActivitySession. A value of 0 means there is
	 * no owner, and then destroy always proceeds.
	 */
	private var activitySession: Int = 0


	private var productsLoaded: Boolean = true

	/**
	 * The connection starts as soon as the singleton is built, so the first getInstance call
	 * begins loading products and purchases.
	 */
	init {
		listeners = ArrayList()
		startServiceConnection()
	}

	fun destroy(activityHashCode: Int) {
		// Only the activity that registered the session may tear down the client. With session
		// 123, a destroy(456) call is logged and ignored.
		if (activitySession != 0 && activityHashCode != activitySession) {
			Log.e(
				TAG,
				"Ignore destroy because activityHashCode != activitySession\nactivityHashCode: $activityHashCode\nactivitySession: $activitySession"
			)
			return
		}
		Log.d(TAG, "Destroy Billing Manager")
		if (billingClient.isReady()) {
			billingClient.endConnection()
		}
		activitySession = 0
		// Clearing the singleton makes the next getInstance build a new manager with its own
		// client and connection.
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
		val paramsBuilder = n_2.newBuilder().setProductType("inapp")
		// The list is cleared inside the callback, and handlePurchase then refills it from this
		// result.
		manager.billingClient.queryPurchasesAsync(paramsBuilder.build()) { billingResult: d_2, list: List<Purchase> ->
			manager.purchases.clear()
			Log.d(TAG, "queryPurchasesAsync result")
			manager.processPurchasesUpdated(billingResult, list)
		}
	}

	// Listeners Management
	fun addListener(listener: PurchaseListener?) {
		// Duplicates are ignored, so a listener added twice gets each callback once, and one
		// removeListener call removes it.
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
		// While an attempt is in flight, a second call returns at once and its runnable is
		// dropped, not queued.
		if (connecting) return

		if (connected && runnable != null) {
			runnable.run()
		}

		connecting = true
		billingClient.startConnection(object : h_2 {
			override fun onBillingSetupFinished(billingResult: d_2) {
				connecting = false
				// Response code 0 is BillingResponseCode.OK. Any other setup result leaves
				// connected false, so the next runWhenConnected call tries again.
				if (billingResult.responseCode == 0) {
					connected = true
					Log.d(TAG, "Billing Service Connected")
					// The deferred work runs before the purchase and product queries that this
					// setup starts.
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

			override fun onBillingServiceDisconnected() {
				// Only the flags are reset here. No reconnect happens until the next
				// runWhenConnected call starts one.
				connecting = false
				connected = false
				Log.d(TAG, "Billing Service Disconnected")
			}
		})
	}

	fun refreshProducts() {
		// Both collections are emptied before the query, so getProductDetails returns null until
		// the query callback fills them again.
		productsLoaded = false
		productDetailsList.clear()
		productDetailsMap.clear()
		queryInAppProducts()
	}

	private fun runWhenConnected(runnable: Runnable) {
		// When not connected, the runnable goes to startServiceConnection and runs only after a
		// successful setup. If an attempt is already in progress, the runnable is dropped.
		if (connected) {
			runnable.run()
		} else {
			startServiceConnection(runnable)
		}
	}

	/**
	 * The billing client calls this after a purchase flow. list may be null when the flow fails.
	 */
	override fun onPurchasesUpdated(billingResult: d_2, list: List<Purchase>?) {
		Log.d(TAG, "onPurchasesUpdated: ${list?.size}")
		processPurchasesUpdated(billingResult, list)
	}

	private fun handlePurchase(purchase: Purchase) {
		// State 1 is Purchase.PurchaseState.PURCHASED. Pending and unspecified purchases are
		// neither stored nor acknowledged.
		if (purchase.purchaseState == 1) {
			Log.d(
				TAG,
				"\n==============\nPURCHASED: ${purchase.orderId} \n==============\n${purchase.originalJson}"
			)
			// Already acknowledged purchases are added synchronously, so processPurchasesUpdated
			// counts them when it sets the premium flag.
			if (purchase.isAcknowledged) {
				purchases.add(purchase)
			} else {
				val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
					.setPurchaseToken(purchase.purchaseToken)
					.build()

				// Acknowledgement is asynchronous, so the list that processPurchasesUpdated
				// publishes does not yet include this purchase. This callback adds it later and
				// publishes premium and the list again.
				billingClient.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
					if (billingResult.responseCode == 0) {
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
		// A failed query adds nothing, but listeners are still notified with the current list,
		// which refreshProducts has emptied.
		if (billingResult.responseCode == 0 && list != null) {
			for (productDetails in list) {
				productDetailsList.add(productDetails)
				productDetailsMap[productDetails.productId] = productDetails
				Log.d(
					TAG, "-" +
							"\nproductId: ${productDetails.productId}" +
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
		// Code 0 with a list: every purchase goes through handlePurchase, then premium is set from
		// whether any purchase was stored. One acknowledged purchase gives premium true, and an
		// empty list gives false.
		if (billingResult.responseCode == 0 && list != null) {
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
		} else if (billingResult.responseCode == 1) {
			Log.d(TAG, "onPurchasesUpdated - USER_CANCELED")
		} else {
			Log.d(
				TAG,
				"onPurchasesUpdated:\nCode: ${billingResult.responseCode} \nMessage: ${billingResult.debugMessage}"
			)
		}
	}

	// QueryProductDetailsAsync
	private fun queryInAppProductDetails(manager: BillingManager) {
		// Only one in-app product is queried, and the build flavor chooses its id.
		val dataName =
			if (AppFlavor.isRadar) "weather_radar_premium" else "weather_forecast_premium"
		val params = g_2.newBuilder()
			.setProductList(listOf(
				g_2.Product.newBuilder()
					.setProductId(dataName)
					.setProductType("inapp")
					.build()))
			.build()
		manager.billingClient.queryProductDetailsAsync(params) { billingResult: d_2, list: List<f_2> ->
			Log.d(
				TAG,
				"queryInAppProductDetails\nResult code: ${billingResult.responseCode}\nResult message: ${billingResult.debugMessage}"
			)
			// The details are stored in memory before they are saved to prefs, and purchases are
			// queried again once the product data is in place.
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

	/**
	 * launchBillingFlow returns only the launch result. The purchase outcome arrives later in
	 * onPurchasesUpdated.
	 */
	private fun startBillingFlow(productDetails: f_2, manager: BillingManager, activity: Activity) {
		Log.d(
			TAG,
			"launchBillingFlow\nproductId: ${productDetails.productId}\nproductDetails: $productDetails"
		)
		val productDetailsParamsList = listOf(c_2.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build())
		val billingFlowParams = c_2.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build()
		val billingResult = manager.billingClient.launchBillingFlow(activity, billingFlowParams)
		val debugMessage: String = if (billingResult.responseCode != 0) billingResult.debugMessage else ""
		Log.d(
			TAG,
			"launchBillingFlow - Billing Result\nResponse code: ${billingResult.responseCode}" +
					(if (debugMessage.isNotEmpty()) "\nDebug Message: $debugMessage" else "")
		)
	}

	private fun saveProductDetails() {
		try {
			// Gson serializes the list so loadProductDetailsFromPrefs can restore it later. On an
			// exception the earlier saved value stays.
			val listStr = e_2().toJson(productDetailsList)
			PrefsStore.putString(context, "PREF_PRODUCT_DETAILS", listStr)
		} catch (e: Exception) {
		}
	}

	fun loadProductDetailsFromPrefs() {
		try {
			// A missing key falls back to an empty JSON array, which parses to an empty list and
			// so clears both collections.
			val listStr = PrefsStore.getString(context, "PREF_PRODUCT_DETAILS", "[]")
			val tmp: List<f_2>? =
				GsonUtils.fromJson(listStr, GsonUtils.getListType(f_2::class.java))
			// A null parse result leaves the current collections unchanged.
			if (tmp != null) {
				productDetailsList.clear()
				productDetailsMap.clear()
				for (productDetails in tmp) {
					productDetailsList.add(productDetails)
					productDetailsMap[productDetails.productId] = productDetails
				}
			}
		} catch (e: Exception) {
		}
	}

	/**
	 * Returns null for unknown ids and while a refresh is waiting for its query result.
	 */
	fun getProductDetails(product_id: String): f_2? {
		if (productDetailsMap.containsKey(product_id)) {
			return productDetailsMap[product_id]
		}
		return null
	}

	fun setActivitySession(hashCode: Int) {
		activitySession = hashCode
	}

	/**
	 * Returns false between refreshProducts clearing the map and the product query returning
	 * results.
	 */
	fun hasProductDetails(): Boolean {
		return productDetailsMap.isNotEmpty()
	}

}
