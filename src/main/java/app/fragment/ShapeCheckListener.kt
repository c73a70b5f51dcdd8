/*
 * Applies a checked shape option to the fragment's theme config and keeps only one option checked.
 * An item with a shape key sets the parsed icon shape. An item without one clears the shape and
 * selects its theme's layers.
 */
package app.fragment

import android.widget.CompoundButton

import shape.IconShape
import app.util.ThemeDataHelper

class ShapeCheckListener(
    val adapter: ThemePreviewConfigFragment.ShapeGridAdapter,
    val fragment: ThemePreviewConfigFragment,
    val rowOffset: Int,
    val rowCount: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val host = fragment
        if (isChecked) {
            val item = buttonView.tag as ThemePreviewConfigFragment.ShapeItem
            val key = item.shapeKey
            if (!key.isNullOrEmpty()) {
                val pathShape = ThemeDataHelper.parseIconShape(key)
                val config = host.themeConfig
                config!!.setShape(pathShape)
            } else {
                // Without a shape key the item's own theme layers are used.
                host.themeConfig!!.setShape(null as IconShape?)
                val themeBean = item.themeBean
                if (themeBean != null) {
                    host.themeConfig!!.selectLayers(themeBean)
                }
            }
            host.updateControlsEnabled(key ?: "")
            host.updateThemeConfig()
            host.selectedIndex = rowOffset + rowCount
            val oldButton = host.selectedButton
            // If the old button fires this listener when unchecked, the isChecked guard makes that
            // call do nothing.
            oldButton?.isChecked=false
            host.selectedButton = buttonView
        }
    }
}
