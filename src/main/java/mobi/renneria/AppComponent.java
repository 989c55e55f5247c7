/*
 * Builds the app's dependency graph once and gives parts of it to screens on request. The builder
 * supplies default modules. The constructor stores two modules and wires every provider field in
 * initialize. Most public inject calls forward to a private helper that passes values to the
 * screen's static field setters. A service behind a cached provider is created on its first get
 * and reused by every later injection. Presenters and loaders are produced by a fresh call through
 * their provider method each time a screen is injected. Callers see only the ActivityInjector
 * interface that build returns.
 */
package mobi.renneria;

import android.content.Context;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;

import javax.inject.Provider;

import mobi.renneria.net.api.ApiUrl;
import mobi.renneria.net.api.NetworkModule;
import mobi.renneria.net.api.ProvideApiUrlFactory;
import mobi.renneria.net.api.ProvideCacheFactory;
import mobi.renneria.net.api.ProvideDataSourceFactory;
import mobi.renneria.net.api.ProvideHttpClientFactory;
import mobi.renneria.net.api.ProvideRetrofitApiFactory;
import mobi.renneria.net.api.ProvideRxAdapterFactory;
import mobi.renneria.net.api.ProvideStorageFactory;
import mobi.renneria.net.api.ProvideStreamsProviderFactory;
import mobi.renneria.net.api.ProvideZonaApiFactory;
import mobi.renneria.net.api.RetrofitApi;
import mobi.renneria.net.api.ZonaApi;
import mobi.renneria.storage.DatabaseHelper;
import mobi.renneria.storage.DbHelperFactory;
import mobi.renneria.storage.FavoritesDao;
import mobi.renneria.storage.FavoritesDaoFactory;
import mobi.renneria.storage.MovieDao;
import mobi.renneria.storage.MovieDaoFactory;
import mobi.renneria.storage.StorageModule;
import mobi.renneria.storage.WatchedEpisodesDao;
import mobi.renneria.storage.WatchedEpisodesDaoFactory;
import mobi.renneria.presenter.MovieFilter;
import mobi.renneria.presenter.MovieFilterFactory;
import mobi.renneria.presenter.MovieVisibilityRule;
import mobi.renneria.presenter.MovieVisibilityRuleFactory;
import mobi.renneria.presenter.NextEpisodeProvider;
import mobi.renneria.presenter.NextEpisodeProviderFactory;
import mobi.renneria.presenter.Placeholder;
import mobi.renneria.presenter.PlaceholderProviderFactory;
import mobi.renneria.presenter.ProviderModule;
import mobi.renneria.presenter.SeasonProvider;
import mobi.renneria.presenter.SeasonProviderFactory;
import mobi.renneria.presenter.StreamProvider;
import mobi.renneria.presenter.StreamProviderFactory;
import mobi.renneria.presenter.TvSeriesProvider;
import mobi.renneria.presenter.TvSeriesProviderFactory;
import mobi.renneria.presenter.VastUrlProvider;
import mobi.renneria.presenter.VastUrlProviderFactory;
import mobi.renneria.tv.TvLinkResolver;

import mobi.renneria.model.Movie;
import mobi.renneria.model.TvChannel;

import mobi.renneria.ui.MainActivity;
import mobi.renneria.ui.MainActivityFieldSetters;
import mobi.renneria.ui.MovieActivity;
import mobi.renneria.ui.MovieActivityFieldSetters;
import mobi.renneria.ui.TvSeriesActivity;
import mobi.renneria.ui.TvSeriesActivityFieldSetters;
import mobi.renneria.ui.VideoActivity;
import mobi.renneria.ui.VideoActivityFieldSetters;
import mobi.renneria.ui.fragments.FavoritesFragment;
import mobi.renneria.ui.fragments.FavoritesFragmentInjector;
import mobi.renneria.ui.fragments.MoviesListFragment;
import mobi.renneria.ui.fragments.MoviesListFragmentInjector;
import mobi.renneria.ui.fragments.PlayerFragment;
import mobi.renneria.ui.fragments.PlayerFragmentInjector;
import mobi.renneria.ui.fragments.SearchFragment;
import mobi.renneria.ui.fragments.SearchFragmentInjector;
import mobi.renneria.ui.fragments.StreamsFragment;
import mobi.renneria.ui.fragments.TvChannelsListFragment;
import mobi.renneria.ui.fragments.TvChannelsListFragmentInjector;
import mobi.renneria.ui.fragments.TvShowsListFragment;
import mobi.renneria.ui.fragments.TvShowsListFragmentInjector;

import mobi.renneria.ui.presenter.ChannelPresenterProvider;
import mobi.renneria.ui.presenter.FavoritesPresenterProvider;
import mobi.renneria.ui.presenter.MovieDetailsPresenter;
import mobi.renneria.ui.presenter.MovieDetailsPresenterProvider;
import mobi.renneria.ui.presenter.MovieLoaderProvider;
import mobi.renneria.ui.presenter.PagedLoader;
import mobi.renneria.ui.presenter.PresenterModule;
import mobi.renneria.ui.presenter.RecentMovieLoaderProvider;
import mobi.renneria.ui.presenter.SearchPresenter;
import mobi.renneria.ui.presenter.SearchPresenterProvider;
import mobi.renneria.ui.presenter.SeriesDetailsContract;
import mobi.renneria.ui.presenter.SeriesPresenter;
import mobi.renneria.ui.presenter.SeriesPresenterProvider;
import mobi.renneria.ui.presenter.TvChannelLoaderProvider;
import mobi.renneria.ui.presenter.UpdatePresenter;

import mobi.renneria.ui.analytics.Analytics;
import mobi.renneria.ui.analytics.AnalyticsFactory;
import mobi.renneria.ui.analytics.AnalyticsModule;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import ru.quasatec.api.stream.StreamsProvider;

/**
 * Object graph that builds shared services once and sets them into activities and fragments.
 * Fields are assigned only in initialize, so they are non-null once construction returns.
 */
public final class AppComponent implements ActivityInjector {
  /**
   * This provider is not cached: each get reads the context from appContextModule again and throws
   * if it is null.
   */
  private Provider<Context> contextProvider;

  private Provider<Cache> cacheProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<ApiUrl> apiUrlProvider;

  private Provider<RetrofitApi> retrofitApiProvider;

  /**
   * Handed to most presenters and data providers below. Because the provider is cached, they all
   * share one instance once it is first requested.
   */
  private Provider<ZonaApi> zonaApiProvider;

  private Provider<Analytics> analyticsProvider;

  private Provider<Downloader> downloaderProvider;

  /**
   * One image loader is shared by every screen that takes one. It is built from
   * downloaderProvider, which is given the same cached OkHttp client provider as the Retrofit API.
   */
  private Provider<Picasso> picassoProvider;

  private Provider<DatabaseHelper> databaseHelperProvider;

  /**
   * The same dao reaches the favorites presenter, the movie details presenter and the movie
   * filter.
   */
  private Provider<FavoritesDao> favoritesDaoProvider;

  private Provider<TvSeriesProvider> tvSeriesProviderProvider;

  private Provider<MovieFilter> movieFilterProvider;

  private Provider<MovieDao> movieDaoProvider;

  private Provider<WatchedEpisodesDao> watchedEpisodesDaoProvider;

  /**
   * The same instance reaches VideoActivity as its watch history, and also PlayerFragment and the
   * series presenter.
   */
  private Provider<MovieVisibilityRule> movieVisibilityRuleProvider;

  private Provider<SeasonProvider> seasonProviderProvider;

  private Provider<Placeholder> placeholderProvider;

  private Provider<NextEpisodeProvider> nextEpisodeProviderProvider;

  /**
   * Read only by streamProviderProvider in initialize.
   */
  private Provider<StreamsProvider> streamsProviderProvider;

  private Provider<StreamProvider> streamProviderProvider;

  /**
   * TvChannelsListFragment and the channel loader built for it get this same resolver.
   */
  private Provider<TvLinkResolver> tvLinkResolverProvider;

  private Provider<VastUrlProvider> vastUrlProviderProvider;

  /**
   * Kept as fields because the per-call helpers build values from them after construction. The
   * other four modules are used only inside initialize and are not retained.
   */
  private final AppContextModule appContextModule;

  private final PresenterModule presenterModule;

  /**
   * Modules are stored before initialize runs because the per-call helpers read appContextModule and
   * presenterModule directly rather than through a provider.
   */
  private AppComponent(PresenterModule presenterModule, AppContextModule appContextModule, NetworkModule networkModule, AnalyticsModule analyticsModule, StorageModule storageModule, ProviderModule providerModule) {

    this.appContextModule = appContextModule;

    this.presenterModule = presenterModule;

    // Must run before any inject call: every provider field is null until initialize assigns it,
    // and the helpers dereference those fields.
    initialize(presenterModule, appContextModule, networkModule, analyticsModule, storageModule, providerModule);

  }

  /**
   * Builds a new search presenter for this fragment, while the image loader is the shared cached
   * one. The fragment is returned for chaining, though inject discards the return value.
   */
  private SearchFragment injectSearchFragment(SearchFragment instance) {

    SearchFragmentInjector.setSearchPager(instance, searchPresenter());

    SearchFragmentInjector.setImageLoader(instance, picassoProvider.get());

    return instance;

  }

  private TvChannelsListFragment injectTvChannelsListFragment(TvChannelsListFragment instance) {

    // The paginator and the fragment end up holding the same link resolver, since both come from
    // the cached tvLinkResolverProvider.
    TvChannelsListFragmentInjector.setPaginator(instance, tvChannelsPresenter());

    TvChannelsListFragmentInjector.setImageLoader(instance, picassoProvider.get());

    TvChannelsListFragmentInjector.setLinkLoader(instance, tvLinkResolverProvider.get());

    return instance;

  }

  private TvSeriesActivity injectTvSeriesActivity(TvSeriesActivity instance) {

    // The series presenter is built fresh for each activity. All its dependencies except the
    // module and context come from cached providers and are shared app-wide.
    TvSeriesActivityFieldSetters.injectPresenter(instance, tvSeriesPresenter());

    TvSeriesActivityFieldSetters.injectImageLoader(instance, picassoProvider.get());

    return instance;

  }

  private TvShowsListFragment injectTvShowsListFragment(TvShowsListFragment instance) {

    TvShowsListFragmentInjector.setPaginator(instance, tvShowsListPresenter());

    TvShowsListFragmentInjector.setImageLoader(instance, picassoProvider.get());

    return instance;

  }

  /**
   * Unlike most screens, VideoActivity gets no per-call presenter. Both values come from cached
   * providers and are the same objects other screens receive.
   */
  private VideoActivity injectVideoActivity(VideoActivity instance) {

    VideoActivityFieldSetters.injectStreamRepository(instance, streamProviderProvider.get());

    VideoActivityFieldSetters.injectWatchHistory(instance, movieVisibilityRuleProvider.get());

    return instance;

  }

  /**
   * The caller must set appContextModule on the returned builder before calling build.
   */
  public static Builder builder() {

    return new Builder();

  }

  /**
   * Each call goes through the provider method anew, and the component keeps no reference to the
   * result.
   */
  private SeriesDetailsContract favoritesPresenter() {

    return FavoritesPresenterProvider.provideFavoritesPresenter(presenterModule, favoritesDaoProvider.get());

  }

  private MovieDetailsPresenter movieDetailsPresenter() {

    // The context is read straight from the module rather than through contextProvider. Both paths
    // throw on a null context, so the presenter never receives null here.
    return MovieDetailsPresenterProvider.provideMovieDetailsPresenter(presenterModule, AppContextProvider.provideContext(appContextModule), zonaApiProvider.get(), favoritesDaoProvider.get(), analyticsProvider.get());

  }

  private PagedLoader<Movie> moviesListPresenter() {

    // Shares the cached API instance with the TV series, channel and search loaders.
    return MovieLoaderProvider.provideMovieLoader(presenterModule, zonaApiProvider.get());

  }

  /**
   * Uses the TV series loader, not the general movie loader that moviesListPresenter uses.
   */
  private PagedLoader<Movie> tvShowsListPresenter() {

    return RecentMovieLoaderProvider.provideTvSeriesLoader(presenterModule, zonaApiProvider.get());

  }

  private PagedLoader<TvChannel> tvChannelsPresenter() {

    // The resolver passed here is the same object that injectTvChannelsListFragment hands to the
    // fragment.
    return TvChannelLoaderProvider.provideTvChannelLoader(presenterModule, zonaApiProvider.get(), tvLinkResolverProvider.get());

  }

  private SearchPresenter searchPresenter() {

    return SearchPresenterProvider.provideSearchPresenter(presenterModule, zonaApiProvider.get(), analyticsProvider.get());

  }

  /**
   * Ten dependencies in a fixed order; the order must match the provider method's parameter list,
   * and several share the same watched-episodes dao underneath.
   */
  private SeriesPresenter tvSeriesPresenter() {

    return SeriesPresenterProvider.provideSeriesPresenter(presenterModule, AppContextProvider.provideContext(appContextModule), analyticsProvider.get(), zonaApiProvider.get(), tvSeriesProviderProvider.get(), movieFilterProvider.get(), movieVisibilityRuleProvider.get(), seasonProviderProvider.get(), placeholderProvider.get(), nextEpisodeProviderProvider.get());

  }

  private UpdatePresenter mainPresenter() {

    // Only the module, context and API go in. MainActivity receives analytics separately through
    // its own setter.
    return ChannelPresenterProvider.provideUpdatePresenter(presenterModule, AppContextProvider.provideContext(appContextModule), zonaApiProvider.get());

  }

  // Every provider except the context one is wrapped so its value is created only once.
  private void initialize(final PresenterModule presenterModule, final AppContextModule appContextModule, final NetworkModule networkModule, final AnalyticsModule analyticsModule, final StorageModule storageModule, final ProviderModule providerModule) {

    // Assigned first because the cache, API, image loader and database factories below take it as
    // an argument.
    this.contextProvider = AppContextProvider.create(appContextModule);

    // Each factory receives provider objects, not values, so a provider must be assigned above the
    // line that passes it. Moving a line above its dependency would hand the factory a null field.
    // For example, okHttpClientProvider needs cacheProvider, which needs contextProvider.
    this.cacheProvider = dagger.internal.DoubleCheck.provider(ProvideCacheFactory.create(networkModule, contextProvider));

    this.okHttpClientProvider = dagger.internal.DoubleCheck.provider(ProvideHttpClientFactory.create(networkModule, cacheProvider));

    this.apiUrlProvider = dagger.internal.DoubleCheck.provider(ProvideApiUrlFactory.create(networkModule));

    // Needs both the client and the URL provider, so it must follow both of them.
    this.retrofitApiProvider = dagger.internal.DoubleCheck.provider(ProvideRetrofitApiFactory.create(networkModule, okHttpClientProvider, apiUrlProvider));

    // Takes the context provider directly as well as the Retrofit API.
    this.zonaApiProvider = dagger.internal.DoubleCheck.provider(ProvideZonaApiFactory.create(networkModule, retrofitApiProvider, contextProvider));

    this.analyticsProvider = dagger.internal.DoubleCheck.provider(AnalyticsFactory.create(analyticsModule));

    // Receives the same cached client provider as the Retrofit API, so both are built on one
    // OkHttpClient instance.
    this.downloaderProvider = dagger.internal.DoubleCheck.provider(ProvideRxAdapterFactory.create(networkModule, okHttpClientProvider));

    this.picassoProvider = dagger.internal.DoubleCheck.provider(ProvideStorageFactory.create(networkModule, contextProvider, downloaderProvider));

    // One database helper backs all three daos created below.
    this.databaseHelperProvider = dagger.internal.DoubleCheck.provider(DbHelperFactory.create(storageModule, contextProvider));

    this.favoritesDaoProvider = dagger.internal.DoubleCheck.provider(FavoritesDaoFactory.create(storageModule, databaseHelperProvider));

    this.tvSeriesProviderProvider = dagger.internal.DoubleCheck.provider(TvSeriesProviderFactory.create(providerModule, zonaApiProvider));

    this.movieFilterProvider = dagger.internal.DoubleCheck.provider(MovieFilterFactory.create(providerModule, favoritesDaoProvider));

    this.movieDaoProvider = dagger.internal.DoubleCheck.provider(MovieDaoFactory.create(storageModule, databaseHelperProvider));

    // Depends on movieDaoProvider, so the movie dao line must stay above this one.
    this.watchedEpisodesDaoProvider = dagger.internal.DoubleCheck.provider(WatchedEpisodesDaoFactory.create(storageModule, databaseHelperProvider, movieDaoProvider));

    // From here on, watchedEpisodesDaoProvider feeds the visibility rule, the season provider and
    // the next-episode provider, so all three share one dao.
    this.movieVisibilityRuleProvider = dagger.internal.DoubleCheck.provider(MovieVisibilityRuleFactory.create(providerModule, watchedEpisodesDaoProvider));

    this.seasonProviderProvider = dagger.internal.DoubleCheck.provider(SeasonProviderFactory.create(providerModule, watchedEpisodesDaoProvider, zonaApiProvider));

    this.placeholderProvider = dagger.internal.DoubleCheck.provider(PlaceholderProviderFactory.create(providerModule, zonaApiProvider));

    this.nextEpisodeProviderProvider = dagger.internal.DoubleCheck.provider(NextEpisodeProviderFactory.create(providerModule, zonaApiProvider, watchedEpisodesDaoProvider));

    this.streamsProviderProvider = dagger.internal.DoubleCheck.provider(ProvideStreamsProviderFactory.create(networkModule));

    // Consumes streamsProviderProvider, which is why that provider is assigned on the line just
    // above.
    this.streamProviderProvider = dagger.internal.DoubleCheck.provider(StreamProviderFactory.create(providerModule, zonaApiProvider, streamsProviderProvider));

    this.tvLinkResolverProvider = dagger.internal.DoubleCheck.provider(ProvideDataSourceFactory.create(networkModule));

    this.vastUrlProviderProvider = dagger.internal.DoubleCheck.provider(VastUrlProviderFactory.create(providerModule, zonaApiProvider));

  }

  @Override
  public void inject(final MainActivity activity) {

    injectMainActivity(activity);

  }

  @Override
  public void inject(final MovieActivity activity) {

    injectMovieActivity(activity);

  }

  @Override
  public void inject(final TvSeriesActivity activity) {

    injectTvSeriesActivity(activity);

  }

  @Override
  public void inject(final TvChannelsListFragment fragment) {

    injectTvChannelsListFragment(fragment);

  }

  @Override
  public void inject(final TvShowsListFragment fragment) {

    injectTvShowsListFragment(fragment);

  }

  @Override
  public void inject(final StreamsFragment fragment) {

  }

  /**
   * Presenter is new per activity; analytics, API and Picasso are shared.
   */
  private MainActivity injectMainActivity(MainActivity instance) {

    MainActivityFieldSetters.injectUpdateManager(instance, mainPresenter());

    MainActivityFieldSetters.injectAnalytics(instance, analyticsProvider.get());

    MainActivityFieldSetters.injectSearchService(instance, zonaApiProvider.get());

    MainActivityFieldSetters.injectImageLoader(instance, picassoProvider.get());

    return instance;

  }

  private MovieActivity injectMovieActivity(MovieActivity instance) {

    MovieActivityFieldSetters.injectPresenter(instance, movieDetailsPresenter());

    MovieActivityFieldSetters.injectImageLoader(instance, picassoProvider.get());

    return instance;

  }

  private FavoritesFragment injectFavoritesFragment(FavoritesFragment instance) {

    FavoritesFragmentInjector.setPresenter(instance, favoritesPresenter());

    FavoritesFragmentInjector.setImageLoader(instance, picassoProvider.get());

    return instance;

  }

  private MoviesListFragment injectMoviesListFragment(MoviesListFragment instance) {

    MoviesListFragmentInjector.setPaginator(instance, moviesListPresenter());

    MoviesListFragmentInjector.setImageLoader(instance, picassoProvider.get());

    return instance;

  }

  private PlayerFragment injectPlayerFragment(PlayerFragment instance) {

    PlayerFragmentInjector.setPlaceholder(instance, placeholderProvider.get());

    PlayerFragmentInjector.setVastUrlProvider(instance, vastUrlProviderProvider.get());

    PlayerFragmentInjector.setSeasonProvider(instance, seasonProviderProvider.get());

    PlayerFragmentInjector.setMovieVisibilityRule(instance, movieVisibilityRuleProvider.get());

    return instance;

  }

  @Override
  public void inject(final PlayerFragment fragment) {

    injectPlayerFragment(fragment);

  }

  @Override
  public void inject(final MoviesListFragment fragment) {

    injectMoviesListFragment(fragment);

  }

  @Override
  public void inject(final VideoActivity activity) {

    injectVideoActivity(activity);

  }

  @Override
  public void inject(final SearchFragment fragment) {

    injectSearchFragment(fragment);

  }

  @Override
  public void inject(final FavoritesFragment fragment) {

    injectFavoritesFragment(fragment);

  }

  /**
   * Collects modules for build. Only the context module can be set from outside; the rest default
   * to new instances.
   */
  public static final class Builder {
    private PresenterModule presenterModule;

    private AppContextModule appContextModule;

    private NetworkModule networkModule;

    private AnalyticsModule analyticsModule;

    private StorageModule storageModule;

    private ProviderModule providerModule;

    /**
     * Private, so builders come only from AppComponent.builder().
     */
    private Builder() {

    }

    /**
     * Fails when appContextModule was never called, since the context module has no default.
     */
    public ActivityInjector build() {

      // Defaults are written back into the builder fields, so a second build on the same builder
      // reuses the module objects created by the first.
      if (presenterModule == null) {
        presenterModule = new PresenterModule();
      }

      // Throws when appContextModule was never set. By this point only presenterModule has been
      // defaulted.
      dagger.internal.Preconditions.checkBuilderRequirement(appContextModule, AppContextModule.class);

      if (networkModule == null) {
        networkModule = new NetworkModule();
      }

      if (analyticsModule == null) {
        analyticsModule = new AnalyticsModule();
      }

      if (storageModule == null) {
        storageModule = new StorageModule();
      }

      if (providerModule == null) {
        providerModule = new ProviderModule();
      }

      // Every argument is non-null here, so initialize never receives a missing module.
      return new AppComponent(presenterModule, appContextModule, networkModule, analyticsModule, storageModule, providerModule);
    }

    /**
     * Returns this for chaining. Calling it again replaces the earlier module.
     */
    public Builder appContextModule(AppContextModule appContextModule) {

      // A null module throws immediately, instead of failing later in build.
      dagger.internal.Preconditions.checkNotNull(appContextModule);

      this.appContextModule = appContextModule;

      return this;
    }
  }

}
