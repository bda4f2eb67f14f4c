/*
 * Finishes the calibration activity when the user confirms leaving from the back-press dialog.
 */
package com.dratara.launcher;

import android.content.DialogInterface;

/**
 * Confirmation dialog listener
 */
class FinishCalibrationListener implements DialogInterface.OnClickListener {
    final CalibrationActivity activity;

    FinishCalibrationListener(CalibrationActivity calibrationActivity) {
        this.activity = calibrationActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
