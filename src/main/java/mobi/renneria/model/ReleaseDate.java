package mobi.renneria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

// The year and the release dates (yyyy-MM-dd) of a movie or show: worldwide, in Russia and on DVD.
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReleaseDate {
    /**
     * 0 when the key is absent.
     */
    @JsonProperty("year")
    private int year;
    /**
     * Dates stay as strings and are never parsed here. Any one of them may be null.
     */
    @JsonProperty("release_date_int")
    private String releaseDateInt;
    @JsonProperty("release_date_rus")
    private String releaseDateRus;
    @JsonProperty("release_date_dvd")
    private String releaseDateDvd;

    public int getYear() {
        return year;
    }

    public String getReleaseDateInt() {
        return releaseDateInt;
    }

    public String getReleaseDateRus() {
        return releaseDateRus;
    }

    public String getReleaseDateDvd() {
        return releaseDateDvd;
    }
}
