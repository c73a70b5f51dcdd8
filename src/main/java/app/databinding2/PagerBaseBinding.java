/*
 * Abstract binding holding a ThemeTab, a ViewPager and two ImageViews as public final fields, each
 * set once from the views a subclass maps. The constructor takes them in the order tabs, pager,
 * firstIcon, secondIcon, and the zero passed up means no observable fields.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.welrovan.theme.store.ThemeTab;

public abstract class PagerBaseBinding extends ViewDataBinding {

    @NonNull
    public final ThemeTab tabs;
    @NonNull
    public final ViewPager pager;
    @NonNull
    public final ImageView firstIcon;
    @NonNull
    public final ImageView secondIcon;

    protected PagerBaseBinding(Object _bindingComponent, View _root, ThemeTab tabs, ViewPager pager,
                               ImageView firstIcon, ImageView secondIcon) {
        super(_bindingComponent, _root, 0);
        this.tabs = tabs;
        this.pager = pager;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
    }
}
