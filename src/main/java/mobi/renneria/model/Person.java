package mobi.renneria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

// A director or scenarist; lists of them are shown joined by their names.
@JsonIgnoreProperties(ignoreUnknown = true)
public class Person {
    @JsonProperty("name")
    private String name;

    /**
     * Joining persons yields their names. A missing name gives null here.
     */
    @Override
    public String toString() {
        return name;
    }
}
