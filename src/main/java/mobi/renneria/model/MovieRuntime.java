/*
 * Jackson reads a nested runtime object into this; only its "convert" text is kept and other keys
 * are ignored.
 */
package mobi.renneria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

// The running time, as display text.
@JsonIgnoreProperties(ignoreUnknown = true)
public class MovieRuntime {
    @JsonProperty("convert")
    private String convert;

    public String getConvert() {
        return convert;
    }
}
