/*
 * Adds to the shared details the movie's backdrop image and its ratings, both nested JSON objects;
 * either stays null when the response lacks it, as does image1000 inside Backdrops.
 */
package mobi.renneria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

// The details of a movie, as its page shows them.
@JsonIgnoreProperties(ignoreUnknown = true)
public class MovieInfo extends Details {
    @JsonProperty("backdrops")
    private Backdrops backdrops;
    @JsonProperty("rating")
    private Ratings rating;

    public Backdrops getBackdrops() {
        return backdrops;
    }

    public Ratings getRating() {
        return rating;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Backdrops {
        @JsonProperty("image_1000")
        private String image1000;

        public String getImage1000() {
            return image1000;
        }
    }
}
