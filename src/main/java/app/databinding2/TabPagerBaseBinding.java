/*
 * Abstract binding holding an ImageView background, a ThemeTab and a ViewPager as public final
 * fields, set once from a subclass in that order; the zero passed to ViewDataBinding means no
 * observable fields.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.welrovan.theme.store.ThemeTab;

public abstract class TabPagerBaseBinding extends ViewDataBinding {

    @NonNull
    public final ImageView background;
    @NonNull
    public final ThemeTab tabs;
    @NonNull
    public final ViewPager pager;

    protected TabPagerBaseBinding(Object _bindingComponent, View _root, ImageView background, ThemeTab tabs, ViewPager pager) {
        super(_bindingComponent, _root, 0);
        this.background = background;
        this.tabs = tabs;
        this.pager = pager;
    }
}
