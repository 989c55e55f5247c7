package mobi.renneria.ui.view;

import java.util.List;

import mobi.renneria.model.Episode;
import mobi.renneria.model.Season;

/**
 * One series' details screen, with its seasons and episodes.
 */
public interface TvSeriesView extends DetailsView {
    void openVideo(String episodeKey, String allEpisodeKeys);

    void showPlayButton(Episode nextEpisode);

    void showProgress(boolean show);

    /**
     * Season numbers, one per season; showSeason fills in a single one.
     */
    void showSeasons(List<Integer> seasons);

    void showSeason(Season season);
}
