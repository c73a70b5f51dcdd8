/*
 * A preference group that flips between showing its children inline on the same screen and hiding
 * them, each time it is clicked. mSameScreen holds the only toggled state:
 * isOnSameScreenAsChildren reports it to the framework, and onBindView uses it to pick the expand
 * or collapse icon. onBindView also keeps a weak handle to the latest bound row. When onClick
 * expands the group, it uses that handle to find the hosting ListView and scroll the row into
 * view.
 */
package com.model.creative.launcher.setting.pref;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.PreferenceGroup;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.model.creative.launcher.R;

import java.lang.ref.WeakReference;

public class ExpandablePreferenceGroup extends PreferenceGroup {

    /**
     * Starts false and is inverted by every click, so odd-numbered clicks expand the group and
     * even-numbered clicks collapse it again.
     */
    private boolean mSameScreen;
    /**
     * Held weakly so the group does not keep a recycled row alive. It stays null until the first
     * bind, and the scroll step in onClick is skipped in that case.
     */
    private WeakReference<View> mWeakImageView;

    public ExpandablePreferenceGroup(Context context) {
        super(context, null);

        TypedArray a = context.obtainStyledAttributes(null, R.styleable.ExpandablePreferenceGroup);
        // The attribute is read but not applied; the group starts collapsed.
        a.getBoolean(0, true);
        a.recycle();

        setLayoutResource(R.layout.preference_expandable);
    }

    @Override
    protected final boolean isOnSameScreenAsChildren() {
        return mSameScreen;
    }

    @Override
    protected final void onBindView(View view) {
        mWeakImageView = new WeakReference<View>(view);
        super.onBindView(view);

        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        if (imageView != null) {
            // While expanded the row shows the collapse icon; while collapsed it shows the expand
            // icon.
            imageView.setImageResource(mSameScreen ? R.drawable.abc_ic_otg_collapse : R.drawable.abc_ic_otg_expand);
        }
    }

    @Override
    protected final void onClick() {
        super.onClick();

        mSameScreen = !mSameScreen;
        // Makes the hosting screen re-read isOnSameScreenAsChildren and rebuild its list with or
        // without the children.
        notifyHierarchyChanged();

        if (mSameScreen && mWeakImageView != null) {
            // Walk up from the bound view to the hosting ListView.
            View parent = mWeakImageView.get();
            ListView listView = null;
            while (parent != null) {
                if (parent instanceof ListView) {
                    listView = (ListView) parent;
                    break;
                }
                parent = (View) parent.getParent();
            }
            if (listView != null) {
                final ListView targetListView = listView;
                // getPositionForView returns -1 when the stored view is not a current child of the
                // list, and Math.max turns that into 0, so the list scrolls to the top instead.
                final int max = Math.max(0, listView.getPositionForView(mWeakImageView.get()));
                // The scroll is posted 100 ms later rather than run at once, after the hierarchy
                // change above.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Any failure during the scroll is swallowed so it cannot crash the
                        // settings screen.
                        try {
                            targetListView.smoothScrollToPosition(max, 0);
                        } catch (Throwable ignored) {
                        }
                    }
                }, 100);
            }
        }
    }
}
