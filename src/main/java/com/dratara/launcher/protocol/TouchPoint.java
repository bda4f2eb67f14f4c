/*
 * Holds the raw and view coordinates of a touch; only the view x and y can be read.
 */
package com.dratara.launcher.protocol;

public class TouchPoint {

	private int rawX, rawY, x, y;

	public TouchPoint(int rawX, int rawY, int viewX, int viewY) {
		this.rawX = rawX;
		this.rawY = rawY;
		x = viewX;
		y = viewY;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

}
