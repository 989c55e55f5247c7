package mobi.renneria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

// The details of a TV show; its id is the Movie id of the same show.
@JsonIgnoreProperties(ignoreUnknown = true)
public class TvSeries extends Details {
    @JsonProperty("id")
    private long id;
    @JsonProperty("name_id")
    private String nameId;
    @JsonProperty("mobi_link_id")
    private long mobiLinkId;
    @JsonProperty("seasons_number")
    private int seasonsNumber;
    // Keyed by size, e.g. "image_1000".
    @JsonProperty("backdrops")
    private Map<String, String> backdrops;
    /**
     * Read from "ratings", unlike MovieInfo's "rating". Null when absent.
     */
    @JsonProperty("ratings")
    private Ratings ratings;

    public long getId() {
        return id;
    }

    public String getNameId() {
        return nameId;
    }

    public long getMobiLinkId() {
        return mobiLinkId;
    }

    public int getSeasonsNumber() {
        return seasonsNumber;
    }

    /**
     * Null without a "backdrops" key. A size that was not sent gives null from get().
     */
    public Map<String, String> getBackdrops() {
        return backdrops;
    }

    public Ratings getRatings() {
        return ratings;
    }
}
