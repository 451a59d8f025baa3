package app.billing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import v4.AdManager;
import v4.AdSettings;

/** A purchase on the store account, once the app queries it, turns premium on and the ads off. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    @After
    public void tearDown() {
        BillingClient.clearPurchasesForTest();
        BillingManager.obtain(RuntimeEnvironment.getApplication()).destroy(0);
        PremiumManager.get(RuntimeEnvironment.getApplication()).setPremium(false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void purchaseTurnsPremiumOnAndAdsOff() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout bannerContainer = new FrameLayout(context);
        bannerContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        AdManager.getInstance().loadBanner(bannerContainer);
        assertFalse(PremiumManager.get(context).isPremium());
        assertTrue(AdSettings.getInstance().isAdsEnabled());
        assertNotNull(AdManager.getInstance().adController);

        BillingClient.grantPurchaseForTest("weather_forecast_premium");
        BillingManager.obtain(context).queryPurchases();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PremiumManager.get(context).isPremium());
        assertFalse(AdSettings.getInstance().isAdsEnabled());
        assertNull(AdManager.getInstance().adController);
        AdManager.getInstance().loadBanner(bannerContainer);
        assertNull(AdManager.getInstance().adController);
        assertTrue(bannerContainer.getChildCount() == 0);
    }
}
