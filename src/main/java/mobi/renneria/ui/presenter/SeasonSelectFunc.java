package mobi.renneria.ui.presenter;

import mobi.renneria.model.Season;

import rx.functions.Func1;

// Hands each emitted season to the presenter and passes it on unchanged.
public final class SeasonSelectFunc implements Func1<Season, Season> {
    public SeasonSelectFunc(SeriesDetailsPresenter seriesDetailsPresenter) {
        presenter = seriesDetailsPresenter;
    }

    /**
     * Used as a map step: the side effect on the presenter happens for each season, then the same
     * object passes on downstream.
     */
    @Override
    public final Season call(Season season) {
        SeriesDetailsPresenter.applyEpisodeTitles(presenter, season);
        return season;
    }

    public final SeriesDetailsPresenter presenter;
}
