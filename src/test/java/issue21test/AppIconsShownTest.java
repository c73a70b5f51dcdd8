package issue21test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.model.creative.launcher.AppInfo;
import com.model.creative.launcher.BubbleTextView;
import com.model.creative.launcher.Launcher;
import com.model.creative.launcher.LauncherModel;
import com.model.creative.launcher.LauncherSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

/** An app on the desktop shows its icon at the grid's icon size above its label. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppIconsShownTest {

    @Test
    public void theDesktopIconDrawsTheAppsIcon() {
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        ContentValues screen = new ContentValues();
        screen.put("_id", 7L);
        screen.put("screenRank", 0);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.WorkspaceScreens.CONTENT_URI_NO_NOTIFICATION, screen);
        ComponentName cn = new ComponentName("com.example.notes", "com.example.notes.Main");
        spm.addActivityIfNotPresent(cn).nonLocalizedLabel = "Notes";
        spm.addIntentFilterForActivity(cn, filter);
        ContentValues item = new ContentValues();
        item.put("_id", 600L);
        item.put("title", "Notes");
        item.put("intent", AppInfo.makeLaunchIntent(cn).toUri(0));
        item.put("container", LauncherSettings.Favorites.CONTAINER_DESKTOP);
        item.put("screen", 7L);
        item.put("cellX", 1);
        item.put("cellY", 1);
        item.put("spanX", 1);
        item.put("spanY", 1);
        item.put("itemType", LauncherSettings.Favorites.ITEM_TYPE_APPLICATION);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION, item);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        BubbleTextView notes = (BubbleTextView) launcher.getWorkspace().getScreenWithId(7L).getChildAt(1, 1);
        Drawable icon = notes.getCompoundDrawables()[1];
        int size = launcher.getDeviceProfile().iconSizePx;
        assertTrue(size > 0);
        assertEquals(notes.getIcon(), icon);
        assertTrue(icon.getBounds().width() > size / 2);
        // The icon's picture holds the app's (default) icon, not an empty bitmap
        Bitmap drawn = Bitmap.createBitmap(icon.getBounds().width(), icon.getBounds().height(), Bitmap.Config.ARGB_8888);
        icon.draw(new Canvas(drawn));
        assertTrue(Color.alpha(drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2)) > 0);
    }
}
