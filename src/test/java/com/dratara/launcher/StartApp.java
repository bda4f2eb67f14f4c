/*
 * Resolves the package's own launcher activity, builds it with that launch intent and prints a
 * text dump of its visible screen, then of the latest dialog if one is showing. print walks the
 * view tree depth first and writes one line per slot card and one per non-empty TextView,
 * recursing into every other visible group.
 */
package com.dratara.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratara.launcher.view.ButtonCardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in its host, as a launcher would, and prints what its screen shows. Not part of
 * the test run: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // The first matching activity is used; with none, get(0) throws and the run fails.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        System.out.println("== " + app.getClass().getName() + " started " + activity.getClass().getName());
        System.out.println("title: " + activity.getTitle());
        print(activity.getWindow().getDecorView());
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("== dialog");
            print(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        // A view that is not visible is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Cards are tested before the generic ViewGroup branch, so a card prints as one line with
        // its slot tag and title, or "(empty)", and is not descended into.
        if (view instanceof ButtonCardView) {
            CharSequence title = ((TextView) ((ViewGroup) view).getChildAt(1)).getText();
            System.out.println("slot " + view.getTag() + ": " + (title.length() > 0 ? title : "(empty)"));
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
