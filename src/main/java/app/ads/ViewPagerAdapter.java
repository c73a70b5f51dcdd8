/*
 * Pages a fixed list of prebuilt views in a ViewPager: each page object is the view itself, added
 * when instantiated and removed when destroyed, so isViewFromObject compares by identity. No page
 * state is saved or restored.
 */
package app.ads;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public final class ViewPagerAdapter extends PagerAdapter {
    /**
     * Supplied by the caller; its order fixes page positions and its size the page count.
     */
    ArrayList views;

    public ViewPagerAdapter(ArrayList<View> viewList) {
        new ArrayList();
        this.views = viewList;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) this.views.get(position));
    }

    @Override
    public final int getCount() {
        return this.views.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView((View) this.views.get(position));
        return this.views.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final void restoreState(Parcelable state, ClassLoader classLoader) {
    }

    @Override
    public final Parcelable saveState() {
        return null;
    }

    @Override
    public final void startUpdate(View view) {
    }
}
