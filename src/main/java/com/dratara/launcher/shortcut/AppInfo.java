/*
 * Represents one launcher entry resolved from a ResolveInfo: either an app to start, or an
 * activity that creates shortcuts. Each factory builds an empty instance and records the
 * component. It then has the IconCache fill the title and icon, and finally builds the intent,
 * which also sets type. The constructor starts every instance as TYPE_SHORTCUT, and only
 * setAppIntent switches it to TYPE_APPLICATION.
 */
package com.dratara.launcher.shortcut;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import java.util.HashMap;

public class AppInfo extends ItemInfo {
    static final int TYPE_APPLICATION = 0;
    static final int TYPE_SHORTCUT = 1;
    ComponentName componentName;
    Intent intent;
    Bitmap icon;
    CharSequence title;
    int extraFlags;

    public AppInfo() {
        extraFlags = 0;
        type = TYPE_SHORTCUT;
    }

    public static AppInfo createApp(PackageManager pm, ResolveInfo resolveInfo, IconCache iconCache, HashMap labelMap) {
        AppInfo app = new AppInfo();
        app.initAsApp(pm, resolveInfo, iconCache, labelMap);
        return app;
    }

    public static AppInfo createShortcut(PackageManager pm, ResolveInfo resolveInfo, IconCache iconCache, HashMap labelMap) {
        AppInfo shortcut = new AppInfo();
        shortcut.initAsShortcut(pm, resolveInfo, iconCache, labelMap);
        return shortcut;
    }

    private void initAsApp(PackageManager pm, ResolveInfo resolveInfo, IconCache iconCache, HashMap labelMap) {
        initFromResolveInfo(pm, resolveInfo, iconCache, labelMap);
        // New task plus reset-if-needed match how a home screen starts an app, and no-animation
        // suppresses the transition.
        setAppIntent(componentName, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
    }

    private void initAsShortcut(PackageManager pm, ResolveInfo resolveInfo, IconCache iconCache, HashMap labelMap) {
        initFromResolveInfo(pm, resolveInfo, iconCache, labelMap);
        // Unlike apps, shortcut creators get only the no-animation flag.
        setShortcutIntent(componentName, Intent.FLAG_ACTIVITY_NO_ANIMATION);
    }

    private void initFromResolveInfo(PackageManager pm, ResolveInfo resolveInfo, IconCache iconCache, HashMap labelMap) {
        // The package comes from the owning application and the class from the activity, so the
        // component names the exact activity.
        String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
        componentName = new ComponentName(packageName, resolveInfo.activityInfo.name);
        container = -1L;
        // Sets title and icon from the shared cache, loading and caching them on a miss.
        iconCache.fillAppInfo(this, resolveInfo, labelMap);
    }

    public CharSequence getTitle() {
        return title;
    }

    final void setAppIntent(ComponentName componentName, int flags) {
        intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setComponent(componentName);
        // setFlags replaces rather than adds, so only the given flags remain.
        intent.setFlags(flags);
        type = TYPE_APPLICATION;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setIcon(Bitmap bitmap) {
        icon = bitmap;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public Intent getIntent() {
        return intent;
    }

    final void setShortcutIntent(ComponentName componentName, int flags) {
        intent = new Intent("android.intent.action.CREATE_SHORTCUT");
        intent.setComponent(componentName);
        intent.setFlags(flags);
        type = TYPE_SHORTCUT;
    }

    public Bitmap getIcon() {
        return icon;
    }

    @Override
    public String toString() {
        return "ApplicationInfo(title=" + title.toString() + ")";
    }
}
