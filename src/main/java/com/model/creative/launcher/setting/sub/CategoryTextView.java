/*
 * A settings category header text view. Only before Lollipop, and only when its context is a
 * BaseSettingActivity in night mode, it swaps in a fixed background drawable once at construction.
 * In every other case it behaves as a plain AppCompatTextView.
 */
package com.model.creative.launcher.setting.sub;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.model.creative.launcher.Utilities;
import com.model.creative.launcher.setting.pref.BaseSettingActivity;

public class CategoryTextView extends AppCompatTextView {
    public CategoryTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Passes 0 as defStyleAttr, so no default style attribute is applied beyond what the XML
        // attributes give.
        this(context, attrs, 0);
    }

    public CategoryTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // All three conditions must hold. On Lollipop and later, or outside BaseSettingActivity,
        // the background from the layout stays as it is.
        if (!Utilities.ATLEAST_LOLLIPOP) {
            if (context instanceof BaseSettingActivity) {
                if (((BaseSettingActivity) context).isNightMode) {
                    setBackgroundDrawable(getResources().getDrawable(2131232434));
                }
            }
        }
    }
}
