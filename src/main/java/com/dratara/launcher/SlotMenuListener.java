package com.dratara.launcher;

import android.content.DialogInterface;

import com.dratara.launcher.shortcut.ShortcutManager;

/**
 * Long-press menu of a slot: choose an app, choose a shortcut, or remove.
 */
class SlotMenuListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final int index;

    SlotMenuListener(MainActivity mainActivity, int index) {
        this.activity = mainActivity;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 2) {
            ShortcutManager.getInstance().removeShortcut(activity, index);
            activity.refreshPages();
        } else {
            activity.openAppList(index, which == 1);
        }
    }
}
