/*
 * Carries a visibility flag that is true unless false is passed; BaseActivity finishes on false.
 */
package com.dratara.launcher.model;

public class VisibilityEvent {
    public boolean visible = true;
    public VisibilityEvent(){}
    public VisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
