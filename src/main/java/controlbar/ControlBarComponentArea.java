package controlbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The row of the control centre holding the brightness and volume bars. */
public class ControlBarComponentArea extends LinearLayout {
    public ControlBarComponentArea(Context context) {
        super(context);
    }

    public ControlBarComponentArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
