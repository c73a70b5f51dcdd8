package com.liveeffectlib.preview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.liveeffectlib.wallpaper.WallpaperItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.effect.EffectConfig;
import app.prefs2.LikeStore;

/** The like button of the preview keeps the wallpaper in the favourite list and takes it out. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteWallpaperTest {

    @Test
    public void likeAddsToFavouritesAndUnlikeRemoves() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WallpaperItem wallpaper = new WallpaperItem("rain_night");
        wallpaper.setType(2);
        PreviewActivity.start(app, wallpaper, false);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        preview.likeButton.performClick();
        WallpaperItem favourite = EffectConfig.parseWallpapers(
                LikeStore.getPreferences(app).getString("pref_favorite_wallpaper_data", "")).get(0);
        assertEquals("rain_night", favourite.getName());
        assertEquals(2, favourite.getType());

        preview.likeButton.performClick();
        assertEquals(0, EffectConfig.parseWallpapers(
                LikeStore.getPreferences(app).getString("pref_favorite_wallpaper_data", "")).size());
    }
}
