package mobi.renneria.model;

// The movies and shows matching a search, paged as any list.
public class SearchResults extends ItemsPage<Movie> {
}
