/*
 * Shows a colour as a square swatch next to a one-line hex field. After each edit the field's text
 * is parsed with Color.parseColor. A valid colour updates both the stored colour and the swatch,
 * while invalid text leaves both unchanged. setColor works the other way, writing the colour as
 * eight hex digits, which the watcher then parses back.
 */
package com.liveeffectlib.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A colour entry: a swatch and a hex field (#AARRGGBB or #RRGGBB). The swatch shows the colour as
 * it is typed; getColor gives the last valid one.
 */
public class ColorPickerLayout extends LinearLayout {
    private final View swatch;
    private final EditText hexField;
    /**
     * Starts as white, which the constructor's setColor call puts on screen.
     */
    private int color = Color.WHITE;

    public ColorPickerLayout(Context context) {
        this(context, null);
    }

    public ColorPickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A 40 dp swatch side, converted to pixels.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        swatch = new View(context);
        addView(swatch, new LayoutParams(size, size));
        hexField = new EditText(context);
        hexField.setSingleLine(true);
        // A width of 0 with weight 1 lets the field take the rest of the row.
        addView(hexField, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        hexField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Spaces around the text are dropped before parsing.
                    color = Color.parseColor(s.toString().trim());
                    swatch.setBackgroundColor(color);
                } catch (IllegalArgumentException ignored) {
                    // Incomplete text keeps the last valid colour.
                }
            }
        });
        setColor(color);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        swatch.setBackgroundColor(color);
        // %08X writes all eight ARGB digits, so opaque red becomes #FFFF0000. setText fires the
        // watcher, which parses the same value back.
        hexField.setText(String.format("#%08X", color));
    }
}
