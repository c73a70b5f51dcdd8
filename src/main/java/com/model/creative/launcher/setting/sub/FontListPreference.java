/*
 * Presents a single-choice dialog that lists every font-and-style combination, draws each row in
 * its own typeface, and persists the chosen entry's save string as the preference value.
 * showDialog builds the entry list from the four built-in system families plus the fonts stored
 * per app in the font database. It builds the list once, or again after resetArrayList, then
 * starts ProgressBarAsyncTask to load typefaces in the background; until that finishes, each row
 * loads its typeface on the spot. A tap records the index and closes the dialog, which goes
 * through onDialogClosed to setValue. mArrayList and mTypeInfoList are matched by position.
 */
package com.model.creative.launcher.setting.sub;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.model.creative.launcher.R;
import com.model.creative.launcher.data.FontDBHelper;
import com.model.creative.launcher.data.SelfFontBean;
import com.model.creative.launcher.data.UserFonts;
import com.model.creative.launcher.setting.data.SettingData;

import java.util.ArrayList;
import java.util.List;

public class FontListPreference extends DialogPreference {
    private Context mContext;
    private String mValue;
    /**
     * Set by resetArrayList; it makes the next showDialog rebuild both the entry list and the
     * typeface cache, and showDialog clears it again.
     */
    private boolean isReset = false;

    /**
     * Dialog entries in display order, whose getSavePrefStr values are what gets persisted; built
     * lazily in showDialog, so it is null before the first opening.
     */
    private ArrayList<SelfFontBean> mArrayList;
    /**
     * Position of the checked row, or -1 when mValue matches no entry; onDialogClosed reads it to
     * pick the value to store.
     */
    private int mClickedDialogEntryIndex;
    /**
     * Kept so the background typeface task can make the open list redraw.
     */
    private ListAdapter adapter;
    /**
     * One typeface per entry of mArrayList at the same position; null until ProgressBarAsyncTask
     * has finished once.
     */
    private List<TypeInfo> mTypeInfoList;

    public FontListPreference(Context context) {
        this(context, null);
    }

    public FontListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        Uri uri = SettingData.URI_KK_WORKSPACESCREENS_UNNOTIFY;
        // The stored string is split on ';'. The default yields DEFAULT, NORMAL, system, null,
        // null (split drops the trailing empty part), so the first summary reads
        // DEFAULT[NORMAL][system]; the last two parts are not shown.
        String fontPref = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_theme_select_font", "DEFAULT;NORMAL;system;null;null;");
        if (fontPref != null && !fontPref.isEmpty()) {
            String[] parts = fontPref.split(";");
            // A string with fewer than five parts leaves the summary unset.
            if (parts != null && parts.length >= 5) {
                // Summary looks like "FontName[Style][AppName]"
                StringBuffer summary = new StringBuffer();
                if (parts[0] != null) {
                    summary.append(parts[0]);
                }
                if (parts[1] != null) {
                    summary.append("[");
                    summary.append(parts[1]);
                    summary.append("]");
                }
                if (parts[2] != null) {
                    summary.append("[");
                    summary.append(parts[2]);
                    summary.append("]");
                }
                setSummary(summary.toString());
            }
        }
    }

    /**
     * Scans from the end, so when several entries share a save string the last one wins. It
     * returns -1 when there is no value or no list yet, which is always the case before the first
     * dialog because the list is built lazily.
     */
    private int getValueIndex() {
        if (mValue == null || mArrayList == null || mArrayList.isEmpty() || mArrayList.size() == 0) return -1;
        for (int i = mArrayList.size() - 1; i >= 0; i--) {
            if (mArrayList.get(i).getSavePrefStr().equals(mValue)) return i;
        }
        return -1;
    }

    @Override
    protected final Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        if (isPersistent()) {
            // No need to save instance state since it's persistent
            return superState;
        }
        // A non-persistent preference would lose its value on recreation, so the value travels in
        // the parcel instead.
        final SavedState myState = new SavedState(superState);
        myState.value = mValue;
        return myState;
    }

    @Override
    protected final void onRestoreInstanceState(final Parcelable state) {
        // Only the exact SavedState class is unwrapped; anything else, including null, goes to the
        // superclass unchanged.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }
        final SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        setValue(myState.value);
    }

    @Override
    protected final void onSetInitialValue(final boolean restorePersistedValue, final Object defaultValue) {
        // When restoring, mValue is the fallback for a missing persisted string; otherwise the XML
        // default from onGetDefaultValue is used. Either way setValue persists it and refreshes
        // the summary.
        setValue(restorePersistedValue ? getPersistedString(mValue) : (String) defaultValue);
    }

    @Override
    protected final Object onGetDefaultValue(final TypedArray a, final int index) {
        return a.getString(index);
    }

    @Override
    protected final void showDialog(final Bundle state) {
        // Rebuilt only when empty or after resetArrayList, so the database is read once per reset
        // and not on every opening.
        if (isReset || (mArrayList == null || mArrayList.isEmpty())) {
            UserFonts.GetInstance();
            ArrayList<SelfFontBean> list = new ArrayList<>();

            // Row 0 is reserved for the system fonts, the other rows hold the font apps
            String[][] apps = null;
            SQLiteOpenHelper helper = new FontDBHelper(mContext);
            SQLiteDatabase db = null;
            // If the database cannot be opened, only the system fonts are listed.
            try {
                db = helper.getWritableDatabase();
            } catch (SQLiteException e) {
                helper.close();
                apps = new String[][]{{"system", null}};
            }
            if (db != null) {
                // groupBy appName yields one row per app even when it has several fonts. Filling
                // starts at row 1, so for example two apps give a 3x2 array.
                Cursor cursor = db.query("UserFontsTable", new String[]{"appName", "pkgName"}, null, null,
                        "appName", null, null);
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    int appNameIndex = cursor.getColumnIndex("appName");
                    int pkgNameIndex = cursor.getColumnIndex("pkgName");
                    apps = new String[cursor.getCount() + 1][2];
                    int row = 1;
                    do {
                        apps[row][0] = cursor.getString(appNameIndex);
                        apps[row][1] = cursor.getString(pkgNameIndex);
                        row++;
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
                helper.close();
                // When there are no app rows, a one-row array is left holding just the system
                // entry, whose package stays null.
                if (apps == null) {
                    apps = new String[1][2];
                }
                apps[0][0] = "system";
            }

            if (apps != null && apps.length > 0) {
                String[] styles = {"NORMAL", "BOLD", "ITALIC", "BOLD_ITALIC"};
                String[] extraStyles;
                // The three extra styles are offered only on API 16 and above.
                if (Build.VERSION.SDK_INT >= 16) {
                    extraStyles = new String[]{"Light", "Condensed", "Thin"};
                } else {
                    extraStyles = null;
                }
                for (int i = 0; i < apps.length; i++) {
                    String appName = apps[i][0];
                    String pkgName = apps[i][1];
                    if (appName == null) {
                        continue;
                    }
                    String[][] fonts = null;
                    // System entries are the four built-in families with null paths; every other
                    // group comes from the rows stored under that app name.
                    if (appName.equals("system")) {
                        fonts = new String[4][2];
                        fonts[0][0] = "DEFAULT";
                        fonts[1][0] = "MONOSPACE";
                        fonts[2][0] = "SERIF";
                        fonts[3][0] = "SANS_SERIF";
                    } else {
                        SQLiteOpenHelper fontHelper = new FontDBHelper(mContext);
                        SQLiteDatabase fontDb = null;
                        try {
                            fontDb = fontHelper.getWritableDatabase();
                        } catch (SQLiteException e) {
                            fontHelper.close();
                        }
                        if (fontDb != null) {
                            Cursor cursor = fontDb.query("UserFontsTable", new String[]{"FontName", "path"},
                                    "appName=?", new String[]{appName}, null, null, null);
                            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                                int fontNameIndex = cursor.getColumnIndex("FontName");
                                int pathIndex = cursor.getColumnIndex("path");
                                fonts = new String[cursor.getCount()][2];
                                int row = 0;
                                do {
                                    fonts[row][0] = cursor.getString(fontNameIndex);
                                    fonts[row][1] = cursor.getString(pathIndex);
                                    row++;
                                } while (cursor.moveToNext());
                            }
                            if (cursor != null) {
                                cursor.close();
                            }
                            fontHelper.close();
                        }
                    }
                    // Each font expands to four entries, plus Light, Condensed and Thin for a font
                    // named SANS_SERIF when extraStyles exist. Example on API 16+: the system
                    // group gives 4x4 + 3 = 19 entries, and an app with two fonts adds 8.
                    if (fonts != null && fonts.length > 0) {
                        for (int j = 0; j < fonts.length; j++) {
                            String fontName = fonts[j][0];
                            String fontPath = fonts[j][1];
                            for (int k = 0; k < 4; k++) {
                                list.add(new SelfFontBean(pkgName, appName, fontPath, fontName, styles[k]));
                            }
                            if (fontName.equals("SANS_SERIF") && extraStyles != null) {
                                for (int k = 0; k < extraStyles.length; k++) {
                                    list.add(new SelfFontBean(pkgName, appName, fontPath, fontName, extraStyles[k]));
                                }
                            }
                        }
                    }
                }
            }
            // Replaces the list as a whole; the typeface cache is reloaded below only when isReset
            // is set or the cache is empty.
            mArrayList = list;
        }
        // The task runs asynchronously, so the dialog opens before the typefaces are ready; rows
        // load their own typeface until onPostExecute fills the cache.
        if (isReset || (mTypeInfoList == null || mTypeInfoList.isEmpty() || mTypeInfoList.size() == 0)) {
            (new ProgressBarAsyncTask()).execute();
        }
        // Cleared only after both rebuild checks, so one reset causes exactly one rebuild.
        isReset = false;
        if (mArrayList == null || mArrayList.isEmpty()) {
            throw new IllegalStateException("ListPreference requires an entries array and an entryValues array.");
        }
        // Recomputed against the current list, because mValue may come from before a rebuild.
        mClickedDialogEntryIndex = getValueIndex();
        MaterialAlertDialogBuilder builder;
        // When the light-theme attribute resolves, the default dialog style is used; otherwise the
        // dark dialog style.
        if (getContext().getTheme().resolveAttribute(R.attr.Style_Theme_Light, new TypedValue(), true)) {
            builder = new MaterialAlertDialogBuilder(getContext());
        } else {
            builder = new MaterialAlertDialogBuilder(getContext(), R.style.AlertDialogCustomDark);
        }
        mClickedDialogEntryIndex = getValueIndex();
        builder.setSingleChoiceItems(adapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return mArrayList.size();
            }

            @Override
            public Object getItem(final int position) {
                // Items are the display strings; the same mShowStr becomes the summary once an
                // entry is chosen.
                return mArrayList.get(position).mShowStr;
            }

            @Override
            public long getItemId(final int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = null;
                CheckedTextView checkedTextView = null;
                // A new row layout is inflated whenever the recycled view is not a
                // CheckedTextView, and only such rows get their text, typeface and check state set
                // below.
                if (!(convertView instanceof CheckedTextView)) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.arrayentryimage, parent, false);
                    textView = convertView.findViewById(R.id.pref_name);
                    checkedTextView = convertView.findViewById(R.id.preff_check);
                }
                if (textView != null) {
                    textView.setText(mArrayList.get(position).mShowStr);
                    boolean isTrue = false;
                    // Uses the cached typeface once the background task is done. An empty cache is
                    // turned into an exception on purpose, and a cache shorter than the list
                    // throws on get; both cases end in the per-row load below.
                    try {
                        if (mTypeInfoList == null || mTypeInfoList.isEmpty() || mTypeInfoList.size() == 0) {
                            throw new Exception();
                        }
                        textView.setTypeface(mTypeInfoList.get(position).typeface, mTypeInfoList.get(position).typefaceStyle);
                    } catch (final Exception e) {
                        Typeface typeface = UserFonts.getTypefaceFromSelect(getContext(), mArrayList.get(position).mFontName, mArrayList.get(position).mStyle, mArrayList.get(position).mPackageName, mArrayList.get(position).mPackagePath, mArrayList.get(position).mFontPath, null);
                        // A null typeface leaves the row in the layout's default font.
                        if (typeface != null)
                            textView.setTypeface(typeface, UserFonts.getFontStyleInte(mArrayList.get(position).mStyle));
                    }
                    if (mClickedDialogEntryIndex == position) isTrue = true;
                    checkedTextView.setChecked(isTrue);
                }
                return convertView;
            }
        }, mClickedDialogEntryIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // Recording BUTTON_POSITIVE before dismissing makes the dismiss listener report a
                // positive result, so onDialogClosed stores the tapped entry.
                mClickedDialogEntryIndex = which;
                FontListPreference.this.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                dialog.dismiss();
            }
        });

        // No positive button is shown, so tapping a row is the only way to choose.
        builder.setPositiveButton(null, null);
        builder.setOnDismissListener(this);
        builder.show();
        // Resets the recorded button right after showing, so closing by back or by an outside tap
        // reports negative and keeps the old value.
        onClick(null, DialogInterface.BUTTON_NEGATIVE);
    }

    @Override
    protected final void onDialogClosed(final boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // Needs a positive close and a valid index; an index of -1, meaning the value is not in
        // the list, stores nothing.
        if (positiveResult && mClickedDialogEntryIndex >= 0 && mArrayList != null && !mArrayList.isEmpty() && mArrayList.size() != 0) {
            final String value = mArrayList.get(mClickedDialogEntryIndex).getSavePrefStr();
            // A listener that returns false vetoes the change, leaving the value and summary as
            // they were.
            if (callChangeListener(value)) {
                if (value != null) {
                    setValue(value);
                }
            }
        }
    }

    /**
     * Call this after the font database changes, so the next opening reloads both entries and
     * typefaces.
     */
    public final void resetArrayList() {
        isReset = true;
    }

    /**
     * Carries the current value through the Parcel for non-persistent instances; the read order in
     * the Parcel constructor must match writeToParcel.
     */
    private static class SavedState extends Preference.BaseSavedState {
        String value;

        public SavedState(final Parcelable superState) {
            super(superState);
        }

        SavedState(final Parcel source) {
            super(source);
            value = source.readString();
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(final Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(final int size) {
                return new SavedState[size];
            }
        };

        @Override
        public final void writeToParcel(final Parcel dest, final int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(value);
        }
    }

    /**
     * Persists first, then updates the summary only when the value matches an entry. An unmatched
     * value, for example one set before the list is built, keeps the previous summary, such as the
     * one from the constructor.
     */
    public final void setValue(final String value) {
        mValue = value;
        persistString(value);
        final int index = getValueIndex();
        if (index >= 0) {
            setSummary(mArrayList != null && !mArrayList.isEmpty() && mArrayList.size() != 0 ? mArrayList.get(index).mShowStr : null);
        }
    }

    /**
     * Loads a typeface per entry off the UI thread. Entries whose typeface comes back null get a
     * default entry, so the list stays aligned with the entries.
     */
    private class ProgressBarAsyncTask extends AsyncTask<Integer, Integer, List<TypeInfo>> {
        @Override
        protected List<TypeInfo> doInBackground(final Integer... params) {
            // Reads mArrayList on the worker thread; when the list is null or empty, the current
            // cache is returned unchanged.
            if (mArrayList != null && !mArrayList.isEmpty()) {
                List<TypeInfo> infoList = new ArrayList<>();
                for (int i = 0; i < mArrayList.size(); i++) {
                    Typeface typeface = UserFonts.getTypefaceFromSelect(getContext(), mArrayList.get(i).mFontName, mArrayList.get(i).mStyle, mArrayList.get(i).mPackageName, mArrayList.get(i).mPackagePath, mArrayList.get(i).mFontPath, null);
                    if (typeface != null) {
                        int typefaceStyle = UserFonts.getFontStyleInte(mArrayList.get(i).mStyle);
                        infoList.add(new TypeInfo(typeface, typefaceStyle));
                    } else {
                        infoList.add(new TypeInfo(null, Typeface.NORMAL));
                    }
                }
                return infoList;
            }
            return mTypeInfoList;
        }

        @Override
        protected void onPostExecute(List<TypeInfo> typeInfoList) {
            // Runs on the UI thread; notifying the adapter redraws the visible rows with the
            // cached typefaces.
            mTypeInfoList = typeInfoList;
            if (adapter != null) {
                ((BaseAdapter) adapter).notifyDataSetChanged();
            }
            super.onPostExecute(typeInfoList);
        }
    }

    /**
     * A typeface paired with the Typeface style constant that is passed with it to setTypeface.
     */
    private final class TypeInfo {
        private Typeface typeface;
        private int typefaceStyle;

        public TypeInfo(Typeface typeface, int typefaceStyle) {
            this.typeface = typeface;
            this.typefaceStyle = typefaceStyle;
        }
    }
}
