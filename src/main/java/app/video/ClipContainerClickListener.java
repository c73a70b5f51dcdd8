/*
 * Click listener whose only step reads ClipContainer's static currentState into a local.
 */
package app.video;

import android.view.View;

import com.videoclip.ClipContainer;

public final class ClipContainerClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        int i = ClipContainer.currentState;
    }
}
