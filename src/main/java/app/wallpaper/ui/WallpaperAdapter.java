/*
 * Feeds a RecyclerView from the entries of a WallpaperEntryList, where each entry's type picks
 * both the row layout and what a tap does. onBindViewHolder tags each row with its position and
 * makes the adapter its click listener, and onClick reads that tag back to find the entry. Only
 * type 2 rows bind content: a thumbnail loaded through Glide from the local file or else the
 * preview URL, a prime overlay and a badge. Tapping a type 1, 4 or 8 row opens an activity when
 * storage permission is held and requests the permission otherwise; type 2 opens the preview.
 */
package app.wallpaper.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.i_2;
import com.liveeffectlib.edit.EditActivity;
import com.liveeffectlib.cyvoto.CyvoToActivity;
import com.liveeffectlib.preview.PreviewActivity;
import com.liveeffectlib.video.CustomVideoSelectorActivity;
import com.liveeffectlib.wallpaper.WallpaperItem;

import java.io.File;

import app.drawable2.RoundedRectDrawable;
import app.misc.AppConfig;
import app.util2.PermissionHelper;
import request.GlideRequestOptions;
import transition.ImageTransitions;

public final class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Activity activity;
    private WallpaperEntryList listSource;
    private GlideRequestOptions requestOptions;

    public WallpaperAdapter(Context context, WallpaperEntryList entryList) {
        listSource = entryList;
        // The context must be an Activity, since it is reused for Glide, permission checks and
        // starting activities.
        activity = (Activity) context;

        RoundedRectDrawable placeholder = new RoundedRectDrawable(context);
        // Thumbnails show the placeholder until their image loads.
        requestOptions = new GlideRequestOptions().withPlaceholder(placeholder);
    }

    @Override
    public final int getItemCount() {
        return listSource.getEntries().size();
    }

    @Override
    public final int getItemViewType(int position) {
        // The entry's type doubles as the view type, so onCreateViewHolder receives it directly.
        return ((WallpaperEntryList.Entry) listSource.getEntries().get(position)).type;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Rebinding a recycled row overwrites both the tag and the listener, so the tag always
        // holds the row's current position.
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(this);
        if (viewHolder instanceof PreviewHolder) {
            PreviewHolder holder = (PreviewHolder) viewHolder;
            WallpaperItem item = ((WallpaperEntryList.Entry) listSource.getEntries().get(position)).item;

            File file = new File(item.getLocalPath());
            i_2 glideRequests;
            // A copy on disk wins over the network preview; if neither is available, no load is
            // started.
            if (file.exists()) {
                glideRequests = ((i_2) com.bumptech.glide.Glide.with(activity).b().c()).m0(file);
                glideRequests.s0(ImageTransitions.defaultTransition()).apply(requestOptions).into(holder.thumbnail);
            } else if (!TextUtils.isEmpty(item.getPreviewUrl())) {
                glideRequests = ((i_2) com.bumptech.glide.Glide.with(activity).b().c()).p0(item.getPreviewUrl());
                glideRequests.s0(ImageTransitions.defaultTransition()).apply(requestOptions).into(holder.thumbnail);
            }

            if (holder.overlay != null) {
                // 4 is View.INVISIBLE and 0 is View.VISIBLE, so the overlay is hidden only when
                // prime mode is on and the item is not prime.
                holder.overlay.setVisibility(AppConfig.primeEnabled && !item.isPrime() ? 4 : 0);
            }

            // The primary badge takes precedence when both flags are set.
            if (item.hasPrimaryBadge()) {
                holder.badge.setVisibility(View.VISIBLE);
                holder.badge.setImageResource(2131231562);
            } else if (item.hasSecondaryBadge()) {
                holder.badge.setVisibility(View.VISIBLE);
                holder.badge.setImageResource(2131231342);
            } else {
                holder.badge.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onClick(View view) {
        Object o = view.getTag();
        // Ignores views that onBindViewHolder did not tag.
        if (!(o instanceof Integer))
            return;

        int intValue = (int) o;
        int type = ((WallpaperEntryList.Entry) listSource.getEntries().get(intValue)).type;
        // Type 1 starts EditActivity, type 2 PreviewActivity, type 4 CustomVideoSelectorActivity
        // and type 8 CyvoToActivity. Types 1, 4 and 8 fall through to the permission request when
        // storage access is missing, type 2 needs no permission, and any other type does nothing.
        if (type != 1) {
            if (type != 2) {
                if (type != 4) {
                    if (type != 8) {
                        return;
                    }
                    if (PermissionHelper.hasStoragePermission(activity)) {
                        CyvoToActivity.start(activity);
                        return;
                    }
                } else if (PermissionHelper.hasStoragePermission(activity)) {
                    CustomVideoSelectorActivity.start(activity);
                    return;
                }
            } else {
                PreviewActivity.start(activity, ((WallpaperEntryList.Entry) listSource.getEntries().get(intValue)).item, true);
                return;
            }
        } else if (PermissionHelper.hasStoragePermission(activity)) {
            EditActivity.start(activity);
            return;
        }
        // Permission is missing for the chosen entry, ask for it.
        PermissionHelper.requestReadPermission(activity, 100001);
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view;
        // Only types 1, 2, 4 and 8 have a layout; types 1, 4 and 8 bind no views, so they share
        // SimpleHolder.
        switch (viewType) {
            case 0:
            case 3:
            case 5:
            case 6:
            case 7:
            default:
                return null;
            case 1:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(2131559044, null);
                return new SimpleHolder(view);
            case 2:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(2131558749, null);
                return new PreviewHolder(view);
            case 4:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(2131559068, null);
                return new SimpleHolder(view);
            case 8:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(2131559053, null);
                return new SimpleHolder(view);
        }
    }

    /**
     * Looks up the row's views once per holder; overlay is null when the layout lacks it, which
     * onBindViewHolder checks.
     */
    final static class PreviewHolder extends RecyclerView.ViewHolder {
        ImageView badge;
        ImageView thumbnail;
        View overlay;

        public PreviewHolder(@NonNull View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(2131362709);
            badge = (ImageView) view.findViewById(2131362899);
            overlay = view.findViewById(2131363234);
        }
    }

    /**
     * Holds no views; its rows only react to taps.
     */
    final static class SimpleHolder extends RecyclerView.ViewHolder {
        public SimpleHolder(@NonNull View view) {
            super(view);
        }
    }
}
