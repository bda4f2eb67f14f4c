/*
 * Runs the soft key actions on the looper of the thread that created this handler. Code 1 attaches
 * the key. Code 2 rotates the views and takes the key off screen, then puts it back in a state
 * chosen from attachment and Bluetooth.
 */
package com.dratara.launcher.service;

import android.os.Handler;
import android.os.Message;

/**
 * 소프트키 동작
 *
 */
class SoftKeyHandler extends Handler {
    final SoftKeyService service;

    SoftKeyHandler(final SoftKeyService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1:
                service.attach();
                break;

            case 2:      // 회전
                // view 회전
                service.rotateViews();
                // 소프트키 삭제(화면에서)
                service.removeFromScreen();
                // If the key was detached, it is marked attached and attached. If it was attached
                // while Bluetooth is connected, it is marked detached and detached. Otherwise it
                // is attached again.
                if (!service.attached) {
                    service.attached = true;
                    service.attach();
                } else if (BtHandler.isRunning()) {
                    service.attached = false;
                    service.detach();
                } else {
                    service.attach();
                }

                break;
        }
    }
}
