/*
 * Builds the flat, ordered list of home-screen rows that HomeAdapter and WallpaperPreloadProvider
 * index by position. Setters only store flags and items; nothing changes until build() clears and
 * refills the section list. So build must run after the setters and before the adapter is
 * notified. Rows come out in a fixed order: the top carousel when topItems is non-empty, then the
 * optional type 1, 32 and 16 rows, then one type 2 row per wallpaper item.
 */
package app.wallpaper.ui;

import android.text.TextUtils;

import com.liveeffectlib.wallpaper.WallpaperItem;

import java.util.ArrayList;

public final class SectionList {
    /**
     * One row. item is set only for type 2, wallpapers only for type 4, and title only for type 8.
     */
    public static final class Section {
        public WallpaperItem item;
        public int type;
        public ArrayList<WallpaperItem> wallpapers;
        String title;
    }
    private ArrayList<WallpaperItem> items = new ArrayList<>();
    private ArrayList<Section> sections = new ArrayList<>();
    private ArrayList<WallpaperItem> topItems = new ArrayList<>();
    private boolean showTypeOne;
    // On until disableTypeSixteen turns it off.
    private boolean showTypeSixteen = true;
    private boolean showTypeThirtyTwo;

    public final void build() {
        sections.clear();
        if (topItems.size() > 0) {
            Section section = new Section();
            section.type = 4;
            // The section holds the topItems list itself, not a copy.
            section.wallpapers = topItems;
            sections.add(section);
        }
        if (!TextUtils.isEmpty(null)) {
            Section section = new Section();
            section.type = 8;
            section.title = null;
            sections.add(section);
        }
        if (showTypeOne) {
            Section section = new Section();
            section.type = 1;
            sections.add(section);
        }
        if (showTypeThirtyTwo) {
            Section section = new Section();
            section.type = 32;
            sections.add(section);
        }
        // The video row shows unless disableTypeSixteen was called.
        if (showTypeSixteen) {
            Section section = new Section();
            section.type = 16;
            sections.add(section);
        }
        // For example, with type 1 on, type 32 off, type 16 on by default, an empty topItems list
        // and three items, build yields types 1, 16, 2, 2, 2.
        for (WallpaperItem item : items) {
            Section section = new Section();
            section.type = 2;
            section.item = item;
            sections.add(section);
        }
    }

    /**
     * Returns the live list that build clears and refills, so anyone holding it sees each rebuild.
     */
    public final ArrayList<Section> getSections() {
        return sections;
    }

    public final void setShowTypeOne(boolean showTypeOne) {
        this.showTypeOne = showTypeOne;
    }

    public final void setShowTypeThirtyTwo(boolean showTypeThirtyTwo) {
        this.showTypeThirtyTwo = showTypeThirtyTwo;
    }

    public final void disableTypeSixteen() {
        showTypeSixteen = false;
    }

    /**
     * A null list leaves the previous items in place; any other list has its elements copied into
     * this object's own list.
     */
    public final void setItems(ArrayList<WallpaperItem> list) {
        if (list != null) {
            items.clear();
            items.addAll(list);
        }
    }
}
