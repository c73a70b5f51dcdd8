/*
 * Holds one launcher item's identity and grid placement, and turns it into the values of a
 * favorites row. A new item starts unplaced: id, container, screen and cells are -1 and the span
 * is 1x1, until placement fills them in. copyFrom clones an item's placement onto another,
 * onAddToDatabase and writeBitmap fill a ContentValues row, and toComponentKey gives the
 * app-and-user key that items are matched by.
 */
package com.model.creative.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.model.creative.launcher.compat.UserHandleCompat;
import com.model.creative.launcher.util.ComponentKey;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * One item of the launcher: an app, a shortcut, a folder or a widget, with the place it has in the
 * item database (container, screen and cell) and its span.
 */
public class ItemInfo {
    /**
     * -1 means the item is not yet saved; after addItemToDatabase, callers read the new id, as
     * Launcher does when it puts a new folder in sFolders.
     */
    public long id = -1;
    public int itemType;
    /** LauncherSettings.Favorites.CONTAINER_DESKTOP, CONTAINER_HOTSEAT or the id of a folder. */
    public long container = -1;
    public long screenId = -1;
    public int cellX = -1;
    public int cellY = -1;
    public int spanX = 1;
    public int spanY = 1;
    public int minSpanX = 1;
    public int minSpanY = 1;
    public int rank = 0;
    public CharSequence title;
    public UserHandleCompat user;
    public ComponentName componentName;
    public long firstInstallTime;
    public int[] dropPos = null;
    public boolean isFolderAddIcon = false;

    public ItemInfo() {
        // Items default to the user running the launcher; the copy constructor skips this and
        // takes the source's user.
        user = UserHandleCompat.myUserHandle();
    }

    ItemInfo(ItemInfo info) {
        copyFrom(info);
    }

    /**
     * Copies identity, type, placement, rank, user, title, component and install time; the minimum
     * spans, dropPos and isFolderAddIcon keep this object's values.
     */
    public void copyFrom(ItemInfo info) {
        id = info.id;
        cellX = info.cellX;
        cellY = info.cellY;
        spanX = info.spanX;
        spanY = info.spanY;
        rank = info.rank;
        screenId = info.screenId;
        itemType = info.itemType;
        container = info.container;
        user = info.user;
        title = info.title;
        componentName = info.componentName;
        firstInstallTime = info.firstInstallTime;
    }

    /**
     * Base items have no intent; an override here feeds both toComponentKey and the quick-action
     * listener.
     */
    public Intent getIntent() {
        return null;
    }

    public ComponentKey toComponentKey() {
        // The stored component comes first and the intent's component is the fallback; with
        // neither, the key holds a null component, which Launcher.finishBindingItems skips as a
        // dock placeholder.
        ComponentName cn = componentName;
        Intent intent = getIntent();
        if (cn == null && intent != null) {
            cn = intent.getComponent();
        }
        return new ComponentKey(cn, user);
    }

    /** Writes the fields to the values of a favorites row. */
    void onAddToDatabase(ContentValues values) {
        // Neither the id nor the title is written here; the keys must match the favorites table's
        // column names.
        values.put("itemType", itemType);
        values.put("container", container);
        values.put("screen", screenId);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", spanX);
        values.put("spanY", spanY);
    }

    /**
     * Uses the arguments, not the cellX and cellY fields, which stay unchanged.
     */
    void updateValuesWithCoordinates(ContentValues values, int cellX, int cellY) {
        values.put("cellX", cellX);
        values.put("cellY", cellY);
    }

    /** The PNG bytes of a bitmap, as the icon column keeps them. */
    public static byte[] flattenBitmap(Bitmap bitmap) {
        // This is only the starting capacity, the raw ARGB size: a 48x48 icon gives 48*48*4 = 9216
        // bytes, and the stream grows if the PNG needs more.
        int size = bitmap.getWidth() * bitmap.getHeight() * 4;
        ByteArrayOutputStream out = new ByteArrayOutputStream(size);
        try {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            return out.toByteArray();
        } catch (IOException e) {
            Log.w("Favorite", "Could not write icon");
            // On a failed write the caller gets null instead of bytes.
            return null;
        }
    }

    static void writeBitmap(ContentValues values, Bitmap bitmap) {
        // A null bitmap leaves the icon key out of the values altogether.
        if (bitmap != null) {
            values.put("icon", flattenBitmap(bitmap));
        }
    }

    public void unbind() {
    }

    @Override
    public String toString() {
        return "Item(id=" + this.id + " type=" + this.itemType + " container=" + this.container
                + " screen=" + screenId + " cellX=" + cellX + " cellY=" + cellY + " spanX=" + spanX
                + " spanY=" + spanY + " user=" + user + ")";
    }
}
