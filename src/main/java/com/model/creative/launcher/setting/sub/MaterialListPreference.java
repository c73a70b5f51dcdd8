/*
 * Replaces ListPreference's built-in dialog with a MaterialDialog that holds a ListView of the
 * entries, with the entry for the current value shown as checked. Tapping a row reports a positive
 * click to onClick, writes the row position into ListPreference's private mClickedDialogEntryIndex
 * by reflection, and dismisses the dialog. On dismiss, the preference's own DialogPreference
 * handling runs when a PreferenceManager is attached. Otherwise a local listener reads that field
 * back and, if the change listener accepts, stores the matching entry value. Cancel only
 * dismisses.
 */
package com.model.creative.launcher.setting.sub;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.model.creative.launcher.R;

import com.model.creative.launcher.dialog.MaterialDialog;

import java.lang.reflect.Field;

public class MaterialListPreference extends ListPreference {
    private MaterialDialog mDialog;
    /**
     * The initial -2 equals DialogInterface.BUTTON_NEGATIVE, so dismissing before any row is
     * tapped stores nothing in the fallback listener.
     */
    private int mWhich = -2;
    private Context mContext;

    public MaterialListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public MaterialListPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        // The button code is recorded after the superclass handles it, for the fallback dismiss
        // listener to check.
        mWhich = which;
    }

    @Override
    public void showDialog(Bundle state) {
        // Both arrays are needed, because rows come from entries and stored values come from
        // entryValues at the same index.
        if (getEntries() == null || getEntryValues() == null) {
            throw new IllegalStateException("ListPreference requires an entries array and an entryValues array.");
        }

        mDialog = new MaterialDialog(mContext);
        // findIndexOfValue gives -1 when the current value is not among entryValues, and then no
        // row is drawn as checked.
        final int preselect = findIndexOfValue(getValue());
        final BaseAdapter adapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return getEntries().length;
            }

            @Override
            public Object getItem(int position) {
                return getEntries()[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View layout = convertView;
                // A recycled row is reused and only its text and check state are reset.
                if (layout == null) {
                    final LayoutInflater inflater = LayoutInflater.from(getContext());
                    layout = inflater.inflate(2131558743, parent, false);
                }

                ((TextView) layout.findViewById(R.id.title)).setText(getEntries()[position]);
                // The check mark is only set when the layout's view is a CheckedTextView.
                if (layout.findViewById(com.model.creative.launcher.R.id.initcheckbox) instanceof CheckedTextView)
                    ((CheckedTextView) layout.findViewById(com.model.creative.launcher.R.id.initcheckbox)).setChecked(preselect == position);

                return layout;
            }

        };

        final ListView v = new ListView(getContext());
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        v.setAdapter(adapter);
        v.setDividerHeight(0);
        v.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The positive click is reported first, so the dismiss handling below treats the
                // close as a confirmation.
                MaterialListPreference.this.onClick(null, DialogInterface.BUTTON_POSITIVE);

                // The index must be written before mDialog.dismiss(), because both dismiss paths
                // read it. For example, tapping the third row sets it to 2, and entryValues[2] is
                // then stored.
                if (position >= 0 && getEntryValues() != null) {
                    try {
                        Field f = ListPreference.class.getDeclaredField("mClickedDialogEntryIndex");
                        f.setAccessible(true);
                        f.set(MaterialListPreference.this, position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mDialog.dismiss();
            }
        });

        // With a PreferenceManager attached, the dialog's dismiss goes to the preference's own
        // DialogPreference listener.
        if (getPreferenceManager() != null)
            mDialog.setOnDismissListener(this);
        else {
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mWhich == DialogInterface.BUTTON_POSITIVE) {
                        // If reading the field fails, index stays 0 and the first entry value is
                        // used.
                        int index = 0;
                        try {
                            Field f = ListPreference.class.getDeclaredField("mClickedDialogEntryIndex");
                            f.setAccessible(true);
                            index = (Integer)f.get(MaterialListPreference.this);
                        } catch (Exception e) {}

                        if (index >= 0 && getEntryValues() != null) {
                            String value = getEntryValues()[index].toString();
                            // The value is saved only when the change listener accepts it.
                            if (callChangeListener(value))
                                setValue(value);
                        }
                    }
                }
            });
        }

        // The title and message come from the preference's dialog attributes.
        mDialog.setTitle(getDialogTitle());
        mDialog.setMessage(getDialogMessage());
        mDialog.setContentView(v);
        mDialog.setNegativeButton(com.model.creative.launcher.R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	mDialog.dismiss();
            }
        });

        mDialog.show();
    }
}
