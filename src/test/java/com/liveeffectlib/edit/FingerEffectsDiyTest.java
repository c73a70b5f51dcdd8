package com.liveeffectlib.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.liveeffectlib.LiveEffectItem;
import com.liveeffectlib.finger.FingerItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import app.effect.EffectConfig;
import app.prefs2.LikeStore;

/**
 * The DIY live-wallpaper editor offers the finger effects; a chosen one is saved in the new
 * wallpaper and read back with its style and frames.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class FingerEffectsDiyTest {

    @Test
    public void chosenFingerEffectIsSavedInTheDiyWallpaper() {
        EditActivity editor = Robolectric.buildActivity(EditActivity.class).setup().get();
        int panda = -1;
        for (int i = 0; i < editor.catalog.size(); i++) {
            if (editor.catalog.get(i) instanceof FingerItem && "panda".equals(editor.catalog.get(i).getName())) {
                panda = i;
            }
        }
        assertTrue(panda >= 0);
        editor.list.setItemChecked(panda, true);
        editor.saveButton.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        String name = LikeStore.getPreferences(editor).getString("pref_live_effect_name", null);
        ArrayList<LiveEffectItem> loaded = EffectConfig.loadEffects(editor, 0, name);
        FingerItem finger = null;
        for (LiveEffectItem item : loaded) {
            if (item instanceof FingerItem) {
                finger = (FingerItem) item;
            }
        }
        assertEquals("panda", finger.getName());
        assertEquals(6, finger.getFingerStyle());
        assertEquals(3, finger.getResourcePaths().length);
    }
}
