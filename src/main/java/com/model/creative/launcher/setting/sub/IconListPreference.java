/*
 * A list preference whose dialog rows can show an icon, a summary line and an "isPrime" marker,
 * storing the chosen entry value as a string and showing that entry's icon or a color swatch at
 * the right of the preference row. The constructor loads parallel arrays (labels, summaries,
 * values, icons, markers) from styled attributes, and every dialog builder renders rows from those
 * arrays by position. Dialog clicks go through the click lambda, onEntryClicked or
 * onEntryConfirmed; each may stop early when PrimeUtils.showPrimeIfNeeded returns true, and
 * otherwise records the index and reports BUTTON_POSITIVE so onDialogClosed passes the value to
 * setValue. mClickedDialogEntryIndex is written when a dialog is built and when a row is clicked,
 * and the adapters and onDialogClosed read it. mView is set in onBindView and used by both preview
 * methods, so the previews only appear after the row has been bound.
 */
package com.model.creative.launcher.setting.sub;

import app.prime.PrimeUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.CheckBoxPreference;
import android.preference.DialogPreference;
import android.support.v4.media.ParcelHelper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.model.creative.launcher.R;
import com.model.creative.launcher.ClickDispatcher;
import com.model.creative.launcher.DismissClickListener;
import com.model.creative.launcher.IconListDialogClickListener;
import com.model.creative.launcher.LauncherSetting;
import com.model.creative.launcher.theme.ThemeUtil;

import java.util.ArrayList;

public class IconListPreference extends DialogPreference {
    /**
     * Used both as the default style attribute and style resource passed to obtainStyledAttributes
     * and as the fallback resource id when reading the icon array, where 0 means "no drawable".
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * Together with cardTop, picks one of four row backgrounds in onBindView; both are fixed at
     * construction.
     */
    private final boolean cardBottom;
    private final boolean cardTop;
    /**
     * Display density, cached so dp sizes can be converted to pixels in the preview code (8dp
     * padding is 16px at density 2).
     */
    private float mDensity;
    /**
     * Row labels; mEntrySummarys, mEntryValues, mEntryIcons and mEntryPrimes are read at the same
     * position, so they are expected to line up with this array.
     */
    CharSequence[] mEntries;
    /**
     * When false, rows never show a marker image even if their entry is marked.
     */
    boolean isEnablePrimes = true;
    /**
     * May be null when no icon array attribute is given, in which case rows hide their icon view;
     * single elements may also be null.
     */
    Drawable[] mEntryIcons;
    /**
     * Per-entry markers; only the exact text "isPrime" counts, and other values or null elements
     * leave an entry unmarked.
     */
    CharSequence[] mEntryPrimes;
    CharSequence[] mEntrySummarys;
    private CharSequence[] mEntryValues;
    /**
     * Index of the highlighted or chosen row, or -1 when the current value matches no entry.
     */
    int mClickedDialogEntryIndex;
    /**
     * Set only by the constructor scan, so markers supplied later through setEntryPrimes do not
     * turn it on.
     */
    boolean isShowPrime = false;
    /**
     * When true, a row click only moves the check mark and the value is saved through the OK
     * button.
     */
    private boolean mShowPositiveButton = false;
    /**
     * Zero means no swatch; any other ARGB color makes refreshPreviewColor replace the widget
     * frame content with a swatch.
     */
    private int mPreviewColor = 0;
    private String mValue;
    View mView;
    /**
     * Indices whose icons are shown in their own colors; every other icon gets the theme's primary
     * icon color applied with SRC_IN.
     */
    final ArrayList<Integer> changeIcons = new ArrayList<>();

    /**
     * Carries the current value across configuration changes, used only when the preference is not
     * persistent.
     */
    private static class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }
        };
        String value;

        /**
         * Reads the string after the base state, matching the order writeToParcel writes them.
         */
        public SavedState(Parcel source) {
            super(source);
            value = source.readString();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(value);
        }
    }

    public IconListPreference(Context context) {
        this(context, null);
    }

    /**
     * Reads the styled attributes by position in the IconListPreference styleable array: 3 labels,
     * 6 summaries, 7 values, 4 icon array reference, 5 markers, 2 marker enable flag, 1 top card,
     * 0 bottom card.
     */
    public IconListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, com.model.creative.launcher.R.styleable.IconListPreference, DEFAULT_INDEX, DEFAULT_INDEX);
        mEntries = a.getTextArray(3);
        mEntrySummarys = a.getTextArray(6);
        mEntryValues = a.getTextArray(7);
        TypedValue value = new TypedValue();
        // The icon attribute holds a reference to a typed array of drawables, so each element is
        // resolved to its own resource id and loaded.
        if (a.getValue(4, value)) {
            Resources res = a.getResources();
            TypedArray icons = res.obtainTypedArray(value.resourceId);
            int size = icons.length();
            Drawable[] drawables = new Drawable[size];
            for (int i = 0; i < size; i++) {
                int id = icons.getResourceId(i, DEFAULT_INDEX);
                // An element with no resource gives id 0, which leaves a null slot so later
                // indices still line up with the labels.
                if (id != 0)
                    drawables[i] = res.getDrawable(id);
                else
                    drawables[i] = null;
            }
            // Both typed arrays are recycled once read because they are pooled and must not be
            // kept.
            icons.recycle();
            mEntryIcons = drawables;
        } else {
            mEntryIcons = null;
        }
        mEntryPrimes = a.getTextArray(5);
        isEnablePrimes = a.getBoolean(2, true);
        cardTop = a.getBoolean(1, false);
        cardBottom = a.getBoolean(0, false);
        isShowPrime = false;
        // Marker images are shown only if at least one entry is marked; for example markers {null,
        // "", "isPrime"} set isShowPrime at index 2 and stop the scan.
        if (mEntryPrimes != null) {
            for (int j = DEFAULT_INDEX; j < mEntryPrimes.length; j++) {
                if (mEntryPrimes[j] != null) {
                    if (mEntryPrimes[j].equals("isPrime")) {
                        isShowPrime = true;
                        break;
                    }
                }
            }
        }
        a.recycle();
        mDensity = getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * Rebuilds the row's widget frame so it holds a single ImageView showing the icon of the
     * stored value; it does nothing before onBindView has set mView.
     */
    private void setPreviewIcon() {
        if (mView == null) return;
        ImageView preview = new ImageView(getContext());
        // The resource dimension sets both width and height, giving a square preview.
        int height = getContext().getResources().getDimensionPixelOffset(2131165567);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(height, height);
        View layout = mView.findViewById(android.R.id.widget_frame);
        if (layout == null) return;
        LinearLayout widgetFrame = (LinearLayout) layout;
        widgetFrame.setVisibility(View.VISIBLE);
        // Keeps the frame's left, top and bottom padding and sets only the right padding to 8dp.
        widgetFrame.setPadding(widgetFrame.getPaddingLeft(), widgetFrame.getPaddingTop(), (int) (8.0f * mDensity), widgetFrame.getPaddingBottom());
        int childCount = widgetFrame.getChildCount();
        // Any earlier preview or swatch is removed first, so repeated binds do not stack images.
        if (childCount > 0) {
            widgetFrame.removeViews(0, childCount);
        }

        widgetFrame.addView(preview, params);
        widgetFrame.setMinimumWidth(0);
        // Reads the stored value straight from SharedPreferences under this key rather than from
        // mValue.
        SharedPreferences prefs = getSharedPreferences();
        String currentValue = prefs.getString(getKey(), null);
        int currentValueIndex = -1;
        if (currentValue != null) {
            if (mEntryValues != null) {
                // Scans from the end, so with duplicate values the last match wins: values
                // {"a","b","a"} and stored "a" give index 2.
                for (int i = mEntryValues.length - 1; i >= 0; i--) {
                    if (mEntryValues[i].equals(currentValue)) {
                        currentValueIndex = i;
                        break;
                    }
                }
            }
        }
        // With no match (index -1) or too few icons, the empty ImageView is left in the frame and
        // nothing is drawn.
        if (mEntryIcons != null && mEntryIcons.length > currentValueIndex && currentValueIndex >= 0) {
            if (!changeIcons.contains(currentValueIndex)) {
                preview.setColorFilter(ThemeUtil.getIconColorPrimary(
                        getContext()), PorterDuff.Mode.SRC_IN);
            } else {
                preview.clearColorFilter();
            }
            preview.setImageDrawable(mEntryIcons[currentValueIndex]);
        }
    }

    /**
     * Fills a builder with the icon rows, preselects the row matching mValue and drops the
     * positive button so a row tap commits at once.
     */
    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);

        // Rows are indexed by label and committed by value, so both arrays must be present before
        // any row can be built.
        if (mEntries == null || mEntryValues == null)
            throw new IllegalStateException(
                    "ListPreference requires an entries array and an entryValues array.");

        int preselect = -1;
        if (mValue != null) {
            if (mEntryValues != null) {
                // Scans from the end like setPreviewIcon, so the last matching value is the one
                // preselected.
                for (int i = mEntryValues.length - 1; i >= 0; i--) {
                    if (mEntryValues[i].equals(mValue)) {
                        preselect = i;
                        break;
                    }
                }
            }
        }
        // Starts as -1 when nothing matches, leaving every check mark off.
        mClickedDialogEntryIndex = preselect;
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mEntries.length;
            }

            @Override
            public Object getItem(int position) {
                return mEntries[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(
                            2131558958, parent, false);
                }

                ImageView item_icon = convertView.findViewById(R.id.imgv_preference_image);
                TextView item_title = convertView
                        .findViewById(R.id.txtv_preference_title);
                TextView item_details = convertView
                        .findViewById(R.id.txtv_preference_description);
                CheckedTextView checkedView = convertView
                        .findViewById(R.id.checkbox_premium);
                ImageView imgvPrime = convertView
                        .findViewById(R.id.imgv_cannot_change);
                // A layout without the title view is returned unfilled.
                if (item_title != null) {
                    if (mEntryIcons == null) {
                        item_icon.setVisibility(View.GONE);
                    } else {
                        Drawable draw = null;
                        // An icon array shorter than the label array, or a null slot, gives that
                        // row an empty icon instead of an index error.
                        if (mEntryIcons.length > position && mEntryIcons[position] != null) {
                            draw = mEntryIcons[position];
                        }
                        item_icon.setImageDrawable(draw);
                        if (!changeIcons.contains(position)) {
                            item_icon.setColorFilter(ThemeUtil.getIconColorPrimary(
                                    getContext()), PorterDuff.Mode.SRC_IN);
                        } else {
                            item_icon.clearColorFilter();
                        }
                    }
                    item_title.setText(mEntries[position]);
                    if (mEntrySummarys == null) {
                        item_details.setVisibility(View.GONE);
                    } else {
                        item_details.setVisibility(View.VISIBLE);
                        item_details.setText(mEntrySummarys[position]);
                    }

                    // Marked rows show the marker; with markers disabled it is GONE, while
                    // unmarked rows use INVISIBLE so their text stays aligned with marked rows.
                    if (isShowPrime) {
                        if (mEntryPrimes != null) {
                            if (mEntryPrimes[position] != null && mEntryPrimes[position].equals("isPrime") && isEnablePrimes) {
                                imgvPrime.setVisibility(View.VISIBLE);
                            } else if (!isEnablePrimes) {
                                imgvPrime.setVisibility(View.GONE);
                            } else {
                                imgvPrime.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            imgvPrime.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        imgvPrime.setVisibility(View.GONE);
                    }

                    // Only the row equal to mClickedDialogEntryIndex is checked, so -1 checks
                    // none.
                    checkedView
                            .setChecked(mClickedDialogEntryIndex == position);
                }
                return convertView;
            }
        };
        builder.setSingleChoiceItems(adapter, mClickedDialogEntryIndex, (dialog, which) -> {
            // A marked entry is not selected when showPrimeIfNeeded returns true; the index is
            // left unchanged and the dialog stays open.
            if (isShowPrime) {
                if (mEntryPrimes != null && mEntryPrimes[which] != null && mEntryPrimes[which].equals("isPrime")) {
                    getKey();
                    ParcelHelper.logSequence(mEntryValues[which]);
                    if (PrimeUtils.showPrimeIfNeeded((Activity) getContext())) {
                        return;
                    }
                }
            } else if (mEntryPrimes != null && "isPrime".equals(mEntryPrimes[which])
                    && mEntries != null && !mEntries[which].toString().isEmpty()) {
                getKey();
                mEntries[which].toString();
                getContext();
                CheckBoxPreference mMissedCallCount = LauncherSetting.mMissedCallCount;
            }
            // Recording the index before reporting BUTTON_POSITIVE lets the dialog close as a
            // positive result and onDialogClosed save mEntryValues[which].
            mClickedDialogEntryIndex = which;
            onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            dialog.dismiss();
        });

        // Removes any positive button so only a row tap can commit.
        builder.setPositiveButton(null, null);
    }

    /**
     * Row click handler for showDialog; the caller passes the preference and its adapter
     * explicitly so the handler can run as a static method.
     */
    public static void onEntryClicked(IconListPreference iconListPreference, BaseAdapter adapter, DialogInterface dialog, int which) {
        // As in the builder lambda, a marked entry is blocked whenever showPrimeIfNeeded returns
        // true, and nothing is recorded.
        if (iconListPreference.isShowPrime) {
            if (iconListPreference.mEntryPrimes != null) {
                if (iconListPreference.mEntryPrimes[which] != null && iconListPreference.mEntryPrimes[which].equals("isPrime")) {
                    if (PrimeUtils.showPrimeIfNeeded((Activity) iconListPreference.getContext())) {
                        return;
                    }
                }
            }
        } else {
            if (iconListPreference.mEntryPrimes != null && "isPrime".equals(iconListPreference.mEntryPrimes[which]) && iconListPreference.mEntries != null && !iconListPreference.mEntries[which].toString().isEmpty()) {
                iconListPreference.getKey();
                iconListPreference.mEntries[which].toString();
                iconListPreference.getContext();
                CheckBoxPreference mMissedCallCount = LauncherSetting.mMissedCallCount;
            }
        }
        iconListPreference.mClickedDialogEntryIndex = which;
        // With an OK button the tap only redraws the check marks via notifyDataSetChanged; without
        // one, BUTTON_POSITIVE is recorded and the dismissal runs onDialogClosed through the
        // dismiss listener set in showDialog.
        if (iconListPreference.mShowPositiveButton) {
            adapter.notifyDataSetChanged();
        } else {
            iconListPreference.onClick(null, DialogInterface.BUTTON_POSITIVE);
            dialog.dismiss();
        }
    }

    /**
     * Commits the tapped entry and calls onDialogClosed(true) itself, so the value is saved even
     * when the dialog has no dismiss listener tied to this preference, as in
     * showDialogSortAndStyle.
     */
    public static void onEntryConfirmed(IconListPreference iconListPreference, DialogInterface dialog, int which) {
        if (iconListPreference.isShowPrime) {
            if (iconListPreference.mEntryPrimes != null) {
                if (iconListPreference.mEntryPrimes[which] != null && iconListPreference.mEntryPrimes[which].equals("isPrime")) {
                    if (PrimeUtils.showPrimeIfNeeded((Activity) iconListPreference.getContext())) {
                        return;
                    }
                }
            }
        } else {
            if (iconListPreference.mEntryPrimes != null && "isPrime".equals(iconListPreference.mEntryPrimes[which]) && iconListPreference.mEntries != null && !iconListPreference.mEntries[which].toString().isEmpty()) {
                iconListPreference.getKey();
                iconListPreference.mEntries[which].toString();
                iconListPreference.getContext();
                CheckBoxPreference mMissedCallCount = LauncherSetting.mMissedCallCount;
            }
        }
        // The index must be set before onDialogClosed, which reads it to pick the value.
        iconListPreference.mClickedDialogEntryIndex = which;
        iconListPreference.onClick(null, DialogInterface.BUTTON_POSITIVE);
        dialog.dismiss();
        iconListPreference.onDialogClosed(true);
    }

    /**
     * A persistent preference reloads its value from SharedPreferences, so the base state is
     * returned with no extra data.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        if (isPersistent()) {
            return superState;
        }
        final SavedState myState = new SavedState(superState);
        myState.value = mValue;
        return myState;
    }

    /**
     * Replaces the labels from a string-array resource; the other parallel arrays are not changed
     * to match.
     */
    public void setEntries(int entriesResId) {
        mEntries = getContext().getResources().getTextArray(entriesResId);
    }

    public final void setEntryValues(int entryValuesResId) {
        mEntryValues = getContext().getResources().getTextArray(entryValuesResId);
    }

    /**
     * Stores and persists the value, then shows the matching entry's label as summary; values
     * {"x","y"}, labels {"Small","Large"} and value "y" give summary "Large".
     */
    public void setValue(String value) {
        mValue = value;
        persistString(value);
        int preselect = -1;
        if (mValue != null) {
            if (mEntryValues != null) {
                for (int i = mEntryValues.length - 1; i >= 0; i--) {
                    if (mEntryValues[i].equals(mValue)) {
                        preselect = i;
                        break;
                    }
                }
            }
        }
        // With no match (preselect -1) the summary keeps its previous text.
        if (preselect >= 0 && preselect < mEntries.length)
            setSummary(mEntries[preselect]);
    }

    /**
     * Replaces the framework dialog with a Material dialog whose rows use the icon layout; row
     * clicks go to onEntryClicked, and dismissal goes through this preference's dismiss listener,
     * which leads to onDialogClosed.
     */
    @Override
    protected void showDialog(Bundle state) {
        if (mEntries == null || mEntryValues == null) {
            throw new IllegalStateException("ListPreference requires an entries array and an entryValues array.");
        }

        MaterialAlertDialogBuilder builder;
        TypedValue value = new TypedValue();
        // If the theme defines the attribute, the builder uses the theme's own dialog style;
        // otherwise an explicit style resource is passed.
        boolean resolved = getContext().getTheme().resolveAttribute(R.attr.attr_01f5, value, true);
        if (resolved) {
            builder = new MaterialAlertDialogBuilder(getContext());
        } else {
            builder = new MaterialAlertDialogBuilder(getContext(), 2131951933);
        }

        int preselect = -1;
        if (mValue != null) {
            if (mEntryValues != null) {
                for (int i = mEntryValues.length - 1; i >= 0; i--) {
                    if (mEntryValues[i].equals(mValue)) {
                        preselect = i;
                        break;
                    }
                }
            }
        }
        // Sets the checked row before the adapter is created, so the first draw already shows the
        // current value.
        mClickedDialogEntryIndex = preselect;
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mEntries.length;
            }

            @Override
            public Object getItem(int position) {
                return mEntries[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(
                            2131558958, parent, false);
                }

                ImageView item_icon = convertView.findViewById(R.id.imgv_preference_image);
                TextView item_title = convertView
                        .findViewById(R.id.txtv_preference_title);
                TextView item_details = convertView
                        .findViewById(R.id.txtv_preference_description);
                CheckedTextView checkedView = convertView
                        .findViewById(R.id.checkbox_premium);
                ImageView imgvPrime = convertView
                        .findViewById(R.id.imgv_cannot_change);
                // A second marker image that is used in place of the first on one specific row.
                ImageView imgvPrime_pro = convertView
                        .findViewById(R.id.imgv_cannot_change_pro);

                if (item_title != null) {
                    if (mEntryIcons == null) {
                        item_icon.setVisibility(View.GONE);
                    } else {
                        Drawable draw = null;
                        if (mEntryIcons.length > position && mEntryIcons[position] != null) {
                            draw = mEntryIcons[position];
                        }
                        item_icon.setImageDrawable(draw);
                        if (!changeIcons.contains(position)) {
                            item_icon.setColorFilter(ThemeUtil.getIconColorPrimary(getContext()), PorterDuff.Mode.SRC_IN);
                        } else {
                            item_icon.clearColorFilter();
                        }
                    }
                    item_title.setText(mEntries[position]);
                    if (mEntrySummarys == null) {
                        item_details.setVisibility(View.GONE);
                    } else {
                        item_details.setVisibility(View.VISIBLE);
                        item_details.setText(mEntrySummarys[position]);
                    }

                    // Marked rows show one of the two marker images, chosen by comparing the row
                    // title with a string resource; every other case hides both.
                    if (isShowPrime && mEntryPrimes != null) {
                        if (mEntryPrimes[position] != null && mEntryPrimes[position].equals("isPrime") && isEnablePrimes) {
                            // Only the row whose label equals that string resource gets the
                            // alternate marker.
                            if (item_title.getText().equals(getContext().getResources().getString(2131887845))) {
                                imgvPrime.setVisibility(View.GONE);
                                imgvPrime_pro.setVisibility(View.VISIBLE);
                            } else {
                                imgvPrime.setVisibility(View.VISIBLE);
                                imgvPrime_pro.setVisibility(View.GONE);
                            }
                        } else if (isEnablePrimes) {
                            imgvPrime.setVisibility(View.GONE);
                            imgvPrime_pro.setVisibility(View.GONE);
                        } else {
                            imgvPrime_pro.setVisibility(View.GONE);
                            imgvPrime.setVisibility(View.GONE);
                        }
                    } else {
                        imgvPrime_pro.setVisibility(View.GONE);
                        imgvPrime.setVisibility(View.GONE);
                    }

                    checkedView
                            .setChecked(mClickedDialogEntryIndex == position);
                }
                return convertView;
            }
        };
        // Registering this preference as dismiss listener makes the framework call onDialogClosed
        // with whether BUTTON_POSITIVE was the last recorded button.
        builder.setSingleChoiceItems(adapter, mClickedDialogEntryIndex,
                (dialog, which) -> onEntryClicked(IconListPreference.this, adapter, dialog, which))
                .setTitle(getDialogTitle())
                .setOnDismissListener(this)
                .setMessage(getDialogMessage())
                .setNegativeButton(R.string.cancel, new DismissClickListener(1));

        // Only when setShowPositiveButton has been called does an OK button appear; it reports
        // BUTTON_POSITIVE so the dismissal saves the checked row.
        if (mShowPositiveButton) {
            builder.setPositiveButton(R.string.ok, (dialog, which) -> onClick(dialog, which));
        }

        // Rounds the dialog corners only when the builder's background is a MaterialShapeDrawable,
        // which exposes setCornerSize.
        Drawable background = builder.getBackground();
        if (background instanceof MaterialShapeDrawable) {
            float cornerSize = getContext().getResources().getDimension(2131165340);
            ((MaterialShapeDrawable) background).setCornerSize(cornerSize);
        }

        builder.show();
        // Recording BUTTON_NEGATIVE right after showing means a dialog closed by back, outside
        // touch or Cancel gives onDialogClosed(false) and saves nothing.
        onClick(null, DialogInterface.BUTTON_NEGATIVE);
    }

    /**
     * Builds the same icon rows as showDialog but attaches them with setAdapter and a
     * ClickDispatcher, and sets no dismiss listener, so saving relies on an explicit
     * onDialogClosed call such as the one in onEntryConfirmed.
     */
    public final void showDialogSortAndStyle() {
        if (mEntries == null || mEntryValues == null) {
            throw new IllegalStateException(
                    "ListPreference requires an entries array and an entryValues array.");
        }

        MaterialAlertDialogBuilder builder;
        TypedValue value = new TypedValue();
        boolean resolved = getContext().getTheme().resolveAttribute(R.attr.attr_01f5, value, true);
        if (resolved) {
            builder = new MaterialAlertDialogBuilder(getContext());
        } else {
            builder = new MaterialAlertDialogBuilder(getContext(), 2131951933);
        }

        int preselect = -1;
        if (mValue != null) {
            if (mEntryValues != null) {
                for (int i = mEntryValues.length - 1; i >= 0; i--) {
                    if (mEntryValues[i].equals(mValue)) {
                        preselect = i;
                        break;
                    }
                }
            }
        }
        // Used by the adapter's check marks and later by onDialogClosed when the choice is
        // confirmed.
        mClickedDialogEntryIndex = preselect;
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mEntries.length;
            }

            @Override
            public Object getItem(int position) {
                return mEntries[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(
                            2131558958, parent, false);
                }

                ImageView item_icon = convertView.findViewById(R.id.imgv_preference_image);
                TextView item_title = convertView
                        .findViewById(R.id.txtv_preference_title);
                TextView item_details = convertView
                        .findViewById(R.id.txtv_preference_description);
                CheckedTextView checkedView = convertView
                        .findViewById(R.id.checkbox_premium);
                ImageView imgvPrime = convertView
                        .findViewById(R.id.imgv_cannot_change);
                ImageView imgvPrime_pro = convertView
                        .findViewById(R.id.imgv_cannot_change_pro);
                if (item_title != null) {
                    if (mEntryIcons == null) {
                        item_icon.setVisibility(View.GONE);
                    } else {
                        Drawable draw = null;
                        if (mEntryIcons.length > position && mEntryIcons[position] != null) {
                            draw = mEntryIcons[position];
                        }
                        item_icon.setImageDrawable(draw);
                        if (!changeIcons.contains(position)) {
                            item_icon.setColorFilter(ThemeUtil.getIconColorPrimary(
                                    getContext()), PorterDuff.Mode.SRC_IN);
                        } else {
                            item_icon.clearColorFilter();
                        }
                    }
                    item_title.setText(mEntries[position]);
                    if (mEntrySummarys == null) {
                        item_details.setVisibility(View.GONE);
                    } else {
                        item_details.setVisibility(View.VISIBLE);
                        item_details.setText(mEntrySummarys[position]);
                    }

                    // Same marker rules as showDialog: the alternate marker for the one matching
                    // title and the standard marker for other marked rows, with both hidden
                    // otherwise.
                    if (isShowPrime && mEntryPrimes != null) {
                        if (mEntryPrimes[position] != null && mEntryPrimes[position].equals("isPrime") && isEnablePrimes) {
                            if (item_title.getText().equals(getContext().getResources().getString(2131887845))) {
                                imgvPrime.setVisibility(View.GONE);
                                imgvPrime_pro.setVisibility(View.VISIBLE);
                            } else {
                                imgvPrime.setVisibility(View.VISIBLE);
                                imgvPrime_pro.setVisibility(View.GONE);
                            }
                        } else if (isEnablePrimes) {
                            imgvPrime.setVisibility(View.GONE);
                            imgvPrime_pro.setVisibility(View.GONE);
                        } else {
                            imgvPrime_pro.setVisibility(View.GONE);
                            imgvPrime.setVisibility(View.GONE);
                        }
                    } else {
                        imgvPrime_pro.setVisibility(View.GONE);
                        imgvPrime.setVisibility(View.GONE);
                    }

                    checkedView
                            .setChecked(mClickedDialogEntryIndex == position);
                }
                return convertView;
            }
        };
        // setAdapter gives plain list rows, so the checked row comes only from checkedView and
        // mClickedDialogEntryIndex.
        builder.setAdapter(adapter, new ClickDispatcher(this, 1))
                .setTitle(getDialogTitle())
                .setMessage(getDialogMessage())
                .setNegativeButton(R.string.cancel, new IconListDialogClickListener(1));

        Drawable background = builder.getBackground();
        if (background instanceof MaterialShapeDrawable) {
            float cornerSize = getContext().getResources().getDimension(2131165340);
            ((MaterialShapeDrawable) background).setCornerSize(cornerSize);
        }

        builder.show();
        // Resets the recorded button to negative, so a close with no confirmed choice is not
        // treated as positive.
        onClick(null, DialogInterface.BUTTON_NEGATIVE);
    }

    /**
     * Saves only on a positive close with a valid index; the change listener may veto, leaving
     * value and summary unchanged.
     */
    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult && mClickedDialogEntryIndex >= 0 && mEntryValues != null) {
            // Fails if the index is beyond mEntryValues, so the index must come from rows of the
            // current arrays.
            String value = mEntryValues[mClickedDialogEntryIndex].toString();
            if (callChangeListener(value)) {
                if (value != null) {
                    setValue(value);
                }
            }
        }
    }

    /**
     * The default value is read as a string, matching the string values this preference stores.
     */
    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    /**
     * Only state of exactly SavedState carries a value; anything else, including null, goes
     * straight to the base class.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state == null || !state.getClass().equals(SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        // setValue also persists the restored value and refreshes the summary.
        setValue(myState.value);
    }

    /**
     * When restoring, the persisted string is read with the current mValue as fallback; otherwise
     * the declared default is used, and both paths persist through setValue.
     */
    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        setValue(restoreValue ? getPersistedString(mValue) : (String) defaultValue);
    }

    public final void setEntrySummarys(CharSequence[] entries) {
        mEntrySummarys = entries;
    }

    public final CharSequence[] getEntrySummarys() {
        return mEntrySummarys;
    }

    /**
     * Replaces the icon at index 6 with the given bitmap, marks that index to keep its own colors,
     * and refreshes the row preview; arrays of six or fewer icons are left unchanged.
     */
    public final void mEntryIconsChange(BitmapDrawable drawable) {
        if (mEntryIcons.length > 6) {
            mEntryIcons[6] = drawable;
            // Repeated calls append 6 again; only membership is checked, so duplicates have no
            // effect on the tint.
            changeIcons.add(6);
        }
        setPreviewIcon();
    }

    public final void setEntryPrimes(CharSequence[] entryValues) {
        mEntryPrimes = entryValues;
    }

    /**
     * Keeps the bound view for the preview methods, then draws the icon preview followed by the
     * color swatch, so a non-zero mPreviewColor takes the frame over from the icon.
     */
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        this.mView = view;
        this.setPreviewIcon();
        this.refreshPreviewColor();
        int bgRes = 2131232431;
        // Both flags pick one background, only top or only bottom each pick their own, and neither
        // keeps the default.
        if (cardBottom && cardTop) {
            bgRes = 2131232429;
        } else if (cardTop) {
            bgRes = 2131232433;
        } else if (cardBottom) {
            bgRes = 2131232427;
        }
        view.setBackgroundResource(bgRes);
        Drawable background = view.getBackground();
        if (background != null) {
            // Tints the row background with the theme color using SRC_IN, so the drawable keeps
            // its shape but takes that color.
            int accentColor = ThemeUtil.getColorAttr(getContext());
            background.setColorFilter(new PorterDuffColorFilter(
                    accentColor, PorterDuff.Mode.SRC_IN));
        }
    }

    /**
     * Must be called before the dialog is shown; the flag is never cleared.
     */
    public final void setShowPositiveButton() {
        mShowPositiveButton = true;
    }

    /**
     * Takes effect at the next refreshPreviewColor call, for example the next bind.
     */
    public final void setmPreviewColor(int previewColor) {
        this.mPreviewColor = previewColor;
    }

    /**
     * Does nothing while the color is 0 or the row has not been bound.
     */
    public final void refreshPreviewColor() {
        if ((this.mPreviewColor != 0) && (this.mView != null)) {
            View frame = this.mView.findViewById(android.R.id.widget_frame);
            if (frame != null) {
                LinearLayout widgetFrame = (LinearLayout) frame;
                widgetFrame.setVisibility(View.VISIBLE);
                widgetFrame.setPadding(widgetFrame.getPaddingLeft(),
                        widgetFrame.getPaddingTop(), (int) (8.0F * this.mDensity),
                        widgetFrame.getPaddingBottom());
                // Clears the frame, including any icon placed by setPreviewIcon, so only the
                // swatch remains.
                widgetFrame.removeAllViews();
                ImageView preview = new ImageView(getContext());
                // The swatch is 31dp square, 62px at density 2.
                int size = (int) (31.0F * this.mDensity);
                widgetFrame
                        .addView(preview, new ViewGroup.LayoutParams(size, size));
                widgetFrame.setMinimumWidth(0);
                // The AlphaPatternDrawable is built with 5dp, 10px at density 2, and sits behind
                // the color so it shows through a translucent color.
                int backgroundSize = (int) (5.0F * this.mDensity);
                preview
                        .setBackgroundDrawable(new com.android.colorpicker.AlphaPatternDrawable(
                                backgroundSize));
                preview.setImageDrawable(new ColorDrawable(
                        this.mPreviewColor));
            }
        }
    }
}
