/*
 * Builds AdMob AdView instances in one adaptive and three fixed sizes. Each view gets an optional
 * listener and is sent a plain request before it is returned, so callers receive a view that is
 * already loading. The adaptive size comes from the display width in density-independent pixels
 * and falls back to the standard banner size when that width cannot be read. Every create method
 * returns null for a null context.
 */
package app.ads

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

/**
 * Factory class for creating AdView instances
 * Centralizes AdView creation logic
 */
object AdViewFactory {
    
    /**
     * Build a default AdMob request
     */
    private fun buildRequest(): AdRequest {
        // No targeting, keywords or extras are added to the request.
        return AdRequest.Builder()
            .build()
    }
    
    /**
     * Calculate adaptive banner size based on screen width
     */
    private fun getAdSize(context: Context?): AdSize {
        // A null context, a null display or any exception all fall back to the fixed BANNER size.
        if (context == null) {
            return AdSize.BANNER
        }
        
        try {
            val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                .defaultDisplay
            
            return if (display != null) {
                val outMetrics = DisplayMetrics()
                display.getMetrics(outMetrics)
                
                val density = outMetrics.density
                val adWidthPixels = outMetrics.widthPixels.toFloat()
                
                // Converts pixels to dp: 1080 px wide at density 2.75 gives 392 dp after
                // truncation, which sets the anchored adaptive height for the current orientation.
                val adWidth = (adWidthPixels / density).toInt()
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
            } else {
                AdSize.BANNER
            }
        } catch (e: Exception) {
            return AdSize.BANNER
        }
    }
    
    /**
     * Create adaptive banner AdView with listener
     */
    fun createAdaptiveBanner(context: Context?, adsId: String?, adListener: AdListener?): AdView? {
        if (context == null) {
            return null
        }
        
        // The view is built on the application context, while getAdSize gets the original context
        // to query the window.
        val contextAds = context.applicationContext
        val adView = AdView(contextAds)
        adView.setAdSize(getAdSize(context))
        // A null id throws here; this check comes after the null-context check.
        adView.adUnitId = adsId!!
        
        if (adListener != null) {
            // The listener is set before loadAd so it receives the load callbacks.
            adView.adListener = adListener
        }
        
        adView.loadAd(buildRequest())
        return adView
    }
    
    /**
     * Create large banner AdView with listener
     */
    fun createLargeBanner(context: Context?, adsId: String?, adListener: AdListener?): AdView? {
        if (context == null) {
            return null
        }
        
        // Uses the given context as it is; the banner controller already passes an application
        // context.
        val adView = AdView(context)
        adView.setAdSize(AdSize.LARGE_BANNER)
        adView.adUnitId = adsId!!
        
        if (adListener != null) {
            adView.adListener = adListener
        }
        
        adView.loadAd(buildRequest())
        return adView
    }
    
    /**
     * Create medium rectangle banner AdView with listener
     */
    fun createMediumBanner(context: Context?, adsId: String?, adListener: AdListener?): AdView? {
        if (context == null) {
            return null
        }
        
        val adView = AdView(context)
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE)
        adView.adUnitId = adsId!!
        
        if (adListener != null) {
            adView.adListener = adListener
        }
        
        adView.loadAd(buildRequest())
        return adView
    }
    
    /**
     * Create normal banner AdView with listener
     */
    fun createStandardBanner(context: Context?, adsId: String, adListener: AdListener?): AdView? {
        if (context == null) {
            return null
        }
        
        val contextAds = context.applicationContext
        val adView = AdView(contextAds)
        adView.setAdSize(AdSize.BANNER)
        // Here adsId is non-null by type, so no assertion is needed.
        adView.adUnitId = adsId
        
        if (adListener != null) {
            adView.adListener = adListener
        }
        
        adView.loadAd(buildRequest())
        return adView
    }
}
