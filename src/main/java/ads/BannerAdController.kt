/*
 * Loads AdMob banners in three kinds and places them in a host container held by the base manager.
 * Bottom banners go through loadAdaptiveBanner, which attaches an inflated wrapper layout to the
 * container when the request starts. Medium and large rectangles go through loadMediumOrLarge and
 * reach the container only after they load. Both paths build a fresh AdView through AdViewFactory,
 * with a listener that records success and calls showAd on load. On failure the listener moves to
 * the next ad id with a growing delay, or tears everything down after the last id; a click
 * destroys the banner and loads a replacement of the same kind.
 */
package ads

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ads.AdIdUtils
import app.ads.AdViewFactory
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import app.weather.util.DateUtils
import v4.AdSettings
import v4.AnalyticsTracker
import v4.LayoutIds
import v4.ViewIds

/**
 * Banner ad controller for the bottom banner (adaptive or normal)
 * and for medium/large rectangle banners
 */
class BannerAdController(context: Context, adsId: List<String>) : BaseAdManager(context, adsId) {

    /**
     * Static helpers that take the controller explicitly; the anonymous listeners reach the
     * private failure and click handlers through them.
     */
    companion object {
        
        private fun notifyAdFailed(controller: BannerAdController, isAdaptive: Boolean, errorCode: Int) {
            controller.handleLoadFailure(isAdaptive, errorCode)
        }
        
        /**
         * A click is handled by tearing down the clicked banner and loading a new one of the same
         * kind.
         */
        private fun notifyAdClicked(controller: BannerAdController, isAdaptive: Boolean) {
            controller.retryOrReset(isAdaptive)
        }
    }

    /**
     * The live AdView. Each load replaces it while context is non-null, and releaseAd destroys it
     * and sets it to null.
     */
    private var adView: AdView? = null
    /**
     * Wrapper layout for the bottom banner. It is inflated on the first attach and reused after
     * that; releaseAd does not clear it.
     */
    private var inflatedView: View? = null
    /**
     * Starts true, so loadBannerAd builds the adaptive size; the standard size is built only when
     * this is false.
     */
    private var isAdaptive: Boolean
    /**
     * Records which load path ran last. It drives reloadBanner's medium or large choice,
     * visibility when ads are removed, and the analytics category of clicks.
     */
    private var bannerType: BannerType

    init {
        // The hash code in the tag tells apart log lines from several controllers alive at once.
        setLogTag("[" + BannerAdController::class.java.simpleName + "] " + this.hashCode() + " -- ")
        isAdaptive = true
        bannerType = BannerType.NORMAL
    }

    /**
     * Override currentAdId to use test ID if test mode is enabled
     */
    override fun getCurrentAdId(): String {
        // In test mode a fixed unit id is returned in place of the one chosen from adsId.
        return if (AdSettings.getSettings().isTestMode()) {
            "ca-app-pub-3940256099942544/6300978111"
        } else {
            super.currentAdId
        }
    }

    /**
     * short timeout = 2m
     * otherwise = 1h
     */
    override fun getTimeout(): Long {
        // Milliseconds: 2 * 60 * 1000 = 120000 for the short setting, 60 * 60 * 1000 = 3600000
        // otherwise.
        return if (AdSettings.getSettings().isShortTimeout()) 2L * 60 * 1000 else 60L * 60 * 1000
    }

    /**
     * Empties whatever ViewGroup holds the AdView, so any siblings sharing that parent are removed
     * too. Nothing happens when the AdView is null or has no parent.
     */
    override fun onPreShow() {
        // Clear any existing ads from parent
        adView?.let { ad ->
            if (ad.parent is ViewGroup) {
                (ad.parent as ViewGroup).removeAllViews()
            }
        }
    }

    /**
     * Only bottom banners with the setting on get the wrapper. In every other case the wrapper is
     * detached from whatever parent it has.
     */
    override fun onContainerAttached(container: ViewGroup?) {
        // Inflate banner layout and attach to container
        if (bannerType == BannerType.NORMAL && AdSettings.getSettings().isBottomBannerEnabled()) {
            if (inflatedView == null) {
                inflatedView = LayoutInflater.from(context).inflate(LayoutIds.bannerLayout, null)
            }
            inflatedView!!.let { banner ->
                val parent = banner.parent
                // Reattach only when the wrapper is not already a child of containerView. A null
                // containerView also passes this test, but then nothing is added.
                if (parent == null || containerView == null || parent != containerView) {
                    removeBannerView()
                    containerView?.let { bannerContainer ->
                        bannerContainer.removeAllViews()
                        bannerContainer.apply {
                            val params = layoutParams
                            // The outer container is stretched to full width so the wrapper can
                            // span it.
                            params.width = ViewGroup.LayoutParams.MATCH_PARENT
                            layoutParams = params
                        }
                        bannerContainer.addView(inflatedView)
                        inflatedView?.let { inflated ->
                            inflated.findViewById<ViewGroup>(ViewIds.adContainer)?.let { adContainer ->
                                try {
                                    adContainer.apply {
                                        val params = layoutParams
                                        // The inner ad slot is sized to the screen width in
                                        // pixels. A failure here, such as null layoutParams, is
                                        // logged and the wrapper stays attached.
                                        params.width = ScreenUtils.getScreenWidth()
                                        layoutParams = params
                                    }
                                } catch (e: Exception) {
                                    app.ads.AdLogger.logException(e)
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // The wrapper is detached unconditionally when bottom banners are disabled or a
            // rectangle is in use.
            removeBannerView(true)
        }
    }

    override fun onLoadStart() {
        adView?.visibility = View.VISIBLE
    }

    /**
     * Clears the state flags before destroying the view; the wrapper layout and the container are
     * left as they are.
     */
    override fun releaseAd() {
        isShowing = false
        isLoaded = false
        adView?.destroy()
        adView = null
    }

    override fun onDismissed() {
        adView?.visibility = View.INVISIBLE
    }

    /**
     * Called from each onAdLoaded. When ads are removed, a bottom banner is still attached but
     * kept INVISIBLE; rectangles are always made visible.
     */
    override fun showAd() {
        removeBannerView(true)
        if (!AdSettings.getSettings().isAdsRemoved() || bannerType != BannerType.NORMAL) {
            onLoadStart()
        } else {
            onDismissed()
        }
        app.ads.AdIdUtils.attachToContainer(container, adView)
    }

    /**
     * Empties the AdView's parent and the wrapper's parent, then clears the container. It neither
     * destroys the AdView nor starts a new load.
     */
    fun refreshAd() {
        onPreShow()
        removeBannerView()
        clearContainer()
    }

    /**
     * Get current AdView instance
     */
    fun getAdView(): AdView? {
        return adView
    }

    /**
     * Reload banner with current type (medium or large)
     */
    fun reloadBanner() {
        // Passes a null container and keeps the size from bannerType; a previous NORMAL load is
        // reloaded as MEDIUM.
        loadMediumOrLarge(null, bannerType == BannerType.LARGE)
    }

    /**
     * Load bottom banner
     *
     * @param container Optional container to load ad into
     */
    fun loadAdaptiveBanner(container: ViewGroup? = null) {
        setContainer(container)
        val currentAdId = currentAdId
        // Nothing happens when the base manager refuses a load or there is no network; bannerType
        // changes only after both checks pass.
        if (canLoadAd()) {
            if (!NetworkUtils.isConnected()) {
                return
            }
            bannerType = BannerType.NORMAL
            loadBannerAd()
        }
    }

    /**
     * Load medium or large rectangle banner
     *
     * @param container Optional container to load ad into
     * @param useLarge True to load large banner, false for medium
     */
    fun loadMediumOrLarge(container: ViewGroup? = null, useLarge: Boolean = false) {
        setContainer(container)

        val currentAdId = currentAdId

        if (canLoadAd()) {
            if (!NetworkUtils.isConnected()) {
                return
            }
            bannerType = if (useLarge) BannerType.LARGE else BannerType.MEDIUM
            loadMediumBanner() // Load new AdView - don't reuse
        }
    }

    private fun loadBannerAd() {
        // Marks a load as in progress and not yet loaded, and restarts the load timer, before the
        // request is sent.
        isShowing = true
        isLoaded = false
        resetLoadTime()

        // Captured once, so every listener callback logs this id even if the base manager later
        // moves to another id.
        val currentAdId = currentAdId
        val adListener = object : AdListener() {
            override fun onAdClicked() {
                super.onAdClicked()
                recordClick()
                notifyAdClicked(this@BannerAdController, true)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                super.onAdFailedToLoad(error)
                // The message part is left out when the error message is empty, so the log then
                // ends at the error code.
                val errorMsg = if (error.message.isNotEmpty()) "\nErrorMsg: ${error.message}" else ""
                val errorLog = "\nErrorCode: ${error.code}$errorMsg\nid: $currentAdId"
                app.ads.AdLogger.logWarning("$logTag AdaptiveBanner $errorLog")

                AnalyticsTracker.trackEvent(
                    context,
                    "Weather - Bottom Banner",
                    "onAdFailedToLoad \nmessage = $errorMsg \nadId: ${AdIdUtils.maskAdId(currentAdId)}",
                    currentAdId.hashCode()
                )
                // The failure is recorded under lastAdId, while the logs and analytics use the
                // captured currentAdId.
                AdSettings.getSettings().recordFailure(lastAdId)
                // Passes true for both the adaptive and the standard size, so retries always go
                // back through loadAdaptiveBanner.
                notifyAdFailed(this@BannerAdController, true, error.code)
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                app.ads.AdLogger.logInfo("$logTag \nAdaptiveBanner loaded - mAdId: $currentAdId")
                AnalyticsTracker.trackEvent(
                    context,
                    "Weather - Bottom Banner",
                    "onAdLoaded \n" +
                        "timestamp = ${DateUtils.format(System.currentTimeMillis(), "HH:mm:ss")} \n" +
                        "adId: ${AdIdUtils.maskAdId(currentAdId)}",
                    currentAdId.hashCode()
                )
                AdSettings.getSettings().recordSuccess(currentAdId)
                markLoaded()
                showAd()
            }
        }

        // With a null context no AdView is created, but the wrapper is still attached below.
        if (context != null) {
            if (isAdaptive) {
                adView = AdViewFactory.createAdaptiveBanner(context.applicationContext, currentAdId, adListener)
                app.ads.AdLogger.logDebug("$logTag Start load AdaptiveBanner id $currentAdId")
            } else {
                adView = AdViewFactory.createStandardBanner(context.applicationContext, currentAdId, adListener)
                app.ads.AdLogger.logDebug("$logTag Start load NormalBanner id $currentAdId")
            }

            // The load event is sent with the id hash plus one, which sets it apart from the
            // loaded and failed events sent with the plain hash.
            AnalyticsTracker.trackEvent(
                context,
                "Weather - Bottom Banner",
                "Load Bottom Banner (new instance)\n" +
                    "timestamp = ${DateUtils.format(System.currentTimeMillis(), "HH:mm:ss")} \n" +
                    "adId: ${AdIdUtils.maskAdId(currentAdId)}",
                currentAdId.hashCode() + 1
            )
        }
        // The wrapper goes into the container at request time, before any ad arrives.
        onContainerAttached(container)
    }

    /**
     * Unlike loadBannerAd, this attaches no wrapper. The rectangle reaches the container only
     * through showAd once it loads, and the load event is tracked even when context is null.
     */
    private fun loadMediumBanner() {
        isShowing = true
        isLoaded = false
        resetLoadTime()
        val currentAdId = currentAdId
        val adListener = object : AdListener() {
            override fun onAdClicked() {
                super.onAdClicked()
                recordClick()
                notifyAdClicked(this@BannerAdController, false)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                super.onAdFailedToLoad(error)
                val errorMsg = if (error.message.isNotEmpty()) "\nErrorMsg: ${error.message}" else ""
                val errorLog = "\nErrorCode: ${error.code}$errorMsg\nid: $currentAdId"
                app.ads.AdLogger.logWarning("$logTag MediumAdView $errorLog")

                AnalyticsTracker.trackEvent(
                    context,
                    "Weather - Medium Banner",
                    "onAdFailedToLoad \nmessage = $errorMsg \nadId: ${AdIdUtils.maskAdId(currentAdId)}",
                    currentAdId.hashCode()
                )
                AdSettings.getSettings().recordFailure(lastAdId)
                notifyAdFailed(this@BannerAdController, false, error.code)
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                app.ads.AdLogger.logInfo("$logTag MediumAdView loaded - mAdId: $lastAdId")
                AnalyticsTracker.trackEvent(
                    context,
                    "Weather - Medium Banner",
                    "onAdLoaded \n" +
                        "timestamp = ${DateUtils.format(System.currentTimeMillis(), "HH:mm:ss")} \n" +
                        "adId: ${AdIdUtils.maskAdId(currentAdId)}",
                    currentAdId.hashCode()
                )
                AdSettings.getSettings().recordSuccess(lastAdId)
                markLoaded()
                showAd()
            }
        }

        AnalyticsTracker.trackEvent(
            context,
            "Weather - Medium Banner",
            "Load MediumAdView (new instance)\n" +
                "timestamp = ${DateUtils.format(System.currentTimeMillis(), "HH:mm:ss")} \n" +
                "adId: ${AdIdUtils.maskAdId(currentAdId)}",
            currentAdId.hashCode() + 1
        )

        if (context != null) {
            currentAdId.also {
                // loadMediumOrLarge sets bannerType just before this call, which picks
                // LARGE_BANNER or MEDIUM_RECTANGLE here.
                adView = if (bannerType == BannerType.LARGE) {
                    app.ads.AdLogger.logDebug("$logTag Start load LargeAdView id $currentAdId")
                    AdViewFactory.createLargeBanner(context.applicationContext, currentAdId, adListener)
                } else {
                    app.ads.AdLogger.logDebug("$logTag Start load MediumAdView id $currentAdId")
                    AdViewFactory.createMediumBanner(context.applicationContext, currentAdId, adListener)
                }
            }
        }
    }

    /**
     * With remove true the wrapper leaves any parent. Otherwise it leaves only a parent other than
     * container, compared by hashCode, and stays put when container is null.
     */
    private fun removeBannerView(remove: Boolean = false) {
        inflatedView?.let { banner ->
            val parent = banner.parent
            if (parent is ViewGroup) {
                try {
                    if (remove) {
                        parent.removeView(banner)
                    } else {
                        container?.let { bannerContainer ->
                            if (parent.hashCode() != bannerContainer.hashCode()) {
                                parent.removeView(banner)
                            }
                        }
                    }
                } catch (e: Exception) {
                    app.ads.AdLogger.logException(e)
                }
            }
        }
    }

    private fun handleLoadFailure(isAdaptive: Boolean, errorCode: Int) {
        if (hasNextAdId()) {
            onPreShow()
            nextAdId()
            // The delay grows with the index reached after nextAdId: index 1 waits (1 + 1) * 2000
            // = 4000 ms, and index 2 waits 6000 ms.
            val delay = (adIndex + 1) * 2000L
            scheduleLoad(isAdaptive, delay)
        } else {
            // The last id failed, so the index is reset for the next attempt, every view is
            // detached and destroyed, and the error code is passed up.
            resetIndex()
            onPreShow()
            removeBannerView(true)
            releaseAd()
            onLoadFailed(errorCode)
        }
    }

    private fun retryOrReset(isAdaptive: Boolean) {
        // Clean parent container
        onPreShow()
        // Release AdView to ensure memory is cleared
        releaseAd()
        // Load a new banner of the same kind
        if (isAdaptive) {
            loadAdaptiveBanner()
        } else {
            reloadBanner()
        }
    }

    private fun scheduleLoad(isAdaptive: Boolean, delay: Long) {
        // Runs on the base handler after the delay. The previous AdView is destroyed before the
        // replacement is created.
        handler.postDelayed({
            releaseAd()
            if (isAdaptive) {
                loadAdaptiveBanner()
            } else {
                reloadBanner()
            }
        }, delay)
    }

    /** A click on the banner, tracked like its load events. */
    private fun recordClick() {
        // The category follows the current bannerType; the id and its hash come from lastAdId, not
        // from the listener's captured id.
        val category = if (bannerType == BannerType.NORMAL) "Weather - Bottom Banner" else "Weather - Medium Banner"
        AnalyticsTracker.trackEvent(context, category, "onAdClicked \nadId: ${AdIdUtils.maskAdId(lastAdId)}", lastAdId.hashCode())
    }

    /**
     * NORMAL is the bottom banner; LARGE and MEDIUM are the rectangle sizes.
     */
    enum class BannerType {
        NORMAL, LARGE, MEDIUM
    }
}
