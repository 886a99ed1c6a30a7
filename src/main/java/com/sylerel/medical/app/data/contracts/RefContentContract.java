package com.sylerel.medical.app.data.contracts;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Defines the content provider authority, paths, URIs and table names for the RefContent database.
 */
public class RefContentContract {
    // Content provider authority
    public static final String CONTENT_AUTHORITY = "com.soft24hours.dictionaries.dictionary19.base";

    // Base of all URI's which apps will use to contact the content provider
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    // Unique string for each type of data (path) supported by the content provider
    public static final String PATH_TITLES = "titles";
    public static final String PATH_CATEGORIES = "categories";
    public static final String PATH_TITLE = "title";
    public static final String PATH_SEARCH = "search";
    public static final String PATH_FAVORITES = "favorites";
    public static final String PATH_DETAIL = "detail";
    public static final String PATH_DETAIL_BY_URL = "detail_by_url";
    public static final String SEARCH_BY_NAME = "search_by_name";
    public static final String SEARCH_BY_FULLTEXT = "search_by_fulltext";
    /**
     * Same string as PATH_FAVORITES; changing one does not change the other.
     */
    public static final String FAVORITES_FILTER = "favorites";
    public static final String SEARCH_FILTER = "filter";
    public static final String PATH_BLOCK_CONTENT = "block_content";
    public static final String PATH_FAVORITE = "favorite";
    public static final String PATH_HISTORY = "history";
    /**
     * This path segment is the literal shown, not the word in the constant name. Anything matching
     * it must use this exact string.
     */
    public static final String PATH_HISTORY_ITEM = "history_iem";
    public static final String PATH_LIST_IMAGES_4_ITEM = "list_images4item";
    public static final String PATH_WATCH_LATER = "watch_later";

    /**
     * Key names used with categories. Their values are not URI path segments.
     */
    public static final String CATEGORY_NAME = "category_name";
    public static final String CATEGORY_ID = "category_id";
    /**
     * The MIME type used to identify a list of RefContent.
     */
    public static final String CONTENT_TYPE =
            "vnd.android.cursor.dir/" + PATH_TITLES;
    /**
     * The MIME type used to identify a specific title within a RefContent.
     */
    public static final String CONTENT_ITEM_TYPE =
            "vnd.android.cursor.item/" + PATH_DETAIL;

    /**
     * Loader ids must be unique within one LoaderManager. Another loader using 0 there would
     * replace this one.
     */
    public static final int LOADER_FOR_BASE_ID = 0;

    /**
     * Defines names of tables in database
     */
    public interface Tables {
        /**
         * Values are SQL table names. Renaming one without migrating the schema breaks queries
         * against the existing database.
         */
        String History = "history";
        String WATCH_LATER = "watchLater";
        String RefContent = "dictionary";
        String AlphabetSections = "alphabet_sections";
        String URLIMAGE = "urlimage";
        String Blocks = "blocks";
        /**
         * Same table as RefContent. Code that treats them as separate tables still reads and
         * writes one table.
         */
        String Favorites = "dictionary";
    }

    /**
     * BaseColumns adds the standard _ID and _COUNT column names to each of these holders.
     */
    public static class Titles implements BaseColumns {

        // title Uri with "titles" segment in path
        public static final Uri CONTENT_TITLES_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_TITLES).build();

        // search Uri with "search" segment in path
        public static final Uri CONTENT_SEARCH_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SEARCH).build();

        // favorites Uri with "favorites" segment in path
        public static final Uri CONTENT_FAVORITES_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_FAVORITES).build();

        // categories Uri with "categories" segment in path
        public static final Uri CONTENT_CATEGORIES_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_CATEGORIES).build();
    }

    public static class Detail implements BaseColumns {
        // title Uri with "title" segment in path
        public static final Uri CONTENT_TITLE_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_TITLE).build();

        // detail Uri with "detail" segment in path
        public static final Uri CONTENT_DETAIL_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_DETAIL).build();

        // detail Uri with "detail_by_url" segment in path
        public static final Uri CONTENT_DETAIL_URI_BY_URL = BASE_CONTENT_URI.buildUpon().appendPath(PATH_DETAIL_BY_URL).build();
    }

    public static class Images4Item implements BaseColumns {
        /**
         * Built from PATH_LIST_IMAGES_4_ITEM, so the URI and the path constant stay in step.
         */
        public static final Uri LIST_IMAGES_4_ITEM_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_LIST_IMAGES_4_ITEM).build();
    }

    public static class Blocks implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_BLOCK_CONTENT).build();
    }

    public static class History implements BaseColumns {
        public static final Uri CONTENT_HISTORY_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_HISTORY).build();
        public static final Uri CONTENT_HISTORY_ITEM_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_HISTORY_ITEM).build();
    }

    public static class WatchLater implements BaseColumns {
        public static final Uri CONTENT_WATCH_LATER_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_WATCH_LATER).build();
    }

    public static class Favorite implements BaseColumns {
        public static final Uri CONTENT_FAVORITE_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_FAVORITE).build();
    }

    /**
     * Holds only the BaseColumns names; it defines no URI.
     */
    public static class AlphabetIndex implements BaseColumns {
    }

}
