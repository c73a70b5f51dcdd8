package com.liveeffectlib.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.liveeffectlib.LiveEffectItem;
import com.liveeffectlib.LiveHomePath;
import com.liveeffectlib.finger.FingerItem;
import com.liveeffectlib.preview.PreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import app.effect.EffectConfig;
import app.prefs2.LikeStore;
import app.wallpaper.ui.LiveWallpaperHomeActivity;

/**
 * The DIY live-wallpaper editor offers the finger effects; a chosen one is saved in the new
 * wallpaper and read back with its style and frames; the home's mine page shows the wallpaper's
 * thumbnail and opens its preview.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class FingerEffectsDiyTest {

    @Test
    public void chosenFingerEffectIsSavedInTheDiyWallpaper() throws Exception {
        LiveWallpaperHomeActivity home = LiveHomePath.open();
        LauncherEffectLayerTest.choose(home, "panda");

        String name = LikeStore.getPreferences(home).getString("pref_live_effect_name", null);
        ArrayList<LiveEffectItem> loaded = EffectConfig.loadEffects(home, 0, name);
        FingerItem finger = null;
        for (LiveEffectItem item : loaded) {
            if (item instanceof FingerItem) {
                finger = (FingerItem) item;
            }
        }
        assertEquals("panda", finger.getName());
        assertEquals(6, finger.getFingerStyle());
        assertEquals(3, finger.getResourcePaths().length);

        // The home's mine page shows the new wallpaper's thumbnail; a tap opens its preview.
        ImageView cell = LiveHomePath.mineCell(home);
        assertTrue(cell.getDrawable() instanceof BitmapDrawable);
        cell.performClick();
        Intent preview = LiveHomePath.next(home, PreviewActivity.class);
        assertEquals(name, preview.getStringExtra(PreviewActivity.EXTRA_NAME));
        assertTrue(preview.getBooleanExtra(PreviewActivity.EXTRA_FROM_MINE, false));
    }
}
