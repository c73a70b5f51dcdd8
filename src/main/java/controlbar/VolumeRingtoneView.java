package controlbar;

import android.content.Context;
import android.util.AttributeSet;

/** A control-centre bar; setVolume shows a value (0..100) and tells the value listener. */
public class VolumeRingtoneView extends ControlSlideView {
    public VolumeRingtoneView(Context context) {
        super(context);
    }

    public VolumeRingtoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVolume(int value) {
        setValue(value);
    }
}
