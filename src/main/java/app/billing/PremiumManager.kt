/*
 * Holds the process-wide premium flag, which is kept in preferences under PREMIUM_USER and copied
 * into the ad settings. getInstance builds the singleton, and init loads the stored flag and the
 * application context that setPremium needs. setPremium keeps premium on while an ad reward is
 * active and saves the result. It then updates ads on the main thread, resets premium-only themes
 * when premium is off, and notifies the registered RefreshListener observers.
 */
package app.billing

import org.greenrobot.eventbus.EventBus
import android.content.Context
import com.studio.weather.BaseApplication
import com.studio.weather.data.models.PremiumFeatures
import com.studio.weather.services.OngoingNotificationService
import app.styleable.ThemeEvent
import app.codemap.DescriptorRegistry
import app.eventbus.NumberParser
import app.config.RemoteConfigManager2
import app.preferences.AppPreferences
import app.widget.WidgetUpdater
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import common.ErrorLogger
import app.util.PrefsStore
import v4.AdSettings
import v4.AdManager

@Suppress("JoinDeclarationAndAssignment")
class PremiumManager {
	companion object {
		@Volatile private var _instance: PremiumManager? = null

		@JvmStatic
		fun getInstance(context: Context): PremiumManager {
			// init runs inside the lock, so the context and the stored flag are set before any
			// caller sees the instance.
			return _instance ?: synchronized(this) {
				_instance ?: PremiumManager().init(context).also {
					_instance = it
				}
			}
		}

		@JvmStatic
		fun get(context: Context): PremiumManager = getInstance(context)
	}

	private var premium: Boolean
	private val observers: MutableList<RefreshListener> = ArrayList()

	init {
		premium = false
	}

	// Reset premium-only themes to the defaults for non-premium users
	private fun applyPremiumThemes() {
		// Runs only for non-premium users, and only when remote config marks themes as a premium
		// feature.
		if (!premium &&
			RemoteConfigManager2.getInstance().isPremiumFeature(PremiumFeatures.THEMES)) {
			BaseApplication.getInstance()?.also {context ->
				if (DescriptorRegistry.isVisible(NumberParser.currentIconTheme().id)) {
					NumberParser.setIconTheme(
						DescriptorRegistry.defaultIconTheme().id
					)
					EventBus.getDefault().post(ThemeEvent.APPLY_ICON_THEME)
				}
				if (DescriptorRegistry.isAvailable(NumberParser.currentBackgroundTheme().id)) {
					NumberParser.setBackgroundTheme(
						DescriptorRegistry.defaultBackgroundTheme().id
					)
					EventBus.getDefault().post(ThemeEvent.APPLY_BACKGROUND_THEME)
				}
				WidgetUpdater.updateAllWidgets(context)
				if (AppPreferences.isOngoingNotificationEnabled(context)) {
					OngoingNotificationService.startOnMainThread(context)
				}
			}
		}
	}

	private lateinit var applicationContext: Context


	fun addObserver(premiumStateObserver: RefreshListener) {
		// Duplicates are ignored, so each observer gets one onRefresh call per change.
		if (!observers.contains(premiumStateObserver)) {
			observers.add(premiumStateObserver)
		}
	}

	fun init(context: Context): PremiumManager {
		applicationContext = context.applicationContext

		// Defaults to false when nothing has been stored yet.
		premium = PrefsStore.getBoolean(applicationContext, "PREMIUM_USER", false)
		AdSettings.getInstance().setPremiumUser(premium)

		return this
	}

	fun isPremium(): Boolean
		= premium

	fun removeObserver(premiumStateObserver: RefreshListener) {
		observers.remove(premiumStateObserver)
	}

	fun setPremium(isPremium: Boolean) {
		premium = isPremium
		val rewardManager = AdRewardManager.Companion.getInstance(applicationContext)
		val rewardActive = rewardManager.isRewardActive()
		// An active ad reward overrides a downgrade: setPremium(false) with a reward active stores
		// and publishes true.
		if (!isPremium && rewardActive) {
			this.premium = true
		}
		PrefsStore.putBoolean(applicationContext, "PREMIUM_USER", this.premium)

		ErrorLogger.log("setVip: $premium")

		// Ad updates and observer calls run on the main thread, after the flag has already been
		// saved.
		GlobalScope.launch(Dispatchers.Main) {
			AdSettings.getInstance().setPremiumUser(premium)
			if (premium) {
				AdManager.getInstance().onPremiumActivated()
			}
			if (!premium) {
				applyPremiumThemes()
			}

			for (observer in observers) {
				observer.onRefresh(premium)
			}
		}
	}
}
