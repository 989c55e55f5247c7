/*
 * Jackson fills a Movie from catalogue JSON through the field annotations, and Android copies it
 * between screens as a Parcelable, for instance as an intent extra; the setters let code build or
 * edit one outside JSON. The Parcel constructor and writeToParcel carry the same fifteen fields,
 * and since a Parcel stores values without names, both must keep one order and one type per field.
 */
package mobi.renneria.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

// A catalogue item: a movie or, with "serial" set, a TV show. Its id is also the kinopoisk_id of its video sources
// and the zona_id of the local tables. Parcelable's getStability() is no property of it.
@JsonIgnoreProperties(value = {"stability"}, ignoreUnknown = true)
public class Movie implements Parcelable {
    @JsonProperty("id")
    private long id;
    @JsonProperty("name_id")
    private String nameId;
    @JsonProperty("name_rus")
    private String nameRus;
    @JsonProperty("name_original")
    private String nameOriginal;
    @JsonProperty("cover")
    private String cover;
    @JsonProperty("mobi_link_id")
    private long mobiLinkId;
    // Numeric fields the JSON leaves out, here and below, stay 0, and absent flags stay false; a
    // missing rating and a zero rating read the same.
    @JsonProperty("rating")
    private double rating;
    @JsonProperty("rating_kinopoisk")
    private double ratingKinopoisk;
    @JsonProperty("rating_kinopoisk_count")
    private long ratingKinopoiskCount;
    @JsonProperty("rating_imdb")
    private double ratingImdb;
    @JsonProperty("rating_imdb_count")
    private long ratingImdbCount;
    // Named as the getter's property (isTvShow), so the default ObjectMapper reads back what it writes.
    @JsonProperty("serial")
    private boolean tvShow;
    @JsonProperty("serial_ended")
    private boolean tvShowFinished;
    @JsonProperty("serial_end_year")
    private int tvShowEndYear;
    @JsonProperty("year")
    private int year;

    // Android looks up this public static CREATOR by name to rebuild a Movie from a Parcel;
    // createFromParcel delegates to the protected constructor, and newArray only allocates an
    // array of nulls.
    public static final Creator<Movie> CREATOR = new Creator<Movie>() {
        @Override
        public Movie createFromParcel(Parcel in) {
            return new Movie(in);
        }

        @Override
        public Movie[] newArray(int size) {
            return new Movie[size];
        }
    };

    // Jackson needs this no-argument constructor to create the instance before it sets the fields.
    public Movie() {
    }

    // Reads in exactly the order writeToParcel writes: a long, four strings, a long, then double,
    // double, long, double, long, and four ints. A field added in one method but not at the same
    // place in the other shifts every later read.
    protected Movie(Parcel in) {
        id = in.readLong();
        nameId = in.readString();
        nameRus = in.readString();
        nameOriginal = in.readString();
        cover = in.readString();
        mobiLinkId = in.readLong();
        rating = in.readDouble();
        ratingKinopoisk = in.readDouble();
        ratingKinopoiskCount = in.readLong();
        ratingImdb = in.readDouble();
        ratingImdbCount = in.readLong();
        // Booleans travel as ints: true is written as 1, and any nonzero int reads back as true.
        tvShow = in.readInt() != 0;
        tvShowFinished = in.readInt() != 0;
        tvShowEndYear = in.readInt();
        year = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        // writeString accepts null and readString returns it as null, so a missing name or cover
        // survives the round trip.
        dest.writeString(nameId);
        dest.writeString(nameRus);
        dest.writeString(nameOriginal);
        dest.writeString(cover);
        dest.writeLong(mobiLinkId);
        dest.writeDouble(rating);
        dest.writeDouble(ratingKinopoisk);
        dest.writeLong(ratingKinopoiskCount);
        dest.writeDouble(ratingImdb);
        dest.writeLong(ratingImdbCount);
        dest.writeInt(tvShow ? 1 : 0);
        dest.writeInt(tvShowFinished ? 1 : 0);
        dest.writeInt(tvShowEndYear);
        dest.writeInt(year);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptor is written into the parcel.
        return 0;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNameId() {
        return nameId;
    }

    public void setNameId(String nameId) {
        this.nameId = nameId;
    }

    public String getNameRus() {
        return nameRus;
    }

    public void setNameRus(String nameRus) {
        this.nameRus = nameRus;
    }

    public String getNameOriginal() {
        return nameOriginal;
    }

    public void setNameOriginal(String nameOriginal) {
        this.nameOriginal = nameOriginal;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public long getMobiLinkId() {
        return mobiLinkId;
    }

    public void setMobiLinkId(long mobiLinkId) {
        this.mobiLinkId = mobiLinkId;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public double getRatingKinopoisk() {
        return ratingKinopoisk;
    }

    public void setRatingKinopoisk(double ratingKinopoisk) {
        this.ratingKinopoisk = ratingKinopoisk;
    }

    public long getRatingKinopoiskCount() {
        return ratingKinopoiskCount;
    }

    public void setRatingKinopoiskCount(long ratingKinopoiskCount) {
        this.ratingKinopoiskCount = ratingKinopoiskCount;
    }

    public double getRatingImdb() {
        return ratingImdb;
    }

    public void setRatingImdb(double ratingImdb) {
        this.ratingImdb = ratingImdb;
    }

    public long getRatingImdbCount() {
        return ratingImdbCount;
    }

    public void setRatingImdbCount(long ratingImdbCount) {
        this.ratingImdbCount = ratingImdbCount;
    }

    public boolean isTvShow() {
        return tvShow;
    }

    public void setIsTvShow(boolean tvShow) {
        this.tvShow = tvShow;
    }

    public boolean isTvShowFinished() {
        return tvShowFinished;
    }

    public void setIsTvShowFinished(boolean tvShowFinished) {
        this.tvShowFinished = tvShowFinished;
    }

    public int getTvShowEndYear() {
        return tvShowEndYear;
    }

    public void setTvShowEndYear(int tvShowEndYear) {
        this.tvShowEndYear = tvShowEndYear;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
