/*
 * Shows one user-picked photo in a widget, keeping its file path in shared preferences under
 * "pref_gallery_content_uri_" plus the widget id, so each widget remembers its own image.
 * onUpdateWidget decodes a square thumbnail of half the screen width from that path and clears the
 * placeholder tint. With storage permission, tapping an empty widget starts an image chooser
 * through the launcher after storing this widget on it. onImagePicked turns a returned Uri into a
 * path through the MediaStore DATA column, saves it and redraws. Tapping a widget that has an
 * image opens it in a viewer, falling back to a gallery app.
 */
package app.widget;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.welrovan.theme.store.util.RoundRectImageView;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.R;
import com.model.creative.launcher.Utilities;
import com.model.creative.launcher.util.AppUtil;
import com.model.creative.launcher.util.PermissionUtils;

import app.util.BitmapDecoder;

import java.io.File;

public final class GalleryWidget extends BaseWidget {

    private int thumbWidth;
    private long widgetId;
    private RoundRectImageView imageView;
    /**
     * Despite the name, it holds a file-system path: it is checked with File.exists and passed to
     * decodeBitmapFromFile.
     */
    private String contentUri;
    private View placeholder;

    @Override
    public final void onUpdateWidget() {
        Bitmap bitmap = null;
        // Requires both a non-empty value and an existing file; otherwise the widget keeps
        // whatever it shows now.
        if (!TextUtils.isEmpty(this.contentUri) && new File(contentUri).exists()) {
            String path = this.contentUri;
            // Only API level 29 exactly goes through a content Uri; all other versions decode
            // straight from the path.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                Uri uri = Utilities.getUriFromFilePath(getContext(), path);
                if(uri != null) {
                    // Both dimensions are thumbWidth, which is half the screen width and is set in
                    // init.
                    bitmap = BitmapDecoder.decodeBitmapFromUri(getContext(), uri, this.thumbWidth, this.thumbWidth);
                }
            } else {
                bitmap = BitmapDecoder.decodeBitmapFromFile(this.thumbWidth, this.thumbWidth, path);
            }
            // The bitmap is null when decoding failed or no Uri was found, which leaves the image
            // view empty while the tint is still cleared.
            imageView.setImageBitmap(bitmap);
            // Clearing the container colours removes the placeholder tint set in init once an
            // image is shown.
            widgetContainer.setPrimaryColor(0);
            widgetContainer.setSecondaryColor(0);
            widgetContainer.applyColors();
        }
    }

    public GalleryWidget(Context context, long widgetId) {
        super(context);
        this.widgetId = widgetId;
        // An empty default means no image has been picked yet; onUpdateWidget then does nothing.
        contentUri = launcher.getSharedPrefs().getString("pref_gallery_content_uri_" + this.widgetId, "");
        // Draws any saved image straight away.
        onUpdateWidget();
    }

    @Override
    public final String getTitle() {
        return getResources().getString(R.string.widget_type_gallery);
    }

    @Override
    protected final void init() {
        super.init();
        LayoutInflater.from(launcher).inflate(R.layout.layout_gallery_widget, widgetContainer, true);
        // These tints remain until onUpdateWidget shows an image and resets both to 0.
        widgetContainer.setPrimaryColor(0x99EEEEEE);
        widgetContainer.setSecondaryColor(0x99EEEEEE);
        placeholder = widgetContainer.findViewById(R.id.photos_card_selector);
        imageView = widgetContainer.findViewById(R.id.photos_card_image_thumbnail);
        imageView.setupCorners();
        TextView photosCardTitle = widgetContainer.findViewById(R.id.photos_card_title);
        TextView photosCardDate = widgetContainer.findViewById(R.id.photos_card_date);
        // For example, a 1080-pixel-wide screen gives a 540 by 540 decode request.
        thumbWidth = getResources().getDisplayMetrics().widthPixels / 2;
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap action needs external storage permission; without it the tap only
                // requests that permission.
                if (PermissionUtils.hasExternalStoragePermission(launcher)) {
                    if (TextUtils.isEmpty(contentUri)) {
                        Launcher launcher = GalleryWidget.this.launcher;
                        // The launcher keeps a reference to this widget while the chooser is open.
                        launcher.osGalleryWidget = GalleryWidget.this;
                        try {
                            Intent intent = new Intent();
                            intent.setType("image/*");
                            // Below KitKat the chooser uses GET_CONTENT, and from KitKat on it
                            // uses PICK.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                            } else {
                                intent.setAction(Intent.ACTION_PICK);
                            }
                            // Goes through the launcher's helper with a fixed request code, inside
                            // a chooser titled from resources.
                            Utilities.startActivityForResultSafely(launcher, Intent.createChooser(intent, launcher.getString(R.string.select_widgets_image)), 0xc80);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Returns so that an empty widget never reaches the viewer or gallery
                        // branches.
                        return;
                    }
                    if (!TextUtils.isEmpty(contentUri)) {
                        String path = contentUri;
                        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                        Context context = launcher;
                        // Wraps the file in a content Uri from the launcher's FileProvider
                        // authority for the viewer app.
                        viewIntent.setDataAndType(FileProvider.getUriForFile(context, "com.model.creative.launcher.fileprovider", new File(path)), "image/*");
                        // The flags grant read and write Uri permission to the viewer.
                        viewIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        try {
                            launcher.startActivity(viewIntent);
                            // A successful launch stops here; a failed one falls through to
                            // opening a gallery app.
                            return;
                        } catch (Exception ignored) {
                        }
                    }
                    // Last resort: opens a gallery app as a new task, and any failure is ignored.
                    try {
                        Intent intent;
                        intent = AppUtil.getGalleryIntent(launcher.getPackageManager());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        launcher.startActivity(intent);
                    } catch (Exception ignored) {
                    }
                } else {
                    PermissionUtils.requestExternalStoragePermission(launcher, 3328);
                }
            }
        });
    }

    /**
     * Does nothing without storage permission. Any query failure is caught and printed.
     */
    public final void onImagePicked(Uri uri) {
        if (PermissionUtils.hasExternalStoragePermission(launcher)) {
            try {
                // Asks only for the DATA column, which holds the image's file path.
                Cursor cursor = launcher.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (cursor == null) {
                    return;
                }
                // Only the first row is read; an empty cursor leaves contentUri unchanged.
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                    contentUri = cursor.getString(columnIndex);
                    // Only a non-empty path is saved, with commit writing synchronously.
                    if (!TextUtils.isEmpty(contentUri)) {
                        launcher.getSharedPrefs().edit().putString("pref_gallery_content_uri_" + this.widgetId, contentUri).commit();
                    }
                    // Redraws even when the path came back empty; onUpdateWidget then does
                    // nothing.
                    onUpdateWidget();
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-decodes the saved image each time the widget is attached.
        onUpdateWidget();
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The image view exists only after init, hence the guard. The corners are recomputed after
        // each layout pass.
        if (imageView != null) {
            imageView.updateCorners();
        }
    }
}
