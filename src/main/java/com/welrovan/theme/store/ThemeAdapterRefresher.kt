/*
 * Forces a full rebind of a theme detail recommend adapter.
 */
package com.welrovan.theme.store

class ThemeAdapterRefresher(private val adapter: ThemeDetailActivity.RecommendAdapter) {
    fun refresh() {
        adapter.notifyDataSetChanged()
    }
}
