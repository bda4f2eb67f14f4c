package com.dratara.launcher;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Pulse animation listener
 */
class PulseAnimatorListener extends AnimatorListenerAdapter {
    final PulseStartRunnable pulseRunnable;

    PulseAnimatorListener(PulseStartRunnable pulseStartRunnable) {
        this.pulseRunnable = pulseStartRunnable;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Plays a fresh pulse on the cross image whenever a pulse ends: a used composer would add
        // this listener and its animators again.
        this.pulseRunnable.run();
    }
}
