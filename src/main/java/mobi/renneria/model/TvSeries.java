package mobi.renneria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

// The details of a TV show; its id is the Movie id of the same show.
@JsonIgnoreProperties(ignoreUnknown = true)
public class TvSeries {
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
    @JsonProperty("name_rus")
    private String nameRus;
    @JsonProperty("name_original")
    private String nameOriginal;
    @JsonProperty("description")
    private String description;
    @JsonProperty("ratings")
    private Ratings ratings;
    @JsonProperty("genres")
    private List<String> genres;
    @JsonProperty("countries")
    private List<String> countries;
    @JsonProperty("persons")
    private Map<String, List<Person>> persons;
    @JsonProperty("runtime")
    private MovieRuntime runtime;
    @JsonProperty("release_date")
    private ReleaseDate releaseDate;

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

    public Map<String, String> getBackdrops() {
        return backdrops;
    }

    public String getNameRus() {
        return nameRus;
    }

    public String getNameOriginal() {
        return nameOriginal;
    }

    public String getDescription() {
        return description;
    }

    public Ratings getRatings() {
        return ratings;
    }

    public List<String> getGenres() {
        return genres;
    }

    public List<String> getCountries() {
        return countries;
    }

    public Map<String, List<Person>> getPersons() {
        return persons;
    }

    public MovieRuntime getRuntime() {
        return runtime;
    }

    public ReleaseDate getReleaseDate() {
        return releaseDate;
    }
}
