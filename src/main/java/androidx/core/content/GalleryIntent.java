package androidx.core.content;

import android.content.Intent;

/**
 * The project's outlined API call: an intent for the device's gallery app.
 */
public final class GalleryIntent {
    public static Intent create() {
        return Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_GALLERY);
    }
}
