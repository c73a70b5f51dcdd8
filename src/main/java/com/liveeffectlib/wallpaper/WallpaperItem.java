/*
 * Holds one wallpaper's fields and carries them between screens as a Parcelable. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, and each boolean
 * travels as an int of 1 or 0. CREATOR builds items and arrays from a Parcel. The accessors only
 * read and write fields; getLikeCount, getLikes and getLikeNumber all return likeNumber, and
 * setLikes and setLikeNumber both write it.
 */
package com.liveeffectlib.wallpaper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One live wallpaper of the store lists and of the favourite and mine lists, as EffectConfig
 * reads and writes it in JSON. type: 0 effects (cfg.txt), 1/4 parallax, 2 video, 3 photo motion,
 * 5 firework.
 */
public class WallpaperItem implements Parcelable {
    /**
     * name, preview and likeNumber are public, so callers can set them directly without the
     * setters; the accessors read these same fields.
     */
    public String name;
    public String preview;
    public int likeNumber;
    private String url;
    private int version;
    private long size;
    private int downloads;
    private int type;
    private String category;
    private String categoryCn;
    private String hdWallpaperUrl;
    private long hdWallpaperSize;
    private boolean diy;
    private boolean hdWallpaper;
    private String thumbUrl;
    private String thumbPath;
    private String[] tabs;
    private String[] tabsCn;
    private long modifyTime;
    private boolean prime;
    private boolean like;

    /**
     * Sets only the name; every other field keeps its Java default (null, 0 or false) until a
     * setter fills it.
     */
    public WallpaperItem(String name) {
        this.name = name;
    }

    /**
     * Reads one value per field, in the same order and with the same types as writeToParcel;
     * adding, removing or reordering a field on only one side shifts every later read onto the
     * wrong value.
     */
    protected WallpaperItem(Parcel in) {
        name = in.readString();
        preview = in.readString();
        likeNumber = in.readInt();
        url = in.readString();
        version = in.readInt();
        size = in.readLong();
        downloads = in.readInt();
        type = in.readInt();
        category = in.readString();
        categoryCn = in.readString();
        hdWallpaperUrl = in.readString();
        hdWallpaperSize = in.readLong();
        // Any nonzero int reads as true, which matches the 1 or 0 written for each boolean.
        diy = in.readInt() != 0;
        hdWallpaper = in.readInt() != 0;
        thumbUrl = in.readString();
        thumbPath = in.readString();
        // createStringArray returns null when a null array was written, so tabs and tabsCn may be
        // null after unparceling.
        tabs = in.createStringArray();
        tabsCn = in.createStringArray();
        modifyTime = in.readLong();
        prime = in.readInt() != 0;
        like = in.readInt() != 0;
    }

    /**
     * The platform uses this to rebuild items from a Parcel, for example when
     * WallpaperListActivity reads its item list from the Intent extras.
     */
    public static final Creator<WallpaperItem> CREATOR = new Creator<WallpaperItem>() {
        @Override
        public WallpaperItem createFromParcel(Parcel in) {
            return new WallpaperItem(in);
        }

        @Override
        public WallpaperItem[] newArray(int size) {
            return new WallpaperItem[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order of the Parcel constructor; keep the two lists in
        // step.
        dest.writeString(name);
        dest.writeString(preview);
        dest.writeInt(likeNumber);
        dest.writeString(url);
        dest.writeInt(version);
        dest.writeLong(size);
        dest.writeInt(downloads);
        dest.writeInt(type);
        dest.writeString(category);
        dest.writeString(categoryCn);
        dest.writeString(hdWallpaperUrl);
        dest.writeLong(hdWallpaperSize);
        dest.writeInt(diy ? 1 : 0);
        dest.writeInt(hdWallpaper ? 1 : 0);
        dest.writeString(thumbUrl);
        dest.writeString(thumbPath);
        // writeStringArray also accepts null, which is read back as null.
        dest.writeStringArray(tabs);
        dest.writeStringArray(tabsCn);
        dest.writeLong(modifyTime);
        dest.writeInt(prime ? 1 : 0);
        dest.writeInt(like ? 1 : 0);
    }

    /**
     * Returns the same value as getLikes and getLikeNumber; all three read likeNumber.
     */
    public int getLikeCount() {
        return likeNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getLikes() {
        return likeNumber;
    }

    /**
     * Writes likeNumber, the same field that setLikeNumber writes, so the later call of either one
     * wins.
     */
    public void setLikes(int likes) {
        this.likeNumber = likes;
    }

    public int getLikeNumber() {
        return likeNumber;
    }

    public void setLikeNumber(int likeNumber) {
        this.likeNumber = likeNumber;
    }

    public int getDownloads() {
        return downloads;
    }

    public void setDownloads(int downloads) {
        this.downloads = downloads;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryCn() {
        return categoryCn;
    }

    public void setCategoryCn(String categoryCn) {
        this.categoryCn = categoryCn;
    }

    public String getHdWallpaperUrl() {
        return hdWallpaperUrl;
    }

    public void setHdWallpaperUrl(String hdWallpaperUrl) {
        this.hdWallpaperUrl = hdWallpaperUrl;
    }

    public long getHdWallpaperSize() {
        return hdWallpaperSize;
    }

    public void setHdWallpaperSize(long hdWallpaperSize) {
        this.hdWallpaperSize = hdWallpaperSize;
    }

    public boolean isDiy() {
        return diy;
    }

    public void setDiy(boolean diy) {
        this.diy = diy;
    }

    public boolean isHdWallpaper() {
        return hdWallpaper;
    }

    public void setHdWallpaper(boolean hdWallpaper) {
        this.hdWallpaper = hdWallpaper;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    /**
     * Returns the stored array itself, so changes to its elements are seen by this item.
     */
    public String[] getTabs() {
        return tabs;
    }

    /**
     * Keeps the given array reference rather than a copy.
     */
    public void setTabs(String[] tabs) {
        this.tabs = tabs;
    }

    public String[] getTabsCn() {
        return tabsCn;
    }

    public void setTabsCn(String[] tabsCn) {
        this.tabsCn = tabsCn;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public boolean isPrime() {
        return prime;
    }

    public void setPrime(boolean prime) {
        this.prime = prime;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }
}
