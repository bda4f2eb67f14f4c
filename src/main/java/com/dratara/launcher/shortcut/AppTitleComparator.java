/*
 * Sorts AppInfo items alphabetically by title, ignoring case; both titles must be non-null, and
 * items of any other class make the cast fail.
 */
package com.dratara.launcher.shortcut;

import java.util.Comparator;

class AppTitleComparator implements Comparator {
    final ShortcutManager manager;

    AppTitleComparator(ShortcutManager manager) {
        this.manager = manager;
    }

    public int compareTitles(AppInfo appinfo1, AppInfo appinfo2) {
        return appinfo1.title.toString().compareToIgnoreCase(appinfo2.title.toString());
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareTitles((AppInfo) obj, (AppInfo) obj1);
    }
}
