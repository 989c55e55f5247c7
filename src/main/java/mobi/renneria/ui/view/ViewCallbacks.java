package mobi.renneria.ui.view;

/**
 * What the lists may ask of the activity that hosts them.
 */
public interface ViewCallbacks {
    void openNavigationDrawer();

    /**
     * Opens the search field so a query can be typed.
     */
    void expandSearchView();
}
