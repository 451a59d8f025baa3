package com.studio.weather.data.models;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.studio.weather.data.models.location.SearchAddress;
import com.studio.weather.data.models.location.SearchAddressDao;
import com.studio.weather.data.models.location.SearchAddressEntity;
import com.studio.weather.data.models.location.SearchAddressEntityDao;
import com.studio.weather.data.models.weather.Alert;
import com.studio.weather.data.models.weather.AlertDao;
import com.studio.weather.data.models.weather.Currently;
import com.studio.weather.data.models.weather.CurrentlyDao;
import com.studio.weather.data.models.weather.Daily;
import com.studio.weather.data.models.weather.DailyDao;
import com.studio.weather.data.models.weather.DataDay;
import com.studio.weather.data.models.weather.DataDayDao;
import com.studio.weather.data.models.weather.DataHour;
import com.studio.weather.data.models.weather.DataHourDao;
import com.studio.weather.data.models.weather.Hourly;
import com.studio.weather.data.models.weather.HourlyDao;
import com.studio.weather.data.models.weather.WeatherEntity;
import com.studio.weather.data.models.weather.WeatherEntityDao;

// In the form greenDAO 3 generates (its generator is a Gradle plugin, so this is written as source).
/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig addressDaoConfig;
    private final DaoConfig geoPlaceDaoConfig;
    private final DaoConfig famousCityDaoConfig;
    private final DaoConfig localCityDaoConfig;
    private final DaoConfig searchAddressDaoConfig;
    private final DaoConfig searchAddressEntityDaoConfig;
    private final DaoConfig weatherEntityDaoConfig;
    private final DaoConfig currentlyDaoConfig;
    private final DaoConfig hourlyDaoConfig;
    private final DaoConfig dataHourDaoConfig;
    private final DaoConfig dailyDaoConfig;
    private final DaoConfig dataDayDaoConfig;
    private final DaoConfig alertDaoConfig;

    private final AddressDao addressDao;
    private final GeoPlaceDao geoPlaceDao;
    private final FamousCityDao famousCityDao;
    private final LocalCityDao localCityDao;
    private final SearchAddressDao searchAddressDao;
    private final SearchAddressEntityDao searchAddressEntityDao;
    private final WeatherEntityDao weatherEntityDao;
    private final CurrentlyDao currentlyDao;
    private final HourlyDao hourlyDao;
    private final DataHourDao dataHourDao;
    private final DailyDao dailyDao;
    private final DataDayDao dataDayDao;
    private final AlertDao alertDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        addressDaoConfig = daoConfigMap.get(AddressDao.class).clone();
        addressDaoConfig.initIdentityScope(type);

        geoPlaceDaoConfig = daoConfigMap.get(GeoPlaceDao.class).clone();
        geoPlaceDaoConfig.initIdentityScope(type);

        famousCityDaoConfig = daoConfigMap.get(FamousCityDao.class).clone();
        famousCityDaoConfig.initIdentityScope(type);

        localCityDaoConfig = daoConfigMap.get(LocalCityDao.class).clone();
        localCityDaoConfig.initIdentityScope(type);

        searchAddressDaoConfig = daoConfigMap.get(SearchAddressDao.class).clone();
        searchAddressDaoConfig.initIdentityScope(type);

        searchAddressEntityDaoConfig = daoConfigMap.get(SearchAddressEntityDao.class).clone();
        searchAddressEntityDaoConfig.initIdentityScope(type);

        weatherEntityDaoConfig = daoConfigMap.get(WeatherEntityDao.class).clone();
        weatherEntityDaoConfig.initIdentityScope(type);

        currentlyDaoConfig = daoConfigMap.get(CurrentlyDao.class).clone();
        currentlyDaoConfig.initIdentityScope(type);

        hourlyDaoConfig = daoConfigMap.get(HourlyDao.class).clone();
        hourlyDaoConfig.initIdentityScope(type);

        dataHourDaoConfig = daoConfigMap.get(DataHourDao.class).clone();
        dataHourDaoConfig.initIdentityScope(type);

        dailyDaoConfig = daoConfigMap.get(DailyDao.class).clone();
        dailyDaoConfig.initIdentityScope(type);

        dataDayDaoConfig = daoConfigMap.get(DataDayDao.class).clone();
        dataDayDaoConfig.initIdentityScope(type);

        alertDaoConfig = daoConfigMap.get(AlertDao.class).clone();
        alertDaoConfig.initIdentityScope(type);

        addressDao = new AddressDao(addressDaoConfig, this);
        geoPlaceDao = new GeoPlaceDao(geoPlaceDaoConfig, this);
        famousCityDao = new FamousCityDao(famousCityDaoConfig, this);
        localCityDao = new LocalCityDao(localCityDaoConfig, this);
        searchAddressDao = new SearchAddressDao(searchAddressDaoConfig, this);
        searchAddressEntityDao = new SearchAddressEntityDao(searchAddressEntityDaoConfig, this);
        weatherEntityDao = new WeatherEntityDao(weatherEntityDaoConfig, this);
        currentlyDao = new CurrentlyDao(currentlyDaoConfig, this);
        hourlyDao = new HourlyDao(hourlyDaoConfig, this);
        dataHourDao = new DataHourDao(dataHourDaoConfig, this);
        dailyDao = new DailyDao(dailyDaoConfig, this);
        dataDayDao = new DataDayDao(dataDayDaoConfig, this);
        alertDao = new AlertDao(alertDaoConfig, this);

        registerDao(Address.class, addressDao);
        registerDao(GeoPlace.class, geoPlaceDao);
        registerDao(FamousCity.class, famousCityDao);
        registerDao(LocalCity.class, localCityDao);
        registerDao(SearchAddress.class, searchAddressDao);
        registerDao(SearchAddressEntity.class, searchAddressEntityDao);
        registerDao(WeatherEntity.class, weatherEntityDao);
        registerDao(Currently.class, currentlyDao);
        registerDao(Hourly.class, hourlyDao);
        registerDao(DataHour.class, dataHourDao);
        registerDao(Daily.class, dailyDao);
        registerDao(DataDay.class, dataDayDao);
        registerDao(Alert.class, alertDao);
    }

    public void clear() {
        addressDaoConfig.clearIdentityScope();
        geoPlaceDaoConfig.clearIdentityScope();
        famousCityDaoConfig.clearIdentityScope();
        localCityDaoConfig.clearIdentityScope();
        searchAddressDaoConfig.clearIdentityScope();
        searchAddressEntityDaoConfig.clearIdentityScope();
        weatherEntityDaoConfig.clearIdentityScope();
        currentlyDaoConfig.clearIdentityScope();
        hourlyDaoConfig.clearIdentityScope();
        dataHourDaoConfig.clearIdentityScope();
        dailyDaoConfig.clearIdentityScope();
        dataDayDaoConfig.clearIdentityScope();
        alertDaoConfig.clearIdentityScope();
    }

    public AddressDao getAddressDao() {
        return addressDao;
    }

    public GeoPlaceDao getGeoPlaceDao() {
        return geoPlaceDao;
    }

    public FamousCityDao getFamousCityDao() {
        return famousCityDao;
    }

    public LocalCityDao getLocalCityDao() {
        return localCityDao;
    }

    public SearchAddressDao getSearchAddressDao() {
        return searchAddressDao;
    }

    public SearchAddressEntityDao getSearchAddressEntityDao() {
        return searchAddressEntityDao;
    }

    public WeatherEntityDao getWeatherEntityDao() {
        return weatherEntityDao;
    }

    public CurrentlyDao getCurrentlyDao() {
        return currentlyDao;
    }

    public HourlyDao getHourlyDao() {
        return hourlyDao;
    }

    public DataHourDao getDataHourDao() {
        return dataHourDao;
    }

    public DailyDao getDailyDao() {
        return dailyDao;
    }

    public DataDayDao getDataDayDao() {
        return dataDayDao;
    }

    public AlertDao getAlertDao() {
        return alertDao;
    }
}
