/*
 * Keeps one label and one rendered icon per ComponentName, so repeated listings avoid reloading
 * them from other packages. The constructor fixes the density at which icons are loaded and
 * prerenders a default icon. fillAppInfo, under a lock on the map, finds or builds the entry. The
 * label comes from the caller's labelMap, or else from the package manager, which then updates
 * labelMap. The icon is loaded from the app's resources and passed through IconUtils.createIcon,
 * falling back to the launcher drawable; clear empties the map under the same lock.
 */
package com.dratara.launcher.shortcut;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.dratara.bluemirroring.R;

import java.util.HashMap;

class IconCache {
    private final Context context;
    private final PackageManager packageManager;
    private final HashMap cache;
    private final Bitmap defaultIcon;
    private int iconDensity;

    public IconCache(Context context) {
        cache = new HashMap(50);
        this.context = context;
        packageManager = context.getPackageManager();
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        // Load icons one density bucket above the screen's
        if (dpi == DisplayMetrics.DENSITY_LOW) {
            dpi = DisplayMetrics.DENSITY_MEDIUM;
        } else if (dpi == DisplayMetrics.DENSITY_MEDIUM) {
            dpi = DisplayMetrics.DENSITY_HIGH;
        } else if (dpi == DisplayMetrics.DENSITY_HIGH) {
            dpi = DisplayMetrics.DENSITY_XHIGH;
        } else if (dpi == DisplayMetrics.DENSITY_XHIGH) {
            dpi = DisplayMetrics.DENSITY_XHIGH;
        }
        iconDensity = dpi;
        defaultIcon = renderDefaultIcon();
    }

    private CacheEntry getOrCreateEntry(ComponentName componentName, ResolveInfo resolveInfo, HashMap labelMap) {
        // The map is keyed by the AppInfo's component, while labelMap uses the key built from the
        // ResolveInfo below.
        CacheEntry cacheentry = (CacheEntry) cache.get(componentName);
        if (cacheentry == null) {
            cacheentry = new CacheEntry();
            cache.put(componentName, cacheentry);
            ComponentName key = getComponentName(resolveInfo);
            // A label already in labelMap skips loadLabel, which has to read another package's
            // resources.
            if (labelMap != null && labelMap.containsKey(key)) {
                cacheentry.label = ((CharSequence) labelMap.get(key)).toString();
            } else {
                cacheentry.label = resolveInfo.loadLabel(packageManager).toString();
                if (labelMap != null) {
                    labelMap.put(key, cacheentry.label);
                }
            }
            if (cacheentry.label == null) {
                // Without a label, the activity class name is shown.
                cacheentry.label = resolveInfo.activityInfo.name;
            }
            cacheentry.icon = IconUtils.createIcon(getIconDrawable(resolveInfo), context);
        }
        return cacheentry;
    }

    public static ComponentName getComponentName(ResolveInfo info) {
        if (info.activityInfo != null) {
            return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        } else {
            return new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
        }
    }

    /**
     * Dimensions are clamped to at least 1 because a drawable with no intrinsic size reports -1,
     * and createBitmap rejects sizes below 1.
     */
    private Bitmap renderDefaultIcon() {
        Bitmap bitmap = null;
        Drawable drawable = getDefaultDrawable();
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(canvas);
        // Detaches the bitmap so the canvas keeps no reference to it.
        canvas.setBitmap(null);
        return bitmap;
    }

    public Drawable getDefaultDrawable() {
        return getDrawableForDensity(context.getResources(), R.drawable.ic_launcher);
    }

    /**
     * Falls back to the default drawable when the app's resources can't be loaded or the activity
     * reports icon resource 0.
     */
    public Drawable getIconDrawable(ResolveInfo resolveInfo) {
        Resources resources = null;
        try {
            resources = packageManager.getResourcesForApplication(resolveInfo.activityInfo.applicationInfo);
        } catch (PackageManager.NameNotFoundException exception) {
        }
        if (resources != null) {
            int id = resolveInfo.activityInfo.getIconResource();
            if (id != 0) {
                return getDrawableForDensity(resources, id);
            }
        }
        return getDefaultDrawable();
    }

    /**
     * Either a missing resource or a null result yields the default drawable, so callers get a
     * drawable instead of null.
     */
    public Drawable getDrawableForDensity(Resources resources, int id) {
        Drawable result = null;
        try {
            result = resources.getDrawableForDensity(id, iconDensity);
        } catch (Resources.NotFoundException exception) {
            result = null;
        }
        if (result == null) {
            result = getDefaultDrawable();
        }
        return result;
    }

    public void fillAppInfo(AppInfo info, ResolveInfo resolveInfo, HashMap labelMap) {
        // Locking the map keeps a lookup and its fill from interleaving with another fill or with
        // clear.
        synchronized (cache) {
            CacheEntry entry = getOrCreateEntry(info.componentName, resolveInfo, labelMap);
            info.title = entry.label;
            info.icon = entry.icon;
        }
    }

    public void clear() {
        synchronized (cache) {
            cache.clear();
        }
    }
}
