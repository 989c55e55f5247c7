/*
 * Runs the app's main screen: a toolbar with a collapsible search field, a navigation drawer that
 * swaps content fragments into one container, and a strip showing update download progress. Typing
 * in the search field goes through SuggestionsQueryListener, which waits 300 ms after the last
 * keystroke, calls searchSuggestions, and turns the results into suggestion rows whose intent data
 * carries each movie as JSON. Submitted queries and picked suggestions come back as intents to
 * handleIntent. currentFragment remembers the fragment last put in the container so the menu and
 * left d-pad keys reach it. The update flow runs from showUpdateDialog through install and storage
 * permission requests to downloadUpdate or cancelUpdate on UpdatePresenter.
 */
package mobi.renneria.ui;

import android.Manifest;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.internal.NavigationMenuView;
import com.google.android.material.navigation.NavigationView;

import java.io.File;

import mobi.renneria.ZonaApplication;
import mobi.renneria.net.api.ZonaApi;
import mobi.renneria.model.Movie;
import mobi.renneria.model.SearchResults;
import mobi.renneria.model.UpdateInfo;
import mobi.renneria.ui.fragments.FavoritesFragment;
import mobi.renneria.ui.fragments.MoviesListFragment;
import mobi.renneria.ui.fragments.SearchFragment;
import mobi.renneria.ui.fragments.TvChannelsListFragment;
import mobi.renneria.ui.fragments.TvShowsListFragment;
import mobi.renneria.ui.presenter.UpdatePresenter;
import mobi.renneria.ui.analytics.Analytics;
import mobi.renneria.ui.util.StringUtils;
import mobi.renneria.ui.view.ViewCallbacks;
import mobi.renneria.ui.view.ActivityCallbacks;
import mobi.renneria.ui.view.FragmentHost;
import mobi.zond.R;

import unnamed.nolog;

public class MainActivity extends AppCompatActivity implements ActivityCallbacks, ViewCallbacks {
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.navigation_view)
    NavigationView mNavigationView;
    @BindView(R.id.progress_bar_control)
    FrameLayout mProgressBarControl;
    @BindView(R.id.download_progress)
    ProgressBar mDownloadProgressBar;
    @BindView(R.id.download_percent)
    TextView mDownloadPercentText;

    UpdatePresenter updateManager;
    Analytics analytics;
    ZonaApi searchService;
    com.squareup.picasso.Picasso imageLoader;

    /**
     * The fragment most recently passed to a show method, which onKeyDown forwards key presses to.
     * It is not restored when the activity is recreated, because showMovies is skipped then, so it
     * stays null until a drawer item or search shows a fragment.
     */
    private FragmentHost<?> currentFragment;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Set in onCreateOptionsMenu. handleIntent checks it for null because onCreate handles the
     * launch intent before the options menu exists.
     */
    private MenuItem searchMenuItem;

    /**
     * Feeds the search field's suggestion list from network results, or filters the TV channel
     * list when that list is showing.
     */
    class SuggestionsQueryListener implements SearchView.OnQueryTextListener {
        /**
         * Column order of every suggestion row: id, icon URI, title, year, intent extra data (the
         * movie JSON) and intent action. The values passed to addRow in buildSuggestionCursor must
         * follow this order.
         */
        private final String[] SUGGESTION_COLUMNS = { BaseColumns._ID, SearchManager.SUGGEST_COLUMN_ICON_1, SearchManager.SUGGEST_COLUMN_TEXT_1,
                SearchManager.SUGGEST_COLUMN_TEXT_2, SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA, SearchManager.SUGGEST_COLUMN_INTENT_ACTION };

        private CursorAdapter adapter;
        /**
         * Handler on the thread that built the listener, the UI thread via onCreateOptionsMenu. It
         * holds the pending delayed lookup so each keystroke or a submit can drop it.
         */
        private Handler handler;

        /**
         * Latest text from onQueryTextChange. The delayed lookup reads it when it fires, and
         * onNext compares against it to discard stale responses. A submit sets it to null.
         */
        private String query;

        public SuggestionsQueryListener(CursorAdapter adapter) {
            this.adapter = adapter;
            this.handler = new Handler();
        }

        /**
         * Builds one row per movie, with ids counted from 0 by position in the results. The title
         * falls back to the original name when the Russian one is empty, and the year is blank
         * unless it is positive. Each cover is downloaded with a blocking get(), so this call
         * blocks its thread once per movie. A failed download leaves the icon null. A movie that
         * fails to serialize gets no row but still uses up an id, so with three items where the
         * second fails, the ids are 0 and 2.
         */
        private Cursor buildSuggestionCursor(SearchResults results) {
            MatrixCursor cursor = new MatrixCursor(SUGGESTION_COLUMNS);

            if(results != null) {
                int id = 0;

                for (Movie movie : results.getItems()) {
                    String nameRus = StringUtils.isEmpty(movie.getNameRus()) ? movie.getNameOriginal() : movie.getNameRus();
                    String year = movie.getYear() > 0 ? String.valueOf(movie.getYear()) : "";
                    String movieJson = null;
                    try {
                        movieJson = new ObjectMapper().writeValueAsString(movie);
                    } catch (JsonProcessingException ex) {
                        nolog.log();
                    }

                    File cover = null;
                    try {
                        cover = Glide.with(getApplicationContext()).downloadOnly().diskCacheStrategy(DiskCacheStrategy.DATA).load(Uri.parse(movie.getCover())).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                    } catch (Exception ex) {
                        nolog.log();
                    }

                    if (movieJson != null) {
                        cursor.addRow(new Object[]{id, cover != null ? Uri.fromFile(cover).toString() : null, nameRus, year, movieJson, Intent.ACTION_VIEW });
                    }

                    id++;
                }
            }

            return cursor;
        }

        /**
         * Builds the cursor on the calling thread, which can be a network callback thread. It then
         * posts the swap to the main looper because the adapter drives the visible list.
         */
        private void deliverSuggestions(SearchResults results) {
            Cursor cursor = buildSuggestionCursor(results);

            Handler mainHandler = new Handler(getMainLooper());
            mainHandler.post(()-> showCursor(cursor));
        }

        private void showCursor(Cursor cursor) {
            adapter.swapCursor(cursor);
        }

        /**
         * Uses an empty cursor with the same columns rather than null. It swaps directly, so it
         * must be called on the UI thread, as onQueryTextChange is.
         */
        private void clearSuggestions() { showCursor(new MatrixCursor(SUGGESTION_COLUMNS)); }

        @Override
        public boolean onQueryTextSubmit(String q) {
            // Drops a pending lookup so no list pops up after submitting. Clearing query also
            // makes any response already in flight fail the equals check in onNext.
            handler.removeCallbacksAndMessages(null);

            query = null;

            // Returning false lets SearchView do its default submit, which sends ACTION_SEARCH to
            // this activity.
            return false;
        }

        @Override
        public boolean onQueryTextChange(final String q) {
            query = q;

            handler.removeCallbacksAndMessages(null);

            // While the TV channel list is visible, the text filters it locally and no network
            // suggestions are requested.
            TvChannelsListFragment fragment = (TvChannelsListFragment) getSupportFragmentManager().findFragmentByTag("tv_channels");
            if(fragment != null && fragment.isVisible()) {
                fragment.filter(q);
            } else {
                // Below 3 characters the list is cleared and nothing is requested: "ab" clears the
                // list, while "abc" schedules a lookup.
                if (q.length() < 3) {
                    clearSuggestions();

                    return false;
                }

                // Debounce: the lookup runs 300 ms after the last change. Typing "a", "ab" and
                // "abc" within that time cancels the earlier posts, so only "abc" is sent.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Copies the field when the lookup fires, so the response can be checked
                        // against the text the user has typed since.
                        String query = SuggestionsQueryListener.this.query;

                        searchService.searchSuggestions(query).subscribe(new rx.Observer<SearchResults>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed request delivers null, which yields an empty suggestion
                                // list.
                                deliverSuggestions(null);
                            }

                            @Override
                            public void onNext(SearchResults results) {
                                String msg = "Suggestions response received on query = " + query + ", items count = " + results.getItems().size();
                                nolog.log();
                                nolog.log();

                                // Ignore responses for queries the user has already moved past
                                if (query.equals(SuggestionsQueryListener.this.query)) {
                                    deliverSuggestions(results);
                                }
                            }
                        });
                    }
                }, 300);
            }

            return false;
        }
    }

    /**
     * Attaches this activity's searchable configuration so that submits and suggestion picks come
     * back as intents. It maps the icon, title and year columns onto the suggest_list_item views.
     * The adapter starts with no cursor until the first suggestions arrive.
     */
    private void setupSearchView(SearchView searchView) {
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(true);

        String[] from = new String[] { SearchManager.SUGGEST_COLUMN_ICON_1, SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_TEXT_2 };
        int[] to = new int[] { R.id.suggestIcon, R.id.sugestTitle, R.id.suggestYear };
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.suggest_list_item, null, from, to, 0);
        searchView.setSuggestionsAdapter(adapter);

        // Losing focus collapses the search field (see onSearchFocusChanged).
        searchView.setOnQueryTextFocusChangeListener((view, queryFocused) -> onSearchFocusChanged(view, queryFocused));
        searchView.setOnQueryTextListener(new SuggestionsQueryListener(adapter));
    }

    /**
     * ACTION_SEARCH either filters the visible TV channel list or replaces the content with a new
     * SearchFragment and collapses the search field. ACTION_VIEW comes from a picked suggestion,
     * whose extra data is the movie JSON written by buildSuggestionCursor.
     */
    private void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            analytics.trackWithValue(3, query);

            TvChannelsListFragment fragment = (TvChannelsListFragment)getSupportFragmentManager().findFragmentByTag("tv_channels");
            if(fragment != null && fragment.isVisible()) {
                fragment.filter(query);
            } else {
                showSearch(query);

                if (searchMenuItem != null) {
                    searchMenuItem.collapseActionView();
                }
            }
        } else if(Intent.ACTION_VIEW.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            if(extras != null) {
                String movieJson = extras.getString(SearchManager.EXTRA_DATA_KEY);

                Movie movie = null;
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    // A missing or unparsable JSON string leaves movie null, and the intent is
                    // then ignored.
                    movie = mapper.readValue(movieJson, Movie.class);
                } catch (Exception ex) {
                    nolog.log();
                }

                if(movie != null) {
                    Intent movieIntent;
                    String extra;

                    // TV shows open TvSeriesActivity under "mobi.renneria.tv_show". Everything else
                    // opens MovieActivity under "mobi.renneria.movie".
                    if (movie.isTvShow()) {
                        movieIntent = new Intent(this, TvSeriesActivity.class);
                        extra = "mobi.renneria.tv_show";
                    } else {
                        movieIntent = new Intent(this, MovieActivity.class);
                        extra = "mobi.renneria.movie";
                    }

                    movieIntent.putExtra(extra, movie);
                    startActivity(movieIntent);
                }
            }
        }
    }

    /**
     * When the drawer opens, focus moves into the navigation menu and its children are allowed to
     * take focus, so d-pad users can move through the items straight away.
     */
    private void setupDrawer() {
        mNavigationView.setNavigationItemSelectedListener((item)-> { return onNavigationItemSelected(item); });

        // Setup toggle to display hamburger icon with nice animation
        drawerToggle = new ActionBarDrawerToggle(
                this, mDrawerLayout, mToolbar, R.string.nav_drawer_open, R.string.nav_drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                if (mNavigationView.requestFocus()) {
                    NavigationMenuView navigationMenuView = (NavigationMenuView)mNavigationView.getFocusedChild();
                    navigationMenuView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                }
            }
        };

        // Tie DrawerLayout events to the ActionBarToggle
        mDrawerLayout.setDrawerListener(drawerToggle);
    }

    /**
     * Called with false when the query field loses focus. Collapsing the action view also hides
     * the suggestions.
     */
    private void onSearchFocusChanged(View view, boolean queryFocused) {
        if (!queryFocused) {
            searchMenuItem.collapseActionView();
        }
    }

    // `onPostCreate` called when activity start-up is complete after `onStart()`
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_main, menu);
        // handleIntent, onSearchFocusChanged and expandSearchView depend on this field being set
        // here.
        searchMenuItem = menu.findItem(R.id.action_search);

        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        setupSearchView(searchView);

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key and left d-pad both notify the current fragment. The event still goes to
        // super, so default key handling continues.
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (currentFragment != null) {
                currentFragment.onMenuKeyPressed();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Storing the intent means later getIntent calls see it. It is then routed the same way as
        // the launch intent.
        setIntent(intent);

        handleIntent(intent);
    }

    /**
     * Each drawer entry sends its own analytics event, sets a text title with no logo, and swaps
     * in its fragment. Any other id shows the logo and the movie list. The drawer then closes, and
     * returning true marks the item as selected.
     */
    private boolean onNavigationItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.drawer_movies:
                analytics.track(1);

                mToolbar.setLogo(null);
                mToolbar.setTitle(R.string.toolbar_movies);

                showMovies();
                break;
            case R.id.drawer_tv_shows:
                analytics.track(2);

                mToolbar.setLogo(null);
                mToolbar.setTitle(R.string.toolbar_tv_series);

                showTvShows();
                break;
            case R.id.drawer_tv_channels:
                analytics.track(14);

                mToolbar.setLogo(null);
                mToolbar.setTitle(R.string.toolbar_tv);

                showTvChannels();
                break;
            case R.id.drawer_favorites:
                analytics.track(9);

                mToolbar.setLogo(null);
                mToolbar.setTitle(R.string.toolbar_favorites);

                showFavorites();
                break;
            default:
                mToolbar.setLogo(R.drawable.logo);
                mToolbar.setTitle(null);

                showMovies();
                break;
        }

        mDrawerLayout.closeDrawers();

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int reqCode, String[] permissions, int[] grantRes) {
        // Code 1 is the storage permission request made by requestStoragePermission and
        // onActivityResult. A grant starts the download. A denial, or an empty result from an
        // interrupted request, cancels the update.
        switch (reqCode) {
            case 1: {
                if(grantRes.length > 0 && grantRes[0] == PackageManager.PERMISSION_GRANTED){
                    updateManager.downloadUpdate();
                } else {
                    updateManager.cancelUpdate();
                }

                break;
            }
            default: {
                nolog.log();

                break;
            }
        }
    }

    private void onUpdateConfirmed(DialogInterface dialog, int which) {
        updateManager.downloadUpdate();
    }

    private void onUpdateDeclined(DialogInterface dialog, int which) {
        updateManager.cancelUpdate();
    }

    private void onPermissionRationaleConfirmed(DialogInterface dialog, int which) {
        requestStoragePermission();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);

        // Code 2 is the return from the unknown-sources settings screen. Only when installs are
        // now allowed does the flow move on to the storage request. Every other case, including
        // other request codes, cancels the update.
        if(reqCode == 2 && resCode == RESULT_OK && getPackageManager().canRequestPackageInstalls()) {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            updateManager.cancelUpdate();
        }
    }

    /**
     * The update flow is: allow installs from this package (Android O and above), then the storage
     * permission (code 1), then downloadUpdate once it is granted.
     */
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//If Android O or higher
            //Check if "Install from Unknown Sources" is enabled
            if (!getPackageManager().canRequestPackageInstalls()) {
                //If not enabled then ask user to enable it
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).setData(Uri.parse(String.format("package:%s", getPackageName()))), 2);
            } else {
                //If already enabled then request storage permission
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        } else {
            // Below Android O - request storage permission directly
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * Reuses the fragment already registered under "favorites" if there is one, then replaces
     * whatever content_container holds. The other list screens follow the same pattern with their
     * own tags.
     */
    private void showFavorites() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        FavoritesFragment fragment = (FavoritesFragment)fragmentManager.findFragmentByTag("favorites");
        if(fragment == null) {
            fragment = new FavoritesFragment();
        }

        currentFragment = fragment;

        fragmentManager.beginTransaction().replace(R.id.content_container, fragment, "favorites").commit();
    }

    private void showMovies() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        MoviesListFragment fragment = (MoviesListFragment)fragmentManager.findFragmentByTag("movies");
        if(fragment == null) {
            fragment = new MoviesListFragment();
        }

        currentFragment = fragment;

        fragmentManager.beginTransaction().replace(R.id.content_container, fragment, "movies").commit();
    }

    private void showSearch(String query) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        // Search always gets a new fragment carrying the query, unlike the list screens, which
        // reuse a tagged instance.
        SearchFragment fragment = SearchFragment.newInstance(query);

        currentFragment = fragment;

        fragmentManager.beginTransaction().replace(R.id.content_container, fragment, "search").commit();
    }

    private void showTvChannels() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        TvChannelsListFragment fragment = (TvChannelsListFragment)fragmentManager.findFragmentByTag("tv_channels");
        if(fragment == null) {
            fragment = new TvChannelsListFragment();
        }

        currentFragment = fragment;

        fragmentManager.beginTransaction().replace(R.id.content_container, fragment, "tv_channels").commit();
    }

    private void showTvShows() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        TvShowsListFragment fragment = (TvShowsListFragment)fragmentManager.findFragmentByTag("tv_shows");
        if(fragment == null) {
            fragment = new TvShowsListFragment();
        }

        currentFragment = fragment;

        fragmentManager.beginTransaction().replace(R.id.content_container, fragment, "tv_shows").commit();
    }

    /**
     * The dialog has only an allow button, which restarts the permission request chain.
     */
    private void showPermissionRationale() {
        new AlertDialog.Builder(this).setTitle(R.string.title_permission_required)
                .setMessage(R.string.message_write_ext_storage_permission_required)
                .setPositiveButton(R.string.button_allow, (dialogInterface, i)-> onPermissionRationaleConfirmed(dialogInterface, i)).create().show();
    }

    @Override protected void onPause() {
        super.onPause();
        // Pairs with attachView in onResume, so the presenter reaches this view only while it is
        // in the foreground.
        updateManager.onPause();
    }

    /**
     * Order matters here. bind must run before the toolbar and drawer setup touch the bound views,
     * and inject must come before handleIntent, which uses analytics. The movie list is shown only
     * on first creation. After recreation, the fragment manager restores the previous fragment.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        mToolbar.setLogo(R.drawable.logo);
        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(null);
        }

        setupDrawer();

        mDownloadProgressBar.setEnabled(false);

        ((ZonaApplication)getApplication()).getAppComponent().inject(this);

        if (savedInstanceState == null) {
            showMovies();
        }

        handleIntent(getIntent());
    }

    @Override protected void onResume() {
        super.onResume();

        updateManager.attachView(this);
    }

    @Override public void expandSearchView() {
        // Requires the options menu to exist, because searchMenuItem is set in
        // onCreateOptionsMenu.
        searchMenuItem.expandActionView();

        searchMenuItem.getActionView().requestFocus();
    }

    @Override public void openNavigationDrawer() {
        drawerToggle.syncState();
        mDrawerLayout.openDrawer(GravityCompat.START);
    }

    @Override public void onDownloadProgress(int progress) {
        // 100 or -1 hide the progress strip. Any other value, such as 42, shows it with the bar at
        // 42 and the formatted percent text.
        if(progress == 100 || progress == -1) {
            mProgressBarControl.setVisibility(View.GONE);
        } else {
            mProgressBarControl.setVisibility(View.VISIBLE);
            mDownloadProgressBar.setProgress(progress);
            mDownloadPercentText.setText(getString(R.string.download_percent_text, progress));
        }
    }

    @Override public void checkStoragePermission() {
        // Shows the explanation dialog when the system says a rationale is due. Otherwise it goes
        // straight into the install and storage request chain.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showPermissionRationale();
        } else {
            requestStoragePermission();
        }
    }

    /**
     * Update starts downloadUpdate directly, and Cancel calls cancelUpdate.
     */
    @Override public void showUpdateDialog(UpdateInfo remoteVersionInfo) {
        new AlertDialog.Builder(this).setTitle(R.string.title_new_version_available)
                .setMessage(R.string.text_new_version_available).setPositiveButton(R.string.button_update,
                (dialogInterface, i)-> onUpdateConfirmed(dialogInterface, i)).setNegativeButton(R.string.button_cancel,
                (dialogInterface, i)-> onUpdateDeclined(dialogInterface, i)).create().show();
    }
}
