package mobi.renneria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

// One page of a paged list, with the totals of the whole list.
@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemsPage<T> {
    /**
     * Null when the response has no "items" key.
     */
    @JsonProperty("items")
    private List<T> items;
    /**
     * Null when absent. Read pagination only after checking it.
     */
    @JsonProperty("pagination")
    private Pagination pagination;

    public List<T> getItems() {
        return items;
    }

    public Pagination getPagination() {
        return pagination;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Pagination {
        // 0 means unknown: paging goes on.
        @JsonProperty("total_pages")
        private int totalPages;
        // 0 means nothing found.
        @JsonProperty("total_items")
        private int totalItems;

        /**
         * 0 when the key is absent, which reads as unknown.
         */
        public int getTotalPages() {
            return totalPages;
        }

        public int getTotalItems() {
            return totalItems;
        }
    }
}
