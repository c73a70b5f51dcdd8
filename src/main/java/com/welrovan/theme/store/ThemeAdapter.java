/*
 * Backs a grid of theme cards, with one cell for each theme plus a trailing store cell. Each theme
 * cell loads its thumbnail through Glide. The like count and heart state are read from ThemePrefs,
 * and a like tap updates ThemePrefs, the ThemeDataBean and the views together. Static helpers open
 * a theme's detail screen or switch tabs for listeners that hold only the adapter. After release()
 * clears the activity, inflater and list, the adapter must not be used again.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.clicks.ActivityClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.ironsource.OpenThemeClickListener;
import com.welrovan.theme.R;
import app.drawable2.RoundedRectDrawable;
import app.model2.ThemeDataBean;
import prefs.ThemePrefs;
import app.ads.PrimeApp;

import java.util.ArrayList;
import java.util.List;

public final class ThemeAdapter extends BaseAdapter {
    protected LayoutInflater inflater;
    private List<ThemeDataBean> themes;
    private Activity activity;
    /**
     * favoriteCount and favorite are scratch values shared by every row and overwritten on each
     * bind or tap, so they never describe one theme for long.
     */
    private int favoriteCount;
    private Boolean favorite;
    /**
     * Once set by enableLowPriority, this stays on for the adapter's lifetime, and later thumbnail
     * loads use Priority.LOW.
     */
    private boolean lowPriority = false;
    /**
     * This is the number of cards per row from resources. Only the values 2 and 3 change how the
     * trailing cell is laid out.
     */
    private final int spanCount;

    public ThemeAdapter(Context context, ArrayList<ThemeDataBean> mThemeList) {
        super();
        activity = (Activity) context;
        themes = mThemeList;
        // The context must be an Activity, or the cast above throws.
        spanCount = activity.getResources().getInteger(R.integer.list_item_number_per_row);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        // This is one more than the theme count, for the trailing store cell. A released adapter
        // with a null list reports 0.
        return themes != null ? themes.size() + 1 : 0;
    }

    @Override
    public final Object getItem(int position) {
        return themes.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // Recycled views are reused as they are, so every branch below must set visibility and
        // listeners again.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_theme_item, parent, false);
        }

        final LinearLayout footLayout = (LinearLayout) view.findViewById(R.id.lo_footer);
        TextView themeName = (TextView) view.findViewById(R.id.theme_name);
        ImageView heartButton = (ImageView) view.findViewById(R.id.img_like);
        TextView themeLikeCount = (TextView) view.findViewById(R.id.tx_like_count);
        LinearLayout themeLikeLay = (LinearLayout) view.findViewById(R.id.lo_like);
        ImageView thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        ImageView test = (ImageView) view.findViewById(R.id.iv_is_test);

        // Extra trailing cell after the themes
        if (position == themes.size()) {
            // The footer is hidden on the trailing cell. When the cell does not start a new row it
            // is INVISIBLE, keeping its space; when it starts a row it is GONE. For example, with
            // 2 per row and 5 themes, position 5 gives 5 % 2 = 1, so INVISIBLE; with 4 themes,
            // position 4 gives 0, so GONE. Any other spanCount leaves the footer as it was.
            if (spanCount == 2) {
                if (position % 2 != 0) {
                    footLayout.setVisibility(View.INVISIBLE);
                } else {
                    footLayout.setVisibility(View.GONE);
                }
            } else if (spanCount == 3) {
                if (position % 3 != 0) {
                    footLayout.setVisibility(View.INVISIBLE);
                } else {
                    footLayout.setVisibility(View.GONE);
                }
            }
            Glide.with(activity).load(R.drawable.store_icon_url).into(thumbnail);
            // The trailing cell's tap goes to ActivityClickListener with code 2.
            thumbnail.setOnClickListener(new ActivityClickListener(this, 2));
        } else if (position < themes.size()) {
            footLayout.setVisibility(View.VISIBLE);
            final ThemeDataBean theme = themes.get(position);

            // The test badge view is optional in the layout, so a null lookup just skips the
            // badge.
            if (test != null) {
                if (theme.isTestTheme) {
                    test.setVisibility(View.VISIBLE);
                } else {
                    test.setVisibility(View.GONE);
                }
            }

            thumbnail.setOnClickListener(new OpenThemeClickListener(this, theme, 1));
            try {
                // A theme with no imgUrl gets no load call, so a recycled view can still show the
                // last image bound to it.
                if (theme.imgUrl != null) {
                    Priority priority;
                    if (lowPriority) {
                        priority = Priority.LOW;
                    } else {
                        priority = Priority.HIGH;
                    }
                    Glide.with(activity).load(theme.imgUrl).placeholder(new RoundedRectDrawable(activity)).priority(priority).into(thumbnail);
                }
            } catch (OutOfMemoryError e) {
                // If the image runs out of memory, a GC is requested and a rounded placeholder is
                // shown instead. Any other exception also falls back to the placeholder.
                System.gc();
                thumbnail.setImageDrawable(new RoundedRectDrawable(thumbnail.getContext()));
            } catch (Exception e) {
                thumbnail.setImageDrawable(new RoundedRectDrawable(thumbnail.getContext()));
            }

            themeName.setText(theme.themeName);
            // The stored count is trusted only if it is equal to the theme's own count or one
            // above it. For example, with themeLike 10, a stored 11 gives a drift of 1 and is
            // kept; a stored 12 or 9 is reset to 10 and saved back.
            favoriteCount = ThemePrefs.getLikeCount(activity, theme.themeLike, theme.themeName);
            favorite = ThemePrefs.isFavorite(activity, theme.themeName);
            int drift = favoriteCount - theme.themeLike;
            if (drift > 1 || drift < 0) {
                favoriteCount = theme.themeLike;
                ThemePrefs.saveLikeCount(activity, theme.themeLike, theme.themeName);
            }
            themeLikeCount.setText(favoriteCount + "");
            theme.isLike = favorite;
            heartButton.setSelected(favorite);
            heartButton.setImageResource(favorite ? R.drawable.favorite_favorite : R.drawable.favorite_unfavorite);

            // The tap handler reads the count and favorite flag again at tap time, because the
            // adapter fields may have been overwritten by other rows. Then it adds or removes one
            // like and writes it to prefs, the bean and the views in the same step.
            themeLikeLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    favoriteCount = ThemePrefs.getLikeCount(activity, theme.themeLike, theme.themeName);
                    favorite = ThemePrefs.isFavorite(activity, theme.themeName);
                    if (!favorite) {
                        ThemePrefs.addLike(activity, theme);
                        themeLikeCount.setText((favoriteCount + 1) + "");
                        ThemePrefs.saveLikeCount(activity, favoriteCount + 1, theme.themeName);
                        theme.themeLike = favoriteCount + 1;
                        heartButton.setImageResource(R.drawable.favorite_favorite);
                        ThemePrefs.setFavorite(activity, theme.themeName, true);
                        theme.isLike = true;
                        // The event is sent only when a like is added, not when it is removed.
                        MobclickThemeReceiver.sendEvent(activity, "theme_click_favorite");
                    } else {
                        ThemePrefs.removeLike(activity, theme);
                        themeLikeCount.setText((favoriteCount - 1) + "");
                        ThemePrefs.saveLikeCount(activity, favoriteCount - 1, theme.themeName);
                        theme.themeLike = favoriteCount - 1;
                        heartButton.setImageResource(R.drawable.favorite_unfavorite);
                        ThemePrefs.setFavorite(activity, theme.themeName, false);
                        theme.isLike = false;
                    }
                    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.favorite_anim);
                    heartButton.startAnimation(animation);
                }
            });
            // The tag lets other code read back the ThemeDataBean shown in this view.
            view.setTag(theme);
        }

        return view;
    }

    /**
     * Each bean is reset and the list is cleared and dropped. After this getCount returns 0, but
     * getView or the static helpers would fail on the null fields.
     */
    public final void release() {
        activity = null;
        inflater = null;
        for (ThemeDataBean theme : themes) {
            theme.reset();
        }
        themes.clear();
        themes = null;
    }

    public final void enableLowPriority() {
        lowPriority = true;
    }

    /**
     * If the application is a PrimeApp and its rate dialog reports that it was shown, the detail
     * screen is not opened on this tap.
     */
    public static void openDetail(ThemeAdapter adapter, ThemeDataBean theme) {
        Application app = adapter.activity.getApplication();
        if (app instanceof PrimeApp && ((PrimeApp) app).showPrimeRateDialog(adapter.activity)) {
            // dialog shown
        } else {
            ThemeDetailActivity.Navigator.start(adapter.activity, theme);
        }
    }

    public static void switchToTab(ThemeAdapter adapter) {
        // This does nothing unless the hosting activity is a ThemeTabActivity.
        if (adapter.activity instanceof ThemeTabActivity) {
            ((ThemeTabActivity) adapter.activity).selectTab(1);
        }
    }
}
