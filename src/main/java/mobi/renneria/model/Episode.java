/*
 * Jackson reads an episode's fields from JSON, while the watched flag is kept out of the mapping
 * and set afterwards from local data. compareTo gives the viewing order a list of episodes is
 * sorted into.
 */
package mobi.renneria.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

// An episode of a TV show; its key is "S%02dE%02d". Ordered by season, then episode.
@JsonIgnoreProperties(ignoreUnknown = true)
public class Episode implements Comparable<Episode> {
    @JsonProperty("episode_key")
    private String episodeKey;
    /**
     * Season and episode stay 0 when the JSON lacks them, so such an episode sorts before every
     * numbered one.
     */
    @JsonProperty("season")
    private int season;
    @JsonProperty("episode")
    private int episode;
    @JsonProperty("title")
    private String title;
    @JsonProperty("release_date")
    private String releaseDate;
    @JsonProperty("mobi_link_id")
    private long mobiLinkId;
    // Local state, from the watched episodes store.
    @JsonIgnore
    private boolean watched;

    public String getEpisodeKey() {
        return episodeKey;
    }

    public void setEpisodeKey(String episodeKey) {
        this.episodeKey = episodeKey;
    }

    public int getSeason() {
        return season;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public int getEpisode() {
        return episode;
    }

    public void setEpisode(int episode) {
        this.episode = episode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setMobiLinkId(long mobiLinkId) {
        this.mobiLinkId = mobiLinkId;
    }

    public boolean isWatched() {
        return watched;
    }

    public void setWatched(boolean watched) {
        this.watched = watched;
    }

    @Override
    public int compareTo(Episode other) {
        // Seasons decide first, so S02E01 sorts after S01E10: season 1 against 2 gives a negative
        // result before episode numbers are looked at. Integer.compare is used rather than
        // subtraction, so large or negative numbers cannot overflow into the wrong sign.
        if (season != other.season) {
            return Integer.compare(season, other.season);
        }
        return Integer.compare(episode, other.episode);
    }
}
