/*
 * Adapts SoftKeyService to SoftKeyController by reading the attachment state and orientation
 * straight from the service's fields. Attach requests are always forwarded, and detach requests
 * only in SLIDE touch mode.
 */
package com.dratara.launcher.service;

class SoftKeyCallbacks extends SoftKeyController {
    final SoftKeyService service;

    SoftKeyCallbacks(final SoftKeyService service) {
        this.service = service;
    }

    @Override
    public boolean isAttached() {
        return service.attached;
    }

    @Override
    public void requestDetach() {
        if (SoftKeyService.touchMode == TouchMode.SLIDE) {
            // detach
            service.detach();
        }
    }

    @Override
    public void requestAttach() {
        // attach
        service.attach();
    }

    @Override
    public int getOrientation() {
        // 소프트키 보여지는 방향
        return service.orientation;
    }

}
