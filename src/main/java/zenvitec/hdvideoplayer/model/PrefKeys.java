/*
 * Holds two public static string keys named for stored preference entries.
 */
package zenvitec.hdvideoplayer.model;

public class PrefKeys {
    public static String lastPageKey = "PREF_LAST_OPSEN_PAGE";
    public static String searchOrdersKey = "PREF_SEARCH_ORDERS";
}
