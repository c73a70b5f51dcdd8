/*
 * Screen for building the wallpaper wall: it shows the selected images in a horizontal list led by
 * an add tile, lets the user pick a refresh interval, and sends the user to the system
 * live-wallpaper picker for WallpaperWallServices. selectedPaths is the shared state: onCreate
 * loads it from NetworkUtils, ResultHandler appends picked images, ImageRemoveClickListener
 * removes them, and PreviewAdapter and ItemSpacingDecoration read it. Each change is followed by
 * refreshing the count text, the adapter and the renderer texture.
 */
package com.midelor.wallpaperwall;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.z_2;
import com.bumptech.glide.Glide;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.midelor.wallpaperwall.service.WallpaperWallServices;

import app.prefs.PrefsManager;
import app.util2.ActivityLauncher;
import app.util2.BackgroundExecutor;
import app.util2.PermissionHelper;
import app.util2.ToastCompat;
import databinding.ShapeImageBinding;
import databinding.WallpaperSettingsBinding;
import common.NetworkUtils;

import java.io.File;
import java.util.ArrayList;

public class WallpaperWallPreviewActivity extends AppCompatActivity {
    /**
     * Ordered image paths; the entry at index i is shown at adapter position i + 1 because
     * position 0 is the add tile.
     */
    final ArrayList<String> selectedPaths = new ArrayList<>();
    final PreviewAdapter adapter = new PreviewAdapter();

    /**
     * Assigned in onCreate before any listener is attached; the listeners reach the views through
     * it.
     */
    WallpaperSettingsBinding binding;

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 23815 is the request code PickImageClickListener uses; a cancelled pick or missing data
        // leaves the list unchanged.
        if (requestCode == 23815) {
            if (resultCode == RESULT_OK && data != null) {
                // The container stays visible while ResultHandler copies files in the background
                // and is hidden again by its UI-thread step.
                binding.container.setVisibility(View.VISIBLE);
                BackgroundExecutor.execute(new ResultHandler(this, data));
            }
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.wallpaper_settings);
        ActivityLauncher.setFullscreenLayout(getWindow());
        ActivityLauncher.enableCutoutMode(getWindow());
        // Pushes the title and footer below the display cutout by setting both top margins to the
        // cutout's safe top inset; without a cutout the margins stay as laid out, and the insets
        // are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(),
                new OnApplyWindowInsetsListener() {
                    @NonNull
                    @Override
                    public final WindowInsetsCompat onApplyWindowInsets(@NonNull View v,
                            @NonNull WindowInsetsCompat insets) {
                        DisplayCutoutCompat cutoutCompat =
                                (DisplayCutoutCompat) insets.getDisplayCutout();
                        if (cutoutCompat != null) {
                            int top = cutoutCompat.getSafeInsetTop();
                            ((ViewGroup.MarginLayoutParams) binding.footerText.getLayoutParams())
                                    .topMargin = top;
                            ((ViewGroup.MarginLayoutParams) binding.titleText.getLayoutParams())
                                    .topMargin = top;
                        }
                        return insets;
                    }
                });
        binding.footerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // With nothing selected the user gets a toast instead of the wallpaper picker.
                if (z_2.c(selectedPaths)) {
                    Toast toast = Toast.makeText(WallpaperWallPreviewActivity.this,
                            R.string.select_wallpaper_images_first, Toast.LENGTH_SHORT);
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                        ToastCompat.hookToastHandler(toast);
                    }
                    toast.show();
                    return;
                }

                // Tries three intents in turn: the live-wallpaper preview for this app's service,
                // then the generic live-wallpaper chooser, then a vendor-specific action; each
                // step runs only if the one before finds no activity, and if all fail the error is
                // only logged.
                try {
                    Intent it = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    it.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(WallpaperWallPreviewActivity.this,
                                    WallpaperWallServices.class));
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(it);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    try {
                        Intent it = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(it);
                    } catch (ActivityNotFoundException e2) {
                        e2.printStackTrace();
                        try {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction("com.bn.nook.CHANGE_WALLPAPER");
                            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(sendIntent);
                        } catch (ActivityNotFoundException e3) {
                            e3.printStackTrace();
                        }
                    }
                }
            }
        });

        binding.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });

        // The stored paths are loaded before the adapter is attached, so the first layout shows
        // them and the hint count matches.
        selectedPaths.clear();
        ArrayList<String> wallpaperPaths = NetworkUtils.loadWallpaperPaths(this);
        selectedPaths.addAll(wallpaperPaths);
        binding.hintText.setText(
                getResources().getString(R.string.wallpaper_wall_desc, selectedPaths.size()));
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this,
                RecyclerView.HORIZONTAL, false));
        binding.recyclerView.addItemDecoration(new ItemSpacingDecoration(this));

        CompoundButton checkedButton;
        // Reads the stored interval with 600000 as the default, so a first launch checks
        // radioButton1; any value other than the three listed, including the -1 that
        // IntervalChangeListener saves, checks radioButton4.
        long interval = PrefsManager.getInstance(this).getLong("wallpaper_wall_prefs",
                600000L, "interval_times");
        if (interval == 600000L) {
            checkedButton = binding.radioButton1;
        } else if (interval == 3600000L) {
            checkedButton = binding.radioButton3;
        } else if (interval == 43200000L) {
            checkedButton = binding.radioButton2;
        } else {
            checkedButton = binding.radioButton4;
        }
        checkedButton.setChecked(true);
        // The listener is attached after setChecked so restoring the saved choice does not write
        // it back or invalidate the texture.
        binding.modeGroup.setOnCheckedChangeListener(new IntervalChangeListener(this));

        // Without storage permission a dialog explains why, and its OK button requests it with
        // code 2200; the answer arrives in onRequestPermissionsResult.
        boolean hasStoragePermission = PermissionHelper.hasStoragePermission(this);
        if (!hasStoragePermission) {
            MaterialAlertDialogBuilder builder =
                    new MaterialAlertDialogBuilder(this,
                            com.google.android.material.R.style.Theme_MaterialComponents_Light_Dialog_Alert)
            .setTitle(R.string.storage_permission).setMessage(R.string.storage_permission_msg)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog,
                                int which) {
                            PermissionHelper.requestReadPermissionIfNeeded(
                                    WallpaperWallPreviewActivity.this, 2200);
                            dialog.dismiss();
                        }
                    });
            // Rounds the dialog corners to 16dp when the builder's background is a
            // MaterialShapeDrawable; other backgrounds are left alone.
            Drawable bg = builder.getBackground();
            if (bg instanceof MaterialShapeDrawable) {
                MaterialShapeDrawable shape = (MaterialShapeDrawable) bg;
                shape.setCornerSize(ActivityLauncher.dpToPx(16.0F,
                        getResources().getDisplayMetrics()));
            }
            builder.show();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 2200 from the dialog is handled; on a grant the list is rebound so every tile
        // is bound again now that the files can be read.
        if (requestCode == 2200) {
            boolean granted = grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (granted) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes the first entry equal to path and deletes the file if it exists; the delete result
     * is not checked and any exception is only logged, so the list entry is gone even if the file
     * stays.
     */
    static void deleteImage(WallpaperWallPreviewActivity activity, String path) {
        activity.selectedPaths.remove(path);
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the tile binding, with shapeImage for the picture or add icon and image as the remove
     * control.
     */
    static final class PreviewViewHolder extends RecyclerView.ViewHolder {
        ShapeImageBinding binding;

        public PreviewViewHolder(ShapeImageBinding shapeImageBinding) {
            super(shapeImageBinding.getRoot());
            binding = shapeImageBinding;
        }
    }

    /**
     * Shows one add tile at position 0 followed by one tile per selected path, so the item count
     * is selectedPaths.size() + 1.
     */
    final class PreviewAdapter extends RecyclerView.Adapter {
        // outer activity, used by the item click listeners
        final WallpaperWallPreviewActivity activity = WallpaperWallPreviewActivity.this;

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            PreviewViewHolder viewHolder = (PreviewViewHolder) holder;
            // Position 0 equals DEFAULT_POSITION, the add tile: the remove control is hidden, any
            // Glide load left on the recycled view is cleared before the static drawable is set,
            // and tapping opens the picker.
            if (position == 0) {
                viewHolder.binding.image.setVisibility(View.GONE);
                Glide.with(viewHolder.binding.shapeImage).clear(viewHolder.binding.shapeImage);
                viewHolder.binding.shapeImage.setImageResource(R.drawable.team_wallpaper);
                viewHolder.binding.shapeImage.setOnClickListener(new PickImageClickListener(this));
                return;
            }
            viewHolder.binding.image.setVisibility(View.VISIBLE);
            // Clears a picker listener this view may carry from an earlier bind as the add tile.
            viewHolder.binding.shapeImage.setOnClickListener(null);
            // Shifted by one for the add tile, so position 1 shows selectedPaths[0].
            String path = (String) selectedPaths.get(position -1);
            Glide.with(viewHolder.binding.shapeImage).load(path).into(viewHolder.binding.shapeImage);
            // A new listener per bind captures this path, so removal deletes the image this tile
            // shows.
            viewHolder.binding.image.setOnClickListener(new ImageRemoveClickListener(this, path,
                    viewHolder));
        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                int viewType) {
            // Every tile uses the same layout; viewType is ignored.
            return new PreviewViewHolder(ShapeImageBinding.inflate(getLayoutInflater(), parent));
        }

        @Override
        public final int getItemCount() {
            return selectedPaths.size() + 1;
        }
    }

    /**
     * Adapter position of the add tile, read by ItemSpacingDecoration to give it the wider leading
     * edge.
     */
    public static final int DEFAULT_POSITION = 0;
}
