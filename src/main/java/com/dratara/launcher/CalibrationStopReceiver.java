/*
 * Finishes the calibration activity when the CALI_STOP action arrives; the action check ignores
 * any other intent delivered to this receiver.
 */
package com.dratara.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Calibration stop broadcast receiver.
 */
class CalibrationStopReceiver extends BroadcastReceiver {
    final CalibrationActivity activity;

    CalibrationStopReceiver(CalibrationActivity calibrationActivity) {
        this.activity = calibrationActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("dratara.intent.action.CALI_STOP".equals(action)) {
            activity.finish();
        }
    }
}
