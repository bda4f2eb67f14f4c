/*
 * Holds one component's rendered icon and display label for IconCache.
 */
package com.dratara.launcher.shortcut;

import android.graphics.Bitmap;

class CacheEntry {
    public Bitmap icon;
    public String label;
}
