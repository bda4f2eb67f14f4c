/*
 * Builds a set of lowercase package names once per process, and again after resetWhitelist. It
 * holds every app that resolves a dial intent or an SMS sendto intent, plus a fixed list that
 * includes com.dratara.bluemirroring and its .debug variant. The context passed on the first call
 * fills the cache, and later contexts are ignored until the next reset.
 */
package com.dratara.launcher.system;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Whitelisted packages: dialer and SMS apps plus a fixed list.
 */

public class PackageWhitelist {

    private static Set whitelist;

    /**
     * Gets and know which application could call or send sms.
     */
    private static Set collectDialerAndSmsPackages(Context context) {
        Set packages = new HashSet();
        // The number only gives the intent a concrete tel URI to resolve against; no call is
        // placed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0101234567"));
        PackageManager pm = context.getPackageManager();
        List matches = pm.queryIntentActivities(intent, 0);
        for (Object obj : matches) {
            ResolveInfo ri = (ResolveInfo) obj;
            if (!TextUtils.isEmpty(ri.activityInfo.packageName)) {
                // Names are lowercased here, so a lookup must lowercase too; the fixed entries are
                // already lowercase.
                packages.add(ri.activityInfo.packageName.toLowerCase());
            }
        }
        // As with dial, the smsto URI exists only so the query matches SMS apps; no message is
        // sent.
        intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:0800000123"));
        matches = pm.queryIntentActivities(intent, 0);
        for (Object obj : matches) {
            ResolveInfo ri = (ResolveInfo) obj;
            if (!TextUtils.isEmpty(ri.activityInfo.packageName)) {
                packages.add(ri.activityInfo.packageName.toLowerCase());
            }
        }
        return packages;
    }

    /**
     * Get whitelist of packages, built once and cached.
     */
    public static Set getWhitelist(Context context) {
        if (whitelist == null) {
            // The first context decides the dialer and SMS set; later contexts reuse the cached
            // set.
            whitelist = collectDialerAndSmsPackages(context);
            whitelist.add("com.skt.skaf.l001mtm091");
            whitelist.add("com.skt.skaf.l001mtm092");
            whitelist.add("com.locnall.kimgisa");
            whitelist.add("com.tencent.mobileqq");
            whitelist.add("com.tencent.mm");
            whitelist.add("radiotime.player");
            whitelist.add("com.android.settings");
            whitelist.add("com.dratara.bluemirroring");
            whitelist.add("com.dratara.bluemirroring.debug");
        }
        return whitelist;
    }

    public static void resetWhitelist() {
        // The next getWhitelist call rebuilds the set, which picks up dialer or SMS apps installed
        // since the last build.
        whitelist = null;
    }

}
