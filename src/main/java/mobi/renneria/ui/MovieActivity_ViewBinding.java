/*
 * Connects MovieActivity's @BindView fields to views and clears them again. The constructor looks
 * up each field's view by id under source with ButterKnife's Utils.findRequiredViewAsType, which
 * fails when the view is missing or has an incompatible type, and keeps the activity in target.
 * unbind takes target, nulls it, and then sets every bound field back to null, so a second call
 * finds target null and throws.
 */
package mobi.renneria.ui;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.renneria.ui.hacks.ToggleImageButton;
import mobi.zond.R;

public class MovieActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only from construction until unbind; null means the bindings have been cleared.
     */
    private MovieActivity target;

    /**
     * Must be built on the UI thread; source is the root view whose hierarchy is searched for
     * every id below.
     */
    @UiThread
    public MovieActivity_ViewBinding(MovieActivity target, View source) {
        this.target = target;

        // The quoted text names the field in the failure message, so it should change whenever the
        // field is renamed.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mPreview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mPreview'", ImageView.class);
        // Looked up under the framework's shared progress id, unlike the app ids around it.
        target.mVideoLoadProgressBar = Utils.findRequiredViewAsType(source, android.R.id.progress, "field 'mVideoLoadProgressBar'", ProgressBar.class);
        target.mPlayButton = Utils.findRequiredViewAsType(source, R.id.button_play, "field 'mPlayButton'", Button.class);
        target.mInfoContainer = Utils.findRequiredViewAsType(source, R.id.info_container, "field 'mInfoContainer'", FrameLayout.class);
        target.mTitleRus = Utils.findRequiredViewAsType(source, R.id.title_rus, "field 'mTitleRus'", TextView.class);
        // Checked against the app's own ToggleImageButton type, so a plain button under this id
        // fails the lookup.
        target.mFavoritesButton = Utils.findRequiredViewAsType(source, R.id.button_favorites, "field 'mFavoritesButton'", ToggleImageButton.class);
        target.mRatingIcon = Utils.findRequiredViewAsType(source, R.id.rating_icon, "field 'mRatingIcon'", ImageView.class);
        target.mRating = Utils.findRequiredViewAsType(source, R.id.rating, "field 'mRating'", TextView.class);
        target.mRatingKinopoiskIcon = Utils.findRequiredViewAsType(source, R.id.rating_kinopoisk_icon, "field 'mRatingKinopoiskIcon'", ImageView.class);
        target.mRatingKinopoisk = Utils.findRequiredViewAsType(source, R.id.rating_kinopoisk, "field 'mRatingKinopoisk'", TextView.class);
        target.mRatingImdbIcon = Utils.findRequiredViewAsType(source, R.id.rating_imdb_icon, "field 'mRatingImdbIcon'", ImageView.class);
        target.mRatingImdb = Utils.findRequiredViewAsType(source, R.id.rating_imdb, "field 'mRatingImdb'", TextView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mYear = Utils.findRequiredViewAsType(source, R.id.year, "field 'mYear'", TextView.class);
        target.mGenre = Utils.findRequiredViewAsType(source, R.id.genre, "field 'mGenre'", TextView.class);
        target.mCountry = Utils.findRequiredViewAsType(source, R.id.country, "field 'mCountry'", TextView.class);
        target.mDirector = Utils.findRequiredViewAsType(source, R.id.director, "field 'mDirector'", TextView.class);
        target.mScreenplay = Utils.findRequiredViewAsType(source, R.id.screenplay, "field 'mScreenplay'", TextView.class);
        target.mLength = Utils.findRequiredViewAsType(source, R.id.length, "field 'mLength'", TextView.class);
        target.mReleaseDate = Utils.findRequiredViewAsType(source, R.id.release_date, "field 'mReleaseDate'", TextView.class);
        target.mReleaseDateDvd = Utils.findRequiredViewAsType(source, R.id.release_date_dvd, "field 'mReleaseDateDvd'", TextView.class);
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
        // Row lookups follow the value views; any field missing from this list would stay null and
        // fail only later, when a setter uses it.
        target.mRowTitle = Utils.findRequiredViewAsType(source, R.id.row_title, "field 'mRowTitle'", TableRow.class);
        target.mRowCountry = Utils.findRequiredViewAsType(source, R.id.row_country, "field 'mRowCountry'", TableRow.class);
        target.mRowDirector = Utils.findRequiredViewAsType(source, R.id.row_director, "field 'mRowDirector'", TableRow.class);
        target.mRowGenre = Utils.findRequiredViewAsType(source, R.id.row_genre, "field 'mRowGenre'", TableRow.class);
        target.mRowLength = Utils.findRequiredViewAsType(source, R.id.row_length, "field 'mRowLength'", TableRow.class);
        target.mRowReleaseDate = Utils.findRequiredViewAsType(source, R.id.row_release_date, "field 'mRowReleaseDate'", TableRow.class);
        target.mRowScreenplay = Utils.findRequiredViewAsType(source, R.id.row_screenplay, "field 'mRowScreenplay'", TableRow.class);
        target.mRowYear = Utils.findRequiredViewAsType(source, R.id.row_year, "field 'mRowYear'", TableRow.class);
        target.mRowRatings = Utils.findRequiredViewAsType(source, R.id.row_ratings, "field 'mRowRatings'", TableRow.class);
        target.mRowDvdReleaseDate = Utils.findRequiredViewAsType(source, R.id.row_dvd_release_date, "field 'mRowDvdReleaseDate'", TableRow.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is copied to a local and the field is nulled before the fields are cleared, so a
        // repeated call reaches the check and throws instead of clearing twice.
        MovieActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field assigned in the constructor is cleared here; a field added there needs a
        // matching line here, or it keeps its view after unbind.
        target.mToolbar = null;
        target.mPreview = null;
        target.mVideoLoadProgressBar = null;
        target.mPlayButton = null;
        target.mInfoContainer = null;
        target.mTitleRus = null;
        target.mFavoritesButton = null;
        target.mRatingIcon = null;
        target.mRating = null;
        target.mRatingKinopoiskIcon = null;
        target.mRatingKinopoisk = null;
        target.mRatingImdbIcon = null;
        target.mRatingImdb = null;
        target.mTitle = null;
        target.mYear = null;
        target.mGenre = null;
        target.mCountry = null;
        target.mDirector = null;
        target.mScreenplay = null;
        target.mLength = null;
        target.mReleaseDate = null;
        target.mReleaseDateDvd = null;
        target.mDescription = null;
        target.mRowTitle = null;
        target.mRowCountry = null;
        target.mRowDirector = null;
        target.mRowGenre = null;
        target.mRowLength = null;
        target.mRowReleaseDate = null;
        target.mRowScreenplay = null;
        target.mRowYear = null;
        target.mRowRatings = null;
        target.mRowDvdReleaseDate = null;
    }
}
