/*
 * Abstract binding exposing a ThemeTab, two ImageViews and a ViewPager as public final fields. Its
 * constructor takes them as tabs, firstIcon, secondIcon, pager, a different order from
 * PagerBaseBinding, so subclasses must pass slots in this order. The zero passed up declares no
 * observable fields.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.welrovan.theme.store.ThemeTab;

public abstract class TabBarBaseBinding extends ViewDataBinding {

    @NonNull
    public final ThemeTab tabs;
    @NonNull
    public final ImageView firstIcon;
    @NonNull
    public final ImageView secondIcon;
    @NonNull
    public final ViewPager pager;

    protected TabBarBaseBinding(Object _bindingComponent, View _root, ThemeTab tabs,
                                 ImageView firstIcon, ImageView secondIcon, ViewPager pager) {
        super(_bindingComponent, _root, 0);
        this.tabs = tabs;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.pager = pager;
    }
}
