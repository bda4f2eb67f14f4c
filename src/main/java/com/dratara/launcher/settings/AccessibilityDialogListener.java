/*
 * Any button that reaches this listener opens the system accessibility settings through
 * DeviceHelper.launchLandscape. It uses the activity of the fragment held by the click listener
 * that created it; which button was pressed is not checked.
 */
package com.dratara.launcher.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.dratara.launcher.system.DeviceHelper;

class AccessibilityDialogListener implements DialogInterface.OnClickListener {
    final SoftKeyServiceClickListener clickListener;
    AccessibilityDialogListener(final SoftKeyServiceClickListener click) {
        clickListener = click;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        final Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        DeviceHelper.launchLandscape(clickListener.fragment.getActivity(), intent, "com.android.settings");
    }
}
