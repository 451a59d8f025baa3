/*
 * Parses city lists from a text format and stores them through the app's address repository.
 * seedLocalCitiesIfEmpty checks the language code against a known list and checks whether
 * local-city rows exist, then reads the matching city file and hands its text to saveLocalCities.
 * saveFamousCities and saveLocalCities read the same record layout. Records are split on the
 * literal "[dev]", fields on semicolons, and quotes are stripped. Errors are logged rather than
 * thrown, both for the whole call and for each record.
 */
package app.weather.util;

import android.content.Context;

import com.studio.weather.data.models.FamousCity;
import com.studio.weather.data.models.LocalCity;

import java.util.List;

import app.permissions.DateFormatPatterns;
import database.AppDatabase2;
import common.ErrorLogger;

public class CityDataLoader {
    /**
     * Seeding happens only when languageCode matches an entry in DateFormatPatterns.cityFiles
     * (case-insensitive) and the local city table is null or empty, so it does nothing once rows
     * exist.
     */
    public static void seedLocalCitiesIfEmpty(Context context, String languageCode) {
        try {
            if (context == null || languageCode == null || languageCode.isEmpty()) {
                return;
            }

            boolean valid = false;
            for (String pattern : DateFormatPatterns.cityFiles) {
                if (pattern.equalsIgnoreCase(languageCode)) {
                    valid = true;
                    break;
                }
            }

            if (!valid) {
                return;
            }

            // The repository is reached through the AppDatabase2 singleton, so it must be set up
            // before this runs.
            final List<LocalCity> localCities = AppDatabase2.getInstance().getAddressRepository().getLocalCities();
            if (localCities == null || localCities.isEmpty()) {
                // The file is looked up with languageCode as passed in, not with the cityFiles
                // entry it matched, so a match that differs only in case still uses the caller's
                // spelling.
                String localCitiesData = WeatherUtils.readCityFile(context, languageCode);
                saveLocalCities(context, localCitiesData);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    public static void saveFamousCities(Context context, String famousCitiesData) {
        try {
            if (context == null || famousCitiesData == null || famousCitiesData.isEmpty()) {
                return;
            }
            // Each record has the form field0;country;city;latitude;longitude. Field 0 is never
            // read. A record with fewer than five fields throws ArrayIndexOutOfBoundsException at
            // the first missing index.
            final String[] arr = famousCitiesData.split("\\[dev\\]");
            for (String sArr : arr) {
                try {
                    final String[] inf = sArr.split("\\;");
                    final String country_name = inf[1].replaceAll("\"", "");
                    final String city_name = inf[2].replaceAll("\"", "");
                    String address_name = city_name + ", " + country_name;
                    double latitude = Double.parseDouble(inf[3].replaceAll("\"", ""));
                    double longitude = Double.parseDouble(inf[4].replaceAll("\"", ""));
                    // Collapses names such as a city-state. When city and country are both
                    // "Singapore", the address is "Singapore" instead of "Singapore, Singapore".
                    if (city_name.equals(country_name)) {
                        address_name = country_name;
                    }
                    final FamousCity city = new FamousCity();
                    city.setAddress_name(address_name);
                    // The search name is the address with accents removed and lowercased. For
                    // example, "Paris, France" is stored as "paris, france" for matching typed
                    // queries.
                    city.setSearch_name(WeatherUtils.removeAccents(address_name).toLowerCase());
                    city.setCity_name(city_name);
                    city.setCountry_name(country_name);
                    city.setLatitude(latitude);
                    city.setLongitude(longitude);
                    AppDatabase2.getInstance().getAddressRepository().saveFamousCity(city);
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    ErrorLogger.logException(e);
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Uses the same record layout as saveFamousCities, but always builds the address as "city,
     * country", even when the two are equal. Each record is saved with its own repository call.
     */
    public static void saveLocalCities(Context context, String localCitiesData) {
        try {
            if (context == null || localCitiesData == null || localCitiesData.isEmpty()) {
                return;
            }
            final String[] arr = localCitiesData.split("\\[dev\\]");
            for (String sArr : arr) {
                try {
                    final String[] inf = sArr.split("\\;");
                    final String country_name = inf[1].replaceAll("\"", "");
                    final String city_name = inf[2].replaceAll("\"", "");
                    final String address_name = city_name + ", " + country_name;
                    double latitude = Double.parseDouble(inf[3].replaceAll("\"", ""));
                    double longitude = Double.parseDouble(inf[4].replaceAll("\"", ""));
                    final LocalCity city = new LocalCity();
                    city.setAddress_name(address_name);
                    city.setSearch_name(WeatherUtils.removeAccents(address_name).toLowerCase());
                    city.setCity_name(city_name);
                    city.setCountry_name(country_name);
                    city.setLatitude(latitude);
                    city.setLongitude(longitude);
                    AppDatabase2.getInstance().getAddressRepository().saveLocalCity(city);
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    ErrorLogger.logException(e);
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }
}
