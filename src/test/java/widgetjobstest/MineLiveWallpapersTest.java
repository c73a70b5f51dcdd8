package widgetjobstest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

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

/** A live wallpaper applied from its preview is kept in the mine list, which the store's mine tab shows on its live-wallpaper page. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class MineLiveWallpapersTest {

    @Test
    public void appliedWallpaperIsShownInTheMineTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<LiveEffectItem> chosen = new ArrayList<>();
        chosen.add(EffectConfig.getLightItems().get(1));
        EffectConfig.saveConfig(app, EffectConfig.getEffectDir(app, "ring"), chosen);
        PreviewActivity.start(app, new WallpaperItem("ring"), false);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ReflectionHelpers.<android.widget.Button>getField(preview, "applyButton").performClick();
        shadowOf(app).clearNextStartedActivities();

        KKStoreTabHostActivity.start("MINE", app, false, 2);
        KKStoreTabHostActivity store = Robolectric.buildActivity(KKStoreTabHostActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ThemeDetailFragment mine = (ThemeDetailFragment) store.getSupportFragmentManager().findFragmentByTag("MINE");
        View page = mine.getPages().get(2);
        MineWallpaperRecyclerView list = page.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
