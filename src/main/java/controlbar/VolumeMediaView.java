package controlbar;

import android.content.Context;
import android.util.AttributeSet;

/** A control-centre bar; setVolume shows a value (0..100) and tells the value listener. */
public class VolumeMediaView extends ControlSlideView {
    public VolumeMediaView(Context context) {
        super(context);
    }

    public VolumeMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVolume(int value) {
        setValue(value);
    }
}
