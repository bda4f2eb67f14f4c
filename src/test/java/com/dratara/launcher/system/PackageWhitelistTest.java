/*
 * Tests that the package whitelist takes the packages whose activities handle dialing (tel) and
 * sending to sms (smsto), adds a fixed list of names, and leaves out other handlers such as an
 * http viewer. The register helper gives the shadow package manager an activity plus an intent
 * filter, so intent queries resolve to that package. The reset runs after registration and before
 * the read, so getWhitelist builds from the three added apps.
 */
package com.dratara.launcher.system;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageWhitelistTest {

    private static void register(Context context, String packageName, String action, String scheme) {
        // Each fake app gets a single activity named package + ".Main" to carry the filter.
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        filter.addDataScheme(scheme);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void holdsDialerAndSmsAppsPlusFixedList() {
        Context context = RuntimeEnvironment.getApplication();
        register(context, "com.Example.Dialer", Intent.ACTION_DIAL, "tel");
        register(context, "com.example.sms", Intent.ACTION_SENDTO, "smsto");
        register(context, "com.example.browser", Intent.ACTION_VIEW, "http");
        PackageWhitelist.resetWhitelist();
        // The dialer appears lowercased (com.Example.Dialer becomes com.example.dialer), and the
        // browser, which only handles http views, is absent.
        assertEquals(Set.of("com.example.dialer", "com.example.sms",
                "com.skt.skaf.l001mtm091", "com.skt.skaf.l001mtm092", "com.locnall.kimgisa",
                "com.tencent.mobileqq", "com.tencent.mm", "radiotime.player", "com.android.settings",
                "com.dratara.bluemirroring", "com.dratara.bluemirroring.debug"),
                PackageWhitelist.getWhitelist(context));
    }
}
