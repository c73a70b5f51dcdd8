package app.fragment;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the tab strip of the mine screen on the page the pager shows.
 */
public final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    private final ThemeDetailFragment host;

    public TabPageChangeListener(ThemeDetailFragment host) {
        this.host = host;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        host.getBinding().tabs.updateTextColors(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
