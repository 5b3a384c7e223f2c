package zenvitec.hdvideoplayer.SplashExit34.model;

/**
 * One promoted app of the catalog: its logo URL, name and store link.
 */
public class AppItem {
    private String logo;
    private String name;
    private String link;

    /**
     * All three fields are set only here and have no setters, so an item never changes after it is
     * built.
     */
    public AppItem(String logo, String name, String link) {
        this.logo = logo;
        this.name = name;
        this.link = link;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }
}
