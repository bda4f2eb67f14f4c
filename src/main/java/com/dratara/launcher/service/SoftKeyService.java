package com.dratara.launcher.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.LinearLayout;

import com.innowave.util.PreferenceStore;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.dratara.bluemirroring.R;

/**
 * 소프트키(back, home, recent)를 다른 앱 위에 띄우는 접근성 서비스
 *
 */
public class SoftKeyService extends AccessibilityService implements View.OnClickListener {
    static TouchMode touchMode = TouchMode.SLIDE;
    private static boolean enabled;

    WindowManager windowManager;
    int orientation;
    SoftKeyHandler handler;
    boolean attached;
    LinearLayout softKeyView;

    private View handleView;
    private WindowManager.LayoutParams keyParams;
    private WindowManager.LayoutParams handleParams;
    private OrientationReceiver orientationReceiver;
    private Animator animator;
    private boolean onScreen;

    /** true while the service is connected */
    public static boolean isEnabled() {
        return enabled;
    }

    /** soft_key_activation_mode value: "slide" or "one_touch" */
    public static void setActivationMode(final String mode) {
        touchMode = "one_touch".equals(mode) ? TouchMode.ONE_TOUCH : TouchMode.SLIDE;
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        setActivationMode(PreferenceStore.getInstance(this).getString("soft_key_activation_mode", "slide"));
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        orientation = windowManager.getDefaultDisplay().getOrientation();
        handler = new SoftKeyHandler(this);

        final SoftKeyController controller = new SoftKeyCallbacks(this);
        softKeyView = new LinearLayout(this);
        // one touch 모드: 바깥 터치로 분리
        softKeyView.setOnTouchListener(new SoftKeyTouchListener(this));
        addKey(R.string.soft_key_back, GLOBAL_ACTION_BACK, controller);
        addKey(R.string.soft_key_home, GLOBAL_ACTION_HOME, controller);
        addKey(R.string.soft_key_recent, GLOBAL_ACTION_RECENTS, controller);

        // 화면 가장자리 핸들: slide in 으로 붙이기
        handleView = new View(this);
        handleView.setBackgroundResource(R.drawable.soft_key_handle);
        handleView.setOnTouchListener(controller);

        final int type = Build.VERSION.SDK_INT >= 22 ? WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // NOT_FOCUSABLE lets other touches through; WATCH_OUTSIDE_TOUCH gives the keys ACTION_OUTSIDE.
        keyParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
        handleParams = new WindowManager.LayoutParams(0, 0, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        rotateViews();

        orientationReceiver = new OrientationReceiver(this);
        registerReceiver(orientationReceiver, new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
        enabled = true;
        handler.sendEmptyMessage(1);
    }

    private void addKey(final int text, final int action, final SoftKeyController controller) {
        final Button key = new Button(this);
        key.setText(text);
        key.setTag(action);
        key.setOnClickListener(this);
        // slide 모드: 키 위에서 slide out 해도 분리
        key.setOnTouchListener(controller);
        softKeyView.addView(key);
    }

    @Override
    public void onClick(final View key) {
        performGlobalAction((Integer) key.getTag());
    }

    /** 소프트키 보이기 */
    void attach() {
        // a running detach animation ends (and hides) first
        if (animator != null) {
            animator.cancel();
        }
        addToScreen();
        softKeyView.setTranslationX(0);
        softKeyView.setTranslationY(0);
        softKeyView.setVisibility(View.VISIBLE);
        attached = true;
    }

    /** 소프트키 숨기기: slides out over its edge, SoftKeyAnimationListener hides it at the end. */
    void detach() {
        addToScreen();
        if (softKeyView.getVisibility() != View.VISIBLE || animator != null && animator.isStarted()) {
            return;
        }
        final boolean portrait = orientation % 2 == 0;
        animator = ObjectAnimator.ofFloat(softKeyView, portrait ? "translationY" : "translationX", 0f,
                portrait ? softKeyView.getHeight() : softKeyView.getWidth());
        animator.addListener(new SoftKeyAnimationListener(this));
        animator.start();
    }

    /** 회전: portrait a row on the bottom edge, landscape a column on the right edge */
    void rotateViews() {
        final boolean portrait = orientation % 2 == 0;
        final int thick = (int) (16 * getResources().getDisplayMetrics().density);
        softKeyView.setOrientation(portrait ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        keyParams.gravity = portrait ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL : Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        handleParams.gravity = keyParams.gravity;
        handleParams.width = portrait ? thick * 6 : thick;
        handleParams.height = portrait ? thick : thick * 6;
    }

    private void addToScreen() {
        if (!onScreen) {
            windowManager.addView(handleView, handleParams);
            windowManager.addView(softKeyView, keyParams);
            onScreen = true;
        }
    }

    /** 화면에서 삭제 */
    void removeFromScreen() {
        if (onScreen) {
            windowManager.removeView(softKeyView);
            windowManager.removeView(handleView);
            onScreen = false;
        }
    }

    @Override
    public boolean onUnbind(final Intent intent) {
        stop();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
    }

    private void stop() {
        enabled = false;
        if (orientationReceiver != null) {
            unregisterReceiver(orientationReceiver);
            orientationReceiver = null;
            handler.removeCallbacksAndMessages(null);
            removeFromScreen();
        }
    }

    @Override
    public void onAccessibilityEvent(final AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
