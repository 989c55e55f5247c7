package mobi.renneria.ui.presenter;

import mobi.renneria.model.Season;

import n.l.d;

// Hands each emitted season to the presenter and passes it on unchanged.
public final class SeasonSelectFunc implements d {
    public SeasonSelectFunc(SeriesDetailsPresenter seriesDetailsPresenter) {
        presenter = seriesDetailsPresenter;
    }

    /**
     * Used as a map step: the side effect on the presenter happens for each season, then the same
     * object passes on downstream.
     */
    @Override
    public final Object call(Object obj) {
        SeriesDetailsPresenter seriesDetailsPresenter = presenter;
        Season season = (Season) obj;
        SeriesDetailsPresenter.fillSeasonTitles(seriesDetailsPresenter, season);
        return season;
    }

    public final SeriesDetailsPresenter presenter;
}
