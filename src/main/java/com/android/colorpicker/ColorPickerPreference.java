/*
 * A preference holding one ARGB int, restored from storage or taken from the XML default.
 * showDialog builds its view in code each time: a preview over a checkerboard, four 0..255 sliders
 * (the alpha one added to the layout only when enabled) and an optional hex field. Slider drags
 * and valid hex edits both go through updateFromBars, which builds the colour from the sliders and
 * refreshes the preview. The sliders are the only source of the picked colour, and only OK commits
 * it, through onColorChosen.
 */
package com.android.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.preference.Preference;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A colour preference: a click (its own click listener) or showDialog opens a dialog with red,
 * green, blue and, when enabled, alpha sliders and a hex field. OK hands the colour to the change listener and, when
 * it accepts, stores it under the preference's key.
 */
public class ColorPickerPreference extends Preference {
    private int mColor = Color.BLACK;
    private boolean mAlphaSliderEnabled;
    private boolean mHexValueEnabled;
    AlertDialog mDialog;
    /**
     * Indexed red, green, blue, alpha. The alpha bar is always created, so setBars and
     * getPickedColor can use index 3 even when it is not shown.
     */
    final SeekBar[] mBars = new SeekBar[4];
    EditText mHex;
    View mPreview;

    public ColorPickerPreference(Context context) {
        this(context, null);
    }

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A click listener, not onClick, so that a listener wrapping it (the settings' prime
        // gate) runs before the dialog opens.
        setOnPreferenceClickListener(preference -> {
            showDialog();
            return true;
        });
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, Color.BLACK);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // Restoring reads the stored int with the current colour as fallback. Otherwise the int
        // from onGetDefaultValue is used, which is black when the XML gives none.
        mColor = restorePersistedValue ? getPersistedInt(mColor) : (Integer) defaultValue;
    }

    public void setAlphaSliderEnabled(boolean enabled) {
        mAlphaSliderEnabled = enabled;
    }

    public void setHexValueEnabled(boolean enabled) {
        mHexValueEnabled = enabled;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public void showDialog() {
        Context context = getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16dp in pixels, also used for the padding and three times over for the preview height.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        mPreview = new ImageView(context);
        layout.addView(mPreview, new LinearLayout.LayoutParams(-1, pad * 3));
        int[] values = {Color.red(mColor), Color.green(mColor), Color.blue(mColor), Color.alpha(mColor)};
        for (int i = 0; i < 4; i++) {
            SeekBar bar = new SeekBar(context);
            bar.setMax(255);
            // Without the alpha slider, the hidden alpha bar is set to 255.
            bar.setProgress(mAlphaSliderEnabled || i < 3 ? values[i] : 255);
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // setProgress from setBars also fires this callback, but with fromUser false,
                    // so typed hex does not trigger a second update here.
                    if (fromUser) {
                        updateFromBars(true);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            mBars[i] = bar;
            if (i < 3 || mAlphaSliderEnabled) {
                layout.addView(bar);
            }
        }
        mHex = new EditText(context);
        mHex.setSingleLine();
        if (mHexValueEnabled) {
            layout.addView(mHex);
            mHex.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Text is parsed only while the field has focus. Other changes are left as
                    // they are.
                    if (!mHex.hasFocus()) {
                        return;
                    }
                    try {
                        // Color.parseColor accepts #RRGGBB or #AARRGGBB. Other text throws
                        // IllegalArgumentException, which is caught, so a half-typed value leaves
                        // the sliders as they were.
                        int color = Color.parseColor("#" + s);
                        if (!mAlphaSliderEnabled) {
                            // With no alpha slider, alpha is forced to FF, so 80FF0000 becomes
                            // opaque red.
                            color |= 0xFF000000;
                        }
                        setBars(color);
                        // false keeps the hex text that is being typed from being rewritten.
                        updateFromBars(false);
                    } catch (IllegalArgumentException e) {
                    }
                }
            });
        }
        // Fills the preview and the hex field from the starting slider positions before the dialog
        // shows.
        updateFromBars(true);
        mDialog = new AlertDialog.Builder(context).setTitle(getTitle()).setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onColorChosen(getPickedColor()))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    void setBars(int color) {
        mBars[0].setProgress(Color.red(color));
        mBars[1].setProgress(Color.green(color));
        mBars[2].setProgress(Color.blue(color));
        mBars[3].setProgress(Color.alpha(color));
    }

    int getPickedColor() {
        // Bars at 255, 128, 0 with no alpha slider give 0xFFFF8000.
        int alpha = mAlphaSliderEnabled ? mBars[3].getProgress() : 255;
        return Color.argb(alpha, mBars[0].getProgress(), mBars[1].getProgress(), mBars[2].getProgress());
    }

    void updateFromBars(boolean updateHex) {
        int color = getPickedColor();
        mPreview.setBackground(new LayerDrawable(new android.graphics.drawable.Drawable[]{
                new AlphaPatternDrawable((int) (5 * getContext().getResources().getDisplayMetrics().density)), new ColorDrawable(color)}));
        if (updateHex) {
            // Eight hex digits with alpha, six without, so 0xFFFF8000 shows as FFFF8000 or FF8000.
            mHex.setText(mAlphaSliderEnabled ? String.format("%08X", color) : String.format("%06X", color & 0xFFFFFF));
        }
    }

    /** Offers the colour to the change listener; if accepted it becomes the value and is stored. */
    void onColorChosen(int color) {
        // callChangeListener returns true when no listener is set. A listener that returns false
        // leaves the value and storage unchanged.
        if (callChangeListener(color)) {
            mColor = color;
            persistInt(color);
            notifyChanged();
        }
    }
}
