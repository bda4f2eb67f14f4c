package com.dratara.launcher.service;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class SoftKeyAnimationListener implements Animator.AnimatorListener {
	final SoftKeyService service;

	/* package */SoftKeyAnimationListener(final SoftKeyService service) {
		this.service = service;
	}

	@Override
	public void onAnimationStart(final Animator anim) {
	}

	@Override
	public void onAnimationEnd(final Animator anim) {
		// Only onAnimationEnd has an effect: it marks the soft key detached and hides its view.
		// The others do nothing.
		service.attached = false;
		service.softKeyView.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationCancel(final Animator anim) {
	}

	@Override
	public void onAnimationRepeat(final Animator anim) {
	}

}
