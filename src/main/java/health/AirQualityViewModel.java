package health;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.WeatherEntity;
import com.weather.airquality.AirQualityModules;
import com.weather.airquality.GetAQIDataListener;
import com.weather.airquality.models.aqi.AqiAllData;

import java.util.NoSuchElementException;

import app.scheduler.MainThreadScheduler;
import common.ErrorLogger;
import common.Pair;
import database.AppDatabase2;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Data of the air-quality detail screen: the address of the "address_id" extra and its AQI. The
 * live data gets (address, data) for a stale cache shown first and for the answer, and
 * (address, null) when loading failed.
 */
public final class AirQualityViewModel extends AndroidViewModel {
    private final MutableLiveData<Pair<Address, AqiAllData>> aqiLiveData = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long addressId = -1;

    public AirQualityViewModel(Application application) {
        super(application);
    }

    public LiveData<Pair<Address, AqiAllData>> getAqiLiveData() {
        return aqiLiveData;
    }

    public void loadFromExtras(Bundle extras) {
        addressId = extras != null ? extras.getLong("address_id", -1) : -1;
        load(false);
    }

    /** Asks the server again even when the stored data is fresh. */
    public void refreshData() {
        load(true);
    }

    private void load(boolean forceUpdate) {
        Context context = getApplication();
        long id = addressId;
        disposables.add(Single.fromCallable(() -> {
                    Address address = AppDatabase2.getInstance().getAddressRepository(context).getAddress(id);
                    if (address == null) {
                        throw new NoSuchElementException("No address " + id);
                    }
                    WeatherEntity weather = address.getWeatherEntity();
                    return new Pair<>(address, weather != null ? weather.getOffsetMillis() : 0);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(found -> fetch(found.first, found.second, forceUpdate), error -> {
                    ErrorLogger.logException(error);
                    aqiLiveData.setValue(new Pair<>(null, null));
                }));
    }

    private void fetch(Address address, int offset, boolean forceUpdate) {
        AirQualityModules.getInstance().getAQIDetailByLocationId(address.getLatitude(), address.getLongitude(),
                address.getId(), offset, forceUpdate, new GetAQIDataListener() {
                    @Override
                    public void onPreShowWithCacheData(AqiAllData data) {
                        // Called on the io thread, before the answer arrives on the main thread.
                        mainHandler.post(() -> aqiLiveData.setValue(new Pair<>(address, data)));
                    }

                    @Override
                    public void onGetAirQualitySuccess(AqiAllData data) {
                        aqiLiveData.setValue(new Pair<>(address, data));
                    }

                    @Override
                    public void onGetAirQualityError(Throwable error) {
                        ErrorLogger.warn(error);
                        aqiLiveData.setValue(new Pair<>(address, null));
                    }
                });
    }

    @Override
    protected void onCleared() {
        disposables.clear();
    }
}
