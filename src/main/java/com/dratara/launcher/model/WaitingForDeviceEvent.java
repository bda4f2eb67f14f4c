/*
 * An empty public class with no fields, methods or constructors declared.
 */
package com.dratara.launcher.model;

public class WaitingForDeviceEvent {

}
