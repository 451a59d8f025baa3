/*
 * Stores and reads the app's addresses, city lists, search cache, geocoded places and weather
 * snapshots through a greenDAO session, and posts a DataChangedEvent on the default EventBus after
 * many changes. Weather is kept as a graph: a WeatherEntity points to Currently, Hourly with its
 * DataHour rows, Daily with its DataDay rows, and Alert rows. The save paths write the children
 * first so their generated ids can be stamped on rows before the parent is saved. Per address the
 * weather table can hold a main forecast linked from the Address row, a row flagged IsData30Days
 * and rows flagged IsHourlyByTime keyed by a timestamp. The current address is the first row with
 * IsCurrentAddress true, and several readers call detachAll first so they read database rows
 * rather than cached instances.
 */
package app.address;

import app.events.DataChangedEvent;

import app.weather.util.WeatherUtils;

import app.weather.util.DateUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import android.content.Context;
import android.text.TextUtils;

import com.studio.weather.R;
import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.AddressDao;
import com.studio.weather.data.models.DaoSession;
import com.studio.weather.data.models.FamousCity;
import com.studio.weather.data.models.FamousCityDao;
import com.studio.weather.data.models.GeoPlace;
import com.studio.weather.data.models.GeoPlaceDao;
import com.studio.weather.data.models.LocalCity;
import com.studio.weather.data.models.LocalCityDao;
import com.studio.weather.data.models.location.SearchAddress;
import com.studio.weather.data.models.location.SearchAddressDao;
import com.studio.weather.data.models.location.SearchAddressEntity;
import com.studio.weather.data.models.weather.Alert;
import com.studio.weather.data.models.weather.Currently;
import com.studio.weather.data.models.weather.Daily;
import com.studio.weather.data.models.weather.DataDay;
import com.studio.weather.data.models.weather.DataHour;
import com.studio.weather.data.models.weather.Hourly;
import com.studio.weather.data.models.weather.WeatherEntity;
import com.studio.weather.data.models.weather.WeatherEntityDao;

import java.util.ArrayList;
import java.util.List;

import app.events.EventType;
import org.greenrobot.eventbus.EventBus;
import common.ErrorLogger;

/**
 * Keeps no state beyond the session and context, and nothing here switches threads, so every query
 * and write runs on the caller's thread.
 */
public class AddressRepository {
    /**
     * Some methods check this for null and return early or return a default; others use it
     * directly.
     */
    private final DaoSession daoSession;
    /**
     * Used only to read the localized title of the placeholder current-location row.
     */
    private final Context context;

    public AddressRepository(Context context, DaoSession daoSession) {
        this.context = context;
        this.daoSession = daoSession;
    }

    // Keeps the stored days and appends the new days that come after the last stored one.
    private List<DataDay> mergeDailyData(long addressId, List<DataDay> newList) {
        // Stored days come from the entity linked from the address row, which is the one
        // saveWeatherData sets, not the IsData30Days row.
        WeatherEntity thirtyDayWeather = getWeatherEntityByAddress(addressId);
        List<DataDay> result = new ArrayList<>();
        if (thirtyDayWeather != null && thirtyDayWeather.getDaily() != null && !WeatherUtils.isNullOrEmpty(thirtyDayWeather.getDaily().getData())) {
            // A copy, so the list held by the stored Daily is not grown by the appends below.
            List<DataDay> dataDays = new ArrayList<>(thirtyDayWeather.getDaily().getData());
            // The cut-off is the time of the last stored day, so the stored list is taken to be in
            // time order. Example: stored times 100, 200, 300 and new times 200, 300, 400 give
            // 100, 200, 300, 400.
            long addTime = dataDays.get(dataDays.size() - 1).getTime();
            result.addAll(dataDays);
            for (DataDay dataDay : result) {
                // With no id, greenDAO's save inserts rather than updates, so the kept days become
                // new rows under the Daily that the caller saves next.
                dataDay.setId(null);
            }
            if (newList != null)
                for (DataDay day : newList) {
                    // Strictly greater, so a new day with the same time as the last stored day is
                    // dropped and the stored values win on overlap.
                    if (day.getTime() > addTime) {
                        result.add(day);
                    }
                }
        } else {
            // With nothing stored, the new days are taken as they are.
            result.addAll(newList);
        }
        return result;
    }

    /**
     * Replaces the main forecast graph of an address: old rows for the address that are not
     * hourly-by-time are removed with their children, then the new graph is written child first. A
     * failure in the cleanup is only printed and the save still goes ahead.
     */
    private void saveWeatherEntity(long addressId, WeatherEntity weatherEntity) {
        org.greenrobot.greendao.AbstractDao<WeatherEntity, ?> weatherDao = daoSession.getWeatherEntityDao();
        try {
            List<WeatherEntity> weatherEntities = weatherDao.queryBuilder()
                    .where(WeatherEntityDao.Properties.AddressId.eq(addressId),
                            WeatherEntityDao.Properties.IsHourlyByTime.eq(false))
                    .build().list();
            if (weatherEntities != null && !weatherEntities.isEmpty()) {
                for (WeatherEntity weatherEntity1 : weatherEntities) {
                    // deleteWeatherEntity removes the child rows too, not just the entity row.
                    deleteWeatherEntity(weatherEntity1);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        org.greenrobot.greendao.AbstractDao<Currently, ?> currentlyDao = daoSession.getCurrentlyDao();
        Currently currently = weatherEntity.currently;
        // save inserts when the row has no key and updates otherwise, and either way the object
        // has an id afterwards; setting it back lets the entity take that id as its link.
        currentlyDao.save(currently);
        weatherEntity.setCurrently(currently);

        org.greenrobot.greendao.AbstractDao<Hourly, ?> hourlyDao = daoSession.getHourlyDao();
        Hourly hourly = weatherEntity.hourly;
        hourlyDao.save(hourly);
        weatherEntity.setHourly(hourly);

        org.greenrobot.greendao.AbstractDao<DataHour, ?> dataHourDao = daoSession.getDataHourDao();
        List<DataHour> data = hourly.data;
        // This must follow hourlyDao.save, because the Hourly id does not exist before that.
        for (DataHour datum : data) {
            datum.setHourlyId(hourly.getId());
        }
        // saveInTx writes the whole list in one transaction.
        dataHourDao.saveInTx(data);

        org.greenrobot.greendao.AbstractDao<Daily, ?> dailyDao = daoSession.getDailyDao();
        Daily daily = weatherEntity.daily;
        dailyDao.save(daily);
        weatherEntity.setDaily(daily);

        org.greenrobot.greendao.AbstractDao<DataDay, ?> dataDayDao = daoSession.getDataDayDao();
        List<DataDay> dailyData = daily.data;
        // Same order rule as the hourly rows: the Daily must be saved first so its id can be
        // stamped on each day.
        for (DataDay dataDay : dailyData) {
            dataDay.setDailyId(daily.getId());
        }
        dataDayDao.saveInTx(dailyData);


        // resetWeatherEntities later sets this stamp back to 0.
        weatherEntity.setUpdated(System.currentTimeMillis());
        weatherEntity.setAddressId(addressId);


        // Saved after all children so its links point at stored rows, and before the alerts
        // because they need this entity's id.
        weatherDao.save(weatherEntity);

        List<Alert> alerts = weatherEntity.alerts;
        if (alerts != null) {
            // Each alert gets the entity id that the save above just assigned.
            for (int i = 0; i < alerts.size(); i++) {
                alerts.get(i).setWeatherEntityId(weatherEntity.getId());
            }
            daoSession.getAlertDao().saveInTx(alerts);
        }
    }

    /**
     * Removes a weather graph: Currently, then the day rows and their Daily, then the hour rows
     * and their Hourly, then alerts, and last the entity. Missing parts are skipped, and a null
     * session or entity does nothing.
     */
    private void deleteWeatherEntity(WeatherEntity weatherEntity) {
        if (daoSession == null || weatherEntity == null)
            return;

        org.greenrobot.greendao.AbstractDao<Currently, ?> currentlyDao = daoSession.getCurrentlyDao();
        Currently currently = weatherEntity.getCurrently();
        if (currently != null) {
            currentlyDao.delete(currently);
        }

        org.greenrobot.greendao.AbstractDao<DataDay, ?> dataDayDao = daoSession.getDataDayDao();
        Daily daily = weatherEntity.getDaily();
        if (daily != null) {
            List<DataDay> data = daily.getData();
            if (data != null && !data.isEmpty()) {
                // The day rows go before their Daily, so no day is left pointing at a deleted
                // parent.
                dataDayDao.deleteInTx(data);
            }
            daoSession.getDailyDao().delete(daily);
        }

        org.greenrobot.greendao.AbstractDao<DataHour, ?> dataHourDao = daoSession.getDataHourDao();
        Hourly hourly = weatherEntity.getHourly();
        if (hourly != null) {
            List<DataHour> data = hourly.getData();
            if (data != null && !data.isEmpty()) {
                dataHourDao.deleteInTx(data);
            }
            daoSession.getHourlyDao().delete(hourly);
        }

        List<Alert> alerts = weatherEntity.getAlerts();
        if (alerts != null) {
            daoSession.getAlertDao().deleteInTx(alerts);
        }
        daoSession.getWeatherEntityDao().delete(weatherEntity);
    }

    /**
     * Builds and saves a new active current address with priority 1. City falls back to country
     * when empty, for example city "" and country "France" store city "France". Country and code
     * are set only when not empty, and both must be non-null because isEmpty is called on them.
     */
    private static Address createAddress(AddressDao addressDAO, String formattedAddress, String city, String country,
                                         String countryCode,
                                         String timeZone, double latitude, double longitude, boolean isFromLocationService) {
        Address address = new Address();
        address.setPriority(1);
        address.setIsCurrentAddress(true);
        address.setIsActive(true);
        address.setUpdated(System.currentTimeMillis());
        address.setCreated(System.currentTimeMillis());
        address.setFormattedAddress(formattedAddress);
        address.setCity(TextUtils.isEmpty(city) ? country : city);
        address.setTimezone(timeZone);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        address.setFromLocationService(isFromLocationService);
        if (!country.isEmpty()) {
            address.setCountry(country);
        }
        if (!countryCode.isEmpty()) {
            address.setCountry_code(countryCode);
        }
        addressDAO.save(address);
        return address;
    }

    /**
     * Adds a single ad placeholder with priority 3, so ordering by priority puts it after
     * priority-1 rows. unique() expects at most one match, and greenDAO throws when there are
     * more.
     */
    public void addAdsAddressIfAbsent() {
        org.greenrobot.greendao.AbstractDao<Address, Long> addressDao = daoSession.getAddressDao();
        Address firstAds = addressDao.queryBuilder().where(AddressDao.Properties.IsAds.eq(true))
                .unique();
        if (firstAds != null)
            return;
        Address address = new Address();
        address.setCreated(System.currentTimeMillis());
        address.setIsActive(true);
        address.setPriority(3);
        address.setIsAds(true);
        addressDao.insert(address);
        // The event is posted only when a row was inserted; the early return above posts nothing.
        EventBus.getDefault().post(new DataChangedEvent(EventType.ADDRESS_LIST_CHANGED));
    }

    /**
     * Inserts a placeholder current address titled from resources, with latitude and longitude 0.
     * updateCurrentAddress treats 0,0 as the mark that any new formatted address may overwrite it.
     */
    public void insertCurrentLocation() {
        Address address = new Address();
        address.setPriority(1);
        address.setIsCurrentAddress(true);
        address.setUpdated(System.currentTimeMillis());
        address.setCreated(System.currentTimeMillis());
        address.setFormattedAddress(context.getString(R.string.title_current_location));
        address.setLatitude(0);
        address.setLongitude(0);
        daoSession.getAddressDao().insert(address);
        EventBus.getDefault().post(new DataChangedEvent(EventType.CURRENT_LOCATION_DATA_CHANGED));
    }

    /**
     * A failed save is logged with the city's address name and not rethrown; a null session does
     * nothing.
     */
    public void saveFamousCity(FamousCity famousCity) {
        if (daoSession != null) {
            try {
                daoSession.getFamousCityDao().save(famousCity);
            } catch (Exception ex) {
                ErrorLogger.logError("Exception: " + famousCity.getAddress_name());
            }
        }
    }

    /**
     * Same handling as saveFamousCity, for the local city table.
     */
    public void saveLocalCity(LocalCity localCity) {
        if (daoSession != null) {
            try {
                daoSession.getLocalCityDao().save(localCity);
            } catch (Exception ex) {
                ErrorLogger.logError("Exception: " + localCity.getAddress_name());
            }
        }
    }

    /**
     * Sets the updated stamp of every weather row to 0 and writes them in one batch, then deletes
     * the rows flagged hourly-by-time. Any exception is logged and stops the rest.
     */
    public void resetWeatherEntities() {
        if (daoSession != null) {
            try {
                List<WeatherEntity> weatherEntity = daoSession.getWeatherEntityDao().loadAll();
                List<WeatherEntity> thirtyDayWeather = new ArrayList<>();
                for (WeatherEntity entity : weatherEntity) {
                    entity.setUpdated(0L);
                    // Only the hourly-by-time rows are collected for deletion; main forecasts and
                    // IsData30Days rows are kept with the zeroed stamp.
                    if (entity.getIsHourlyByTime()) {
                        thirtyDayWeather.add(entity);
                    }
                }
                daoSession.getWeatherEntityDao().updateInTx(weatherEntity);
                daoSession.getWeatherEntityDao().deleteInTx(thirtyDayWeather);
            } catch (Exception ex) {
                ErrorLogger.logException(ex);
            }
        }
    }

    /**
     * Saves a search result with its entries: the parent goes first so its id exists, then each
     * entry is stamped with that id and saved. Errors are logged, and entries saved before the
     * error stay.
     */
    public void saveSearchAddress(SearchAddress searchAddress, List<SearchAddressEntity> searchAddressEntities) {
        if (daoSession != null) {
            try {
                daoSession.getSearchAddressDao().save(searchAddress);
                if (searchAddressEntities != null && !searchAddressEntities.isEmpty()) {
                    org.greenrobot.greendao.AbstractDao<SearchAddressEntity, ?> dao = daoSession.getSearchAddressEntityDao();
                    for (SearchAddressEntity searchAddressEntity : searchAddressEntities) {
                        searchAddressEntity.setSearchAddressId(searchAddress.getId());
                        dao.save(searchAddressEntity);
                    }
                }
            } catch (Exception ex) {
                ErrorLogger.logException(ex);
            }
        }
    }

    /**
     * Sets the creation time, which getSavedAddresses orders by, inserts the row, marks the famous
     * city with exactly the same coordinates as selected, and announces the list change.
     */
    public void insertAddress(Address address) {
        org.greenrobot.greendao.AbstractDao<Address, Long> dao = daoSession.getAddressDao();
        address.setCreated(System.currentTimeMillis());
        dao.insert(address);
        selectFamousCity(address.getLatitude(), address.getLongitude());
        EventBus.getDefault().post(new DataChangedEvent(EventType.ADDRESS_LIST_CHANGED));
    }

    /**
     * Writes the place only when a session exists; errors from save are not caught here.
     */
    public void saveGeoPlace(GeoPlace geoPlace) {
        if (daoSession != null) {
            daoSession.getGeoPlaceDao().save(geoPlace);
        }
    }

    /**
     * Stores the long daily forecast as the address's IsData30Days row. The old such row is
     * deleted first, the new days are merged with the days of the address's main forecast, and the
     * merged days are saved under the new Daily.
     */
    public void saveDailyWeather(long addressId, WeatherEntity weatherEntity) {
        if (daoSession == null) {
            return;
        }
        final org.greenrobot.greendao.AbstractDao<WeatherEntity, ?> weatherDao = daoSession.getWeatherEntityDao();
        final org.greenrobot.greendao.AbstractDao<Daily, ?> dailyDao = daoSession.getDailyDao();
        WeatherEntity weatherEntity2 = getThirtyDayWeatherEntity(addressId);
        if (weatherEntity2 != null) {
            // Only the entity row is deleted here; its Daily and day rows are not touched by this
            // call.
            weatherDao.delete(weatherEntity2);
        }
        // Merging must happen before daily.data is replaced, because it reads the incoming list.
        List<DataDay> dataDays = mergeDailyData(addressId, weatherEntity.daily.data);
        Daily daily = weatherEntity.daily;
        daily.data = dataDays;
        dailyDao.save(daily);
        weatherEntity.setDaily(daily);
        // The Daily was saved just above, so its id exists to stamp on each merged day, including
        // kept days whose ids mergeDailyData cleared.
        for (DataDay dataDay : dataDays) {
            dataDay.setDailyId(daily.getId());
        }
        daoSession.getDataDayDao().saveInTx(dataDays);
        // This flag is what getThirtyDayWeatherEntity queries by.
        weatherEntity.setIsData30Days(true);
        weatherEntity.setUpdated(System.currentTimeMillis());
        weatherEntity.setAddressId(addressId);
        weatherDao.save(weatherEntity);
    }

    /**
     * Keeps one hourly snapshot per address and timestamp: an existing row with the same address
     * and time is deleted, then Currently, Hourly and its hour rows are saved and the entity is
     * flagged. Daily and alerts are not written on this path, and the session is not null-checked.
     */
    public void saveHourlyByTimeWeather(long addressId, WeatherEntity weatherEntity) {
        org.greenrobot.greendao.AbstractDao<WeatherEntity, ?> weatherDao = daoSession.getWeatherEntityDao();
        WeatherEntity weatherEntity2 = findHourlyByTimeEntity(addressId, weatherEntity.getTimeHourlyByTime());
        if (weatherEntity2 != null) {
            weatherDao.delete(weatherEntity2);
        }

        org.greenrobot.greendao.AbstractDao<Currently, ?> currentlyDao = daoSession.getCurrentlyDao();
        Currently currently = weatherEntity.currently;
        currentlyDao.save(currently);
        weatherEntity.setCurrently(currently);

        org.greenrobot.greendao.AbstractDao<Hourly, ?> hourlyDao = daoSession.getHourlyDao();
        Hourly hourly = weatherEntity.hourly;
        hourlyDao.save(hourly);
        weatherEntity.setHourly(hourly);

        org.greenrobot.greendao.AbstractDao<DataHour, ?> dataHourDao = daoSession.getDataHourDao();
        List<DataHour> data = hourly.data;
        for (DataHour datum : data) {
            datum.setHourlyId(hourly.getId());
            // Hour rows are saved one by one here, each in its own write, unlike the batch
            // saveInTx in saveWeatherEntity.
            dataHourDao.save(datum);
        }
        weatherEntity.setIsHourlyByTime(true);
        weatherEntity.setAddressId(addressId);

        weatherDao.save(weatherEntity);
        DataChangedEvent event = new DataChangedEvent(EventType.WEATHER_HOURLY_BY_TIME_DATA_CHANGED);
        // The event carries the address id so listeners can tell which address changed.
        event.setAddressId(addressId);
        EventBus.getDefault().post(event);
    }


    /**
     * Substring match on Search_name: the key is lower-cased and wrapped in %, so "Par" becomes
     * "%par%". A % or _ in the key acts as a wildcard, and a null key throws.
     */
    public List<FamousCity> searchFamousCities(String keySearch) {
        FamousCityDao famousCityDao = daoSession.getFamousCityDao();
        return famousCityDao.queryBuilder().where
                (FamousCityDao.Properties.Search_name.like("%" + keySearch.toLowerCase() + "%")).list();
    }

    /**
     * Same substring search as searchFamousCities, on the local city table.
     */
    public List<LocalCity> searchLocalCities(String keySearch) {
        LocalCityDao localCityDao = daoSession.getLocalCityDao();
        return localCityDao.queryBuilder().where(LocalCityDao.Properties.Search_name.like("%" + keySearch.toLowerCase() + "%")).list();
    }

    /**
     * Updates the first row flagged as current, or creates one when there is none. Country, code
     * and city are changed only when given, or cleared when isEraseField is true. Whether the row
     * is written, and whether the location moves, depends on the formatted address and its source.
     */
    public void updateCurrentAddress(String formattedAddress, String city,
                                     String country,
                                     String countryCode,
                                     String timeZone, double latitude, double longitude, boolean isFromLocationService, boolean isEraseField) {
        if (daoSession == null) {
            return;
        }
        AddressDao addressDao = daoSession.getAddressDao();
        // The active flag is not checked, so an inactive current row is still the one updated.
        List<Address> currentAddresses = addressDao.queryBuilder().where(AddressDao.Properties.IsCurrentAddress.eq(true))
                .build().list();
        Address currentAddress = null;
        if (currentAddresses != null && !currentAddresses.isEmpty()) {
            currentAddress = currentAddresses.get(0);
        }
        ErrorLogger.logDebug("Update: " + formattedAddress + "\ncountryCode: " + countryCode);
        if (currentAddress != null) {
            // Empty country keeps the stored one unless isEraseField, which clears it; the code
            // and city below follow the same rule.
            if (country.isEmpty()) {
                if (isEraseField) {
                    currentAddress.setCountry("");
                }
            } else {
                currentAddress.setCountry(country);
            }

            if (countryCode.isEmpty()) {
                if (isEraseField) {
                    currentAddress.setCountry_code("");
                }
            } else {
                currentAddress.setCountry_code(countryCode);
            }

            if (TextUtils.isEmpty(city)) {
                if (isEraseField) {
                    currentAddress.setCity("");
                }
            } else {
                currentAddress.setCity(city);
            }

            // With no new formatted address, or the same one, the row is written only when country
            // and code are both non-empty. Example: both empty with isEraseField true clears the
            // fields on the object, but no update call is made.
            if (formattedAddress == null || formattedAddress.isEmpty() || currentAddress.getFormattedAddress().equals(formattedAddress)) {
                if (!country.isEmpty() && !countryCode.isEmpty()) {
                    addressDao.update(currentAddress);
                }
            } else {
                // A different formatted address moves the location only when it comes from the
                // location service or the row still holds the 0,0 placeholder. Example: stored
                // 10.5,20.1 and a manual lookup keep the coordinates and title, and only country,
                // code and city are written, and only when both are non-empty.
                if (isFromLocationService || ((currentAddress.getLatitude() == 0) && (currentAddress.getLongitude() == 0))) {
                    currentAddress.setFormattedAddress(formattedAddress);
                    currentAddress.setLatitude(latitude);
                    currentAddress.setLongitude(longitude);
                    currentAddress.setFromLocationService(isFromLocationService);
                    currentAddress.setUpdated(System.currentTimeMillis());
                    // An empty time zone keeps the stored one.
                    if (!TextUtils.isEmpty(timeZone)) {
                        currentAddress.setTimezone(timeZone);
                    }
                    addressDao.update(currentAddress);
                    ErrorLogger.logInfo("Update: " + formattedAddress);
                    EventBus.getDefault().post(new DataChangedEvent(EventType.CURRENT_LOCATION_DATA_CHANGED));
                } else if (!country.isEmpty() && !countryCode.isEmpty()) {
                    addressDao.update(currentAddress);
                }
            }
        } else {
            // createAddress needs country and countryCode non-null, and the new row is active.
            createAddress(addressDao,
                    formattedAddress, city, country, countryCode, timeZone, latitude, longitude, isFromLocationService);
            ErrorLogger.logInfo("Insert new address: " + formattedAddress);
            EventBus.getDefault().post(new DataChangedEvent(EventType.ADDRESS_LIST_CHANGED));
        }
    }

    /**
     * Does nothing when the address is missing. Otherwise it replaces the address's main forecast
     * graph, links the entity from the address row so getWeatherEntityByAddress finds it, and
     * posts an event carrying the address id.
     */
    public void saveWeatherData(long addressId, final WeatherEntity weatherEntity) {
        final Address address = getAddress(addressId);
        if (address == null) {
            return;
        }
        {
            ErrorLogger.logError("address: " + address.getFormattedAddress());
            saveWeatherEntity(addressId, weatherEntity);
            address.setWeatherEntity(weatherEntity);
            daoSession.getAddressDao().update(address);
            DataChangedEvent event = new DataChangedEvent(EventType.WEATHER_DATA_CHANGED);
            event.setAddressId(address.getId());
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Reactivates the first current row, or inserts the placeholder when there is none. Exceptions
     * are logged, not thrown.
     */
    public void ensureCurrentAddress() {
        try {
            ErrorLogger.logError("");
            AddressDao addressDao = daoSession.getAddressDao();
            // Clears greenDAO's cached instances so the query returns rows as stored.
            addressDao.detachAll();
            List<Address> currentAddresses = addressDao.queryBuilder().where(AddressDao.Properties.IsCurrentAddress.eq(true)).build().list();
            Address address = null;
            if (currentAddresses != null && !currentAddresses.isEmpty()) {
                address = currentAddresses.get(0);
            }
            if (address != null) {
                address.setIsActive(true);
                addressDao.update(address);
            } else {
                insertCurrentLocation();
            }
            // Posted on both paths, so the insert path sends this after the current-location event
            // from insertCurrentLocation.
            EventBus.getDefault().post(new DataChangedEvent(EventType.ADDRESS_LIST_CHANGED));
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    /**
     * Matches by exact double equality on both coordinates; no match does nothing, and more than
     * one match makes unique() throw.
     */
    public void setFamousCitySelected(double latitude, double longitude, boolean isSelected) {
        org.greenrobot.greendao.AbstractDao<FamousCity, ?> cityDao = daoSession.getFamousCityDao();
        FamousCity famousCity = cityDao.queryBuilder()
                .where(FamousCityDao.Properties.Latitude.eq(latitude),
                        FamousCityDao.Properties.Longitude.eq(longitude))
                .build().unique();
        if (famousCity != null) {
            famousCity.setSelected(isSelected);
            cityDao.update(famousCity);
        }
    }

    /**
     * Same lookup as setFamousCitySelected with false; deleteAddress uses it to clear the mark for
     * the removed coordinates.
     */
    public void deselectFamousCity(double latitude, double longitude) {
        org.greenrobot.greendao.AbstractDao<FamousCity, ?> cityDao = daoSession.getFamousCityDao();
        FamousCity famousCity = cityDao.queryBuilder()
                .where(FamousCityDao.Properties.Latitude.eq(latitude),
                        FamousCityDao.Properties.Longitude.eq(longitude))
                .build().unique();
        if (famousCity != null) {
            famousCity.setSelected(false);
            cityDao.update(famousCity);
        }
    }

    /**
     * Same lookup with true; insertAddress uses it so a city added from the list shows as chosen.
     */
    public void selectFamousCity(double latitude, double longitude) {
        org.greenrobot.greendao.AbstractDao<FamousCity, ?> cityDao = daoSession.getFamousCityDao();
        FamousCity famousCity = cityDao.queryBuilder()
                .where(FamousCityDao.Properties.Latitude.eq(latitude),
                        FamousCityDao.Properties.Longitude.eq(longitude))
                .build().unique();
        if (famousCity != null) {
            famousCity.setSelected(true);
            cityDao.update(famousCity);
        }
    }

    /**
     * Deletes the address, clears the famous city mark at its coordinates, deletes every weather
     * entity row whose AddressId matches, and posts a list change. A null session does nothing.
     */
    public void deleteAddress(final Address address) {
        if (daoSession == null)
            return;
        // The id is read before the delete and used for the weather query afterwards.
        final Long id = address.getId();
        {
            daoSession.getAddressDao().delete(address);
            deselectFamousCity(address.getLatitude(), address.getLongitude());
            List<WeatherEntity> weatherEntities = daoSession.getWeatherEntityDao().queryBuilder()
                    .where(WeatherEntityDao.Properties.AddressId.eq(id)).list();
            if (!DateUtils.isNullOrEmpty(weatherEntities)) {
                daoSession.getWeatherEntityDao().deleteInTx(weatherEntities);
            }

            EventBus.getDefault().post(new DataChangedEvent(EventType.ADDRESS_LIST_CHANGED));
        }
    }

    /**
     * Deletes hourly-by-time rows matching address and time, the same match findHourlyByTimeEntity
     * uses; only entity rows are removed.
     */
    public void deleteHourlyByTimeWeather(long addressId, long time) {
        if (daoSession != null) {
            org.greenrobot.greendao.AbstractDao<WeatherEntity, ?> weatherDao = daoSession.getWeatherEntityDao();
            List<WeatherEntity> weatherEntities = weatherDao.queryBuilder()
                    .where(WeatherEntityDao.Properties.IsHourlyByTime.eq(true),
                            WeatherEntityDao.Properties.AddressId.eq(addressId),
                            WeatherEntityDao.Properties.TimeHourlyByTime.eq(time))
                    .build().list();
            if (weatherEntities != null && !weatherEntities.isEmpty()) {
                daoSession.getWeatherEntityDao().deleteInTx(weatherEntities);
            }
        }
    }

    /**
     * Returns true when no row has exactly this key, and also when there is no session or the
     * query throws. It returns false only when the query succeeds and finds a row.
     */
    public boolean isNewSearchAddress(String key) {
        if (daoSession != null) {
            org.greenrobot.greendao.AbstractDao<SearchAddress, ?> searchAddressDao = daoSession.getSearchAddressDao();
            try {
                List<SearchAddress> searchAddresses = searchAddressDao.queryBuilder()
                        .where(SearchAddressDao.Properties.Key.eq(key))
                        .build().list();
                return DateUtils.isNullOrEmpty(searchAddresses);
            } catch (Exception ex) {
                ErrorLogger.logException(ex);
            }
        } else
            return true;
        return true;
    }

    /**
     * Returns null both when no row exists and when the row is inactive.
     */
    public Address getActiveAddress(long addressId) {
        Address address = getAddress(addressId);
        if (address != null && address.getIsActive()) {
            return address;
        }
        return null;
    }

    /**
     * Exact, case-sensitive match on the stored string; of several matches the first one the query
     * returns wins.
     */
    public Address findAddressByFormattedAddress(String formattedAddress) {
        org.greenrobot.greendao.AbstractDao<Address, Long> dao = daoSession.getAddressDao();
        dao.detachAll();
        List<Address> addresses = dao.queryBuilder().where(AddressDao.Properties.FormattedAddress.eq(formattedAddress))
                .build().list();
        if (!DateUtils.isNullOrEmpty(addresses))
            return addresses.get(0);
        return null;
    }

    /**
     * detachAll makes load read the row from the database instead of a cached instance; load gives
     * null when there is no row, and exceptions are logged and give null too.
     */
    public Address getAddress(long addressId) {
        try {
            org.greenrobot.greendao.AbstractDao<Address, Long> dao = daoSession.getAddressDao();
            dao.detachAll();
            return dao.load(addressId);
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
        return null;
    }

    /**
     * Finds the address whose link points at this weather row; errors are printed and give null.
     */
    public Address getAddressByWeatherEntityId(long weatherId) {
        try {
            org.greenrobot.greendao.AbstractDao<Address, Long> dao = daoSession.getAddressDao();
            dao.detachAll();
            List<Address> addresses = dao.queryBuilder().where(AddressDao.Properties.WeatherEntityId.eq(weatherId)).build().list();
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0);
            } else {
                return null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike isNewSearchAddress, which matches the key exactly, this is a lower-cased substring
     * match, so key "lon" finds a stored key containing "lon". The first match wins, and errors
     * are printed and give null.
     */
    public SearchAddress findSearchAddress(String key) {
        org.greenrobot.greendao.AbstractDao<SearchAddress, ?> dao = daoSession.getSearchAddressDao();
        try {
            List<SearchAddress> searchAddresses = dao.queryBuilder()
                    .where(SearchAddressDao.Properties.Key.like("%" + key.toLowerCase() + "%"))
                    .build()
                    .list();
            if (!DateUtils.isNullOrEmpty(searchAddresses))
                return searchAddresses.get(0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Active rows ordered by priority, so priority-1 current rows come before the priority-3 ad
     * row; never returns null.
     */
    public List<Address> getActiveAddresses() {
        org.greenrobot.greendao.AbstractDao<Address, Long> addressDao = daoSession.getAddressDao();
        addressDao.detachAll();
        List<Address> addresses = addressDao.queryBuilder().where(AddressDao.Properties.IsActive.eq(true))
                .orderAsc(AddressDao.Properties.Priority)
                .build().list();
        if (addresses == null)
            addresses = new ArrayList<>();
        return addresses;
    }

    /**
     * Same ordering as getActiveAddresses with the ad rows left out.
     */
    public List<Address> getNonAdsActiveAddresses() {
        org.greenrobot.greendao.AbstractDao<Address, Long> addressDao = daoSession.getAddressDao();
        addressDao.detachAll();
        List<Address> addresses = addressDao.queryBuilder()
                .where(AddressDao.Properties.IsAds.eq(false), AddressDao.Properties.IsActive.eq(true))
                .orderAsc(AddressDao.Properties.Priority)
                .build().list();
        if (addresses == null)
            addresses = new ArrayList<>();
        return addresses;
    }

    /**
     * Addresses the user added: not current, not ads, active, oldest first by the creation time
     * insertAddress sets.
     */
    public List<Address> getSavedAddresses() {
        org.greenrobot.greendao.AbstractDao<Address, Long> addressDao = daoSession.getAddressDao();
        addressDao.detachAll();
        List<Address> addresses = addressDao.queryBuilder()
                .where(AddressDao.Properties.IsCurrentAddress.eq(false), AddressDao.Properties.IsAds.eq(false), AddressDao.Properties.IsActive.eq(true))
                .orderAsc(AddressDao.Properties.Created)
                .build().list();
        if (addresses == null)
            addresses = new ArrayList<>();
        return addresses;
    }

    /**
     * Unlike updateCurrentAddress, this also requires the row to be active, and it does not detach
     * cached instances first.
     */
    public Address getCurrentAddress() {
        try {
            QueryBuilder<Address> addressDao = daoSession.getAddressDao().queryBuilder();
            List<Address> addresses = addressDao
                    .where(AddressDao.Properties.IsCurrentAddress.eq(true),
                            AddressDao.Properties.IsActive.eq(true)).build().list();
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * All famous cities sorted by name.
     */
    public List<FamousCity> getFamousCities() {
        org.greenrobot.greendao.AbstractDao<FamousCity, ?> dao = daoSession.getFamousCityDao();
        return dao.queryBuilder().orderAsc(FamousCityDao.Properties.Address_name).list();
    }

    /**
     * No order clause, so the first row is whatever the database returns first; exceptions are
     * ignored and give null.
     */
    public Address getFirstActiveNonAdsAddress() {
        if (daoSession != null) {
            try {
                QueryBuilder<Address> addressBuilder = daoSession.getAddressDao().queryBuilder();
                List<Address> addresses = addressBuilder.where(AddressDao.Properties.IsActive.eq(true), AddressDao.Properties.IsAds.eq(false)).build().list();
                if (addresses != null && !addresses.isEmpty()) {
                    return addresses.get(0);
                }
            } catch (Exception ignore) {
            }
        }
        return null;
    }

    public List<LocalCity> getLocalCities() {
        LocalCityDao localCityDao = daoSession.getLocalCityDao();
        return localCityDao.queryBuilder().list();
    }

    /**
     * Coordinates are compared as strings, so "10.5" and "10.50" do not match each other.
     */
    public GeoPlace findGeoPlace(String latitude, String longitude) {
        if (daoSession != null) {
            List<GeoPlace> geoPlaces = daoSession.getGeoPlaceDao().queryBuilder()
                    .where(GeoPlaceDao.Properties.Latitude.eq(latitude),
                            GeoPlaceDao.Properties.Longitude.eq(longitude)).build().list();
            if (geoPlaces != null && !geoPlaces.isEmpty()) {
                return geoPlaces.get(0);
            }
        }
        return null;
    }

    /**
     * Detaches first so the IsData30Days row is read fresh; the first match for the address is
     * returned.
     */
    public WeatherEntity getThirtyDayWeatherEntity(long addressId) {
        if (daoSession != null) {
            org.greenrobot.greendao.AbstractDao<WeatherEntity, ?> weatherEntityDao = daoSession.getWeatherEntityDao();
            weatherEntityDao.detachAll();
            List<WeatherEntity> weatherEntities = weatherEntityDao.queryBuilder()
                    .where(WeatherEntityDao.Properties.IsData30Days.eq(true), WeatherEntityDao.Properties.AddressId.eq(addressId))
                    .build().list();
            if (weatherEntities != null && !weatherEntities.isEmpty()) {
                return weatherEntities.get(0);
            }
        }

        return null;
    }

    /**
     * Follows the link on the address row, so it returns the main forecast set by saveWeatherData,
     * not the IsData30Days or hourly-by-time rows.
     */
    public WeatherEntity getWeatherEntityByAddress(long addressId) {
        Address address = getAddress(addressId);
        if (address == null)
            return null;
        return address.getWeatherEntity();
    }

    /**
     * No detach here, so greenDAO may hand back a cached instance.
     */
    public WeatherEntity findHourlyByTimeEntity(long addressId, long time) {
        if (daoSession != null) {
            org.greenrobot.greendao.AbstractDao<WeatherEntity, ?> weatherEntityDao = daoSession.getWeatherEntityDao();
            List<WeatherEntity> weatherEntities = weatherEntityDao.queryBuilder().where(WeatherEntityDao.Properties.IsHourlyByTime.eq(true),
                    WeatherEntityDao.Properties.AddressId.eq(addressId),
                    WeatherEntityDao.Properties.TimeHourlyByTime.eq(time))
                    .build().list();

            if (weatherEntities != null && !weatherEntities.isEmpty()) {
                return weatherEntities.get(0);
            }
        }
        return null;
    }

    /**
     * Goes through getCurrentAddress, which only finds active rows, so an already inactive current
     * row is left alone and no event is posted. Exceptions are logged.
     */
    public void deactivateCurrentAddress() {
        try {
            Address currentAddress = getCurrentAddress();
            if (currentAddress != null) {
                ErrorLogger.logError("");
                currentAddress.setIsActive(false);
                org.greenrobot.greendao.AbstractDao<Address, Long> dao = daoSession.getAddressDao();
                // The object was loaded before the detach; update writes it by its key.
                dao.detachAll();
                dao.update(currentAddress);
                EventBus.getDefault().post(new DataChangedEvent(EventType.ADDRESS_LIST_CHANGED));
            }
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

}
