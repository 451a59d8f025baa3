package navigation;

/**
 * The host of the drawer (MainActivity) as NavigationMenu drives it.
 */
public interface NavigationListener {

    void openDrawerLayout();

    void closeDrawerLayout();

    /** Home row: back to the first address page, then the drawer closes. */
    void showFirstAddress();

    /** A row needs the network and there is none. */
    void showNetworkDialog();
}
