package com.dratara.launcher.service;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 소프트키 붙이기/떼기: 화면 가장자리 쪽 핸들(slide 모드에서는 키도)에서
 * 안쪽으로 slide 하면 붙이고, 바깥쪽으로 slide 하면 뗀다.
 *
 */
abstract class SoftKeyController implements View.OnTouchListener {
    private float downPos;

    public abstract boolean isAttached();

    public abstract void requestDetach();

    public abstract void requestAttach();

    public abstract int getOrientation();

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        // Rotation 0/180: keys on the bottom edge, slide along y. 90/270: right edge, along x.
        final float pos = getOrientation() % 2 == 0 ? event.getRawY() : event.getRawX();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downPos = pos;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // > 0 toward the edge (out), < 0 toward the middle (in)
            final float moved = pos - downPos;
            if (Math.abs(moved) > ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                // a slide is not a click on the key
                view.setPressed(false);
                if (moved < 0 && !isAttached()) {
                    requestAttach();
                } else if (moved > 0 && isAttached()) {
                    requestDetach();
                }
            }
        }
        // The handle takes its touches so ACTION_UP reaches it; the keys keep theirs for clicks.
        return !view.isClickable();
    }
}
