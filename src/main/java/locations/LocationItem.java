package locations;

/**
 * A saved location as the settings pickers list it: its display name and its address id (as
 * text, e.g. "12").
 */
public class LocationItem {
    public String name;
    public String addressId;

    public LocationItem(String name, String addressId) {
        this.name = name;
        this.addressId = addressId;
    }
}
