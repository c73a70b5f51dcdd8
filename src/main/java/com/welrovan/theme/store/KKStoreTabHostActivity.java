package com.welrovan.theme.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.bumptech.glide.Glide;
import com.model.creative.launcher.util.AppUtil;
import com.welrovan.theme.store.fragment.ThemeFragment;
import com.welrovan.theme.store.fragment.WallpaperFragment;

import app.fragment.LiveWallpaperFragment;
import app.fragment.ThemeDetailFragment;

/**
 * The theme store: a tab host with the theme, wallpaper, mine and live-wallpaper tabs, switched by
 * the bottom radio bar. The last shown tab is remembered in store_pref_file/pref_last_display_tab.
 */
public class KKStoreTabHostActivity extends AppCompatActivity {
    public static final String EXTRA_TAB = "extra_tab";
    public static final String EXTRA_FROM_SETTING = "extra_from_setting";
    public static final String EXTRA_MINE_PAGE = "extra_mine_page";

    public Toolbar titleBar;
    public FragmentTabHost tabHost;
    RadioGroup radioGroup;

    /** Holds the activity for the tab listener. */
    public static final class TabHostHolder {
        public final KKStoreTabHostActivity activity;

        TabHostHolder(KKStoreTabHostActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Opens the store on the given tab (THEME, WALLPAPER, MINE or LIVE_WALLPAPER); null opens the
     * tab shown last. fromSetting and minePage are handed to the store as extras.
     */
    public static void start(String tab, Context context, boolean fromSetting, int minePage) {
        // In the store the feeds' "more" opens the full theme/wallpaper screen, not the store again.
        if (context instanceof KKStoreTabHostActivity && ("THEME".equals(tab) || "WALLPAPER".equals(tab))) {
            context.startActivity(new Intent(context, "THEME".equals(tab) ? ThemeTabActivity.class : WallpaperTabActivity.class));
            return;
        }
        Intent intent = new Intent(context, KKStoreTabHostActivity.class);
        if (tab != null) {
            intent.putExtra(EXTRA_TAB, tab);
        }
        intent.putExtra(EXTRA_FROM_SETTING, fromSetting);
        intent.putExtra(EXTRA_MINE_PAGE, minePage);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startStore(String tab, Context context, boolean fromSetting, int minePage) {
        start(tab, context, fromSetting, minePage);
    }

    public static void startThemeStore(String tab, Context context, boolean fromSetting, int minePage) {
        start(tab, context, fromSetting, minePage);
    }

    public static void launch(String tab, Context context, boolean fromSetting, int minePage) {
        start(tab, context, fromSetting, minePage);
    }

    public static void launchStore(String tab, Context context, boolean fromSetting, int minePage) {
        start(tab, context, fromSetting, minePage);
    }

    public static void openStore(String tab, Context context, boolean fromSetting, int minePage) {
        start(tab, context, fromSetting, minePage);
    }

    /** A prime user, or one who unlocked the prime themes, may download every theme. */
    public static boolean isPrimeUser(Context context) {
        return AppUtil.isThemePrime(context);
    }

    /** After a purchase the cached previews, which show the lock badges, are dropped. */
    public static void ClearIconCache(Context context) {
        Glide.get(context).clearMemory();
    }

    /** After a purchase the config is fetched again on the next store start. */
    public static void ClearCache(Context context) {
        context.getSharedPreferences("store_pref_file", Context.MODE_PRIVATE).edit()
                .remove("last_req_service_cfg").commit();
    }

    public static void l(Context context) {
        ClearIconCache(context);
    }

    public static void j(Context context) {
        ClearCache(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_store_tab_host_activity);
        titleBar = findViewById(R.id.title_bar);
        tabHost = findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        Bundle mineArgs = new Bundle();
        mineArgs.putInt(EXTRA_MINE_PAGE, getIntent().getIntExtra(EXTRA_MINE_PAGE, 0));
        addTab("THEME", ThemeFragment.class, null);
        addTab("WALLPAPER", WallpaperFragment.class, null);
        addTab("MINE", ThemeDetailFragment.class, mineArgs);
        addTab("LIVE_WALLPAPER", LiveWallpaperFragment.class, null);

        String tab = getIntent().getStringExtra(EXTRA_TAB);
        if (TextUtils.isEmpty(tab)) {
            tab = getSharedPreferences("store_pref_file", Context.MODE_PRIVATE)
                    .getString("pref_last_display_tab", "THEME");
        }
        radioGroup = findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(new TabCheckedChangeListener(new TabHostHolder(this)));
        int checkedId = R.id.radio_button_theme;
        if ("WALLPAPER".equals(tab)) {
            checkedId = R.id.radio_button_wallpaper;
        } else if ("MINE".equals(tab)) {
            checkedId = R.id.radio_button_mine;
        } else if ("LIVE_WALLPAPER".equals(tab)) {
            checkedId = R.id.radio_button_live_wallpaper;
        }
        radioGroup.check(checkedId);
    }

    private void addTab(String tag, Class<? extends Fragment> fragment, Bundle args) {
        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(tag), fragment, args);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment current = getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
        if (current != null) {
            current.onActivityResult(requestCode, resultCode, data);
        }
    }
}
