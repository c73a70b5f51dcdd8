/*
 * ViewPager adapter with one page per URL. Each page inflates a layout, pads its image view and
 * has Glide load the URL into a BannerTarget. When the first page's image arrives as a bitmap,
 * BannerTarget starts a BlurTask. The task shrinks and blurs the image, then posts a
 * BackgroundSetter that puts the result on the view given to setBackgroundView.
 */
package app.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import app.gallery.ImageTarget;
import app.util.DeviceUtils;
import app.util2.BackgroundTasks;

import java.util.HashMap;

public final class BannerPagerAdapter extends PagerAdapter {
    View backgroundView;
    public HashMap<Integer, ImageView> imageViews = new HashMap<>();
    private Context context;
    private String[] urls;

    public BannerPagerAdapter(Context context, String[] strArr) {
        this.context = context;
        this.urls = strArr;
    }

    /**
     * BackgroundSetter reads this field when it runs, so the field must be set by then for the
     * blurred background to appear.
     */
    public final void setBackgroundView(LinearLayout linearLayout) {
        this.backgroundView = linearLayout;
    }

    @Override
    public final int getCount() {
        return this.urls.length;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Returning POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
     * so a changed URL array is reloaded.
     */
    @Override
    public final int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public final Object instantiateItem(final ViewGroup container, final int position) {
        // The page view itself is returned as the key object, which is why isViewFromObject
        // compares by identity.
        View pageView = View.inflate(this.context, 2131558681, null);
        ImageView imageView = (ImageView) pageView.findViewById(2131362329);

        // Padding is 7 dp at each side, 41 dp at the top and none at the bottom.
        imageView.setPadding(DeviceUtils.dpToPx(this.context, 7.0f), DeviceUtils.dpToPx(this.context,
                41.0f), DeviceUtils.dpToPx(this.context, 7.0f), DeviceUtils.dpToPx(this.context,
                0.0f));

        Glide.with(pageView).load(this.urls[position]).into(new BannerTarget(imageView, position, container));
        container.addView(pageView);
        return pageView;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        this.imageViews.remove(Integer.valueOf(position));
    }

    final class BannerTarget extends ImageTarget {
        // Gives the background tasks access to this adapter
        final BannerPagerAdapter owner = BannerPagerAdapter.this;
        private final int position;
        private final ViewGroup container;

        BannerTarget(ImageView imageView, int position, ViewGroup container) {
            super(imageView);
            this.position = position;
            this.container = container;
        }

        @Override
        protected final void onDrawableLoaded(@Nullable Drawable drawable) {
            // Only page 0 with a bitmap-backed drawable starts the blur. Other positions and other
            // drawable types are left as loaded.
            if (position == 0 && (drawable instanceof BitmapDrawable)) {
                BackgroundTasks.runWithCallback(new BlurTask(this, ((BitmapDrawable) drawable)
                        .getBitmap(), container), null);
            }
        }
    }
}
