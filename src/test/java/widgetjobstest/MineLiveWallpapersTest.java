package widgetjobstest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;

import com.liveeffectlib.LiveEffectItem;
import com.liveeffectlib.preview.PreviewActivity;
import com.liveeffectlib.wallpaper.MineWallpaperRecyclerView;
import com.liveeffectlib.wallpaper.WallpaperItem;
import com.model.creative.launcher.R;
import com.welrovan.theme.store.KKStoreTabHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import app.effect.EffectConfig;
import app.fragment.ThemeDetailFragment;
import storetabstest.WallpaperTabScreenTest;

/**
 * A live wallpaper applied from its preview is kept in the mine list, which the store's mine tab shows on its
 * live-wallpaper page, also when that page was shown before the apply while the store stayed open.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class MineLiveWallpapersTest {

    @Test
    public void appliedWallpaperIsShownInTheMineTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Launcher → settings → icon theme → the store's mine tab, on its live-wallpaper page: none yet.
        KKStoreTabHostActivity store = WallpaperTabScreenTest.openStoreFromLauncher();
        ((RadioGroup) store.findViewById(R.id.radio_group)).check(R.id.radio_button_mine);
        shadowOf(Looper.getMainLooper()).idle();
        ((ThemeDetailFragment) store.getSupportFragmentManager().findFragmentByTag("MINE")).selectTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        MineWallpaperRecyclerView list = ((ThemeDetailFragment) store.getSupportFragmentManager().findFragmentByTag("MINE"))
                .getPages().get(2).findViewById(R.id.recyclerView);
        assertEquals(0, list.getAdapter().getItemCount());

        // On the live tab a wallpaper is applied from its preview; back on the mine tab, its page lists it.
        ((RadioGroup) store.findViewById(R.id.radio_group)).check(R.id.radio_button_live_wallpaper);
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<LiveEffectItem> chosen = new ArrayList<>();
        chosen.add(EffectConfig.getLightItems().get(1));
        EffectConfig.saveConfig(app, EffectConfig.getEffectDir(app, "ring"), chosen);
        PreviewActivity.start(app, new WallpaperItem("ring"), false);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class,
                WallpaperTabScreenTest.next(PreviewActivity.class.getName())).setup().get();
        ReflectionHelpers.<android.widget.Button>getField(preview, "applyButton").performClick();
        shadowOf(app).clearNextStartedActivities();

        ((RadioGroup) store.findViewById(R.id.radio_group)).check(R.id.radio_button_mine);
        shadowOf(Looper.getMainLooper()).idle();
        ThemeDetailFragment mine = (ThemeDetailFragment) store.getSupportFragmentManager().findFragmentByTag("MINE");
        View page = mine.getPages().get(2);
        list = page.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
