package ongoingsettings;

import androidx.annotation.NonNull;

import com.studio.weather.data.models.NotificationStyle;

import java.util.List;

import app.ui.BaseView;
import locations.LocationItem;

/** The ongoing-notification settings screen, as its presenter fills it. */
public interface OngoingNotificationView extends BaseView {

    void onLocationsLoaded(LocationItem currentLocation, @NonNull List<? extends LocationItem> locationList);

    void showLayoutStyle(@NonNull NotificationStyle layoutStyle);

    void showNotificationEnabled(boolean enabled);

    void showStatusBarInfo(@NonNull String infoAppearOnStatusBar);
}
