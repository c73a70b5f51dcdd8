/*
 * Turns a flat wallpaper list into exactly four list rows: a header titled from the category map,
 * a grid of the wallpapers whose category index equals the map's size, a header with the fixed
 * text "Not long ago", and a grid of every other wallpaper. The constructor builds these Section
 * rows once. For each row, getView inflates either a header item or a grid item. For a grid row it
 * hands that row's wallpaper list to a fresh WallpaperAdapter and copies the row's isPrime flag
 * onto it. release() resets and empties the wallpaper lists when the list is torn down.
 */
package app.ads;

import com.model.creative.launcher.R;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import app.model2.WallpaperDataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class SectionAdapter extends BaseAdapter {

    private Context context;
    private List<WallpaperDataBean> items;
    /**
     * Rows shown by the list; getCount reports this size, so every position passed to getView
     * indexes sections, not items.
     */
    private ArrayList<Section> sections = new ArrayList<>();
    /**
     * Category titles keyed by category index; only the entry whose key equals the map size is
     * read.
     */
    private HashMap<Integer, String> titles;

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        LayoutInflater layoutInflater;
        int layoutId;
        // A view is inflated when none is recycled, or when the recycled view's id does not match
        // the row kind: gridview_2 for grid rows, textview_header for header rows.
        if (view == null) {
            if (!this.sections.get(position).isHeader) {
                layoutInflater = LayoutInflater.from(this.context);
                layoutId = R.layout.store_wallpaper_grid_view;
            } else {
                layoutInflater = LayoutInflater.from(this.context);
                layoutId = R.layout.storewall_header_list_item;
            }
            view = layoutInflater.inflate(layoutId, parent, false);
        } else if (!this.sections.get(position).isHeader) {
            if (view.getId() != R.id.gridview_2) {
                layoutInflater = LayoutInflater.from(this.context);
                layoutId = R.layout.store_wallpaper_grid_view;
                view = layoutInflater.inflate(layoutId, parent, false);
            }
        } else if (view.getId() != R.id.textview_header) {
            layoutInflater = LayoutInflater.from(this.context);
            layoutId = R.layout.storewall_header_list_item;
            view = layoutInflater.inflate(layoutId, parent, false);
        }

        // Grid rows get a new WallpaperAdapter on every bind, and isPrime is set before setAdapter
        // because WallpaperAdapter reads it in its own getView to show the badge and on click.
        if (this.sections.get(position).isHeader) {
            ((TextView) view.findViewById(R.id.image_thumbnail)).setText(this.sections.get(position).title);
        } else {
            WallpaperAdapter wallpaperAdapter = new WallpaperAdapter(this.context, this.sections.get(position).wallpapers);
            wallpaperAdapter.isPrime = this.sections.get(position).isPrime;
            ((GridView) view.findViewById(R.id.gridview)).setAdapter(wallpaperAdapter);
        }
        return view;
    }

    /**
     * One list row: a header carrying only title, or a grid carrying only wallpapers; the
     * constructor sets isPrime true only on the first grid row.
     */
    private static final class Section {
        boolean isHeader;
        boolean isPrime = false;
        String title;
        ArrayList<WallpaperDataBean> wallpapers;

        public static Section wallpaperSection(ArrayList<WallpaperDataBean> wallpaperBean) {
            Section section = new Section();
            section.isHeader = false;
            section.wallpapers = wallpaperBean;
            return section;
        }

		public static SectionAdapter.Section headerSection(String title2) {
            Section section = new Section();
            section.isHeader = true;
            section.title = title2;
            return section;
        }
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final int getCount() {
        return this.sections.size();
    }

    public SectionAdapter(Activity context2, ArrayList wallpaperList, HashMap categoryIndexMap) {
        this.context = context2;
        this.items = wallpaperList;
        this.titles = categoryIndexMap;
        // The title is looked up under the key equal to the map size, e.g. a map with keys 0 to 4
        // has size 5 and is read at key 5; a map without that key gives a null title.
        String primeTitle = (String) this.titles.get(this.titles.size());
        int primeCount = this.titles.size();
        // Wallpapers whose category index equals the number of titles form the prime section.
        ArrayList<WallpaperDataBean> primeList = new ArrayList<>();
        int i = 0;
        while (i < this.items.size()) {
            if ((this.items.get(i)).categoryIndex == primeCount) {
                primeList.add(this.items.get(i));
            }
            i++;
        }
        // The copy leaves items unchanged; removeAll drops every element equal to one in
        // primeList, so the two grids never share a wallpaper.
        ArrayList<WallpaperDataBean> otherList = new ArrayList<>(this.items);
        otherList.removeAll(primeList);
        this.sections.clear();
        this.sections.add(Section.headerSection(primeTitle));
        Section primeSection = Section.wallpaperSection(primeList);
        this.sections.add(primeSection);
        primeSection.isPrime = true;
        this.sections.add(Section.headerSection("Not long ago"));
        this.sections.add(Section.wallpaperSection(otherList));
        LayoutInflater layoutInflater = (LayoutInflater) context2.getSystemService("layout_inflater");
    }

    /**
     * Resets every wallpaper, then empties and drops items and each grid row's list; getItem must
     * not be called afterwards because items is null.
     */
    public final void release() {
        for (WallpaperDataBean wallpaper : this.items) {
            wallpaper.reset();
        }
        this.items.clear();
        this.items = null;
        Iterator<Section> it = this.sections.iterator();
        while (it.hasNext()) {
            Section oSection = it.next();
            if (oSection.wallpapers != null) {
                oSection.wallpapers.clear();
                oSection.wallpapers = null;
            }
        }
    }
}
