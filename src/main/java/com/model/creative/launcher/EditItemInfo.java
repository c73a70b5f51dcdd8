/*
 * Runs the dialog that lets the user rename a launcher shortcut, app or folder and replace its
 * icon, then writes the result to the item database, icon database, search index, icon cache and
 * on-screen views. showEditIconDialog must run first, because it records the item in mItemInfo and
 * the preview in mIconView, which every later step reads. Tapping the preview opens
 * showSelectIconDialog, whose pickers start activities with request codes 14, 15 and 16.
 * changeIconResultFirst, changeIconResultSecond and changeIconResult accept a picked image, a
 * cropped image or raw icon bytes, and each ends in setItemBitmap, which stores the bitmap in
 * tempBmp and raises mIconChange. Confirming sends shortcuts and apps to updateItemInfo and
 * handles folders inline, guided by the mTextChange, mIconChange and isApplyInDrawer flags.
 */
package com.model.creative.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.R;

import com.welrovan.editlib.ChangeIconSelectActivity;
import com.model.creative.launcher.compat.UserHandleCompat;
import com.model.creative.launcher.dialog.MaterialDialog;
import com.model.creative.launcher.util.BitmapUtil;
import com.model.creative.launcher.util.ComponentKey;
import com.model.creative.launcher.util.WordLocaleUtils;

import com.umeng.analytics.MobclickAgent;

import app.prefs.PrefsManager;

import search.PinyinSplitter;
import search.SearchIndexHelper;

import iconstore.IconDatabaseHelper;

import util.RoundPathHelper;

import picker.AppPickerHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

@Deprecated
public final class EditItemInfo {

    Launcher mLauncher;
    /**
     * Set to WORKSPACE in the constructor. The APPS_CUSTOMIZE checks below compare against it to
     * decide whether the checkbox is hidden and whether the app drawer is refreshed.
     */
    private Launcher.State mState;
    private IconCache mIconCache;
    private View mView;
    /**
     * Title text shown when the dialog opened, captured at the end of showEditIconDialog. Confirm
     * compares it with the edited text to set mTextChange.
     */
    private String mLastName;
    private boolean mTextChange;
    /**
     * Raised by setItemBitmap. It makes a reopened dialog show tempBmp and tempName, and makes
     * confirm persist the preview icon.
     */
    private boolean mIconChange;
    /**
     * Mirrors the "apply in drawer" checkbox. Cancel and confirm both clear it, so each dialog
     * starts unchecked unless reShow rebuilds it mid-edit.
     */
    private boolean isApplyInDrawer;
    /**
     * Title typed before the user left to pick an icon, so a reopened dialog can restore it
     * instead of the stored title.
     */
    private String tempName;
    /**
     * 图片从图库中获取后，剪裁后的保存文件
     */
    private String tempFile;
    LayoutInflater layoutInflater;
    /**
     * Preview in the current edit dialog. On confirm its drawable, not tempBmp, is the source of
     * every saved icon, so it must hold a BitmapDrawable.
     */
    ImageView mIconView;
    private ItemInfo mItemInfo;
    /**
     * Most recent bitmap passed to setItemBitmap. For folders it also stands in when
     * showEditIconDialog is called with no bitmap.
     */
    private Bitmap tempBmp;
    /**
     * 是否剪裁为圆形icon
     */
    private boolean isCropAsCircle = false;
    /**
     * 默认是进行剪裁的,只有选择了不进行剪裁才为true
     */
    private boolean isNoCrop = false;
    /**
     * One dialog instance reused by every showEditIconDialog and reShow call; each call replaces
     * its title, content and buttons.
     */
    MaterialDialog mMaterialDialog;

    /**
     * Only gathers collaborators and creates the dialog; nothing is shown until
     * showEditIconDialog.
     */
    public EditItemInfo(Launcher launcher, View view, IconCache iconCache) {
        mState = Launcher.State.WORKSPACE;
        mLauncher = launcher;
        mView = view;
        layoutInflater = (LayoutInflater) mLauncher
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mIconCache = iconCache;
        mMaterialDialog = new MaterialDialog(launcher);
    }

    /**
     * Null bitmaps are ignored, so a failed decode leaves the preview and flags unchanged.
     * mIconView must already exist from showEditIconDialog or the preview update fails.
     */
    private void setItemBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        ItemInfo itemInfo = mItemInfo;
        // Only shortcuts, apps and folders accept a new icon; for any other item type the bitmap
        // is dropped and mIconChange stays as it was.
        if (itemInfo instanceof ShortcutInfo || itemInfo instanceof AppInfo
                || itemInfo instanceof FolderInfo) {
            mIconView.setImageBitmap(bitmap);
            mIconChange = true;
            tempBmp = bitmap;
        }
    }

    /**
     * Decodes the whole array. Bytes that do not form an image decode to null, which setItemBitmap
     * then ignores.
     */
    public final void changeIconResult(byte[] bytes) {
        setItemBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }

    /**
     * Resolves a content URI to a file path by reading the "_data" column of the first row. When
     * there is no cursor, no row or no such column, it falls back to uri.getPath(), so a plain
     * file URI yields its own path.
     */
    public final String getPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        String[] projection = {"_data"};
        Cursor query = mLauncher.getContentResolver().query(uri, projection,
                null, null, null);
        try {
            // getCount is checked before moveToFirst so an empty result falls through to the
            // fallback instead of reading a missing row.
            if (query != null && query.getCount() > 0) {
                query.moveToFirst();
                int columnIndex = query.getColumnIndex("_data");
                if (columnIndex >= 0) {
                    return query.getString(columnIndex);
                }
            }
        } finally {
            // The finally block closes the cursor on both the early return and the fallback path.
            if (query != null) {
                query.close();
            }
        }
        return uri.getPath();
    }

    /**
     * Builds and shows the edit dialog for one item. A folder passed with no bitmap reuses
     * tempBmp; if that is missing or recycled, the method returns without showing anything, which
     * is the case reShow hits for a folder with no pending icon.
     */
    public final void showEditIconDialog(ItemInfo itemInfo, Bitmap bitmap) {
        if (itemInfo instanceof FolderInfo && bitmap == null) {
            Bitmap pendingBitmap = tempBmp;
            if (pendingBitmap == null || pendingBitmap.isRecycled()) {
                return;
            }
            bitmap = tempBmp;
        }
        // Set before any view work because the listeners below and every later method read
        // mItemInfo rather than the parameter.
        mItemInfo = itemInfo;
        mMaterialDialog.setTitle(2131887611);
        ViewGroup viewGroup = (ViewGroup) layoutInflater.inflate(2131558602,
                null);
        final EditText editText = (EditText) viewGroup
                .findViewById(com.model.creative.launcher.R.id.edit_4_2_0_windows_title);
        CheckBox checkBox = (CheckBox) viewGroup.findViewById(R.id.checkbox);
        // Hides the "apply in drawer" checkbox in the drawer state, for a folder with a new
        // bitmap, for shortcuts without a component, and for items of shortcut type that do have
        // one. It stays visible for the remaining cases, such as app items.
        if (mState == Launcher.State.APPS_CUSTOMIZE || ((itemInfo instanceof FolderInfo && bitmap != null)
                || (mItemInfo instanceof ShortcutInfo
                && mItemInfo.getIntent().getComponent() == null)
                || (mItemInfo.itemType == LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT && mItemInfo.getIntent().getComponent() != null))) {
            checkBox.setVisibility(View.GONE);
        }
        // The box starts from the current flag, and the listener keeps the field in step, so the
        // confirm handler reads the field rather than the view.
        checkBox.setChecked(isApplyInDrawer);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
                @Override
                public final void onCheckedChanged(CompoundButton compoundButton,
                        boolean isChecked) {
                     isApplyInDrawer = isChecked;
                }
        });

        mIconView = (ImageView) viewGroup
                .findViewById(com.model.creative.launcher.R.id.edit_4_2_0_windows_icon);
        mIconView.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                // Keeps the typed title before switching to the icon chooser, so the rebuilt
                // dialog can put it back.
                tempName = editText.getText().toString();
                showSelectIconDialog();
            }
        });
        if (mItemInfo instanceof ShortcutInfo) {
            final ShortcutInfo shortcutInfo = (ShortcutInfo) mItemInfo;
            // Once an icon has been picked and a name was kept, the pending name and bitmap
            // replace the stored title and icon; otherwise the item's own values are shown.
            if (mIconChange && tempBmp != null && !tempBmp.isRecycled() && tempName != null) {
                editText.setText(tempName);
                mIconView.setImageBitmap(tempBmp);
            } else {
                editText.setText(shortcutInfo.title);
                mIconView.setImageBitmap(shortcutInfo.getIcon(mIconCache));
            }
        } else if (mItemInfo instanceof AppInfo) {
            final AppInfo appInfo = (AppInfo) mItemInfo;
            if (mIconChange && tempBmp != null && !tempBmp.isRecycled() && tempName != null) {
                editText.setText(tempName);
                mIconView.setImageBitmap(tempBmp);
            } else {
                editText.setText(appInfo.title);
                mIconView.setImageBitmap(appInfo.iconBitmap);
            }
        } else if (itemInfo instanceof FolderInfo) {
            FolderInfo folderInfo = (FolderInfo) mItemInfo;
            // A folder's preview is set only from a usable bitmap; otherwise the layout's own
            // image stays in the preview.
            if (!(bitmap == null || bitmap.isRecycled())) {
                mIconView.setImageBitmap(bitmap);
            }
            editText.setText(folderInfo.title);
        }
        // Cancel drops the pending bitmap and name and clears the drawer flag, so the next edit
        // starts from the item's stored title and icon.
        mMaterialDialog.setNegativeButton(com.ironsource.sdk.mediation.R.string.cancel, new View.OnClickListener() {
            
                @Override
                public final void onClick(View v) {
                    if (tempBmp != null) {
                        tempBmp = null;
                    }
                    tempName = null;
                    isApplyInDrawer = false;
                    mLauncher.destoryIconEditor();
                    mMaterialDialog.dismiss();
                }
        });
        mMaterialDialog.setPositiveButton(2131886366,
                new View.OnClickListener() {
                
                    @Override
                    public final void onClick(View v) {
                        String newTitle = editText.getText().toString();
                        // Compares against the text captured when the dialog opened. For example,
                        // opening with "Mail" and confirming "Mail" gives false, so no title is
                        // written.
                        mTextChange = !mLastName.equals(newTitle);
                        if (mItemInfo instanceof ShortcutInfo
                                || mItemInfo instanceof AppInfo) {
                            updateItemInfo(newTitle);
                            if (isApplyInDrawer) {
                                // The search index entries are rebuilt for the item's package only
                                // when the change is applied to the drawer.
                                String packageName = null;
                                ItemInfo itemInfo = mItemInfo;
                                if (itemInfo instanceof ShortcutInfo) {
                                    packageName = ((ShortcutInfo) itemInfo)
                                            .getPackageName();
                                } else if (itemInfo instanceof AppInfo) {
                                    packageName = ((AppInfo) itemInfo)
                                            .componentName.getPackageName();
                                }
                                // Old entries for the package are removed first so the renamed
                                // title does not sit next to the previous one.
                                SearchIndexHelper.getInstance(mLauncher)
                                        .removePackage(packageName);
                                String sortKey = WordLocaleUtils.getIntance()
                                        .getSortKey(newTitle).trim();
                                ArrayList<String> splitPinyin = PinyinSplitter
                                        .splitPinyin(sortKey);
                                // One entry is added per segment returned by the splitter. If the
                                // sort key splits into three segments, three entries share the
                                // same title, package and sort key.
                                for (int i = 0; i < splitPinyin.size(); i++) {
                                    SearchIndexHelper
                                            .getInstance(mLauncher).addEntry(
                                                    newTitle, packageName,
                                                    splitPinyin.get(i),
                                                    sortKey);
                                }
                            }
                        } else if (mItemInfo instanceof FolderInfo && mItemInfo != null
                                && (mTextChange || mIconChange)) {
                            ItemInfo folderItem = mItemInfo;
                            if (folderItem instanceof FolderInfo) {
                                if (mIconChange) {
                                    // A mutable ARGB_8888 copy is taken so the folder icon does
                                    // not share a bitmap with the dialog preview.
                                    Bitmap copy = ((BitmapDrawable) mIconView.getDrawable()).getBitmap()
                                            .copy(Bitmap.Config.ARGB_8888, true);
                                    ImageView imageView = (ImageView) mView
                                            .findViewById(com.model.creative.launcher.R.id.folder_icon);
                                    // Adds 10 pixels of padding on each side around the folder's
                                    // new image.
                                    imageView.setPadding(10, 10, 10, 10);
                                    imageView.setImageBitmap(copy);
                                }
                                if (mTextChange) {
                                    // The new title goes to the model, to the folder icon's label
                                    // and to the open folder's name field, so both views agree.
                                    folderItem.title = newTitle;
                                    ((FolderIcon) mView).onTitleChanged(newTitle);
                                    ((FolderIcon) mView).mFolder.mFolderName.setText(newTitle);
                                }
                                // Only changed columns are added, so a title-only edit leaves the
                                // stored icon alone.
                                ContentValues values = new ContentValues();
                                if (mTextChange) {
                                    values.put("title", newTitle);
                                }
                                if (mIconChange) {
                                    BitmapDrawable bitmapDrawable = (BitmapDrawable) mIconView.getDrawable();
                                    if (bitmapDrawable != null) {
                                        Bitmap iconCopy = bitmapDrawable.getBitmap().copy(
                                                Bitmap.Config.ARGB_8888, true);
                                        byte[] flattenBitmap = ItemInfo.flattenBitmap(iconCopy);
                                        // A flattened icon is stored as custom only when not
                                        // applying to the drawer. Otherwise the folder is marked
                                        // as not custom and its bitmapIcon is left unchanged.
                                        if (!isApplyInDrawer && flattenBitmap != null) {
                                            values.put("iconType", Integer.valueOf(2));
                                            values.put("icon", flattenBitmap);
                                            ((FolderInfo) mItemInfo).customIcon = true;
                                            ((FolderInfo) mItemInfo).bitmapIcon = iconCopy;
                                        } else {
                                            values.put("iconType", "iconResource");
                                            ((FolderInfo) mItemInfo).customIcon = false;
                                        }
                                    }
                                }
                                // Writes the collected columns to the folder's row in a single
                                // update.
                                LauncherModel.updateItemInDatabaseHelper(
                                        mLauncher, values, mItemInfo);
                            }
                        }
                        // Any icon change, for any item type, sets the folder preview style
                        // preference to "line".
                        if (mIconChange) {
                            Launcher launcher = mLauncher;
                            PrefsManager.getInstance(launcher).putString(PrefsManager.prefsName(launcher),
                                    "pref_key_folder_preview_style", "line");
                        }
                        // The drawer flag is cleared before closing so a later edit does not
                        // inherit it.
                        isApplyInDrawer = false;
                        mLauncher.destoryIconEditor();
                        mMaterialDialog.dismiss();
                    }
            });
        // Runs on every dismissal, including cancel, confirm and reShow, so destoryIconEditor can
        // be called more than once per edit.
        mMaterialDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mLauncher.destoryIconEditor();
                }
            });
        // Captured after the title has been filled in, so the baseline is whatever the dialog
        // opened with, including a restored tempName.
        mLastName = editText.getText().toString();
        mMaterialDialog.setContentView(viewGroup);
        mMaterialDialog.show();
    }

    /**
     * Applies a confirmed edit to a shortcut or app. It does nothing unless the title, icon or
     * drawer flag changed. It updates the item, writes its row and label, then refreshes the icon
     * cache and workspace views for apps and drawer-applied shortcuts, and finally the app drawer.
     */
    public final void updateItemInfo(String newTitle) {
        Bitmap bitmap;
        boolean updated;
        int screenId;
        Context context;
        ItemInfo itemInfo = mItemInfo;
        if (itemInfo == null) {
            return;
        }
        if (mTextChange || mIconChange || isApplyInDrawer) {
            bitmap = null;
            if (itemInfo instanceof ShortcutInfo) {
                if (mIconChange || isApplyInDrawer) {
                    ShortcutInfo shortcutInfo = (ShortcutInfo) itemInfo;
                    // The preview is assumed to hold a BitmapDrawable; a missing bitmap aborts the
                    // whole update before anything is written.
                    bitmap = ((BitmapDrawable) mIconView.getDrawable()).getBitmap();
                    if (bitmap == null) {
                        return;
                    }
                    // A mutable copy is stored in the shortcut so it does not share pixels with
                    // the dialog preview.
                    bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    shortcutInfo.mIcon = bitmap;
                }
                // Title, label and database writes for a shortcut happen only when the edited view
                // is a BubbleTextView; for any other view only mIcon has changed at this point.
                if (mView != null && (mView instanceof BubbleTextView)) {
                    mItemInfo.title = newTitle;
                    ((BubbleTextView) mView).applyFromShortcutInfo((ShortcutInfo) mItemInfo, null);
                    String packageName = ((ShortcutInfo) mItemInfo).getPackageName();
                    String className = ((ShortcutInfo) mItemInfo).getClassName();
                    if (className == null) packageName = className = ""; // no component (a direct dial): nothing to key the label by
                    // The returned flag decides below whether the title and icon columns are
                    // written for this row.
                    updated = IconDatabaseHelper.getInstance(mLauncher).updateLabel(mLauncher, packageName,className,newTitle);
                    // Component-less shortcuts are forced to count as updated when their data URI
                    // uses the launcher's own package as scheme or host, or uses the tel scheme.
                    // For example, a tel: URI lets the new title be written.
                    if (packageName.equals("") && className.equals("")) {
                        Uri data = mItemInfo.getIntent().getData();
                        boolean isLauncherOrTel = false;
                        if (data != null) {
                            String scheme = data.getScheme();
                            String host = data.getHost();
                            if (TextUtils.equals(scheme, mLauncher.getPackageName()) || TextUtils.equals(host, mLauncher.getPackageName()) || TextUtils.equals(scheme, "tel")) {
                                isLauncherOrTel = true;
                            }
                        }
                        if (isLauncherOrTel) {
                            updated = true;
                        }
                    }
                    ContentValues values = new ContentValues();
                    // With updated false and the drawer flag off, a changed title is not written
                    // to the row, although the view already shows it.
                    if ((updated && mTextChange) || isApplyInDrawer) {
                        values.put("title", newTitle);
                    }
                    if ((updated && mIconChange) || isApplyInDrawer) {
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) mIconView.getDrawable();
                        if (bitmapDrawable != null) {
                            Bitmap copy = bitmapDrawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                            // The icon database gets the new icon only when it is applied to the
                            // drawer or when editing from the drawer.
                            if (isApplyInDrawer || mState == Launcher.State.APPS_CUSTOMIZE) {
                                IconDatabaseHelper.saveIcon(copy, packageName, className);
                            }
                            byte[] flattenBitmap = ItemInfo.flattenBitmap(copy);
                            // Applying to the drawer, or a failed flatten, writes iconType 0 to
                            // every workspace view for the same intent. Otherwise the flattened
                            // icon is stored as type 1 on this item's row alone.
                            if (isApplyInDrawer || flattenBitmap == null) {
                                values.put("iconType", Integer.valueOf(0));
                                Workspace workspace = mLauncher.mWorkspace;
                                if (workspace != null) {
                                    ArrayList viewForIntent = workspace.getViewForIntent(mItemInfo.getIntent());
                                    for (int i = 0; i < viewForIntent.size(); i++) {
                                        try {
                                            // Each view is handled in its own try block, so one
                                            // view whose tag is not a ShortcutInfo does not stop
                                            // the others from being updated.
                                            ShortcutInfo matchingInfo = (ShortcutInfo) ((View) viewForIntent.get(i)).getTag();
                                            LauncherModel.updateItemInDatabaseHelper(mLauncher, values, matchingInfo);
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            } else {
                                values.put("iconType", Integer.valueOf(1));
                                values.put("icon", flattenBitmap);
                            }
                        }
                    }
                    // Always called in this branch, even when no columns were added because
                    // nothing qualified.
                    LauncherModel.updateItemInDatabaseHelper(mLauncher, values, mItemInfo);
                    // After an edit, the view no longer carries the all-apps shortcut marking.
                    if (((BubbleTextView) mView).isAllAppsShortcut()) {
                        ((BubbleTextView) mView).setAllAppsShortcut(null, false);
                    }
                }
            } else if (itemInfo instanceof AppInfo) {
                if (mIconChange || isApplyInDrawer) {
                    bitmap = ((BitmapDrawable) mIconView.getDrawable()).getBitmap();
                    if (bitmap == null) {
                        return;
                    }
                    bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                }
                // An app's label and icon are keyed by its component's package and class.
                String packageName = ((AppInfo) mItemInfo).componentName.getPackageName();
                String className = ((AppInfo) mItemInfo).componentName.getClassName();
                updated = IconDatabaseHelper.getInstance(mLauncher).updateLabel(mLauncher, packageName, className,newTitle);
                // An empty component cannot key a label, so it never counts as updated.
                if (packageName.equals("") && className.equals("")) {
                    updated = false;
                }
                ContentValues values = new ContentValues();
                // Saves the new app icon under its component and marks every workspace shortcut
                // for the same intent as iconType 0; the title is not written to those rows here.
                if ((updated && mIconChange) || isApplyInDrawer) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) mIconView.getDrawable();
                    if (bitmapDrawable != null) {
                        IconDatabaseHelper.saveIcon(bitmapDrawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true), packageName, className);
                        values.put("iconType", Integer.valueOf(0));
                        Workspace workspace = mLauncher.mWorkspace;
                        if (workspace != null) {
                            ArrayList viewForIntent = workspace.getViewForIntent(mItemInfo.getIntent());
                            for (int i = 0; i < viewForIntent.size(); i++) {
                                try {
                                    ShortcutInfo matchingInfo = (ShortcutInfo) ((View) viewForIntent.get(i)).getTag();
                                    LauncherModel.updateItemInDatabaseHelper(mLauncher, values, matchingInfo);
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }
            }
            // Read once and reused for both the icon cache key and the drawer reset below.
            ComponentName component = mItemInfo.getIntent().getComponent();
            // Cached icons and workspace views are refreshed for every app, but for a shortcut
            // only when it is applied to the drawer.
            if ((isApplyInDrawer && (mItemInfo instanceof ShortcutInfo)) || (mItemInfo instanceof AppInfo)) {
                // The cache entry is keyed by the component and the current user. The bitmap is
                // null when only the title changed.
                mIconCache.resetComponentNameCache(new ComponentKey(component, UserHandleCompat.myUserHandle()), bitmap, newTitle);
                Workspace workspace = mLauncher.mWorkspace;
                if (workspace != null) {
                    ArrayList viewForIntent = workspace.getViewForIntent(mItemInfo.getIntent());
                    for (int i = 0; i < viewForIntent.size(); i++) {
                        if (viewForIntent.get(i) != null && (viewForIntent.get(i) instanceof BubbleTextView)) {
                            BubbleTextView bubbleTextView = (BubbleTextView) viewForIntent.get(i);
                            ShortcutInfo shortcutInfo = (ShortcutInfo) bubbleTextView.getTag();
                            if (shortcutInfo != null) {
                                // With no new bitmap only the title is refreshed, so a title-only
                                // edit keeps the existing icon.
                                if (bitmap != null) {
                                    DeviceProfile deviceProfile = LauncherAppState.getInstance(bubbleTextView.getContext()).getDynamicGrid().getDeviceProfile();
                                    FastBitmapDrawable createIconDrawable = Utilities.createIconDrawable(bubbleTextView.getContext(), bitmap, 1);
                                    // Hotseat icons are sized with key 1 and every other container
                                    // with key 3.
                                    if (shortcutInfo.container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
                                        screenId = 1;
                                        context = bubbleTextView.getContext();
                                    } else {
                                        screenId = 3;
                                        context = bubbleTextView.getContext();
                                    }
                                    bubbleTextView.setIcon(createIconDrawable, Utilities.getIconSize(screenId, context));
                                    bubbleTextView.setDrawablePadding(deviceProfile);
                                    shortcutInfo.mIcon = bitmap;
                                }
                                // The title is cut to fit a width of 80 measured with a default
                                // Paint before it is shown.
                                bubbleTextView.setText(bubbleTextView.substringForWidth(newTitle, 80, new Paint(), true));
                            }
                        }
                    }
                }
            }
            // The drawer entry is reset and its view refreshed when applying to the drawer or when
            // editing from it.
            if (isApplyInDrawer || mState == Launcher.State.APPS_CUSTOMIZE) {
                mLauncher.mAppsCustomizeContent.resetComponentNameAppInfo(component, bitmap, newTitle);
                mLauncher.mAppsCustomizeContent.refreshAppsView();
            }
        }
    }

    /**
     * 不进行剪裁时直接读取所选图片，缩放后保存到临时文件并设置为图标；
     * 否则启动系统剪裁，剪裁结果保存到临时文件，在changeIconResultSecond中读取。
     */
    public final void changeIconResultFirst(Uri uri) {
        // The timestamp pattern uses 12-hour "hh" and no separator between date and hour, giving
        // the temp file a per-second name.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-ddhh-mm-ss", Locale.SIMPLIFIED_CHINESE);
        String path = LauncherApplication.getRootPath() + "/Launcher/.cropicon";
        tempFile = path + "/kklauncher_" + dateFormat.format(new Date()) + ".png";
        File file = new File(path);
        // mkdirs creates any missing parent directories before the file is written or passed to
        // the crop activity.
        if (!file.exists()) {
            file.mkdirs();
        }
        // Without cropping, the image is decoded at the icon dimension, resampled, written to
        // tempFile as PNG and applied at once. If decoding fails, the file is still opened but
        // left empty, and setItemBitmap ignores the null.
        if (isNoCrop) {
            Bitmap bitmap = null;
            OutputStream out = null;
            try {
                int screenSize = (int) mLauncher.getResources()
                        .getDimension(2131165298);
                bitmap = BitmapUtil.getBitmap(screenSize, screenSize,
                        getPath(uri));
                if (bitmap != null) {
                    bitmap = Utilities.resampleIconBitmap(mLauncher, bitmap);
                }
                out = new FileOutputStream(tempFile);
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.PNG,
                            100, out);
                }
                out.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The stream is closed whether or not the write succeeded.
                RoundPathHelper.close(out);
            }
            setItemBitmap(bitmap);
        } else {
            // The crop request asks for a 1:1 square at the icon dimension, written as PNG to
            // tempFile, and starts with request code 15.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            int size = (int) mLauncher.getResources().getDimension(2131165298);
            intent.putExtra("outputX", size);
            intent.putExtra("outputY", size);
            intent.putExtra("scale", true);
            intent.putExtra("output", Uri.fromFile(new File(tempFile)));
            intent.putExtra("outputFormat", "PNG");
            if (mLauncher instanceof Launcher) {
                Utilities.startActivityForResultSafely(mLauncher, intent, 15);
            }
        }
    }

    /**
     * Loads the final icon. A non-null URI is decoded from its path at icon size and resampled; a
     * null URI reads tempFile, where the crop request asked for its output to go.
     */
    public final void changeIconResultSecond(Uri uri) {
        Bitmap bitmap = null;
        if (uri != null) {
            int icon_height = (int) mLauncher.getResources().getDimension(2131165298);
            bitmap = BitmapUtil.getBitmap(icon_height, icon_height,
                    uri.getPath());
            if (bitmap != null) {
                bitmap = Utilities.resampleIconBitmap(mLauncher, bitmap);
            }
        } else {
            try {
                // Decode failures, including running out of memory, are swallowed and leave the
                // bitmap null, which leads to the toast below.
                bitmap = BitmapFactory.decodeFile(tempFile);
            } catch (OutOfMemoryError | Exception e) {
            }
        }
        if (bitmap == null) {
            Toast.makeText(mLauncher, 2131886805, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // The circle option set isCropAsCircle, so the bitmap is rounded here; a failed rounding
        // leaves the preview unchanged with no message.
        if (isCropAsCircle) {
            bitmap = BitmapUtil.toRoundBitmap(bitmap);
            if (bitmap == null) {
                return;
            }
        }
        setItemBitmap(bitmap);
    }

    /**
     * Rebuilds the edit dialog only while it is on screen. Dismissing first fires the dismiss
     * listener, and passing null lets folders pick up tempBmp and other items show tempBmp and
     * tempName.
     */
    public final void reShow() {
        if (mMaterialDialog != null && mMaterialDialog.isShowing()) {
            mMaterialDialog.dismiss();
            showEditIconDialog(mItemInfo, null);
        }
    }

    /**
     * Shows the icon source chooser. Row 0 resets to the default icon, rows 1 to 3 pick an image
     * with circle crop, square crop or no crop, and row 4 takes an icon from another app.
     */
    public final void showSelectIconDialog() {
        final MaterialDialog selectMaterialDialog = new MaterialDialog(mLauncher);
        selectMaterialDialog.setTitle(2131887734);
        ArrayList<String> arrayList = new ArrayList<String>(3);
        arrayList.add(mLauncher.getString(2131887665));
        arrayList.add(mLauncher.getString(2131886398));
        arrayList.add(mLauncher.getString(2131886399));
        arrayList.add(mLauncher.getString(2131886400));
        arrayList.add(mLauncher.getString(2131886742));
        SelectIconAdapter selectIconAdapter = new SelectIconAdapter(mLauncher, arrayList);
        ListView listView = new ListView(mLauncher);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Converts 8 dp to pixels, rounding to nearest. At density 2.0 it gives 16.5, truncated to
        // 16.
        int padding = (int) ((mLauncher.getResources().getDisplayMetrics().density * 8.0f) + 0.5f);
        listView.setPadding(0, padding, 0, padding);
        listView.setDividerHeight(0);
        listView.setAdapter(selectIconAdapter);
        selectMaterialDialog.setContentView(listView);
        // Both flags are cleared each time the chooser opens, so an earlier choice does not carry
        // over. Row 2 leaves both false and therefore takes the crop path without rounding.
        isCropAsCircle = false;
        isNoCrop = false;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
                @Override
                public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectMaterialDialog.dismiss();
                    // Reset writes iconType 0 to the item's row and, for shortcuts, clears the
                    // icon database entry for its component, using empty strings when there is
                    // none.
                    if (position == 0) {
                        ContentValues values = new ContentValues();
                        ItemInfo itemInfo = mItemInfo;
                        if (itemInfo instanceof ShortcutInfo) {
                            ComponentName component = itemInfo.getIntent().getComponent();
                            values.put("iconType", 0);
                            LauncherModel.updateItemInDatabaseHelper(mLauncher, values, mItemInfo);
                            String packageName = component != null ? component.getPackageName() : "";
                            final String className = component != null ? component.getClassName() : "";
                            IconDatabaseHelper.getInstance(mLauncher).resetIcon(packageName, className);
                        } else if (itemInfo instanceof FolderInfo) {
                            values.put("iconType", 0);
                            LauncherModel.updateItemInDatabaseHelper(mLauncher, values, mItemInfo);
                        }
                        // 延迟结束进程
                        new Handler().postDelayed(new Runnable() {
                            
                                @Override
                                public final void run() {
                                    // The analytics agent is notified before the process kills
                                    // itself 200 ms after the reset is written.
                                    MobclickAgent.onKillProcess(mLauncher);
                                    Process.killProcess(Process.myPid());
                                }
                        }, 200);
                    } else if (position == 1) {
                        // Circle crop implies cropping, so isNoCrop is set to false.
                        isCropAsCircle = true;
                        isNoCrop = !isCropAsCircle;
                        try {
                            Intent intent = new Intent().setType("image/*");
                            // Below API 19 the picker uses GET_CONTENT, otherwise PICK; the result
                            // comes back with request code 14.
                            intent.setAction(Build.VERSION.SDK_INT < 19 ? "android.intent.action.GET_CONTENT" : "android.intent.action.PICK");
                            Utilities.startActivityForResultSafely(mLauncher, 
                                    Intent.createChooser(intent, mLauncher.getString(2131887733)), 14);
                        } catch (Exception e) {
                        }
                    } else if (position == 2) {
                        try {
                            Intent intent = new Intent().setType("image/*");
                            intent.setAction(Build.VERSION.SDK_INT < 19 ? "android.intent.action.GET_CONTENT" : "android.intent.action.PICK");
                            Utilities.startActivityForResultSafely(mLauncher, 
                                    Intent.createChooser(intent, mLauncher.getString(2131887733)), 14);
                        } catch (Exception e) {
                        }
                    } else if (position == 3) {
                        // isCropAsCircle was cleared when the chooser opened, so this sets
                        // isNoCrop to true and changeIconResultFirst skips the crop step.
                        isNoCrop = !isCropAsCircle;
                        try {
                            Intent intent = new Intent().setType("image/*");
                            intent.setAction(Build.VERSION.SDK_INT < 19 ? "android.intent.action.GET_CONTENT" : "android.intent.action.PICK");
                            Utilities.startActivityForResultSafely(mLauncher, 
                                    Intent.createChooser(intent, mLauncher.getString(2131887733)), 14);
                        } catch (Exception e) {
                        }
                    } else if (position == 4) {
                        // The helper is prepared before pickApp, and the picked app arrives in the
                        // callback as a PickedAppInfo.
                        AppPickerHelper appPickerHelper = new AppPickerHelper();
                        appPickerHelper.prepare();
                        appPickerHelper.pickApp(mLauncher, new AppPickerHelper.PickCallback() {
                            
                            @Override
                            public final void event(Object object) {
                                AppPickerHelper.PickedAppInfo pickedAppInfo = (AppPickerHelper.PickedAppInfo) object;
                                // Picking the launcher's own package behaves like row 0: the
                                // default icon is restored and the process is killed after 200 ms.
                                if (pickedAppInfo.getPackageName().equals("com.model.creative.launcher")) {
                                    ContentValues values = new ContentValues();
                                    ItemInfo itemInfo = mItemInfo;
                                    if (itemInfo instanceof ShortcutInfo) {
                                        ComponentName component = itemInfo.getIntent().getComponent();
                                        values.put("iconType", 0);
                                        LauncherModel.updateItemInDatabaseHelper(mLauncher, values, mItemInfo);
                                        String packageName = component != null ? component.getPackageName() : "";
                                        final String className = component != null ? component.getClassName() : "";
                                        IconDatabaseHelper.getInstance(mLauncher).resetIcon(packageName, className);
                                    } else if (itemInfo instanceof FolderInfo) {
                                        values.put("iconType", 0);
                                        LauncherModel.updateItemInDatabaseHelper(mLauncher, values, mItemInfo);
                                    }
                                    // 延迟结束进程
                                    new Handler().postDelayed(new Runnable() {
                                        
                                        @Override
                                        public final void run() {
                                            MobclickAgent.onKillProcess(mLauncher);
                                            Process.killProcess(Process.myPid());
                                        }
                                    }, 200);
                                    return;
                                }
                                // Any other app opens the icon selection screen with its package
                                // and name, using request code 16.
                                Intent intent = new Intent(mLauncher, ChangeIconSelectActivity.class);
                                intent.putExtra("package_name", pickedAppInfo.getPackageName());
                                intent.putExtra("app_name", pickedAppInfo.getAppName());
                                if (mLauncher instanceof Launcher) {
                                    mLauncher.startActivityForResult(intent, 16);
                                }
                            }
                        });
                    }
                }
        });
        selectMaterialDialog.show();
    }

    /**
     * Renders the chooser rows. Each row layout is used directly as a TextView and shows its
     * option text in black.
     */
    private final class SelectIconAdapter extends ArrayAdapter<String> {
        /**
         * The same layout id is passed to the superclass, and getView uses this field when
         * inflating a new row.
         */
        int mResId = 2131558469;

        public SelectIconAdapter(Launcher launcher, ArrayList<String> arrayList) {
            super(launcher, 2131558469, arrayList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = convertView;
            if (convertView == null) {
                // A recycled row is reused; a new one is inflated only when none is offered.
                itemView = layoutInflater.inflate(mResId, null);
            }
            TextView textView = (TextView) itemView;
            if (textView != null) {
                textView.setText(getItem(position));
            }
            textView.setTextColor(Color.BLACK);
            return itemView;
        }
    }
}
