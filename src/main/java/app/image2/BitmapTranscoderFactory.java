package app.image2;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/** Concrete bitmap-into-drawable transcoder factory specialized for Bitmap as the source resource type. */
public final class BitmapTranscoderFactory extends BitmapTranscoder<Bitmap> {
    /**
     * Fixes R to Bitmap so the cast in encode always matches.
     */
    public BitmapTranscoderFactory(@NonNull FadeEncoderFactoryHolder drawableFactory) {
        super(drawableFactory);
    }
}
