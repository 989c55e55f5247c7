/*
 * Shows one movie's details on a single screen. onCreate binds the layout's views with
 * ButterKnife, takes the movie from saved state or from the launching intent, gets the presenter
 * and image loader from the application's component, and then hands the movie and this view to the
 * presenter. Pause, resume and destroy are passed on to the presenter. The presenter drives the
 * display through the MovieDetailsView setters, each of which writes text or switches a view
 * between VISIBLE and GONE. It also calls back openVideo, showPlayButton and showMessage, while
 * play and favorites clicks go straight back to it.
 */
package mobi.renneria.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.RequestCreator;

import mobi.renneria.ZonaApplication;
import mobi.renneria.model.Movie;
import mobi.renneria.ui.hacks.ToggleImageButton;
import mobi.renneria.ui.presenter.MovieDetailsPresenter;
import mobi.renneria.ui.listener.CoverLoadCallback;
import mobi.renneria.ui.view.MovieDetailsView;
import mobi.zond.R;

/**
 * Screen showing one movie's details. It binds views, hands the movie to the presenter and renders
 * whatever the presenter pushes through the MovieDetailsView setters.
 */
public class MovieActivity extends AppCompatActivity implements MovieDetailsView {
    /**
     * Set by the inject call in onCreate, so it stays null until that call has run; every
     * lifecycle method below uses it without a check.
     */
    MovieDetailsPresenter presenter;

    /**
     * Picasso instance from the same injection; loadPreview uses it to start the request and also
     * passes it to the load callback.
     */
    com.squareup.picasso.Picasso imageLoader;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.preview)
    ImageView mPreview;
    /**
     * Looked up under the framework's shared progress id, not an app id; showPlayButton hides it
     * when the play button is shown.
     */
    @BindView(android.R.id.progress)
    ProgressBar mVideoLoadProgressBar;
    @BindView(R.id.button_play)
    Button mPlayButton;
    @BindView(R.id.info_container)
    FrameLayout mInfoContainer;
    @BindView(R.id.title_rus)
    TextView mTitleRus;
    @BindView(R.id.button_favorites)
    ToggleImageButton mFavoritesButton;
    @BindView(R.id.rating_icon)
    ImageView mRatingIcon;
    @BindView(R.id.rating)
    TextView mRating;
    @BindView(R.id.rating_kinopoisk_icon)
    ImageView mRatingKinopoiskIcon;
    @BindView(R.id.rating_kinopoisk)
    TextView mRatingKinopoisk;
    @BindView(R.id.rating_imdb_icon)
    ImageView mRatingImdbIcon;
    @BindView(R.id.rating_imdb)
    TextView mRatingImdb;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.year)
    TextView mYear;
    @BindView(R.id.genre)
    TextView mGenre;
    @BindView(R.id.country)
    TextView mCountry;
    @BindView(R.id.director)
    TextView mDirector;
    @BindView(R.id.screenplay)
    TextView mScreenplay;
    @BindView(R.id.length)
    TextView mLength;
    @BindView(R.id.release_date)
    TextView mReleaseDate;
    @BindView(R.id.release_date_dvd)
    TextView mReleaseDateDvd;
    @BindView(R.id.description)
    TextView mDescription;

    /**
     * The *Visible setters switch these rows rather than the single value views, so hiding a row
     * hides everything inside it.
     */
    @BindView(R.id.row_title)
    TableRow mRowTitle;
    @BindView(R.id.row_country)
    TableRow mRowCountry;
    @BindView(R.id.row_director)
    TableRow mRowDirector;
    @BindView(R.id.row_genre)
    TableRow mRowGenre;
    @BindView(R.id.row_length)
    TableRow mRowLength;
    @BindView(R.id.row_release_date)
    TableRow mRowReleaseDate;
    @BindView(R.id.row_screenplay)
    TableRow mRowScreenplay;
    @BindView(R.id.row_year)
    TableRow mRowYear;
    @BindView(R.id.row_ratings)
    TableRow mRowRatings;
    @BindView(R.id.row_dvd_release_date)
    TableRow mRowDvdReleaseDate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie);
        // Must come after setContentView, because binding searches the layout that call has just
        // set.
        ButterKnife.bind(this);

        // The toolbar becomes the action bar, with an up arrow and no title text;
        // getSupportActionBar is checked for null before it is used.
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(null);
        }

        // Both handlers only forward to the presenter, so the click logic lives there.
        mPlayButton.setOnClickListener(this::onPlayClicked);
        mFavoritesButton.setOnClickListener(this::onFavoritesClicked);

        Movie movie;
        // Saved state takes priority over the intent, so a recreated screen gets back the movie
        // the presenter held, under the same key that onSaveInstanceState writes.
        if (savedInstanceState != null) {
            movie = savedInstanceState.getParcelable("mobi.renneria.movie");
        } else {
            movie = getIntent().getParcelableExtra("mobi.renneria.movie");
        }

        // fills presenter and imageLoader
        ((ZonaApplication) getApplication()).getAppComponent()
                .inject(this);

        // The injection above must finish first or presenter is null; the movie is set before
        // attach, so it is already in place when attach runs.
        presenter.setMovie(movie);
        presenter.attach(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Counterpart of the attach call in onCreate.
        presenter.detach();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are passed on one to one, after the framework's own handling.
        presenter.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the presenter's current movie rather than the intent extra, so the movie the
        // presenter held comes back after recreation through onCreate.
        outState.putParcelable("mobi.renneria.movie", presenter.getMovie());

        super.onSaveInstanceState(outState);
    }

    @Override
    public void setMovieTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public void setTitleRowVisible(boolean visible) {
        mRowTitle.setVisibility((visible ? View.VISIBLE : View.GONE));
    }

    @Override
    public void setTitleRus(String titleRus) {
        mTitleRus.setText(titleRus);
    }

    @Override
    public void setRating(String rating) {
        mRating.setText(rating);
    }

    @Override
    public void setRatingVisible(boolean show) {
        // One visibility state is applied to both icon and value, so for example false hides both
        // and neither can show without the other.
        int state = (show ? View.VISIBLE : View.GONE);
        mRatingIcon.setVisibility(state);
        mRating.setVisibility(state);
    }

    @Override
    public void setKinopoiskRating(String rating) {
        mRatingKinopoisk.setText(rating);
    }

    @Override
    public void setKinopoiskRatingVisible(boolean visible) {
        int state = (visible ? View.VISIBLE : View.GONE);
        mRatingKinopoiskIcon.setVisibility(state);
        mRatingKinopoisk.setVisibility(state);
    }

    @Override
    public void setImdbRating(String rating) {
        mRatingImdb.setText(rating);
    }

    @Override
    public void setImdbRatingVisible(boolean visible) {
        int state = (visible ? View.VISIBLE : View.GONE);
        mRatingImdbIcon.setVisibility(state);
        mRatingImdb.setVisibility(state);
    }

    @Override
    public void setYear(String year) {
        mYear.setText(year);
    }

    @Override
    public void setYearVisible(boolean visible) {
        mRowYear.setVisibility((visible ? View.VISIBLE : View.GONE));
    }

    @Override
    public void setGenre(String text) {
        mGenre.setText(text);
    }

    @Override
    public void setGenreVisible(boolean visible) {
        mRowGenre.setVisibility((visible ? View.VISIBLE : View.GONE));
    }

    @Override
    public void setCountry(String text) {
        mCountry.setText(text);
    }

    @Override
    public void setCountryVisible(boolean visible) {
        mRowCountry.setVisibility((visible ? View.VISIBLE : View.GONE));
    }

    @Override
    public void setDirector(String text) {
        mDirector.setText(text);
    }

    @Override
    public void setDirectorVisible(boolean visible) {
        mRowDirector.setVisibility((visible ? View.VISIBLE : View.GONE));
    }

    @Override
    public void setScreenplay(String text) {
        mScreenplay.setText(text);
    }

    @Override
    public void setScreenplayVisible(boolean visible) {
        mRowScreenplay.setVisibility((visible ? View.VISIBLE : View.GONE));
    }

    @Override
    public void setLength(String text) {
        mLength.setText(text);
    }

    @Override
    public void setLengthVisible(boolean visible) {
        mRowLength.setVisibility((visible ? View.VISIBLE : View.GONE));
    }

    @Override
    public void setReleaseDate(String text) {
        mReleaseDate.setText(text);
    }

    @Override
    public void setReleaseDateVisible(boolean visible) {
        mRowReleaseDate.setVisibility((visible ? View.VISIBLE : View.GONE));
    }

    @Override
    public void setDvdReleaseDate(String text) {
        mReleaseDateDvd.setText(text);
    }

    @Override
    public void setDvdReleaseDateVisible(boolean visible) {
        mRowDvdReleaseDate.setVisibility((visible ? View.VISIBLE : View.GONE));
    }

    @Override
    public void setDescription(String text) {
        mDescription.setText(text);
    }

    @Override
    public void setRatingsVisible(boolean visible) {
        mRowRatings.setVisibility((visible ? View.VISIBLE : View.GONE));
    }

    /**
     * The same placeholder resource is shown while the image loads and again if it fails;
     * CoverLoadCallback gets the loader, target view and address, so it can act on the result
     * using all three.
     */
    @Override
    public void loadPreview(String preview) {
        RequestCreator builder = imageLoader.load(preview);
        builder.placeholder(R.raw.placeholder);
        builder.error(R.raw.placeholder);
        builder.into(mPreview, new CoverLoadCallback(imageLoader, mPreview, preview));
    }

    @Override
    public void setFavorite(boolean favorite) {
        // Guards against a call made while the button field is null, for example after its binding
        // has been cleared.
        if (mFavoritesButton != null) mFavoritesButton.setChecked(favorite);
    }

    @Override
    public void openVideo() {
        // The video screen gets a type marker and the presenter's current movie as extras, so it
        // plays whatever the presenter holds at click time.
        Intent openVideoIntent = new Intent(this, VideoActivity.class);
        openVideoIntent.putExtra("zona.mobi.type", "zona.mobi.type.movie");
        openVideoIntent.putExtra("zona.mobi.movie", presenter.getMovie());
        startActivity(openVideoIntent);
    }

    @Override
    public void showPlayButton() {
        // Swaps the loading indicator for the play button in a single call.
        mPlayButton.setVisibility(View.VISIBLE);
        mVideoLoadProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {
        // Short toast; the text comes from the presenter unchanged.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void onPlayClicked(View v) {
        presenter.onPlayClick();
    }

    private void onFavoritesClicked(View v) {
        presenter.toggleFavorite();
    }

}
