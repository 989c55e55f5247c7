/*
 * Jackson maps a season whose episodes arrive nested under "episodes" then "items". Both holders
 * start non-null, so a season without those keys still gives an empty list and a count of 0 rather
 * than null.
 */
package mobi.renneria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

// One season of a TV show with its episodes.
@JsonIgnoreProperties(ignoreUnknown = true)
public class Season {
    @JsonProperty("season_number")
    private int seasonNumber;
    @JsonProperty("episodes")
    private Episodes episodes = new Episodes();

    public int getSeasonNumber() {
        return seasonNumber;
    }

    public Episodes getEpisodes() {
        return episodes;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Episodes {
        // Mutable: the episodes are sorted in place.
        @JsonProperty("items")
        private List<Episode> items = new ArrayList<>();

        public List<Episode> getItems() {
            return items;
        }

        public void setItems(List<Episode> items) {
            this.items = items;
        }

        /**
         * Counts whatever list is current, since setItems replaces the list rather than copying
         * into it.
         */
        public int count() {
            return items.size();
        }
    }
}
