/*
 * Works out the episode after the highest watched key of a series and emits it from season data
 * returned by the ZonaApi. nextEpisode parses the largest stored key and asks for episode+1 of
 * that season; a season without it falls through to episode 1 of the next season, and going past
 * the season count starts again at the first episode.
 */
package mobi.renneria.presenter;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.renneria.model.Episode;
import mobi.renneria.model.TvSeries;
import mobi.renneria.net.api.ZonaApi;
import mobi.renneria.storage.WatchedEpisodesDao;

import rx.Observable;

public class NextEpisodeProviderImpl implements NextEpisodeProvider {

  private final ZonaApi repository;
  private final WatchedEpisodesDao watchedStore;

  public NextEpisodeProviderImpl(ZonaApi repository, WatchedEpisodesDao watchedStore) {
    this.repository = repository;
    this.watchedStore = watchedStore;
  }

  /**
   * Emits episode 1 of season 1 from the API, or a locally built S01E01 when season 1 has no
   * episodes or none numbered 1.
   */
  @NonNull private Observable<Episode> firstEpisodeObservable(TvSeries series) {
    return repository.getSeason(series.getNameId(), 1)
        .filter(season -> season.getEpisodes() != null
            && season.getEpisodes().getItems().size() > 0)
        .flatMapIterable(season -> season.getEpisodes().getItems())
        .filter(episode -> episode.getEpisode() == 1).defaultIfEmpty(createFirstEpisode(series));
  }

  private Episode createFirstEpisode(TvSeries series) {
    Episode episode = new Episode();
    episode.setSeason(1);
    episode.setEpisode(1);
    episode.setEpisodeKey("S01E01");
    episode.setMobiLinkId(series.getMobiLinkId());
    return episode;
  }

  /**
   * Recursive with nextSeasonEpisode: for a 3-season series asked for S2E11 when season 2 has 10
   * episodes, the filter emits nothing, switchIfEmpty tries S3E1, and a later S4E1 exceeds the
   * count and yields firstEpisodeObservable. defer keeps the next-season request from being built
   * until the current one proves empty.
   */
  @NonNull private Observable<Episode> episodeObservable(TvSeries series, int season, int episode) {
    return season <= series.getSeasonsNumber()
        ? repository.getSeason(series.getNameId(), season)
        .filter(seasonObject -> seasonObject.getEpisodes() != null
            && seasonObject.getEpisodes().getItems().size() > 0)
        .flatMapIterable(seasonObject -> seasonObject.getEpisodes().getItems())
        .filter(episodeObject -> episode == episodeObject.getEpisode())
        .switchIfEmpty(Observable.defer(() -> nextSeasonEpisode(series, season)))
        : firstEpisodeObservable(series);
  }

  /**
   * Comparison is by character, so "S01E10" ranks above "S01E09"; an empty set gives null.
   */
  private String maxEpisodeKey(Set<String> objects) {
    String maxKey = null;
    for (String key : objects) {
      if (maxKey == null || key.compareTo(maxKey) > 0) {
        maxKey = key;
      }
    }
    return maxKey;
  }

  /**
   * Takes the first S<digits>E<digits> run: "S02E05" gives (2, 5), and a key without that shape
   * gives (0, 0).
   */
  private Pair<Integer, Integer> parseEpisodeKey(String episodeKey) {
    Pattern pattern = Pattern.compile("S(\\d+)E(\\d+)");
    Matcher matcher = pattern.matcher(episodeKey);
    Integer season = 0, episode = 0;
    if (matcher.find()) {
      season = Integer.valueOf(matcher.group(1));
      episode = Integer.valueOf(matcher.group(2));
    }
    return Pair.create(season, episode);
  }

  private Observable<Episode> nextSeasonEpisode(TvSeries series, int currentSeason) {
    return episodeObservable(series, currentSeason + 1, 1);
  }

  @Override public Observable<Episode> nextEpisode(TvSeries series) {
    String maxKey = maxEpisodeKey(watchedStore.getWatchedEpisodes(series.getId()));
    Observable<Episode> episodeObservable;
    if (maxKey != null) {
      Pair<Integer, Integer> pair = parseEpisodeKey(maxKey);
      // From S02E05 this asks for S02E06.
      episodeObservable = episodeObservable(series, pair.first, pair.second + 1);
    } else {
      episodeObservable = firstEpisodeObservable(series);
    }
    return episodeObservable;
  }
}
