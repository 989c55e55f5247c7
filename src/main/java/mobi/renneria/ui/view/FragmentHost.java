package mobi.renneria.ui.view;

import java.util.List;

/**
 * A list screen shown in MainActivity's content container: the view its PagedLoader fills, and
 * the receiver of MainActivity's menu and D-pad-left keys.
 */
public interface FragmentHost<T> {
    void showLoading();

    /**
     * Adds one loaded page of items.
     */
    void showItems(List<T> items);

    /**
     * Called when a page fails to load; message is the text to show.
     */
    void showError(String message);

    /**
     * Only a search has nothing to find; the other lists ignore it.
     */
    default void showNothingFound(String query) {
    }

    /**
     * Opens the navigation drawer when the list is empty.
     */
    void onMenuKeyPressed();
}
