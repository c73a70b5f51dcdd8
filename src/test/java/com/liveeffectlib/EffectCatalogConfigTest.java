/*
 * One test picks an item from each of the light, breath and touch catalogs, saves them into an
 * effect directory seeded with a stray file, and loads them back. It checks that cfg.txt and the
 * water drop's image are written and the stray file is removed. It also checks that the loaded
 * list starts with a background item, followed by the three effects in order with their settings.
 * named is public so other tests can look up catalog items too.
 */
package com.liveeffectlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.liveeffectlib.blooba.WaterDropItem;
import com.liveeffectlib.rgbLight.BrariZoItem;
import com.liveeffectlib.rgbLight.RGBLightItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import app.effect.EffectConfig;

/** Choosing effects from the catalogs saves cfg.txt and their images, and they load back. */
@RunWith(RobolectricTestRunner.class)
public class EffectCatalogConfigTest {

    /**
     * A linear search that returns the first item whose name matches; a missing name fails the
     * calling test with an AssertionError carrying that name.
     */
    public static LiveEffectItem named(ArrayList<LiveEffectItem> catalog, String name) {
        for (LiveEffectItem item : catalog) {
            if (item.getName().equals(name)) {
                return item;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void chosenEffectsAreSavedWithTheirImagesAndLoadBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<LiveEffectItem> chosen = new ArrayList<>();
        chosen.add(named(EffectConfig.getLightItems(), "marquee"));
        chosen.add(named(EffectConfig.getBreathItems(), "lamb2"));
        chosen.add(named(EffectConfig.getTouchItems(), "waterdrop"));
        String dir = EffectConfig.getEffectDir(context, "diy_test");
        // The directory must exist before the stray file can be created inside it.
        new File(dir).mkdirs();
        File stale = new File(dir, "old.png");
        // createNewFile returns true only if it created a new file, so the stray file is known to
        // be fresh before saving.
        assertTrue(stale.createNewFile());

        EffectConfig.saveConfig(context, dir, chosen);

        assertTrue(new File(dir, "cfg.txt").exists());
        // The third saved effect gets the file prefix 200.
        assertTrue(new File(dir, "2000.png").exists());
        // Saving clears the directory's old old.png, which this test did not choose.
        assertFalse(stale.exists());

        ArrayList<LiveEffectItem> loaded = EffectConfig.loadEffects(context, 0, "diy_test");
        // Four items come back for three saved, because a BackgroundItem is placed at index 0.
        assertEquals(4, loaded.size());
        assertFalse(((BackgroundItem) loaded.get(0)).isGlEnabled());
        RGBLightItem light = (RGBLightItem) loaded.get(1);
        assertEquals("marquee", light.getName());
        assertArrayEquals(((RGBLightItem) chosen.get(0)).getColors(), light.getColors());
        // The cycle time and border width are compared to fixed numbers, not to the chosen item's
        // values.
        assertEquals(2500, light.getCycleTime());
        assertEquals(10, light.getBorderWidth());
        BrariZoItem breath = (BrariZoItem) loaded.get(2);
        // The breath item comes back with a single fixed color.
        assertArrayEquals(new int[]{-8553996}, breath.getColors());
        WaterDropItem drop = (WaterDropItem) loaded.get(3);
        assertEquals("high", drop.getQuality());
        // The loaded drop reads its picture from the saved file, not a resource, and its one image
        // path is the directory joined with 2000.png.
        assertFalse(drop.usesResourceImage());
        assertArrayEquals(new String[]{dir + File.separator + "2000.png"}, drop.getImagePaths());
    }
}
