/*
 * Checks that a Movie set up as a finished TV show comes back with the same field values after two
 * round trips: Android Parcel writing and reading, and Jackson JSON writing and reading.
 */
package mobi.renneria.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MovieTest {
    /**
     * Sets exactly the fields that assertSameShow checks against the same literals, so a field
     * added to one must be added to the other.
     */
    private static Movie show() {
        Movie movie = new Movie();
        movie.setId(401);
        movie.setNameId("401-dozor");
        movie.setNameRus("Дозор");
        movie.setNameOriginal("The Watch");
        movie.setRatingKinopoisk(8.2);
        movie.setIsTvShow(true);
        movie.setIsTvShowFinished(true);
        movie.setTvShowEndYear(2019);
        return movie;
    }

    private static void assertSameShow(Movie movie) {
        assertEquals(401, movie.getId());
        assertEquals("401-dozor", movie.getNameId());
        assertEquals("Дозор", movie.getNameRus());
        assertEquals("The Watch", movie.getNameOriginal());
        // A delta of zero makes this an exact match on the double.
        assertEquals(8.2, movie.getRatingKinopoisk(), 0);
        assertTrue(movie.isTvShow());
        assertTrue(movie.isTvShowFinished());
        assertEquals(2019, movie.getTvShowEndYear());
    }

    @Test
    public void travelsThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(show(), 0);
        // Reading starts at the parcel's current position, which writing has moved to the end. It
        // must be rewound to zero, or the read would begin past the written data.
        parcel.setDataPosition(0);
        // readParcelable needs a class loader that can find Movie in order to rebuild it.
        assertSameShow(parcel.readParcelable(Movie.class.getClassLoader()));
        parcel.recycle();
    }

    @Test
    public void travelsThroughJsonAsMainActivitySendsIt() throws Exception {
        String json = new ObjectMapper().writeValueAsString(show());
        // The TV-show flag must appear under the JSON key serial, not under a name taken from
        // isTvShow. The whole JSON is the failure message, so a mismatch shows what was written.
        assertTrue(json, json.contains("\"serial\":true"));
        assertSameShow(new ObjectMapper().readValue(json, Movie.class));
    }
}
