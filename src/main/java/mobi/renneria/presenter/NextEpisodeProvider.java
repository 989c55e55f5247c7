package mobi.renneria.presenter;

import mobi.renneria.model.Episode;
import mobi.renneria.model.TvSeries;

import n.b;

/**
 * Gives the episode that follows the last one watched in a series.
 */
public interface NextEpisodeProvider {

  b<Episode> nextEpisode(TvSeries series);
}
