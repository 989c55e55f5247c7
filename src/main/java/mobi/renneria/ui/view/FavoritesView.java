package mobi.renneria.ui.view;

import mobi.renneria.model.Movie;

/**
 * The favourites list, which also has an empty state.
 */
public interface FavoritesView extends FragmentHost<Movie> {
    /**
     * Shown in place of the list when there are no favourites.
     */
    void showEmpty();
}
