/*
 * Builds an ordered list of typed entries the same way SectionList does. Optional type 1, 8 and 4
 * header entries, all off by default, are followed by one type 2 entry per wallpaper item. build()
 * must run after the setters, since they only store state.
 */
package app.wallpaper.ui;

import com.liveeffectlib.wallpaper.WallpaperItem;

import java.util.ArrayList;

public final class WallpaperEntryList {
    public static final class Entry {
        public WallpaperItem item;
        public int type;
    }
    private ArrayList<WallpaperItem> items = new ArrayList<>();
    private ArrayList<Entry> entries = new ArrayList<>();
    private boolean showTypeOne;
    private boolean showTypeEight;
    private boolean showTypeFour;

    /**
     * Headers always come in the order 1, 8, 4. For example, with types 1 and 4 on and two items,
     * the entries become 1, 4, 2, 2.
     */
    public final void build() {
        entries.clear();
        if (showTypeOne) {
            Entry entry = new Entry();
            entry.type = 1;
            entries.add(entry);
        }
        if (showTypeEight) {
            Entry entry = new Entry();
            entry.type = 8;
            entries.add(entry);
        }
        if (showTypeFour) {
            Entry entry = new Entry();
            entry.type = 4;
            entries.add(entry);
        }
        for (WallpaperItem item : items) {
            Entry entry = new Entry();
            entry.type = 2;
            entry.item = item;
            entries.add(entry);
        }
    }

    public final ArrayList<Entry> getEntries() {
        return entries;
    }

    public final void setShowTypeOne(boolean showTypeOne) {
        this.showTypeOne = showTypeOne;
    }

    public final void setShowTypeEight(boolean showTypeEight) {
        this.showTypeEight = showTypeEight;
    }

    public final void setShowTypeFour(boolean showTypeFour) {
        this.showTypeFour = showTypeFour;
    }

    /**
     * Null keeps the previous items. Any other list is copied in, so later changes to the caller's
     * list need another setItems call.
     */
    public final void setItems(ArrayList<WallpaperItem> list) {
        if (list != null) {
            items.clear();
            items.addAll(list);
        }
    }
}
