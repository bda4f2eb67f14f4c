package com.dratara.launcher;

import com.d.a.c;

/**
 * Pulse animation listener
 */
class PulseAnimatorListener extends c {
    final PulseStartRunnable pulseRunnable;

    PulseAnimatorListener(PulseStartRunnable pulseStartRunnable) {
        this.pulseRunnable = pulseStartRunnable;
    }

    @Override
    public void b(com.d.a.a_2 animator) {
        // Replays the stored pulse on the cross image whenever b is invoked.
        this.pulseRunnable.activity.pulseAnimator.a(this.pulseRunnable.activity.crossImage);
    }
}
