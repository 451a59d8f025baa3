package app.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.studio.weather.data.models.PremiumFeatures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Remote config as the main screen starts it: with no remote values, the getters give the app's defaults. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigDefaultsTest {

    @Test
    public void gettersReturnTheDefaults() {
        Context context = RuntimeEnvironment.getApplication();
        RemoteConfigManager2 config = RemoteConfigManager2.obtain();
        config.init(context);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("ADMOB-2, ADMOB-1, ADMOB-0", config.getAdsIdList());
        assertEquals("", config.getCustomAdsIdList());
        assertEquals(2000L, config.getSplashDelayMs());
        assertEquals(3000L, config.getInterOpaProgressDelayMs());
        assertEquals(5000L, config.getAdLoadFailWaitMs());
        assertEquals(2L * 60_000, config.getAppOpenFreqCapMs());
        assertEquals(15L * 60_000, config.getOpaFreqCapMs());
        assertEquals(15L * 60_000, config.getInterFreqCapMs());
        assertEquals(15_000L, config.getMinUseTimeMs());
        assertEquals(3L, config.getRateDialogCount());
        assertEquals("com.example.weather", config.getRadarAppId());
        assertEquals("http://radar.weather.example/en/apiv2/radarApi.php", config.getRadarDomain());
        assertArrayEquals(new String[]{"com.example.weather", "com.weather.forecast.weatherchannel",
                "com.meteo.weather.forecast.radar.v2"}, config.getApiAppIds());
        assertTrue(config.isPremiumFeature(PremiumFeatures.THEMES));
        assertTrue(config.isPremiumFeature(PremiumFeatures.DAILY_30_DAYS));
        assertTrue(config.isInterCachedForOpa());
        assertTrue(config.isAirQualityShown());
        assertFalse(config.isAppOpenAdsEnabled());
        assertFalse(config.isAppOpenAdCachedForOpa());
        assertFalse(config.isNativeAdDialogEnabled());
        assertFalse(config.isRadarHidden());
        assertFalse(config.isBottomBarHidden());
        assertFalse(config.isRadarAppIdEnabled());
        assertEquals("", config.getAppUpdatePriority());
    }
}
