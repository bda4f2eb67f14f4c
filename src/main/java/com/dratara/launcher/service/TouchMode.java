package com.dratara.launcher.service;

/**
 * 소프트 키 터치 모드 : slide(움직임), one-touch
 * 
 *
 */
public enum TouchMode {
	/**
	 * SLIDE detaches on requestDetach; ONE_TOUCH detaches on a touch outside the view.
	 */
	SLIDE, ONE_TOUCH
}
