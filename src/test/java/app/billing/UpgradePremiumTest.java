package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.studio.weather.R;
import com.studio.weather.ui.premium.UpgradePremiumActivity;
import com.studio.weather.ui.settings.SettingsHub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The upgrade screen, opened from the settings hub, shows the store's price, and a purchase the
 * store cancels leaves the app unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradePremiumTest {

    @Test
    public void showsPriceAndCancelledBuyStaysUnpaid() {
        ActivityController<UpgradePremiumActivity> controller =
                SettingsHub.openScreen(R.id.llUpdateVip, UpgradePremiumActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        UpgradePremiumActivity activity = controller.get();

        TextView price = activity.findViewById(R.id.tvPriceSubsForever);
        assertEquals("$4.99", price.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llOnetimePurchase).getVisibility());
        View buy = activity.findViewById(R.id.tvUpdateNow);
        assertEquals(View.VISIBLE, buy.getVisibility());

        buy.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(PremiumManager.get(activity).isPremium());
        assertEquals(View.VISIBLE, buy.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llAlreadyPremiumUser).getVisibility());
        controller.pause().stop().destroy();
    }
}
