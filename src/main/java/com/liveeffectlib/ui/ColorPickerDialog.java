/*
 * Builds its content in code. onCreateView reads the arguments, sizes the swatches from screen
 * density and adds one oval View per colour to a GridLayout. setColors and
 * setOnColorSelectedListener must be called before the view is created, because the colours and
 * the ring around the selected one are read only then. Neither the colours nor the listener are
 * kept in the arguments, so a dialog recreated by the system shows the default colours and reports
 * to no listener.
 */
package com.liveeffectlib.ui;

import android.app.DialogFragment;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

/**
 * A dialog of colour swatches. Arguments: "columns" (default 4) and "size" (0 small, 1 large).
 * Tapping a swatch reports its colour and closes the dialog.
 */
public class ColorPickerDialog extends DialogFragment {
    /**
     * Sixteen opaque ARGB colours, the default list. The array is public and shared, so changing
     * an element changes it in every dialog that uses the default.
     */
    public static final int[] colorChoices = {
            0xFFFFFFFF, 0xFF000000, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5,
            0xFF2196F3, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFFCDDC39, 0xFFFFEB3B,
            0xFFFF9800, 0xFFFF5722, 0xFF795548, 0xFF9E9E9E};

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    /**
     * Stays 0 until setColors; none of the default colours is 0, since all are opaque, so no
     * swatch is ringed then.
     */
    private int selectedColor;
    private int[] colors = colorChoices;
    private OnColorSelectedListener listener;

    public void setColors(int selectedColor, int[] colors) {
        this.selectedColor = selectedColor;
        this.colors = colors;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        int columns = args != null ? args.getInt("columns", 4) : 4;
        boolean large = args != null && args.getInt("size", 0) == 1;
        // A nonzero title_id string resource sets the dialog title; getDialog is null when the
        // fragment is embedded rather than shown as a dialog.
        if (args != null && args.getInt("title_id", 0) != 0 && getDialog() != null) {
            getDialog().setTitle(args.getInt("title_id"));
        }
        float density = getActivity().getResources().getDisplayMetrics().density;
        // 48 dp small or 64 dp large, which is 144 px or 192 px at density 3.
        int swatch = (int) ((large ? 64 : 48) * density);
        int margin = (int) (4 * density);
        GridLayout grid = new GridLayout(getActivity());
        grid.setColumnCount(columns);
        for (final int color : colors) {
            View view = new View(getActivity());
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(color);
            // The selected colour gets a grey ring as thick as the 4 dp margin, and the others a 1
            // px outline; matching is by exact ARGB value.
            circle.setStroke(color == selectedColor ? margin : 1, 0xFF888888);
            view.setBackground(circle);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener hears the choice before dismiss closes the dialog.
                    selectedColor = color;
                    if (listener != null) {
                        listener.onColorSelected(color);
                    }
                    dismiss();
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = swatch;
            params.height = swatch;
            params.setMargins(margin, margin, margin, margin);
            grid.addView(view, params);
        }
        return grid;
    }
}
