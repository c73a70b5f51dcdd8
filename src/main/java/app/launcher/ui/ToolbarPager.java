/*
 * Links a row of inflated tab views to a ViewPager whose pages are views already inside the pager,
 * looked up by id. addTab appends a tab, a page id and a saved list position under one index
 * across parallel collections. A tab click maps the view to its index and switches page, and each
 * page change marks only the tab at that child index as selected. restoreScrollPositions later
 * moves each page's list back to its saved position.
 */
package app.launcher.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.model.creative.launcher.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;

public final class ToolbarPager {
    private final HashMap viewToIndex = new HashMap();
    private final ArrayList pageIds = new ArrayList();
    /**
     * Parallel to pageIds: entry i is the list position for page i.
     */
    private final ArrayList<Integer> pageScrollPositions = new ArrayList();
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            ToolbarPager pager = ToolbarPager.this;
            // Each view given this listener was put in viewToIndex by addTab, so the lookup finds
            // its index.
            pager.viewPager.setCurrentItem(((Integer) pager.viewToIndex.get(view)));
        }
    };
    private Context context;
    private ViewPager viewPager;
    private ViewGroup tabContainer;
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public final int getCount() {
            return ToolbarPager.this.pageIds.size();
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            ToolbarPager pager = ToolbarPager.this;
            // Returns an existing descendant instead of inflating one, which is why
            // isViewFromObject can compare by identity.
            return pager.viewPager.findViewById((Integer) pager.pageIds.get(position));
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };

    public ToolbarPager(Context context, ViewGroup tabContainer, ViewPager viewPager) {
        this.context = context;
        this.tabContainer = tabContainer;
        this.viewPager = viewPager;
        viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public final void onPageSelected(int position) {
                int childIndex = 0;
                while (true) {
                    ToolbarPager pager = ToolbarPager.this;
                    if (childIndex < pager.tabContainer.getChildCount()) {
                        // Child order must match page index, so the container should hold only the
                        // tabs added here, in add order.
                        pager.tabContainer.getChildAt(childIndex).setSelected(childIndex == position);
                        childIndex++;
                    }
                    else {
                        return;
                    }
                }
            }
        });
    }

    public final void addTab(AppInfo appInfo, int pageViewId, int scrollPosition) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        ViewGroup viewGroup = this.tabContainer;
        boolean selected = false;
        View tabView = inflater.inflate(2131558970, viewGroup, false);
        if (appInfo != null) {
            TextView textView = (TextView) tabView.findViewById(2131363789);
            ImageView imageView = (ImageView) tabView.findViewById(2131363787);
            textView.setText(appInfo.title);
            imageView.setImageBitmap(appInfo.iconBitmap);
        }
        tabView.setOnClickListener(this.tabClickListener);
        ArrayList ids = this.pageIds;
        int size = ids.size();

        // The new tab's index is the list size before the append, e.g. with the pager on page 0
        // the first tab starts selected.
        if (this.viewPager.getCurrentItem() == size) {
            selected = true;
        }
        tabView.setSelected(selected);
        this.viewToIndex.put(tabView, Integer.valueOf(size));
        this.tabContainer.addView(tabView);
        // Every collection gains its entry before notifyDataSetChanged, so getCount already sees
        // the new page.
        ids.add(Integer.valueOf(pageViewId));
        this.pageScrollPositions.add(Integer.valueOf(scrollPosition));
        this.pagerAdapter.notifyDataSetChanged();
    }

    public final void restoreScrollPositions() {
        ViewPager pager = this.viewPager;
        if (pager != null) {
            ArrayList ids = this.pageIds;
            if (ids != null && ids.size() > 0) {
                for (int i = 0; i < ids.size(); i++) {
                    ((ListView) pager.findViewById(((Integer) ids.get(i)).intValue()))
                            .setSelection(((Integer) this.pageScrollPositions.get(i)).intValue());
                }
            }
        }
    }
}
