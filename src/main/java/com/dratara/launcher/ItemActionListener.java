package com.dratara.launcher;

import com.dratara.launcher.shortcut.AppInfo;

public interface ItemActionListener {
    /**
     * Processes button click on the screen.
     */
    void onItemClicked(int index, AppInfo item);

    /**
     * index is the absolute slot number. item is null for an empty slot.
     */
    void onItemLongClicked(int index, AppInfo item);
}
