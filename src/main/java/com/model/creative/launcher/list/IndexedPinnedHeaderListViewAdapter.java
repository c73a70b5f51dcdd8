package com.model.creative.launcher.list;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * Base of list adapters whose rows fall into sections: it fills the pinned header and the
 * section title of each row from a SectionIndexer (usually the adapter itself), with the icon
 * that the subclass gives for a section title.
 */
public abstract class IndexedPinnedHeaderListViewAdapter extends BaseAdapter
        implements SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter {

    private SectionIndexer mSectionIndexer;

    public void setSectionIndexer(SectionIndexer sectionIndexer) {
        mSectionIndexer = sectionIndexer;
    }

    /** The icon shown beside a section title, or null for none. */
    protected abstract Drawable getIconByTitle(String title);

    private String getSectionTitle(int section) {
        if (mSectionIndexer == null || section < 0) {
            return null;
        }
        Object[] sections = mSectionIndexer.getSections();
        if (sections == null || section >= sections.length) {
            return null;
        }
        return String.valueOf(sections[section]);
    }

    /**
     * The first row of a section shows the section title (and its icon); the other rows keep the
     * space empty.
     */
    protected void bindSectionHeader(TextView headerView, int position) {
        String title = null;
        if (mSectionIndexer != null) {
            int section = mSectionIndexer.getSectionForPosition(position);
            if (section >= 0 && mSectionIndexer.getPositionForSection(section) == position) {
                title = getSectionTitle(section);
            }
        }
        if (TextUtils.isEmpty(title)) {
            headerView.setText(null);
            headerView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            return;
        }
        Drawable icon = getIconByTitle(title);
        if (icon != null) {
            headerView.setText(null);
            headerView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        } else {
            headerView.setText(title);
            headerView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    public int getPinnedHeaderState(int position) {
        if (mSectionIndexer == null || getCount() == 0 || position < 0) {
            return PINNED_HEADER_GONE;
        }
        int section = mSectionIndexer.getSectionForPosition(position);
        // A section's first row shows its own title, so the header is not drawn over it.
        if (section < 0 || mSectionIndexer.getPositionForSection(section) == position) {
            return PINNED_HEADER_GONE;
        }
        int nextSectionPosition = mSectionIndexer.getPositionForSection(section + 1);
        if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
            return PINNED_HEADER_PUSHED_UP;
        }
        return PINNED_HEADER_VISIBLE;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        if (!(header instanceof TextView) || mSectionIndexer == null) {
            return;
        }
        TextView headerView = (TextView) header;
        String title = getSectionTitle(mSectionIndexer.getSectionForPosition(position));
        Drawable icon = title == null ? null : getIconByTitle(title);
        if (icon != null) {
            headerView.setText(null);
            headerView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        } else {
            headerView.setText(title);
            headerView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        headerView.setAlpha(alpha / 255f);
    }
}
