/*
 * Finishes the calibration activity; onTouch posts it one second after the completion toast.
 */
package com.dratara.launcher;

/**
 * Delayed finish of activity after calibration
 */
class FinishActivityRunnable implements Runnable {
    final CalibrationActivity activity;

    FinishActivityRunnable(CalibrationActivity calibrationActivity) {
        this.activity = calibrationActivity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
