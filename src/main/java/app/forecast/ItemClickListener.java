/*
 * Receives the id of the tapped forecast row from the list.
 */
package app.forecast;

public interface ItemClickListener {
    void onItemSelected(long timestamp);
}
