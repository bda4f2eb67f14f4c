/*
 * Routes a click on the calibration back button to the activity's back handling, which asks for
 * confirmation before finishing.
 */
package com.dratara.launcher;

import android.view.View;

/**
 * Cancel button click listener
 */
class BackClickListener implements View.OnClickListener {
    final CalibrationActivity activity;

    BackClickListener(CalibrationActivity calibrationActivity) {
        this.activity = calibrationActivity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
