/*
 * Serves a list of prebuilt views as ViewPager pages. A page's view is added to the container when
 * it is shown, removed when it is destroyed, and used itself as the page key.
 */
package app.wallpaper.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public final class ViewPagerAdapter extends PagerAdapter {
    public final void destroyItem(
        @NonNull ViewGroup viewGroup,
        int pos,
        @NonNull Object object
    ) {
        View view = pages.get(pos);
        viewGroup.removeView(view);
    }

    public final int getCount() {
        return pages.size();
    }

    @Nullable
    public final CharSequence getPageTitle(int pos) {
        // A page with no entry in the titles list falls back to the base class's title.
        return this.titles.size() > pos
            ? this.titles.get(pos)
            : super.getPageTitle(pos)
            ;
    }

    @NonNull
    public final Object instantiateItem(@NonNull ViewGroup viewGroup, int pos) {
        viewGroup.addView(this.pages.get(pos));
        return this.pages.get(pos);
    }

    public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Comparing identity works because instantiateItem returns the same view it added.
        return view == object;
    }

    /**
     * Pages are indexed in the order they are added. Nothing is notified here, so pages added
     * after the pager is attached need a notifyDataSetChanged call from the caller.
     */
    public final void addPage(View view) {
        this.pages.add(view);
    }

    private ArrayList<View> pages = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
}
