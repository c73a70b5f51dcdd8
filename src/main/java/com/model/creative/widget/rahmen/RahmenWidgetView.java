/*
 * Loads this widget's saved config from FileCacheStore and shows it in one fit-centred ImageView.
 * It shows the first saved photo file if there is one, otherwise the first frame resource for the
 * config's name. reload runs at construction, on each attach and on each update broadcast. The
 * receiver is registered only between attach and detach. A click anywhere on the view starts the
 * photo picker and passes the widget id as the "widget_id" extra.
 */
package com.model.creative.widget.rahmen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.model.creative.launcher.LauncherKKWidgetHostView;

import java.util.List;

import storage.FileCacheStore;
import widget.WidgetConfig;

/**
 * The photo-frame widget (kind 8087): shows the framed photo that CropPhotoActivity saved for this
 * widget id, or the empty frame SelectRahmenActivity chose. A tap picks a new photo through
 * SelectPhotoHideActivity; the crop screen's update broadcast shows it.
 */
public class RahmenWidgetView extends LauncherKKWidgetHostView implements View.OnClickListener {
    private final int widgetId;
    private final ImageView photoView;

    /**
     * Any broadcast matching the filter registered on attach triggers a full reload; the intent's
     * contents are not read.
     */
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reload();
        }
    };

    public RahmenWidgetView(Context context, int widgetId) {
        super(context);
        this.widgetId = widgetId;
        photoView = new ImageView(context);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(photoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The listener is on the whole host view, not the image, so a tap anywhere in the widget
        // opens the picker.
        setOnClickListener(this);
        reload();
    }

    /** Shows the first saved photo; without one, the chosen frame itself. */
    public final void reload() {
        WidgetConfig config = new FileCacheStore(getContext()).load(widgetId);
        // With no stored config, the image is cleared instead of showing a frame.
        if (config == null) {
            photoView.setImageDrawable(null);
            return;
        }
        List<String> files = config.getFiles();
        // The photo is used only if the list has a non-empty first name and that file exists in
        // the app's private files directory; otherwise the frame is shown.
        if (files != null && files.size() > 0 && !TextUtils.isEmpty(files.get(0))
                && getContext().getFileStreamPath(files.get(0)).exists()) {
            photoView.setImageBitmap(BitmapFactory.decodeFile(getContext().getFileStreamPath(files.get(0)).getPath()));
        } else {
            photoView.setImageResource(CropPhotoActivity.getFrameResIds(config.getName())[0]);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getContext(), SelectPhotoHideActivity.class);
        intent.putExtra("widget_id", widgetId);
        getContext().startActivity(intent);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. The reload right
        // after registering picks up a photo saved while the view was detached, because broadcasts
        // sent then were not received.
        ContextCompat.registerReceiver(getContext(), updateReceiver,
                new IntentFilter("com.model.creative..rahmen.ACTION_SHOW_RAHMEN_UPDATE_EVENT"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        reload();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // unregisterReceiver throws if the receiver is not registered. The exception is swallowed
        // so a detach without a matching registration does not crash.
        try {
            getContext().unregisterReceiver(updateReceiver);
        } catch (Exception ignored) {
        }
    }
}
