/*
 * Shows the stored favorites on an attached view each time onResume is called. A non-empty list
 * goes to showItems and an empty one to showEmpty. With no view attached, nothing is shown.
 */
package mobi.renneria.ui.presenter;

import java.util.List;

import mobi.renneria.model.Movie;
import mobi.renneria.storage.FavoritesDao;
import mobi.renneria.ui.view.FavoritesView;

public class FavoritesPresenterImpl implements SeriesDetailsContract {
    private final FavoritesDao favorites;
    private FavoritesView view;

    public FavoritesPresenterImpl(FavoritesDao storage) {
        this.favorites = storage;
    }

    @Override
    public void detach() {
        view = null;
    }

    @Override
    public void attach(FavoritesView view) {
        this.view = view;
    }

    @Override
    public void onResume() {
        showFavorites();
    }

    private void showFavorites() {
        List<Movie> movies = favorites.getFavorites();

        // The store is read even when no view is attached.
        if (movies.size() > 0) {
            if (view != null) {
                view.showItems(movies);
            }
        }
        else if (view != null) {
            view.showEmpty();
        }
    }

}
