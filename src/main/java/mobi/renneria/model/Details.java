/*
 * Jackson fills these fields straight from a details response through the field annotations, with
 * no setters, and the subclasses add what only a movie or only a show carries. A key missing from
 * the JSON leaves its field null, so every getter here may return null and callers must check, the
 * lists and the persons map included.
 */
package mobi.renneria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

// What the details pages of a movie and of a TV show both show.
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class Details {
    @JsonProperty("name_rus")
    private String nameRus;
    @JsonProperty("name_original")
    private String nameOriginal;
    @JsonProperty("description")
    private String description;
    @JsonProperty("genres")
    private List<String> genres;
    @JsonProperty("countries")
    private List<String> countries;
    // Keyed by role: "director", "scenarist".
    @JsonProperty("persons")
    private Map<String, List<Person>> persons;
    @JsonProperty("runtime")
    private MovieRuntime runtime;
    @JsonProperty("release_date")
    private ReleaseDate releaseDate;

    public String getNameRus() {
        return nameRus;
    }

    public String getNameOriginal() {
        return nameOriginal;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getGenres() {
        return genres;
    }

    public List<String> getCountries() {
        return countries;
    }

    /**
     * May be null, and a role absent from the map gives null from get; each list holds Person
     * objects whose toString is the name.
     */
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
