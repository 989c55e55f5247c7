/*
 * Shows one series taken from the launching intent, acting as the view for SeriesPresenter: the
 * presenter calls the setters here to fill or hide each info row, load the cover and build the
 * season list, and clicks go back to it. Seasons start as collapsed groups, and a group's episodes
 * are inflated only after its header is first clicked and the presenter answers through
 * showSeason. Once a group expands, a one-shot layout listener scrolls it to the top of the
 * screen. The presenter gets the movie in onCreate, is attached in onResume and is detached in
 * onPause.
 */
package mobi.renneria.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.RequestCreator;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import mobi.renneria.ZonaApplication;
import mobi.renneria.model.Episode;
import mobi.renneria.model.Movie;
import mobi.renneria.model.Season;
import mobi.renneria.ui.hacks.ToggleImageButton;
import mobi.renneria.ui.presenter.SeriesPresenter;
import mobi.renneria.ui.util.StringUtils;
import mobi.renneria.ui.listener.CoverLoadCallback;
import mobi.renneria.ui.view.TvSeriesView;
import mobi.zond.R;

import unnamed.nolog;

public class TvSeriesActivity extends AppCompatActivity implements TvSeriesView {

    /**
     * The scroll container that layoutChangeListener scrolls to bring an expanded season into
     * view.
     */
    @BindView(R.id.root_scroll) ScrollView mRootScroll;

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(android.R.id.progress) ProgressBar mVideoLoadProgressBar;
    @BindView(R.id.button_play) Button mPlayButton;
    @BindView(R.id.preview) ImageView mPreview;
    @BindView(R.id.title_rus) TextView mTitleRus;
    @BindView(R.id.button_favorites) ToggleImageButton mFavoritesButton;

    @BindView(R.id.rating_icon) ImageView mRatingIcon;
    @BindView(R.id.rating) TextView mRating;
    @BindView(R.id.rating_kinopoisk_icon) ImageView mRatingKinopoiskIcon;
    @BindView(R.id.rating_kinopoisk) TextView mRatingKinopoisk;
    @BindView(R.id.rating_imdb_icon) ImageView mRatingImdbIcon;
    @BindView(R.id.rating_imdb) TextView mRatingImdb;

    @BindView(R.id.title) TextView mTitle;
    @BindView(R.id.year) TextView mYear;
    @BindView(R.id.genre) TextView mGenre;
    @BindView(R.id.country) TextView mCountry;
    @BindView(R.id.director) TextView mDirector;
    @BindView(R.id.screenplay) TextView mScreenplay;

    @BindView(R.id.length) TextView mLength;
    @BindView(R.id.release_date) TextView mReleaseDate;
    @BindView(R.id.release_date_dvd) TextView mReleaseDateDvd;
    @BindView(R.id.description) TextView mDescription;

    /**
     * Holds one inflated group per season number, each tagged "Season N" so showSeason can find it
     * again.
     */
    @BindView(R.id.seasons_list) LinearLayout mSeasonsList;

    /**
     * The visibility setters hide whole rows rather than single views, so a hidden field takes no
     * space in the table.
     */
    @BindView(R.id.row_title) TableRow mRowTitle;
    @BindView(R.id.row_country) TableRow mRowCountry;
    @BindView(R.id.row_director) TableRow mRowDirector;
    @BindView(R.id.row_genre) TableRow mRowGenre;
    @BindView(R.id.row_length) TableRow mRowLength;
    @BindView(R.id.row_release_date) TableRow mRowReleaseDate;
    @BindView(R.id.row_screenplay) TableRow mRowScreenplay;
    @BindView(R.id.row_year) TableRow mRowYear;
    @BindView(R.id.row_ratings) TableRow mRowRatings;
    @BindView(R.id.row_dvd_release_date) TableRow mRowDvdReleaseDate;

    /**
     * Nothing in this class assigns these two; onCreate relies on the inject call to have set them
     * before presenter.setMovie runs.
     */
    com.squareup.picasso.Picasso imageLoader;
    SeriesPresenter presenter;

    private void onPlayClick(View view) {
        presenter.onPlayClick();
    }

    private void onFavoritesClick(View view) {
        presenter.toggleFavorite();
    }

    private void onEpisodeClick(Episode episode, View view) {
        presenter.onEpisodeSelected(episode);
    }

    /**
     * The model flag is flipped first so the presenter receives the new state. The button is then
     * set from the model rather than toggled on its own, which keeps the two in step.
     */
    private void onEpisodeWatchedClick(Episode episode, ToggleImageButton button, View view) {
        episode.setWatched(!episode.isWatched());
        presenter.onEpisodeWatchedClick(episode);

        button.setChecked(episode.isWatched());
    }

    /**
     * An empty episodes list means the season was never loaded, so the presenter is asked for it
     * and answers by calling showSeason. After that, clicks only toggle the list's visibility and
     * the arrow icon. Expanding re-adds the layout listener so the group is scrolled up once it
     * has been laid out again, while collapsing does not scroll.
     */
    private void onSeasonHeaderClick(LinearLayout groupView, int number,
                                                   ImageView indicator, View view) {
        LinearLayout episodesList = groupView.findViewById(R.id.episodes_list);

        // A season that loaded with zero episodes also lands here, so each click on it asks the
        // presenter again.
        if (episodesList.getChildCount() == 0) {
            presenter.onSeasonSelected(number);
        } else {
            if (episodesList.getVisibility() == View.GONE) {
                episodesList.setVisibility(View.VISIBLE);
                indicator.setImageDrawable(ContextCompat
                        .getDrawable(this, R.drawable.ic_list_group_expanded));

                groupView.addOnLayoutChangeListener(layoutChangeListener);
            } else {
                episodesList.setVisibility(View.GONE);
                indicator.setImageDrawable(ContextCompat
                        .getDrawable(this, R.drawable.ic_list_group_collapsed));
            }

        }
    }

    @Override
    public void setMovieTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public void setCountry(String country) {
        mCountry.setText(country);
    }

    @Override
    public void setDirector(String director) {
        mDirector.setText(director);
    }

    @Override
    public void setScreenplay(String screenplay) {
        mScreenplay.setText(screenplay);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden row takes no space.
     */
    @Override
    public void setScreenplayVisible(boolean visible) {
        mRowScreenplay.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setYear(String year) {
        mYear.setText(year);
    }

    @Override
    public void setYearVisible(boolean visible) {
        mRowYear.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setReleaseDate(String releaseDate) {
        mReleaseDate.setText(releaseDate);
    }

    @Override
    public void setDvdReleaseDate(String releaseDateDvd) {
        mReleaseDateDvd.setText(releaseDateDvd);
    }

    @Override
    public void setDvdReleaseDateVisible(boolean visible) {
        mRowDvdReleaseDate.setVisibility(visible? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDescription(String description) {
        mDescription.setText(description);
    }

    @Override
    public void setImdbRating(String rating) {
        mRatingImdb.setText(rating);
    }

    @Override
    public void setKinopoiskRating(String rating) {
        mRatingKinopoisk.setText(rating);
    }

    /**
     * The icon and its text are hidden together so no bare icon is left in the ratings row;
     * setRatingsVisible hides the whole row instead.
     */
    @Override
    public void setKinopoiskRatingVisible(boolean visible) {
        mRatingKinopoiskIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        mRatingKinopoisk.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setImdbRatingVisible(boolean visible) {
        mRatingImdbIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        mRatingImdb.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRatingsVisible(boolean visible) {
        mRowRatings.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRating(String rating) {
        mRating.setText(rating);
    }

    @Override
    public void setRatingVisible(boolean visible) {
        mRatingIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        mRating.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setGenre(String genre) {
        mGenre.setText(genre);
    }

    @Override
    public void setGenreVisible(boolean visible) {
        mRowGenre.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCountryVisible(boolean visible) {
        mRowCountry.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDirectorVisible(boolean visible) {
        mRowDirector.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLength(String length) {
        mLength.setText(length);
    }

    @Override
    public void setLengthVisible(boolean visible) {
        mRowLength.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setReleaseDateVisible(boolean visible) {
        mRowReleaseDate.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitleRus(String titleRus) {
        mTitleRus.setText(titleRus);
    }

    @Override
    public void setTitleRowVisible(boolean visible) {
        mRowTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setFavorite(boolean isFavorite) {
        mFavoritesButton.setChecked(isFavorite);
    }

    @Override
    public void openVideo(String episodeKey, String allEpisodeKeys) {
        Intent intent = new Intent(this, VideoActivity.class);

        // VideoActivity reads these extras by key, so the key strings and the series type value
        // must stay in step with it.
        intent.putExtra("zona.mobi.type", "zona.mobi.type.series");
        // The movie is taken from the presenter, not from this activity's own intent.
        intent.putExtra("zona.mobi.movie", presenter.getMovie());

        intent.putExtra("zona.mobi.episode_key", episodeKey);
        intent.putExtra("zona.mobi.all_episode_keys", allEpisodeKeys);

        startActivity(intent);
    }

    /**
     * A null episode gives the plain watch label; otherwise the season and episode numbers fill
     * the series label's format arguments in that order. Nothing in this class hides the button
     * again.
     */
    @Override
    public void showPlayButton(Episode nextEpisode) {
        String nextEpisodeString = nextEpisode != null
                ? getString(R.string.button_watch_tv_series, nextEpisode.getSeason(), nextEpisode.getEpisode())
                : getString(R.string.button_watch);

        mPlayButton.setText(nextEpisodeString);

        mPlayButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgress(boolean show) {
        nolog.log();
        mVideoLoadProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The same placeholder shows while loading and after a failure, and CoverLoadCallback gets the
     * loader, the target view and the URL.
     */
    @Override
    public void loadPreview(String thumbnailUrl) {
        RequestCreator request = imageLoader.load(thumbnailUrl);

        request.placeholder(R.raw.placeholder);
        request.error(R.raw.placeholder);
        request.into(mPreview, new CoverLoadCallback(imageLoader, mPreview, thumbnailUrl));
    }

    /**
     * Clearing first lets the presenter call this again without duplicate groups, and an empty
     * list leaves the section empty. The list is sorted in place with the highest season first, so
     * the caller's list is reordered: [1, 3, 2] becomes [3, 2, 1].
     */
    @Override
    public void showSeasons(List<Integer> seasons) {
        mSeasonsList.removeAllViews();

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        if (seasons.isEmpty()) {
            return;
        }

        Collections.sort(seasons, Collections.reverseOrder());

        for (Integer season : seasons) {
            LinearLayout groupView = (LinearLayout) layoutInflater.inflate(R.layout.season, mSeasonsList, false);

            // This tag format must match the one built in showSeason, or findViewWithTag there
            // returns nothing.
            groupView.setTag(String.format(Locale.getDefault(), "Season %d", season));

            ImageView indicator = groupView.findViewById(R.id.expanded_collapsed_indicator);
            Button expandCollapseButton = groupView.findViewById(R.id.expand_collapse_button);

            expandCollapseButton.setText(String.format(getString(R.string.text_season_number), season));

            // Unboxed once so each header's lambda keeps its own int.
            int number = season;
            LinearLayout header = groupView.findViewById(R.id.header);
            header.setOnClickListener((View v) -> onSeasonHeaderClick(groupView, number, indicator, v));

            mSeasonsList.addView(groupView);
        }
    }

    /**
     * The season number must be one passed to showSeasons earlier, because the group is found only
     * by its tag. Episodes are appended in model order, and the indicator is set to expanded even
     * when the season has no episodes.
     */
    @Override
    public void showSeason(Season season) {
        String seasonKey = String.format(Locale.getDefault(), "Season %d", season.getSeasonNumber());
        LinearLayout groupView = mSeasonsList.findViewWithTag(seasonKey);
        LinearLayout episodesListView = groupView.findViewById(R.id.episodes_list);

        LayoutInflater inflater = LayoutInflater.from(this);
        int size = season.getEpisodes().getItems().size();

        for (int i = 0; i < size; i++) {
            Episode e = season.getEpisodes().getItems().get(i);

            // Inflated against mSeasonsList only for layout parameters; it is attached to the
            // season's own episode list further down.
            View itemView = inflater.inflate(R.layout.item_episode, mSeasonsList, false);

            itemView.setClickable(true);
            itemView.setOnClickListener((View v) -> onEpisodeClick(e, v));

            TextView episodeNumber = itemView.findViewById(R.id.episode_number);
            // Two-digit zero padding, so episode 7 shows as "07" and episode 12 as "12".
            episodeNumber.setText(String.format(Locale.getDefault(), "%02d", e.getEpisode()));

            TextView episodeTitle = itemView.findViewById(R.id.episode_title);
            episodeTitle.setText(e.getTitle());

            TextView episodeReleaseDate = itemView.findViewById(R.id.episode_release_date);
            episodeReleaseDate.setText((StringUtils.formatDate(e.getReleaseDate(), Locale.getDefault())));

            ToggleImageButton watchedIndicator = itemView.findViewById(R.id.episode_watched_indicator);
            watchedIndicator.setChecked(e.isWatched());
            watchedIndicator.setOnClickListener((View v) -> onEpisodeWatchedClick(e, watchedIndicator, v));

            episodesListView.addView(itemView);

            // The listener is added once, after the last item, so the whole season scrolls once;
            // an empty season adds none.
            if (i == size - 1) {
                groupView.addOnLayoutChangeListener(layoutChangeListener);
            }
        }

        ImageView indicator = groupView.findViewById(R.id.expanded_collapsed_indicator);
        indicator.setImageDrawable(ContextCompat
                .getDrawable(this, R.drawable.ic_list_group_expanded));
    }

    /**
     * Order matters: views are bound before the toolbar and click listeners use them, and
     * injection runs before presenter.setMovie because the presenter field is unset until then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tv_series);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The title is cleared so the toolbar shows only the up arrow, while setMovieTitle
            // fills the title view in the content.
            getSupportActionBar().setTitle(null);
        }

        mPlayButton.setOnClickListener((View v) -> onPlayClick(v));
        mFavoritesButton.setOnClickListener((View v) -> onFavoritesClick(v));

        // The launching screen must use this key, which differs from the keys openVideo writes. If
        // the extra is absent, getParcelableExtra returns null and setMovie receives null.
        Movie movie = getIntent().getParcelableExtra("mobi.renneria.tv_show");

        nolog.log();
        ((ZonaApplication) getApplication()).getAppComponent().inject(this);
        presenter.setMovie(movie);
    }

    /**
     * The presenter's pause hook runs while it is still attached, and only then does it let go of
     * the view; onResume mirrors this by attaching before calling onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
        presenter.detach();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.attach(this);
        presenter.onResume();
    }

    /**
     * Looks up the platform's status bar height resource by name. When it is missing,
     * getIdentifier returns 0, the height stays 0 and scrolling aligns with the window top.
     */
    public int getStatusBarHeight() {
        int statusBarHeight = 0;

        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        return statusBarHeight;
    }

    // Once laid out, scrolls the season group up to just below the status bar, then detaches itself.
    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            int[] coordinates = new int[2];

            view.getLocationInWindow(coordinates);

            // Window y minus the status bar height: a group at y=900 with a 72 px bar scrolls down
            // 828 px, and a group above that line gives a negative delta and scrolls up.
            int delta = coordinates[1] - getStatusBarHeight();

            mRootScroll.scrollBy(0, delta);

            view.removeOnLayoutChangeListener(this);
        }
    };
}
