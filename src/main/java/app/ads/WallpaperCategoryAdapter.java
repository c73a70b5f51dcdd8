/*
 * Grid adapter for wallpaper categories that pairs a fixed array of image resource ids, index for
 * index, with a string array of titles. The constructor builds its own GridLayoutManager and a
 * GridSpacingDecoration. Callers fetch these through getLayoutManager and getItemDecoration and
 * attach them to the RecyclerView. Each bound tile is sized so two squares fit across the screen's
 * shorter side, and its image is loaded with Glide. Each tile also gets a type-0
 * PositionClickListener, which calls back into openCategory to launch the category activity with
 * the title as an extra.
 */
package app.ads;

import com.model.creative.launcher.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welrovan.theme.store.WallpaperEachCategoryActivity;

import app.drawable2.RoundedRectDrawable;

public final class WallpaperCategoryAdapter  extends RecyclerView.Adapter {
    protected LayoutInflater layoutInflater;
    private Context context;
    /**
     * onBindViewHolder reads titles at every position below imageIds.length, so the titles array
     * must be at least as long as imageIds.
     */
    public int[] imageIds;
    public String[] titles;

    /**
     * This field is package-visible so GridSpacingDecoration can derive the column and detect the
     * first row.
     */
    final int spanCount;
    private final int itemSize;
    private final GridLayoutManager layoutManager;
    private final RecyclerView.ItemDecoration decoration;

    public WallpaperCategoryAdapter(Activity activity) {
        imageIds = new int[]{2131233111, 2131233098, 2131233110, 2131233109, 2131233115, 2131233114, 2131233102,
                2131233106, 2131233105, 2131233103, 2131233101, 2131233107, 2131233099, 2131233112, 2131233100,
                2131233116, 2131233104, 2131233113, 2131233108};
        context = activity;
        layoutInflater = (LayoutInflater) activity.getSystemService("layout_inflater");
        spanCount = 2;
        int spacing = (int) activity.getResources().getDimension(2131166028);
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        // The width is split into two outer edges plus one middle gap, which makes three spacings.
        // For example, a 1080-pixel short side with spacing 32 gives (1080 - 96) / 2 = 492. Using
        // the shorter side keeps tiles the same size in both orientations.
        itemSize = (Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) - spacing * 3) / spanCount;
        titles = activity.getResources().getStringArray(2130903109);
        layoutManager = new GridLayoutManager(activity, spanCount);
        // The inner inset is half the outer one because two adjacent inner insets together form
        // one full spacing. That matches the three spacings subtracted when computing itemSize.
        decoration = new GridSpacingDecoration(this, spacing, (spacing >> 1));
    }

    public final GridLayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Override
    public final int getItemCount() {
        return imageIds != null ? imageIds.length : 0;
    }

    public final RecyclerView.ItemDecoration getItemDecoration() {
        return decoration;
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryViewHolder(layoutInflater.inflate(2131559040, parent, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;

        // The tile width and the square thumbnail size are written into the existing layout
        // params. A null params object is skipped rather than replaced.
        ViewGroup.LayoutParams layoutParams = categoryHolder.itemView.getLayoutParams();
        int size = itemSize;
        if (layoutParams != null) {
            layoutParams.width = size;
        }
        layoutParams = categoryHolder.thumbnail.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = size;
        }
        if (layoutParams != null) {
            layoutParams.width = size;
        }

        Glide.with(context).load(imageIds[position])
                .placeholder(new RoundedRectDrawable(categoryHolder.thumbnail))
                .into(categoryHolder.thumbnail);

        categoryHolder.title.setText(titles[position]);
        categoryHolder.itemView.setTag(titles[position]);
        // Type 0 makes PositionClickListener route the click to openCategory with the position
        // captured at bind time.
        categoryHolder.itemView.setOnClickListener(new PositionClickListener(this, position, 0));

    }

    public static void openCategory(WallpaperCategoryAdapter adapter, int position) {
        Context context = adapter.context;
        Intent intent = new Intent(context, WallpaperEachCategoryActivity.class);
        // The Activity cast holds because the constructor only accepts an Activity. The result
        // comes back to that activity with request code 1.
        intent.putExtra("wallpaper_data", adapter.titles[position]);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    final static class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView title;

        public CategoryViewHolder(@NonNull View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            title = view.findViewById(R.id.title);
        }
    }
}
