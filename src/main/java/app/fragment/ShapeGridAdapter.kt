/*
 * Splits the shape options into pages. Each page binds a fresh inner grid adapter for its page
 * index, laid out in host.columnCount columns. The page count is the item count divided by
 * rowCount times columnCount, rounded up.
 */
package app.fragment

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welrovan.theme.R

class ShapeGridAdapter(private val fragment: ThemePreviewConfigFragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val host = fragment
        val pvh = holder as ThemePreviewConfigFragment.PagerViewHolder
        val adapter = host.ShapeGridAdapter()
        adapter.pageIndex = position
        pvh.recyclerView.adapter = adapter
        pvh.recyclerView.layoutManager =
            GridLayoutManager(host.activity, host.columnCount, GridLayoutManager.VERTICAL, false)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ThemePreviewConfigFragment.PagerViewHolder(
            LayoutInflater.from(fragment.activity)
                .inflate(R.layout.shape_grid_page, viewGroup, false) as RecyclerView
        )
    }

    override fun getItemCount(): Int {
        val host = fragment
        // With 20 items in 3 rows of 4, 20 / 12 gives 1 full page, and the remainder of 8 adds a
        // second page; 24 items give exactly 2.
        val pageCount = host.shapeItems.size / (host.rowCount * host.columnCount)
        return if (host.shapeItems.size % (host.rowCount * host.columnCount) <= 0) pageCount else pageCount + 1
    }
}
