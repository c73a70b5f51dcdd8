/*
 * Hosts the theme store tab: a one-page pager holding a theme feed view, plus a broadcast receiver
 * that updates the feed when a theme is installed or uninstalled. onCreate either requests a
 * config update or, lacking storage permission, shows a dialog. onCreateView builds the feed, tab
 * and pager and re-registers the receiver, and onDestroy unregisters it. The receiver reads the
 * themeFeedView field when a broadcast arrives, so it reaches the feed built by the latest
 * onCreateView.
 */
package com.welrovan.theme.store.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import app.ads.ViewPagerAdapter
import app.fragment.BaseFragment
import app.fragment.NavigationClickListener
import com.welrovan.theme.store.R
import com.welrovan.theme.store.config.ThemeConfigService
import com.welrovan.theme.store.view.ThemeFeedView
import com.model.creative.launcher.LauncherDialogClickListener2
import app.databinding2.TabBarBaseBinding
import effects.EffectUtils
import app.util2.PermissionHelper

class ThemeFragment : BaseFragment() {
    lateinit var themeFeedView: ThemeFeedView
    lateinit var binding: TabBarBaseBinding
    lateinit var receiver: BroadcastReceiver

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Without storage permission no config update is requested here. The dialog cannot be
        // dismissed by back or an outside touch, so its single button is the way to close it.
        if (PermissionHelper.hasStoragePermission(context)) {
            ThemeConfigService.requestConfigUpdate(context)
        } else {
            activity?.run {
                AlertDialog.Builder(this)
                    .setMessage(R.string.launcher_explain_storage_permission)
                    .setCancelable(false)
                    .setPositiveButton(
                        R.string.launcher_open,
                        LauncherDialogClickListener2(this, 2)
                    ).show()
            }
        }

        activity?.window?.setBackgroundDrawable(null)
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.tab_bar_base,
            viewGroup,
            false
        )

        themeFeedView = ThemeFeedView(context!!, null)
        binding.tabs.addTab(
            INITIAL_TAB,
            getString(R.string.launcher_store),
            EffectUtils()
        )
        binding.tabs.updateTextColors(INITIAL_TAB)
        binding.tabs.attachToPager(binding.pager)
        themeFeedView.onStart()

        val views = ArrayList<View>()
        views.add(themeFeedView)
        binding.pager.setAdapter(ViewPagerAdapter(views))

        // onCreateView can run again for the same fragment, so a receiver from an earlier view is
        // unregistered before a new one replaces it. Any exception from unregistering is
        // swallowed.
        if (::receiver.isInitialized) {
            try {
                context?.unregisterReceiver(receiver)
            } catch (ignore: Exception) {
            }
        }
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action
                if (TextUtils.equals(action, "com.welrovan.themeaction_uninstalled_theme")
                    || TextUtils.equals(action, "com.welrovan.themeaction_installed_theme")
                ) {
                    themeFeedView.update()
                }
            }
        }
        context?.let {
            // One receiver is registered under two filters, and the action check in onReceive lets
            // both share the same update call.
            it.registerReceiver(receiver, IntentFilter("com.welrovan.themeaction_uninstalled_theme"))
            it.registerReceiver(receiver, IntentFilter("com.welrovan.themeaction_installed_theme"))
        }

        binding.secondIcon.setVisibility(View.GONE)
        binding.firstIcon.setOnClickListener(NavigationClickListener(this, 0))

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // A single unregister call drops both filters. The catch also covers a receiver that
            // was never assigned, since reading an uninitialized lateinit throws.
            context?.unregisterReceiver(receiver)
        } catch (ignore: Exception) {
        }
    }

    companion object {
        /**
         * Index of the only tab and page.
         */
        const val INITIAL_TAB = 0
    }
}
