package com.dratara.launcher.service;

import android.view.View;

class SoftKeyAnimationListener implements com.d.a.b {
	final SoftKeyService service;

	/* package */SoftKeyAnimationListener(final SoftKeyService service) {
		this.service = service;
	}

	@Override
	public void a(final com.d.a.a_2 anim) {
	}

	@Override
	public void b(final com.d.a.a_2 anim) {
		// Only b has an effect: it marks the soft key detached and hides its view. a and c do
		// nothing.
		service.attached = false;
		service.softKeyView.setVisibility(View.GONE);
	}

	@Override
	public void c(final com.d.a.a_2 anim) {
	}

}
