/*
 * Serves as one shared entry point that lists launchable apps and shortcut providers, and persists
 * numbered slots in the private "ShortCut" preferences file. Each slot stores the keys "type",
 * "uri", "title" and "icon" followed by its index, such as "uri3". Both listing methods reset the
 * shared IconCache and labelMap first, so labels and icons are read fresh. loadShortcuts, by
 * contrast, only creates the cache when it is absent and reuses whatever it holds.
 */
package com.dratara.launcher.shortcut;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ShortcutManager {
    private static ShortcutManager instance;

    /**
     * Maps component names to labels; IconCache reads and fills it, and it is emptied before each
     * listing.
     */
    private HashMap labelMap = new HashMap();
    /**
     * Built on first need from the caller's context and shared by all three loading methods.
     */
    private IconCache iconCache;

    private ShortcutManager() {
    }

    public static ShortcutManager getInstance() {
        if (instance == null) {
            instance = new ShortcutManager();
        }
        return instance;
    }

    /**
     * A null shortcutInfo removes all four keys of the slot. Otherwise type, intent URI and title
     * are written, and the icon only for TYPE_SHORTCUT entries that have a bitmap; any other entry
     * removes the slot's old icon.
     */
    private void writeShortcut(SharedPreferences.Editor editor, int index, AppInfo shortcutInfo) {
        if (shortcutInfo != null) {
            editor.putInt("type" + index, shortcutInfo.type);
            // toUri(0) yields the form that Intent.parseUri with flag 0 reads back in
            // loadShortcuts.
            editor.putString("uri" + index, shortcutInfo.intent.toUri(0));
            editor.putString("title" + index, shortcutInfo.title.toString());
            editor.remove("icon" + index);
            if (shortcutInfo.getType() == AppInfo.TYPE_SHORTCUT) {
                if (shortcutInfo.icon != null) {
                    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                    // The bitmap becomes PNG bytes, which keep its transparency, then Base64 text, so
                    // it can be stored as a string preference.
                    shortcutInfo.icon.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                    // Base64.DEFAULT here matches the decode flag used in loadShortcuts.
                    String encodedIcon = Base64.encodeToString(outStream.toByteArray(), Base64.DEFAULT);
                    editor.putString("icon" + index, encodedIcon);
                }
            }
        } else {
            editor.remove("type" + index);
            editor.remove("uri" + index);
            editor.remove("title" + index);
            editor.remove("icon" + index);
        }
    }

    public List getInstalledApps(Context context) {
        List items = new ArrayList();
        // Clearing rather than reusing the cache makes renamed or updated apps show current labels
        // and icons.
        if (iconCache != null) {
            iconCache.clear();
        } else {
            iconCache = new IconCache(context);
        }

        labelMap.clear();
        PackageManager pm = context.getPackageManager();
        Intent mainIntent = new Intent("android.intent.action.MAIN");
        mainIntent.addCategory("android.intent.category.LAUNCHER");
        List apps = pm.queryIntentActivities(mainIntent, 0);
        for (int i = 0; i < apps.size(); i++) {
            ResolveInfo resolveInfo = (ResolveInfo) apps.get(i);
            items.add(AppInfo.createApp(pm, resolveInfo, iconCache, labelMap));
        }

        Collections.sort(items, new AppTitleComparator(this));
        return items;
    }

    /**
     * Returns exactly maxNum entries whose positions match slot indices, with null for an empty
     * slot; a maxNum of zero or less gives an empty list.
     */
    public List loadShortcuts(Context context, int maxNum) {
        AppInfo item = null;
        if (iconCache == null) {
            iconCache = new IconCache(context);
        }

        List result = new ArrayList();
        SharedPreferences sp = context.getSharedPreferences("ShortCut", Context.MODE_PRIVATE);
        int index = 0;
        while (index < maxNum) {
            item = null;
            try {
                // A missing type key reads as -1, which marks the slot empty.
                int shortcutType = sp.getInt("type" + index, -1);
                if (shortcutType >= 0) {
                    Intent intent = Intent.parseUri(sp.getString("uri" + index, ""), 0);
                    PackageManager pm = context.getPackageManager();
                    // When nothing resolves, resolveActivity returns null and the factory throws,
                    // so the catch below erases the slot.
                    ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
                    if (shortcutType == AppInfo.TYPE_APPLICATION) {
                        item = AppInfo.createApp(pm, resolveInfo, iconCache, labelMap);
                    } else {
                        item = AppInfo.createShortcut(pm, resolveInfo, iconCache, labelMap);
                    }

                    // The parsed intent replaces the one the factory built, and its flags are
                    // reset to the app launch set whatever the slot type.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                            | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    item.setIntent(intent);
                    String title = sp.getString("title" + index, "");
                    // A saved non-empty title overrides the label from the cache.
                    if (!TextUtils.isEmpty(title)) {
                        item.setTitle(title);
                    }

                    String encodedIcon = sp.getString("icon" + index, "");
                    // A saved icon replaces the cached one; slots saved without an icon keep the
                    // cached icon.
                    if (!TextUtils.isEmpty(encodedIcon)) {
                        byte[] b = Base64.decode(encodedIcon, Base64.DEFAULT);
                        item.setIcon(BitmapFactory.decodeByteArray(b, 0, b.length));
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                // Any failure, such as a malformed URI, erases the slot's keys, so later loads
                // treat it as empty.
                removeShortcut(context, index);
            }

            result.add(item);
            ++index;
        }

        return result;
    }

    /**
     * commit writes synchronously, so the slot is stored when this returns.
     */
    public void saveShortcut(Context context, int position, AppInfo shortcutInfo) {
        SharedPreferences sp = context.getSharedPreferences("ShortCut", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        writeShortcut(editor, position, shortcutInfo);
        editor.commit();
    }

    /**
     * Lists the activities on this device that handle CREATE_SHORTCUT,
     * sorted by title.
     */
    public List getShortcutChoices(Context context) {
        List items = new ArrayList();
        if (iconCache != null) {
            iconCache.clear();
        } else {
            iconCache = new IconCache(context);
        }

        labelMap.clear();
        PackageManager pm = context.getPackageManager();
        Intent shortcutIntent = new Intent("android.intent.action.CREATE_SHORTCUT");
        // No category is added, so every activity that handles CREATE_SHORTCUT matches.
        List shortcuts = pm.queryIntentActivities(shortcutIntent, 0);
        for (int i = 0; i < shortcuts.size(); i++) {
            ResolveInfo resolveInfo = (ResolveInfo) shortcuts.get(i);
            items.add(AppInfo.createShortcut(pm, resolveInfo, iconCache, labelMap));
        }

        Collections.sort(items, new ShortcutTitleComparator(this));
        return items;
    }

    public void removeShortcut(Context context, int position) {
        // A null entry makes writeShortcut remove all four keys of the slot.
        saveShortcut(context, position, null);
    }
}
