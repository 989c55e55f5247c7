/*
 * Jackson fills these three doubles from a nested object; any rating the JSON leaves out reads as
 * 0.0, the same as a zero rating, so the two cannot be told apart.
 */
package mobi.renneria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

// The ratings of a movie or show; a value above 0 is shown.
@JsonIgnoreProperties(ignoreUnknown = true)
public class Ratings {
    @JsonProperty("rating")
    private double rating;
    @JsonProperty("rating_kinopoisk")
    private double ratingKinopoisk;
    @JsonProperty("rating_imdb")
    private double ratingImdb;

    public double getRating() {
        return rating;
    }

    public double getRatingKinopoisk() {
        return ratingKinopoisk;
    }

    public double getRatingImdb() {
        return ratingImdb;
    }
}
