/*
 * Listener that togglePanel uses when opening the panel; on animation end it only calls the
 * adapter and adds nothing.
 */
package com.welrovan.controlcenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final  class OpenPanelAnimatorListener extends AnimatorListenerAdapter {
	
	@Override
	public final void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
	}
}
