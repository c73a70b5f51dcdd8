/*
 * Inflates one tab item layout and shows its title; ThemeTab.addTab builds these items with the
 * id-and-title constructor.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welrovan.theme.R;

public class ThemeTabItem extends FrameLayout {
    private int tabId;
    private TextView titleView;
    private String title;
    private Context context;

    public ThemeTabItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initView();
    }

    public ThemeTabItem(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        initView();
    }

    public ThemeTabItem(Context context, int id, String title) {
        super(context);
        this.context = context;
        this.tabId = id;
        this.title = title;
        initView();
    }

    private void initView() {
        LayoutInflater.from(this.context).inflate(R.layout.themetab_item, this, true);
        this.titleView = (TextView) findViewById(R.id.tab_title);
        // The XML constructors leave title null, which shows empty text.
        this.titleView.setText(this.title);
    }

    @Override
    public final int getId() {
        // Returns the tab id passed to the constructor instead of the view's own id, so items
        // built from XML report 0.
        return this.tabId;
    }

    @Override
    public final void setSelected(boolean selected) {
        if (selected) {
            int color = this.getResources().getColor(R.color.color_green);
            this.titleView.setTextColor(color);
            // Unit 1 is dp: the selected title is green at 16dp, and the unselected title uses a
            // fixed colour at 15dp.
            this.titleView.setTextSize(1, 16.0F);
        } else {
            this.titleView.setTextColor(-13421773);
            this.titleView.setTextSize(1, 15.0F);
        }

    }
}
