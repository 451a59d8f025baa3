/*
 * Turns geolocation JSON text into the app's address models. parseAddress reads a flat object with
 * latitude, longitude, country, city and timezone into an Address. buildGeoPlace reads a geocoding
 * response with a results list into a GeoPlace: it takes the names from the most specific
 * administrative result, and the country code and level-1 area from the first result. The
 * component helpers walk a result's address_components list by type. The public methods catch
 * their own exceptions, log them through ErrorLogger and answer with null or "", so callers only
 * need to test the result.
 */
package app.location;

import app.weather.util.DateUtils;
import common.ErrorLogger;
import app.weather.util.JsonUtils;

import android.content.Context;
import android.text.TextUtils;

import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.AddressLocation;
import com.studio.weather.data.models.CurrentLocation;
import com.studio.weather.data.models.GeoPlace;
import com.studio.weather.ui.search.models.Components;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.google.gson.Gson;

import org.json.JSONObject;

public class AddressParser {

    /**
     * Returns null when the text is empty, lacks either coordinate key, or fails to parse.
     * getDouble throws for a missing or non-numeric coordinate, and the catch turns that into null
     * as well.
     */
    public static Address parseAddress(String jsonResponse) {
        try {
            if (TextUtils.isEmpty(jsonResponse) || !jsonResponse.contains("latitude") || !jsonResponse.contains("longitude")) {
                return null;
            }
            Address addressLocation = new Address();
            JSONObject addressObject = new JSONObject(jsonResponse);
            double latitude = addressObject.getDouble("latitude");
            double longitude = addressObject.getDouble("longitude");
            addressLocation.setLatitude(latitude);
            addressLocation.setLongitude(longitude);

            // Country is read before city so the city step can append it. The formatted address
            // starts as the country alone and stays that way unless a non-empty city follows.
            if (addressObject.has("country")) {
                String country = addressObject.getString("country");
                addressLocation.setCountry(country);
                addressLocation.setFormattedAddress(country);
            }

            if (addressObject.has("country_code")) {
                String country_code = addressObject.getString("country_code");
                addressLocation.setCountry_code(country_code);
            }

            if (addressObject.has("city")) {
                String cityName = addressObject.getString("city");
                addressLocation.setCity(cityName);
                // City "Lyon" with country "France" gives "Lyon, France"; with no country it gives
                // just "Lyon". An empty city leaves the country-only value in place.
                if (!TextUtils.isEmpty(cityName)) {
                    String formattedAddress = TextUtils.isEmpty(addressLocation.getCountry())
                            ? cityName : cityName + ", " + addressLocation.getCountry();
                    addressLocation.setFormattedAddress(formattedAddress);
                }
            }

            if (addressObject.has("timezone")) {
                String timezone = addressObject.getString("timezone");
                addressLocation.setTimezone(timezone);
            }

            return addressLocation;
        } catch (Exception exception) {
            ErrorLogger.logError(exception);
            return null;
        }
    }

    // Prefers the most specific administrative area, falling back to the first result.
    private static AddressLocation pickDetailedLocation(ArrayList<AddressLocation> results) {
        // results must hold at least one entry, since the last fallback reads index 0;
        // buildGeoPlace checks for this before calling.
        AddressLocation detailed = findLocationByType(results, "administrative_area_level_3");
        if (detailed == null) {
            detailed = findLocationByType(results, "administrative_area_level_2");
        }
        if (detailed == null) {
            detailed = results.get(0);
        }
        return detailed;
    }

    /**
     * Returns the long_name of the first component whose types include
     * administrative_area_level_1, or "" when none does. Components whose types DateUtils.isEmpty
     * reports as empty are skipped. A null list throws here, and buildGeoPlace catches that.
     */
    public static String getAdminAreaName(List<Components> addressComponents) {
        String cityName = "";
        if (!addressComponents.isEmpty()){
            for (Components component : addressComponents){
                if (!DateUtils.isEmpty(component.types)) {
                    if (component.types.contains("administrative_area_level_1")){
                        cityName = component.long_name;
                        break;
                    }
                }
            }
        }
        return cityName;
    }

    /**
     * Matches on the Gson JSON text of the whole result, so the type counts if it appears anywhere
     * in it, including inside its component list. The first such result in list order wins, and
     * null means none matched.
     */
    private static AddressLocation findLocationByType(ArrayList<AddressLocation> results, String type) {
        Gson helper = new Gson();
        for (AddressLocation location : results) {
            if (helper.toJson(location).contains(type)) {
                return location;
            }
        }
        return null;
    }

    /**
     * Gives the short_name of the first component typed "country". It returns "" for a null
     * location, for no such component, or on an error such as a null component list, which is
     * logged.
     */
    public static String getCountryCode(AddressLocation location) {
        if (location == null) {
            return "";
        }
        try {
            ArrayList<Components> addressComponents = location.address_components;
            for(int j = 0 ; j < addressComponents.size() ; j++){
                if (addressComponents.get(j).types.contains("country")){
                    return addressComponents.get(j).short_name;
                }
            }
        } catch (Exception ex){
            ErrorLogger.logError(ex);
        }
        return "";
    }

    /**
     * Joins every component's long_name with ", " in list order, so "Camden", "London", "United
     * Kingdom" gives "Camden, London, United Kingdom". The separator goes in only once the builder
     * holds text, so there is no leading comma.
     */
    private static String buildFullAddress(AddressLocation location) {
        try {
            StringBuilder placeName = new StringBuilder();
            ArrayList<Components> addressComponents = location.address_components;
            for (int j = 0; j < addressComponents.size(); j++) {
                // A component that throws is skipped on its own, and the names already gathered
                // are kept.
                try {
                    if (!placeName.toString().isEmpty()) {
                        placeName.append(", ");
                    }
                    placeName.append(addressComponents.get(j).long_name);
                } catch (Exception ignore) {
                }
            }
            return placeName.toString().trim();
        } catch (Exception exception) {
            // If the list itself cannot be read, the result's formatted_address is returned
            // instead.
            ErrorLogger.logError(exception);
            return location.formatted_address;
        }
    }

    /**
     * Returns null for text that is empty or "null" in any letter case, for a response with no
     * results, or on any exception. That includes a null input string, which fails at isEmpty.
     */
    public static GeoPlace buildGeoPlace(Context context, String gsonDataResult, double lat, double lng) {
        try {
            if (gsonDataResult.isEmpty() || gsonDataResult.toLowerCase(Locale.ENGLISH).equals("null")) {
                return null;
            }
            CurrentLocation gsonData = JsonUtils.fromJson(gsonDataResult, CurrentLocation.class);
            if (gsonData == null || gsonData.results == null || gsonData.results.isEmpty()) {
                return null;
            }

            GeoPlace place = new GeoPlace();
            AddressLocation detailedLocation = pickDetailedLocation(gsonData.results);
            String fullName = buildFullAddress(detailedLocation);
            String shortName = buildShortAddress(detailedLocation);
            // Lấy theo results[0] (result đầu tiên)
            String countryCode = getCountryCode(gsonData.results.get(0));

            // Forces four fraction digits with half-even rounding and a '.' separator (Locale.US,
            // as LocationDetector looks the place up): 21.028511 gives "21.0285", and 0.5 gives ".5000" since "#" allows no
            // integer digit.
            DecimalFormat df = new DecimalFormat("#.0000", DecimalFormatSymbols.getInstance(Locale.US));
            place.setLatitude(df.format(lat));
            place.setLongitude(df.format(lng));
            place.setFull_address_name(fullName);
            place.setShort_address_name(shortName);
            place.setCountry_code(countryCode);
            // The city comes from the first result's level-1 area, not from the detailed result
            // used for the two names.
            place.setCity(getAdminAreaName(gsonData.results.get(0).address_components));

            return place;
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
        return null;
    }

    /**
     * Appends the level-1 area, then ", " plus the country name, in component order, e.g.
     * "Ontario, Canada"; the separator is omitted when nothing precedes the country.
     */
    private static String buildShortAddress(AddressLocation location) {
        try {
            StringBuilder placeName = new StringBuilder();
            ArrayList<Components> addressComponents = location.address_components;
            for (int j = 0; j < addressComponents.size(); j++) {
                if (addressComponents.get(j).types.contains("administrative_area_level_1")) {
                    placeName.append(addressComponents.get(j).long_name);
                }
                if (addressComponents.get(j).types.contains("country")) {
                    if (placeName.length() > 0) {
                        placeName.append(", ");
                    }
                    placeName.append(addressComponents.get(j).long_name);
                }
            }
            return placeName.toString().trim();
        } catch (Exception exception) {
            // A failure such as a null component or types list is logged, and the result's own
            // formatted_address stands in.
            ErrorLogger.logError(exception);
            return location.formatted_address;
        }
    }
}
