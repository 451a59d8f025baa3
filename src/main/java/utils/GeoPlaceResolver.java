package utils;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.text.TextUtils;

import com.studio.weather.data.models.GeoPlace;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.address.AddressRepository;
import database.AppDatabase2;

/**
 * Places by coordinates: a place stored earlier for the same rounded coordinates, or one built
 * from the Geocoder's answer (and stored for the next lookup).
 */
public final class GeoPlaceResolver {
    private GeoPlaceResolver() {
    }

    /** The stored place for coordinates rounded to 4 decimals ("21.0285"), or null. */
    public static GeoPlace findPlaceByCoordinates(Context context, String latitude, String longitude) {
        AddressRepository repository = AppDatabase2.getInstance().getAddressRepository(context);
        return repository != null ? repository.findGeoPlace(latitude, longitude) : null;
    }

    /**
     * The first Geocoder address as a place: its address lines joined as the full name, its
     * locality (else sub-admin or admin area) as the short name. Null when it has neither.
     */
    public static GeoPlace buildFromAddresses(Context context, Location location, List<Address> addresses) {
        if (addresses == null || addresses.isEmpty()) return null;
        Address address = addresses.get(0);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (!TextUtils.isEmpty(address.getAddressLine(i))) lines.add(address.getAddressLine(i));
        }
        String shortName = address.getLocality();
        if (TextUtils.isEmpty(shortName)) shortName = address.getSubAdminArea();
        if (TextUtils.isEmpty(shortName)) shortName = address.getAdminArea();
        String fullName = lines.isEmpty() ? shortName : TextUtils.join(", ", lines);
        if (TextUtils.isEmpty(fullName)) return null;

        DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        formatter.applyPattern("#.0000");
        GeoPlace place = new GeoPlace();
        place.setLatitude(formatter.format(location.getLatitude()));
        place.setLongitude(formatter.format(location.getLongitude()));
        place.setFull_address_name(fullName);
        place.setShort_address_name(TextUtils.isEmpty(shortName) ? fullName : shortName);
        place.setCountry_code(address.getCountryCode());
        place.setCity(address.getLocality());
        AddressRepository repository = AppDatabase2.getInstance().getAddressRepository(context);
        if (repository != null) {
            repository.saveGeoPlace(place);
        }
        return place;
    }
}
