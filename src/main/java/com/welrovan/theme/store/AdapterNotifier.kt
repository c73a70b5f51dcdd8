/*
 * Forces a full rebind of the theme preview activity's adapter.
 */
package com.welrovan.theme.store

class AdapterNotifier(private val activity: ThemePreviewActivity) {
    fun notifyAdapter() {
        activity.adapter.notifyDataSetChanged()
    }
}
