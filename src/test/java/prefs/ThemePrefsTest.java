package prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/**
 * The theme store writes a theme's like through one name (ThemeFavoriteListener: setThemeFavorite,
 * setThemeLikesNumber) and the feed reads it through others (ThemeFeedView: isLiked,
 * getLikeCount): they must meet in one store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ThemePrefsTest {

    @Test
    public void likeWrittenUnderOneNameIsReadUnderTheOthers() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(ThemePrefs.isLiked(context, "Blue Sky"));
        assertEquals(12, ThemePrefs.getLikeCount(context, 12, "Blue Sky"));

        ThemePrefs.setThemeFavorite(context, "Blue Sky", true);
        ThemePrefs.setThemeLikesNumber(context, 13, "Blue Sky");

        assertTrue(ThemePrefs.isLiked(context, "Blue Sky"));
        assertTrue(ThemePrefs.isFavorite(context, "Blue Sky"));
        assertEquals(13, ThemePrefs.getLikeCount(context, 12, "Blue Sky"));
        assertFalse(ThemePrefs.isThemeLiked(context, "Red"));
    }
}
