/*
 * Fills every view field of TvSeriesActivity by id with a type check, and clears them all again in
 * unbind. ButterKnife.bind in the activity finds this class by the activity's class name plus
 * "_ViewBinding" and calls the constructor with the window's root view, so the class name, package
 * and constructor signature must stay as they are. Each field bound in the constructor has a
 * matching null assignment in unbind, and a field added to one list must be added to the other.
 */
package mobi.renneria.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.renneria.ui.hacks.ToggleImageButton;
import mobi.zond.R;

public class TvSeriesActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private TvSeriesActivity target;

  /**
   * Every lookup is required: findRequiredViewAsType throws IllegalStateException naming the
   * quoted field when the id is missing from the layout or the view has another type, so the
   * activity layout must contain all of these ids. Fields are written directly, which needs them
   * to be non-private in the activity.
   */
  @UiThread
  public TvSeriesActivity_ViewBinding(TvSeriesActivity target, View source) {
    this.target = target;

    target.mRootScroll = Utils.findRequiredViewAsType(source, R.id.root_scroll, "field 'mRootScroll'", ScrollView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // A platform id rather than the app's R, so the layout must use android:id/progress for this
    // bar.
    target.mVideoLoadProgressBar = Utils.findRequiredViewAsType(source, android.R.id.progress, "field 'mVideoLoadProgressBar'", ProgressBar.class);
    target.mPlayButton = Utils.findRequiredViewAsType(source, R.id.button_play, "field 'mPlayButton'", Button.class);
    target.mPreview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mPreview'", ImageView.class);
    target.mTitleRus = Utils.findRequiredViewAsType(source, R.id.title_rus, "field 'mTitleRus'", TextView.class);
    // The layout must declare this exact ToggleImageButton class for the cast to pass.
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
    // The season container that the activity later fills and searches by tag; a missing id fails
    // here at startup rather than on the first showSeasons call.
    target.mSeasonsList = Utils.findRequiredViewAsType(source, R.id.seasons_list, "field 'mSeasonsList'", LinearLayout.class);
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

  /**
   * Subclasses must call this through super. The target is read into a local and the field is
   * cleared before the views, so a second call throws instead of touching an already released
   * activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    TvSeriesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference lets the views be collected along with the activity; the activity's
    // setters must not run after this point.
    target.mRootScroll = null;
    target.mToolbar = null;
    target.mVideoLoadProgressBar = null;
    target.mPlayButton = null;
    target.mPreview = null;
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
    target.mSeasonsList = null;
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
