/*
 * Contract for emitting the episode that follows a series' watched ones.
 */
package mobi.renneria.presenter;

import mobi.renneria.model.Episode;
import mobi.renneria.model.TvSeries;

import rx.Observable;

public interface NextEpisodeProvider {

  Observable<Episode> nextEpisode(TvSeries series);
}
