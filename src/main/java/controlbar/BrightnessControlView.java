package controlbar;

import android.content.Context;
import android.util.AttributeSet;

/** A control-centre bar; setBrightness shows a value (0..100) and tells the value listener. */
public class BrightnessControlView extends ControlSlideView {
    public BrightnessControlView(Context context) {
        super(context);
    }

    public BrightnessControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBrightness(int value) {
        setValue(value);
    }
}
