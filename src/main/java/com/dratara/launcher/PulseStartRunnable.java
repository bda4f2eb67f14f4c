package com.dratara.launcher;

class PulseStartRunnable implements Runnable {
    final CalibrationActivity activity;

    PulseStartRunnable(CalibrationActivity calibrationActivity) {
        this.activity = calibrationActivity;
    }

    @Override
    public void run() {
        // Stored on the activity so PulseAnimatorListener can replay this same animator.
        activity.pulseAnimator = com.a.a.a.c_2.a(com.a.a.a.b_2.Pulse)
                .a(800L)
                .b(200L)
                .a(new PulseAnimatorListener(this));
        activity.pulseAnimator.a(activity.crossImage);
    }
}
