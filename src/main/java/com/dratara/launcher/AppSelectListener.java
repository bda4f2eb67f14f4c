/*
 * Callback that receives the AppInfo a user picked.
 */
package com.dratara.launcher;

import com.dratara.launcher.shortcut.AppInfo;

public interface AppSelectListener {
    public void onAppSelected(AppInfo app);
}
