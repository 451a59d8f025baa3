package database;

import android.content.Context;

import com.studio.weather.data.models.DaoMaster;
import com.studio.weather.data.models.DaoSession;

import app.address.AddressRepository;

/**
 * The app's one database entry: opens the greenDAO database once per application and hands out
 * the AddressRepository that reads and writes it. Until init has run, getAddressRepository()
 * returns null.
 */
public class AppDatabase2 {
    static final String DATABASE_NAME = "weather-db";

    private static AppDatabase2 instance;

    private Context appContext;
    private DaoSession daoSession;
    private AddressRepository addressRepository;

    public static synchronized AppDatabase2 getInstance() {
        if (instance == null) {
            instance = new AppDatabase2();
        }
        return instance;
    }

    /**
     * Opens the database for the application of this context; a second call for the same
     * application keeps the open one.
     */
    public synchronized void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (addressRepository != null && app == appContext) {
            return;
        }
        DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(app, DATABASE_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        addressRepository = new AddressRepository(app, daoSession);
        appContext = app;
    }

    public AddressRepository getAddressRepository() {
        return addressRepository;
    }

    /** Opens the database first when it is not open yet. */
    public AddressRepository getAddressRepository(Context context) {
        if (addressRepository == null) {
            init(context);
        }
        return addressRepository;
    }

    /** The same repository, under the name the background works use. */
    public AddressRepository getDataSource() {
        return addressRepository;
    }

    private final java.util.Set<Object> listeners = new java.util.HashSet<>();

    /** A service or screen that uses the database while it runs; a Context opens the database first. */
    public synchronized void addListener(Object listener) {
        if (listener instanceof Context) {
            init((Context) listener);
        }
        listeners.add(listener);
    }

    public synchronized void removeListener(Object listener) {
        listeners.remove(listener);
    }

    /** The same as addListener (name used by the ongoing notification service). */
    public void addTimeListener(Object listener) {
        addListener(listener);
    }

    /** The same as addListener (name used by the daily notification service). */
    public void register(Object listener) {
        addListener(listener);
    }

    /** The same as removeListener. */
    public void unregister(Object listener) {
        removeListener(listener);
    }
}
