/*
 * Feeds a grid or list with Movie rows, each showing a title and a cover image loaded through
 * Picasso. The adapter keeps one list, which addMovies and clear change in place. Each of those
 * calls notifyDataSetChanged so the attached view redraws. getView inflates item_movie only when
 * no recycled row is passed in, then fills the title and starts the cover load for position i.
 */
package mobi.renneria.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import mobi.renneria.model.Movie;
import mobi.renneria.ui.util.StringUtils;
import mobi.renneria.ui.listener.CoverLoadCallback;
import mobi.zond.R;

public class MovieAdapter extends BaseAdapter {
    private final List<Movie> movies;
    private final Context context;
    private final Picasso imageLoader;

    public MovieAdapter(Context context, Picasso imageLoader) {
        this(context, new ArrayList<>(), imageLoader);
    }

    /**
     * Keeps the given list itself rather than a copy, so addMovies and clear also change the
     * caller's list, and that list must support addAll and clear.
     */
    public MovieAdapter(Context context, List<Movie> movies, Picasso imageLoader) {
        this.context = context;
        this.movies = movies;
        this.imageLoader = imageLoader;
    }

    public void addMovies(List<Movie> movies) {
        this.movies.addAll(movies);
        notifyDataSetChanged();
    }

    public void clear() {
        movies.clear();
        notifyDataSetChanged();
    }

    @Override
    public Movie getItem(int i) {
        return movies.get(i);
    }

    @Override
    public int getCount() {
        return movies.size();
    }

    @Override
    public long getItemId(int i) {
        return movies.get(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_movie, viewGroup, false);
        }
        Movie movie = getItem(i);
        TextView title = view.findViewById(R.id.title);

        if (movie != null && title != null) {
            title.setFocusable(false);
            // Uses getNameRus unless StringUtils.isEmpty reports it empty; for example, an empty
            // getNameRus and a getNameOriginal of "Alien" show "Alien".
            title.setText(!StringUtils.isEmpty(movie.getNameRus())
                    ? movie.getNameRus()
                    : movie.getNameOriginal());
        }

        ImageView cover = view.findViewById(R.id.cover);
        if (movie != null && cover != null) {
            cover.setFocusable(false);
            String url = movie.getCover();
            imageLoader.load(url)
                    .into(cover, new CoverLoadCallback(imageLoader, cover, url));
        }

        return view;
    }
}
