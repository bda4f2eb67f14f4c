/*
 * Detaches the soft key when an ACTION_OUTSIDE touch arrives in ONE_TOUCH mode. It always returns
 * false, so the event is never consumed and other handlers still see it.
 */
package com.dratara.launcher.service;

import android.view.MotionEvent;
import android.view.View;

/**
 * One touch mode 일때, 
 * 바깥을 터치하면 소프트키 분리
 *
 */
class SoftKeyTouchListener implements View.OnTouchListener {
	final SoftKeyService service;
	
	SoftKeyTouchListener(final SoftKeyService service) {
		this.service = service;
	}
	
	@Override
	public boolean onTouch(final View view, final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE
				&& SoftKeyService.touchMode == TouchMode.ONE_TOUCH) {
			service.detach();
		}
		return false;
	}

}
