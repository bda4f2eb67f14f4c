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
        // Replays the stored pulse on the cross image whenever a pulse ends.
        this.pulseRunnable.activity.pulseAnimator.playOn(this.pulseRunnable.activity.crossImage);
    }
}
