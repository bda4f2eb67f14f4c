/*
 * One row of the Bluetooth device list: text 0 is the name, any other index is the address, and a
 * checked row shows the ic_checked indicator.
 */
package com.dratara.launcher;

import com.google.common.base.Strings;
import com.innowave.util.ListItem;
import com.dratara.bluemirroring.R;

/**
 * Represents item of bluetooth devices list.
 */
final class DeviceItem implements ListItem {
    /**
     * False unless set through the four-argument constructor; with false, getIndicatorResId
     * returns 0.
     */
    boolean checked;
    String address;
    String name;

    final DeviceListActivity activity;

    /**
     * This constructor turns a null name into "" and leaves checked false.
     */
    DeviceItem(DeviceListActivity deviceListActivity, String name, String address) {
        this.activity = deviceListActivity;
        this.name = Strings.nullToEmpty(name);
        this.address = address;
    }

    /**
     * Unlike the three-argument constructor, this one keeps a null name as null, so getText(0) can
     * then return null.
     */
    DeviceItem(DeviceListActivity deviceListActivity, String name, String address, boolean checked) {
        this.activity = deviceListActivity;
        this.name = name;
        this.address = address;
        this.checked = checked;
    }

    @Override
    public int getIndicatorResId() {
        return this.checked ? R.drawable.ic_checked : 0;
    }

    @Override
    public int getIconResId(int i) {
        return 0;
    }

    @Override
    public CharSequence getText(int i) {
        return i == 0 ? this.name : this.address;
    }

    @Override
    public int getTextStyle(int i) {
        return 0;
    }
}
