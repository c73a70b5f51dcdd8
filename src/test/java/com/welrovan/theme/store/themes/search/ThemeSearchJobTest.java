package com.welrovan.theme.store.themes.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.ThemeDetailActivity;
import com.welrovan.theme.store.ThemeSearchMainActivity;
import com.welrovan.theme.store.fragment.ThemeFragment;

import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import app.databinding2.ThemeLatestViewItemBinding;
import storejobstest.ThemeFeedLikeTest;
import storetabstest.WallpaperTabScreenTest;
import app.util.ThemeDataHelper;

/**
 * The theme tab's search icon opens the search over the stored theme config: the typed name, or a
 * tapped tag chip, lists the matching themes, and a result opens its detail. The search icon, the
 * back and the clear buttons show their images; clear empties the field. A result's heart shows
 * the theme list's liked and not liked pictures and the list's count; a theme liked in the list
 * opens in its detail liked.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeSearchJobTest {
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void searchFindsThemesByNameAndTagAndOpensADetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        new java.io.File(ThemeDataHelper.themeRootDir).mkdirs();
        try (FileWriter out = new FileWriter(ThemeDataHelper.themeRootDir + "theme_config_new2")) {
            out.write("{\"themes\":[{\"theme_name\":\"Ocean\",\"theme_like\":22,\"category_name\":[\"latest\"],\"tag_category\":[\"Blue\"]},"
                    + "{\"theme_name\":\"Forest\",\"tag_category\":[\"Green\"]},"
                    + "{\"theme_name\":\"Sky\",\"theme_like\":15,\"category_name\":[\"latest\"],\"tag_category\":[\"Blue\"]}]}");
        }

        KKStoreTabHostActivity store = WallpaperTabScreenTest.openStoreFromLauncher();
        shadowOf(Looper.getMainLooper()).idle();
        ThemeFragment fragment = (ThemeFragment) store.getSupportFragmentManager().findFragmentByTag("THEME");
        // Ocean (22) and Sky (15) are liked in the theme list.
        for (int i = 0; i < 2; i++) {
            ThemeFeedLikeTest.card(fragment.themeFeedView.binding.recyclerView, i).actionButton.performClick();
        }
        assertNotNull(fragment.binding.firstIcon.getDrawable());
        fragment.binding.firstIcon.performClick();
        ShadowActivity.IntentForResult opened = shadowOf(store).getNextStartedActivityForResult();
        assertEquals(ThemeSearchMainActivity.class.getName(), opened.intent.getComponent().getClassName());

        ThemeSearchMainActivity search = Robolectric.buildActivity(ThemeSearchMainActivity.class, opened.intent).setup().get();
        RecyclerView results = search.binding.listView;
        search.binding.inputEdit.setText("oce");
        assertEquals(1, results.getAdapter().getItemCount());
        assertNotNull(search.binding.backImage.getDrawable());
        assertNotNull(search.binding.clearImage.getDrawable());
        search.binding.clearImage.performClick();
        assertEquals("", search.binding.inputEdit.getText().toString());

        // The tag chips hold the config's tags in order: "Blue", then "Green".
        ((TextView) search.binding.tagFlowOne.getChildAt(0)).performClick();
        assertEquals(2, results.getAdapter().getItemCount());

        results.measure(1080, 1920);
        results.layout(0, 0, 1080, 1920);
        // The heart shows the liked and not liked pictures the theme list's heart shows; Ocean's
        // unlike gives the server's count, a like one more, as in the list.
        ThemeLatestViewItemBinding found = DataBindingUtil.getBinding(results.getChildAt(0));
        assertEquals("Ocean", found.titleView.getText().toString());
        found.actionButton.performClick();
        assertEquals(2131231653, shadowOf(found.likeIcon.getDrawable()).getCreatedFromResId());
        assertEquals("22", found.likeCountView.getText().toString());
        // Back in the list, and in the store opened again, Ocean reads 22 with the not-liked heart.
        RecyclerView list = fragment.themeFeedView.binding.recyclerView;
        list.getAdapter().notifyDataSetChanged();
        assertOceanUnliked(list);
        KKStoreTabHostActivity again = Robolectric.buildActivity(KKStoreTabHostActivity.class, store.getIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertOceanUnliked(((ThemeFragment) again.getSupportFragmentManager().findFragmentByTag("THEME")).themeFeedView.binding.recyclerView);
        found.actionButton.performClick();
        assertEquals(2131231654, shadowOf(found.likeIcon.getDrawable()).getCreatedFromResId());
        assertEquals("23", found.likeCountView.getText().toString());
        // Sky's detail shows it liked, with the list's count.
        results.getChildAt(1).performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        if (detail == null) {
            detail = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(ThemeDetailActivity.class.getName(), detail.getComponent().getClassName());
        ThemeDetailActivity sky = Robolectric.buildActivity(ThemeDetailActivity.class, detail).setup().get();
        assertEquals("16", sky.binding.titleText.getText().toString());
        assertEquals(com.welrovan.theme.R.drawable.theme_fav_filled, shadowOf(sky.binding.previewImage.getDrawable()).getCreatedFromResId());
    }

    private static void assertOceanUnliked(RecyclerView list) {
        ThemeLatestViewItemBinding ocean = ThemeFeedLikeTest.card(list, 0);
        if (!"Ocean".equals(ocean.titleView.getText().toString())) {
            ocean = ThemeFeedLikeTest.card(list, 1);
        }
        assertEquals("22", ocean.likeCountView.getText().toString());
        assertEquals(2131231653, shadowOf(ocean.likeIcon.getDrawable()).getCreatedFromResId());
    }
}
