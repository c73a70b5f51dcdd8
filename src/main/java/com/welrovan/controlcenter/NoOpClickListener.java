/*
 * Click listener with an empty handler; clicks it receives have no effect.
 */
package com.welrovan.controlcenter;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
    }
}
