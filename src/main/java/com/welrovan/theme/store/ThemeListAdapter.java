/*
 * Backs a grid of theme cards, each showing a theme's preview image, name and like count. A tap on
 * the image opens the theme's detail screen, and a tap on the like area toggles a like. Card size
 * is computed once from the screen width and column count, and images load through Glide at high
 * priority unless setLowPriority was called. Like counts come from ThemePrefs and are held at the
 * server count or one above it. The likeCount and favorited fields are shared by all rows and
 * rewritten on each bind and click.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import java.util.ArrayList;
import java.util.List;

import device.metrics.ScreenInfo;
import app.drawable2.RoundedRectDrawable;
import prefs.ThemePrefs;
import app.model2.ThemeDataBean;

public final class ThemeListAdapter extends BaseAdapter {
    protected LayoutInflater inflater;
    private final int itemHeight;
    private final int itemWidth;
    private boolean lowPriority = false;
    private Context context;
    /**
     * Holds the caller's list itself, so release clearing it also empties the list passed to the
     * constructor.
     */
    private List<ThemeDataBean> themes;
    private boolean favorited;
    /**
     * favorited and likeCount hold the values of whichever row was bound or clicked last; they are
     * not kept per row.
     */
    private int likeCount;

    public ThemeListAdapter(Context context, ArrayList arrayList) {
        this.context = context;
        if (ThemeTabActivity.isTablet) {
            context.getResources();
        }
        this.themes = arrayList;
        int integerValue = this.context.getResources().getInteger(R.integer.grid_columns);
        // Leaves 14 dp of spacing at both edges and between columns. For example, 1080 px wide,
        // density 3 and 2 columns give (1080 - 14*3*3) / 2 = 477 px.
        itemWidth = (int) ((ScreenInfo.widthPixels - (14 * (integerValue + 1) * ScreenInfo.density)) / integerValue);
        // Height keeps a 1.78 ratio to the width, so 477 px wide gives 849 px after truncation.
        itemHeight = (int) (itemWidth * 1.78f);
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    /**
     * Call only when the adapter is done with. Context, inflater and list are dropped, so only
     * getCount, which then returns 0, stays usable.
     */
    public final void release() {
        this.context = null;
        this.inflater = null;
        for (ThemeDataBean themeDataBean : this.themes) {
            // Each bean is reset before the list is emptied.
            themeDataBean.reset();
        }
        this.themes.clear();
        this.themes = null;
    }

    @Override
    public final int getCount() {
        if (this.themes != null) {
            return this.themes.size();
        }
        return 0;
    }

    @Override
    public final Object getItem(int position) {
        return (ThemeDataBean) this.themes.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so size, image, text, like state and both listeners are
        // rebound below for the current theme.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.theme_each_item, parent, false);
        }
        final ThemeDataBean themeDataBean = this.themes.get(position);
        TextView textView = (TextView) convertView.findViewById(R.id.name);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.icon);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        imageView.setLayoutParams(layoutParams);
        // The listener captures this row's position and bean. It opens the detail screen and logs
        // a generic event plus one carrying the position.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            final public void onClick(View view) {
                int defaultFlag = ThemeDetailActivity.DEFAULT_FLAG;
                ThemeDetailActivity.Navigator.start(ThemeListAdapter.this.context, themeDataBean);
                MobclickThemeReceiver.logEvent(ThemeListAdapter.this.context, "goToPlayStore");
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("onLineTab_position: ");
                stringBuilder.append(position);
                MobclickThemeReceiver.logEvent(ThemeListAdapter.this.context, stringBuilder.toString());
            }
        });
        final ImageView likeIcon = (ImageView) convertView.findViewById(R.id.like_icon);
        final TextView likeCountView = (TextView) convertView.findViewById(R.id.like_count);
        LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.like_layout);
        try {
            if (themeDataBean.imgUrl != null) {
                // A placeholder shows while loading. After setLowPriority, new loads use LOW
                // priority.
                Glide.with(this.context).load(themeDataBean.imgUrl).placeholder(new RoundedRectDrawable(this.context)).priority(this.lowPriority ? Priority.LOW : Priority.HIGH).into(imageView);
            } else {
                imageView.setImageDrawable(new RoundedRectDrawable(this.context));
            }
        } catch (OutOfMemoryError e) {
            // On out-of-memory a collection is requested and the placeholder is shown so the row
            // still draws.
            System.gc();
            imageView.setImageDrawable(new RoundedRectDrawable(this.context));
            e.printStackTrace();
        } catch (Exception e) {
            imageView.setImageDrawable(new RoundedRectDrawable(this.context));
            e.printStackTrace();
        }
        textView.setText(themeDataBean.themeName);
        this.likeCount = ThemePrefs.getLikeCount(this.context, themeDataBean.themeLike, themeDataBean.themeName);
        favorited = ThemePrefs.isLiked(this.context, themeDataBean.themeName);
        int storedCount = this.likeCount;
        int serverCount = themeDataBean.themeLike;
        // Keeps the stored count at the server count or one above it. For example, with a server
        // count of 10, a stored 11 stays, while a stored 12 or 9 is reset to 10 and saved.
        if (storedCount - serverCount > 1 || storedCount - serverCount < 0) {
            this.likeCount = serverCount;
            ThemePrefs.setLikeCount(this.context, this.likeCount, themeDataBean.themeName);
        }
        likeCountView.setText(new StringBuilder().append(this.likeCount).toString());
        // The bean's like state mirrors the stored flag on each bind.
        themeDataBean.isLike = this.favorited;
        likeIcon.setImageResource(this.favorited ? R.drawable.like_selected : R.drawable.like_normal);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            final public void onClick(View view) {
                // Both values are read again from prefs at click time, since the shared fields may
                // belong to another row by now.
                likeCount = ThemePrefs.getLikeCount(ThemeListAdapter.this.context, themeDataBean.themeLike, themeDataBean.themeName);
                favorited = ThemePrefs.isLiked(ThemeListAdapter.this.context, themeDataBean.themeName);
                // When not yet liked, adds a favorite and raises the count by one. The bean's
                // themeLike is set to the same value, so the next bind finds the stored and server
                // counts equal and keeps them.
                if (!favorited) {
                    ThemePrefs.addFavorite(ThemeListAdapter.this.context, themeDataBean);
                    likeCountView.setText(new StringBuilder().append(likeCount + 1).toString());
                    ThemePrefs.setLikeCount(ThemeListAdapter.this.context, likeCount + 1, themeDataBean.themeName);
                    themeDataBean.themeLike = likeCount + 1;
                    likeIcon.setImageResource(R.drawable.like_selected);
                    ThemePrefs.setLiked(ThemeListAdapter.this.context, themeDataBean.themeName, true);
                    themeDataBean.isLike = true;
                } else {
                    // When already liked, mirrors the branch above: removes the favorite and
                    // lowers the count by one.
                    ThemePrefs.removeFavorite(ThemeListAdapter.this.context, themeDataBean);
                    likeCountView.setText(new StringBuilder().append(likeCount - 1).toString());
                    ThemePrefs.setLikeCount(ThemeListAdapter.this.context, likeCount - 1, themeDataBean.themeName);
                    themeDataBean.themeLike = likeCount - 1;
                    likeIcon.setImageResource(R.drawable.like_normal);
                    ThemePrefs.setLiked(ThemeListAdapter.this.context, themeDataBean.themeName, false);
                    themeDataBean.isLike = false;
                }
                // The scale animation plays for both like and unlike.
                likeIcon.startAnimation(AnimationUtils.loadAnimation(ThemeListAdapter.this.context, R.anim.like_scale_amination));
            }
        });
        // The bean is stored as the row's tag for code that reads it back from the view.
        convertView.setTag(themeDataBean);
        return convertView;
    }

    /**
     * One-way switch: only loads started after this call use LOW, and earlier ones keep HIGH.
     */
    public final void setLowPriority() {
        this.lowPriority = true;
    }
}
