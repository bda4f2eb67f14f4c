/*
 * On configuration-change broadcasts, reads the default display's orientation. Only when it
 * differs from SoftKeyService's stored value does it record it and post rotation code 2 to the
 * service handler.
 */
package com.dratara.launcher.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 기기 회전시 소프트키 회전 메시지 전송
 *
 */
class OrientationReceiver extends BroadcastReceiver {
    final SoftKeyService service;

    OrientationReceiver(final SoftKeyService service) {
        this.service = service;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (Intent.ACTION_CONFIGURATION_CHANGED.equals(intent.getAction())) {
            // 기기 회전 되었을때
            final int orientation = service.windowManager.getDefaultDisplay().getOrientation();

            if (service.orientation != orientation) {
                service.orientation = orientation;
                // Removing first keeps at most one rotation message queued.
                service.handler.removeMessages(2);
                service.handler.sendEmptyMessage(2);
            }
        }
    }

}
