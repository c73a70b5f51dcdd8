package com.example.search.model;

/**
 * One hot word of the search page: its title, the link it opens (kept without a scheme) and the
 * date of the news behind it.
 */
public class HotWordInfo {
    private String title;
    private String titleLink;
    private String newsDate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleLink(String titleLink) {
        this.titleLink = titleLink;
    }

    public void setNewsDate(String newsDate) {
        this.newsDate = newsDate;
    }

    /**
     * The title link, as HotWordClickListener opens it.
     */
    public String getUrl() {
        return titleLink;
    }
}
