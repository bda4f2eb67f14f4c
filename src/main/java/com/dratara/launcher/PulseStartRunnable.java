/*
 * Plays one pulse on the calibration cross: a 200 ms delay, then an 800 ms pulse. Its end listener
 * runs this runnable again, so the pulse repeats indefinitely.
 */
package com.dratara.launcher;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

class PulseStartRunnable implements Runnable {
    final CalibrationActivity activity;

    PulseStartRunnable(CalibrationActivity calibrationActivity) {
        this.activity = calibrationActivity;
    }

    @Override
    public void run() {
        // A new composer for each pulse, stored on the activity.
        activity.pulseAnimator = YoYo.with(Techniques.Pulse)
                .duration(800L)
                .delay(200L)
                .withListener(new PulseAnimatorListener(this));
        // crossImage is set in setupViews before the first post, so it is not null here.
        activity.pulseAnimator.playOn(activity.crossImage);
    }
}
