/*
 * Serializable record for one wallpaper: source and thumbnail URIs, local thumbnail path, name,
 * description, category data and like or favorite state. Fields are public; reset() restores
 * defaults for reuse and toString() lists the values.
 */
package app.model2;

import java.io.Serializable;
import java.util.ArrayList;

public final class WallpaperDataBean implements Serializable {
    public String categoryName;
    public ArrayList<String> categoryTags = new ArrayList();
    public int categoryIndex;
    public boolean isLatest;
    public boolean isLike;
    public int likeNum;
    public boolean isFavorite;
    public String description;
    /**
     * Starts at 0, and reset() puts it back to 0.
     */
    public int stat = 0;
    public String uri;
    public String wallpaperCategory;
    public String wallpaperName;
    public String thumbUri;
    public String thumbPath;

    /**
     * Restores defaults for reuse; isLike, likeNum and isFavorite keep their values, and
     * categoryTags is emptied in place, so anyone holding that list sees it cleared.
     */
    public final void reset() {
        this.uri = null;
        this.thumbUri = null;
        this.thumbPath = null;
        this.wallpaperName = null;
        this.description = null;
        this.wallpaperCategory = null;
        this.stat = 0;
        this.categoryName = null;
        this.categoryIndex = 0;
        this.isLatest = false;
        this.categoryTags.clear();
    }

    @Override
    public final String toString() {
        return ("WallapaperDataBeans{WallpaperUri='" + this.uri + "', WallpaperThumbUri='" + this.thumbUri + "', WallpaperThumbPath='" + this.thumbPath + "', WallpaperName='" + this.wallpaperName + "', stat=" + this.stat + ", describtion='" + this.description + "', WallpaperCategory='" + this.wallpaperCategory + "', isLatest=" + this.isLatest + ", CategoryIndex=" + this.categoryIndex + ", CategoryName='" + this.categoryName + "', isLike=" + this.isLike + ", likeNum=" + this.likeNum + ", categoryTags=" + this.categoryTags + "}");
    }
}
