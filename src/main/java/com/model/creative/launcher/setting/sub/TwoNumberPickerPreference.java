/*
 * Sets up two integer ranges, optional defaults and two picker titles from styled attributes when
 * the preference is built. It keeps a pair of values that are clamped to those ranges and stored
 * and summarized as the string "a x b". Values arrive in three ways: from onSetInitialValue (the
 * stored string or the defaults), from the dialog pickers on a positive close, or from a
 * SavedState restore. The pickers and the constructor go to setValue directly, and the other two
 * paths reach it through setValueFromStr. setValue clamps both numbers, stores the string and
 * updates the summary.
 */
package com.model.creative.launcher.setting.sub;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.model.creative.launcher.R;

/**
 * A {@link Preference} that displays two NumberPickers as a dialog and stores two integers string
 * separated by an 'x' in the {@link android.content.SharedPreferences}.
 */
public class TwoNumberPickerPreference extends DialogPreference {

    private NumberPicker mPicker1;

    private int mValue1;
    private int mMinValue1;
    private int mMaxValue1;
    private int mDefaultValue1;
    private String mTitle1;

    private NumberPicker mPicker2;

    private int mValue2;
    private int mMinValue2;
    private int mMaxValue2;
    private int mDefaultValue2;
    private String mTitle2;

    public TwoNumberPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(2131559030);

        final TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.TwoNumberPickerPreference, 0, 0);
        // The attributes at index 3 and 4 each name an int array holding {min, max}. For example,
        // {2, 10} allows 2 through 10 for that picker.
        mMinValue1 = a.getResources()
                .getIntArray(a.getResourceId(3,0))[0];
        mMaxValue1 = a.getResources()
                .getIntArray(a.getResourceId(3,0))[1];
        mMinValue2 = a.getResources()
                .getIntArray(a.getResourceId(4,0))[0];
        mMaxValue2 = a.getResources()
                .getIntArray(a.getResourceId(4,0))[1];

        // A resource id of -1 means no defaults array was given, and then each default falls back
        // to its range minimum.
        final int defaultValuesId =
                a.getResourceId(0, -1);
        if (defaultValuesId != -1) {
            mDefaultValue1 =
                    a.getResources().getIntArray(defaultValuesId)[0];
            mDefaultValue2 =
                    a.getResources().getIntArray(defaultValuesId)[1];
        } else {
            mDefaultValue1 = mMinValue1;
            mDefaultValue2 = mMinValue2;
        }

        // The titles come from attributes 1 and 2. TypedArray.getString gives null for an
        // attribute that is not set.
        mTitle1 = a.getString(1);
        mTitle2 = a.getString(2);
        // The array is recycled only after every attribute has been read.
        a.recycle();
    }

    private void setValueFromStr(final String valueStr) {
        // The separator is the three characters " x ", hence sep + 3. For "11 x 2", sep is 2,
        // giving "11" and "2".
        final int sep = valueStr.indexOf(" x ");
        int[] values;
        if (sep == -1) {
            values = null;
        } else {
            values = new int[2];
            values[0] = Integer.parseInt(valueStr.substring(0, sep));
            values[1] = Integer.parseInt(valueStr.substring(sep + 3));
        }
        setValue(values[0], values[1]);
    }

    private static String getValueString(int value1, int value2){
        return value1 + " x " + value2;
    }

    private void setValue(int value1, int value2) {
        // Each value is clamped to its own range. With a range of 2 to 10, 12 becomes 10 and 0
        // becomes 2.
        if (value1 < mMinValue1) {
            value1 = mMinValue1;
        } else if (value1 > mMaxValue1) {
            value1 = mMaxValue1;
        }

        if (value2 < mMinValue2) {
            value2 = mMinValue2;
        } else if (value2 > mMaxValue2) {
            value2 = mMaxValue2;
        }

        mValue1 = value1;
        mValue2 = value2;

        final String valueStr = getValueString(mValue1, mValue2);
        // The same string is stored and shown as the summary, so the summary always matches the
        // clamped values.
        persistString(valueStr);

        setSummary(valueStr);
    }

    @Override
    protected void onBindDialogView(final View view) {
        super.onBindDialogView(view);
        mPicker1 = (NumberPicker) view.findViewById(R.id.numberpicker1);
        // Wrapping lets scrolling past the maximum continue from the minimum.
        mPicker1.setWrapSelectorWheel(true);
        // The range is set before setValue, because NumberPicker clamps a value to its current min
        // and max.
        mPicker1.setMinValue(mMinValue1);
        mPicker1.setMaxValue(mMaxValue1);
        mPicker1.setValue(mValue1);

        mPicker2 = (NumberPicker) view.findViewById(R.id.numberpicker2);
        mPicker2.setWrapSelectorWheel(true);
        mPicker2.setMinValue(mMinValue2);
        mPicker2.setMaxValue(mMaxValue2);
        mPicker2.setValue(mValue2);

        ((TextView) view.findViewById(R.id.title1)).setText(mTitle1);
        ((TextView) view.findViewById(R.id.title2)).setText(mTitle2);
    }

    @Override
    protected void onDialogClosed(final boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult) {
            // The pickers are read only on a positive close. The change listener receives an int
            // array rather than the stored string.
            final int[] values = new int[] { mPicker1.getValue(), mPicker2.getValue() };
            if (super.callChangeListener(values)) {
                setValue(values[0], values[1]);
            }
        }
    }

    @Override
    protected Object onGetDefaultValue(final TypedArray a, final int index) {
        // default value is specified as "firstDefaultValues x secondDefaultValues" e.g. 11 x 2
        return mDefaultValue1 + " x " + mDefaultValue2;
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        // Only this class's exact SavedState carries the value string. Any other state goes to the
        // superclass alone.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }

        final SavedState myState = (SavedState) state;
        // The superclass state is restored first, then the saved pair is applied through
        // setValueFromStr.
        super.onRestoreInstanceState(myState.getSuperState());

        setValueFromStr(myState.valueStr);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // A persistent preference reloads its value from storage, so no extra state is saved.
        if (isPersistent()) {
            return superState;
        }

        final SavedState myState = new SavedState(superState);
        myState.valueStr = getValueString(mValue1, mValue2);
        return myState;
    }

    @Override
    protected void onSetInitialValue(final boolean restoreValue, final Object defaultValue) {
        final String defaultValueStr = getValueString(mDefaultValue1, mDefaultValue2);

        // When restoring, the stored string is used, and the default string is used when nothing
        // is stored yet.
        if (restoreValue) {
            setValueFromStr(getPersistedString(defaultValueStr));
        } else {
            setValueFromStr(defaultValueStr);
        }
    }

    /**
     * Carries the "a x b" string across state saving for a preference that is not persistent.
     */
    private static class SavedState extends BaseSavedState {
        String valueStr;

        /**
         * Fields are read in the order writeToParcel wrote them: the superclass data, then the
         * string.
         */
        public SavedState(final Parcel source) {
            super(source);
            valueStr = source.readString();
        }

        public SavedState(final Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(valueStr);
        }

        /**
         * The Parcelable system uses this CREATOR to rebuild SavedState objects from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(final Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(final int size) {
                        return new SavedState[size];
                    }
                };
    }
}
