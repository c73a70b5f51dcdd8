package storejobstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.fragment.ThemeFragment;
import com.welrovan.theme.store.view.ThemeFeedView;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.databinding2.ThemeLatestViewItemBinding;
import app.util.ThemeDataHelper;
import prefs.ThemePrefs;

/**
 * The heart on a theme card of the store's theme tab likes the theme: the count goes up, the like
 * is kept, and the card bound again shows the kept count and a heart unlike the unliked one; a
 * second tap takes the like back. A tap shows the heart the list draws for the new state.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeFeedLikeTest {

    /** The theme list's card at the position. */
    public static ThemeLatestViewItemBinding card(RecyclerView list, int position) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return (ThemeLatestViewItemBinding) ((ThemeFeedView.ThemeViewHolder) list.findViewHolderForAdapterPosition(position)).getBinding();
    }

    private static int heart(ThemeLatestViewItemBinding card) {
        return ((BitmapDrawable) card.likeIcon.getDrawable()).getBitmap().getPixel(8, 8);
    }

    @Test
    public void heartOnAThemeCardLikesItAndTheCardKeepsTheCount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        new File(ThemeDataHelper.themeRootDir).mkdirs();
        try (FileWriter out = new FileWriter(ThemeDataHelper.themeRootDir + "theme_config_new2")) {
            out.write("{\"themes\":[{\"theme_name\":\"Ocean\",\"theme_like\":12,\"category_name\":[\"latest\"]}]}");
        }

        KKStoreTabHostActivity.start("THEME", app, false, 0);
        KKStoreTabHostActivity store = Robolectric.buildActivity(KKStoreTabHostActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = ((ThemeFragment) store.getSupportFragmentManager().findFragmentByTag("THEME"))
                .themeFeedView.binding.recyclerView;
        // The theme and the "more" cell.
        assertEquals(2, list.getAdapter().getItemCount());
        ThemeLatestViewItemBinding card = card(list, 0);
        assertEquals("12", card.likeCountView.getText().toString());
        int unliked = heart(card);

        card.actionButton.performClick();
        assertEquals("13", card.likeCountView.getText().toString());
        assertTrue(ThemePrefs.isLiked(app, "Ocean"));
        int tapped = heart(card);
        list.getAdapter().notifyDataSetChanged();
        card = card(list, 0);
        assertEquals("13", card.likeCountView.getText().toString());
        assertTrue(card.likeIcon.isSelected());
        assertNotEquals(unliked, heart(card));
        // The tap shows the heart the list draws for that state.
        assertEquals(tapped, heart(card));

        card.actionButton.performClick();
        assertEquals("12", card.likeCountView.getText().toString());
        assertFalse(ThemePrefs.isLiked(app, "Ocean"));
        assertEquals(unliked, heart(card));
    }
}
