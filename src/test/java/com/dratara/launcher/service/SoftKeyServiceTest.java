/*
 * Tests the soft-key accessibility service under Robolectric. Each test builds and connects a
 * fresh service, drives it with clicks, touches, slides, mode changes or a configuration
 * broadcast, then checks whether its key bar is attached and visible. Two pieces of state outlive
 * a test: the static activation mode, which teardown puts back to "slide", and the NineOldAndroids
 * animation list, which setup clears. The idle helper runs after each step so posted work and
 * animation frames finish before the assertions.
 */
package com.dratara.launcher.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.ValueAnimator;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class SoftKeyServiceTest {
    private ServiceController<SoftKeyService> controller;
    private SoftKeyService service;

    /**
     * Runs before each test, so every test starts with the bar already attached in slide mode.
     */
    @Before
    public void connect() {
        // An earlier test's calibration pulse replays on; Robolectric drops its frame messages
        // between tests, and NineOldAndroids then runs no frame for new animations.
        ValueAnimator.clearAllAnimations();
        controller = Robolectric.buildService(SoftKeyService.class).create();
        service = controller.get();
        // Called directly in place of the system's bind; the idle that follows lets the attach
        // work run before any assertion.
        service.onServiceConnected();
        idle();
    }

    @After
    public void destroy() {
        controller.destroy();
        // The mode is static, so without this a test that switched to "one_touch" would change how
        // outside touches behave in later tests.
        SoftKeyService.setActivationMode("slide");
    }

    private static void idle() {
        // Advances the main looper's clock by one second, running every message due in that span,
        // including delayed ones and animation frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Sends only a down and an up, with no moves, at (from, from) and (to, to); for example 100 to
     * 400 shifts 300 px on both axes.
     */
    private static void slide(View view, float from, float to) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, from, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to, to, 0));
        idle();
    }

    private void assertShown(boolean shown) {
        // Both must agree: attached means VISIBLE, detached means GONE.
        assertEquals(shown, service.attached);
        assertEquals(shown ? View.VISIBLE : View.GONE, service.softKeyView.getVisibility());
    }

    @Test
    public void connectShowsKeysUntilUnbound() {
        assertTrue(SoftKeyService.isEnabled());
        assertShown(true);
        assertTrue(service.softKeyView.isAttachedToWindow());
        // Three key views; the back key is child 0, as the next test clicks it.
        assertEquals(3, service.softKeyView.getChildCount());
        // Simulates the system unbinding the service; afterwards the static enabled flag is
        // cleared and the bar leaves the window.
        service.onUnbind(new Intent());
        idle();
        assertFalse(SoftKeyService.isEnabled());
        assertFalse(service.softKeyView.isAttachedToWindow());
    }

    @Test
    public void backKeyPerformsGlobalBack() {
        service.softKeyView.getChildAt(0).performClick();
        assertEquals(AccessibilityService.GLOBAL_ACTION_BACK,
                (int) shadowOf(service).getGlobalActionsPerformed().get(0));
    }

    @Test
    public void outsideTouchDetachesOnlyInOneTouchMode() {
        // The same outside event is sent twice: in slide mode the bar stays, and in one-touch mode
        // it detaches.
        MotionEvent outside = MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0);
        service.softKeyView.dispatchTouchEvent(outside);
        idle();
        assertShown(true);
        SoftKeyService.setActivationMode("one_touch");
        service.softKeyView.dispatchTouchEvent(outside);
        idle();
        assertShown(false);
    }

    @Test
    public void slideOutDetachesAndSlideInOnHandleAttaches() throws Exception {
        // A slide starting on the back key hides the bar and performs no global action, so a slide
        // is not taken as a click.
        slide(service.softKeyView.getChildAt(0), 100, 400);
        assertShown(false);
        assertTrue(shadowOf(service).getGlobalActionsPerformed().isEmpty());
        Field handle = SoftKeyService.class.getDeclaredField("handleView");
        handle.setAccessible(true);
        // The private handle view is reached by reflection; sliding back from 400 to 100 on it
        // shows the bar again.
        slide((View) handle.get(service), 400, 100);
        assertShown(true);
    }

    @Test
    public void rotationLaysKeysOutAgain() {
        // After a 90-degree rotation and a configuration broadcast, the bar is laid out
        // vertically, docked right and centred, and stays shown.
        shadowOf(service.windowManager.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        service.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        idle();
        assertEquals(LinearLayout.VERTICAL, service.softKeyView.getOrientation());
        assertEquals(Gravity.RIGHT | Gravity.CENTER_VERTICAL,
                ((WindowManager.LayoutParams) service.softKeyView.getLayoutParams()).gravity);
        assertShown(true);
    }
}
