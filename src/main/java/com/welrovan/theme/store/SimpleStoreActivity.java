/*
 * Shows one store section at a time. The radio group's change listener is built from this
 * activity, and switchTab maps the checked button to a new fragment and swaps it into place.
 * switchTab reads the button ids through binding, so binding must be set first.
 */
package com.welrovan.theme.store;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.model.creative.launcher.R;
import com.welrovan.theme.store.fragment.ThemeFragment;
import com.welrovan.theme.store.fragment.WallpaperFragment;

import app.ads.StoreCheckListener;
import app.databinding2.RadioGroupBinding;
import app.fragment.LiveWallpaperFragment;
import app.fragment.ThemeDetailFragment;

/**
 * The store as one screen with a bottom radio bar: themes, wallpapers, mine and live wallpapers,
 * each a fragment in the screen's container.
 */
public class SimpleStoreActivity extends AppCompatActivity {
    RadioGroupBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.simple_store_layout);
        binding.radioGroup.setOnCheckedChangeListener(new StoreCheckListener(this));
        // Only on a fresh start: after recreation the fragment manager restores the fragment that
        // was shown, and checking the button here again would replace it a second time.
        if (savedInstanceState == null) {
            binding.radioButtonFirst.setChecked(true);
        }
    }

    /**
     * Each call builds a new fragment, so a tab keeps no state across switches. An id that matches
     * none of the four buttons returns without any transaction.
     */
    public static void switchTab(SimpleStoreActivity activity, int checkedId) {
        Fragment fragment;
        if (checkedId == activity.binding.radioButtonSecond.getId()) {
            fragment = new WallpaperFragment();
        } else if (checkedId == activity.binding.radioButtonThird.getId()) {
            fragment = new ThemeDetailFragment();
        } else if (checkedId == activity.binding.radioButtonFourth.getId()) {
            fragment = new LiveWallpaperFragment();
        } else if (checkedId == activity.binding.radioButtonFirst.getId()) {
            fragment = new ThemeFragment();
        } else {
            return;
        }
        // replace() removes whatever fragment the view with this literal id holds and adds the new
        // one in its place.
        activity.getSupportFragmentManager().beginTransaction().replace(2131362564, fragment).commit();
    }
}
