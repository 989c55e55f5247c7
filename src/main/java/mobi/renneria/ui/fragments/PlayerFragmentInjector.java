/*
 * Four static setters each write one collaborator into a field of the given PlayerFragment: a
 * SeasonProvider, a VastUrlProvider, a Placeholder and a MovieVisibilityRule. The setters are
 * independent, so they can run in any order. None checks its argument, so a null is stored as it
 * is.
 */
package mobi.renneria.ui.fragments;

import mobi.renneria.presenter.MovieVisibilityRule;
import mobi.renneria.presenter.Placeholder;
import mobi.renneria.presenter.SeasonProvider;
import mobi.renneria.presenter.VastUrlProvider;

public final class PlayerFragmentInjector {

    public static void setSeasonProvider(PlayerFragment f, SeasonProvider seasonProvider) {
        f.seasonProvider = seasonProvider;
    }

    public static void setVastUrlProvider(PlayerFragment f, VastUrlProvider vastUrlProvider) {
        f.vastUrlProvider = vastUrlProvider;
    }

    public static void setPlaceholder(PlayerFragment f, Placeholder placeholder) {
        f.placeholder = placeholder;
    }

    public static void setMovieVisibilityRule(PlayerFragment f, MovieVisibilityRule movieVisibilityRule) {
        f.movieVisibilityRule = movieVisibilityRule;
    }

}
