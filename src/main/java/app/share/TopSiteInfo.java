package app.share;

/**
 * One site of the search page's top sites card: a name, an icon address and the link it opens.
 */
public class TopSiteInfo {
    private String name;
    private String iconUrl;
    private String link;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * The site's link, as TopSiteClickListener opens it.
     */
    public String getUrl() {
        return link;
    }
}
