/*
 * Handles a dialog button by action code. 0 passes the click to the launcher's handler, 1 opens
 * the usage-access settings screen, and any other value requests read permission with request code
 * 123.
 */
package com.model.creative.launcher

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings

import androidx.fragment.app.FragmentActivity

import app.util2.PermissionHelper

class LauncherDialogClickListener2(val activity: FragmentActivity, val action: Int) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (action) {
            0 -> Launcher.handleDialogClick(activity as Launcher, dialog, which)
            1 -> {
                val context = activity as Launcher
                val settingsIntent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    context.startActivity(settingsIntent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }

                dialog.dismiss()
            }

            else -> {
                PermissionHelper.requestReadPermission(activity, 123)
            }
        }
    }
}
