/*
 * Sorts shortcut-provider entries alphabetically by title, ignoring case; titles must be non-null,
 * and only AppInfo items may be compared.
 */
package com.dratara.launcher.shortcut;

import java.util.Comparator;

class ShortcutTitleComparator implements Comparator {
    final ShortcutManager manager;

    ShortcutTitleComparator(ShortcutManager shortcutmanager) {
        manager = shortcutmanager;
    }

    public int compareTitles(AppInfo appinfo, AppInfo appinfo1) {
        return appinfo.title.toString().compareToIgnoreCase(appinfo1.title.toString());
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareTitles((AppInfo) obj, (AppInfo) obj1);
    }
}
