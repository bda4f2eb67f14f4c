/*
 * Runs touch calibration for the connected Bluetooth device: each tap is sent with the display
 * centre as a TouchPoint. The orientation comes from the "portrait" extra. A landscape run without
 * "req_start" restarts itself in portrait after its first tap, and that portrait run finishes a
 * second after its tap. The activity finishes at once when no handler is running or when
 * "req_start" is false, and it also finishes on a CALI_STOP broadcast, which it hears only while
 * resumed. When the orientations do not match, the screen state is sent true on resume and false
 * on pause.
 */
package com.dratara.launcher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.daimajia.androidanimations.library.YoYo;
import com.github.johnpersano.supertoasts.SuperToast;
import com.innowave.util.DialogUtil;
import com.dratara.bluemirroring.R;
import com.dratara.launcher.protocol.DrataraProtocol;
import com.dratara.launcher.protocol.TouchPoint;
import com.dratara.launcher.service.BtHandler;

/**
 * Calibration activity.
 */
public class CalibrationActivity extends Activity implements View.OnTouchListener {
    /**
     * True when the display rotation already fits the requested orientation; otherwise
     * screen-state messages bracket the resumed period.
     */
    private boolean orientationMatched;
    ImageView crossImage;
    /**
     * Current pulse composer, replaced by PulseStartRunnable on every pulse.
     */
    YoYo.AnimationComposer pulseAnimator;

    /**
     * Calibration stop broadcast receiver
     */
    private BroadcastReceiver stopReceiver = new CalibrationStopReceiver(this);

    /**
     * Setups views.
     */
    private void setupViews() {
        crossImage = (ImageView) findViewById(R.id.img_cross);
        // The first pulse starts one second after setup; the end of each pulse starts the next
        // one.
        crossImage.postDelayed(new PulseStartRunnable(this), 1000);
        findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this));
        // Touches anywhere in the content view go to onTouch.
        findViewById(android.R.id.content).setOnTouchListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back only asks; FinishCalibrationListener finishes the activity when the user confirms.
        DialogUtil.showConfirm(this,
                R.string.ask_calibration_cancel,
                new FinishCalibrationListener(this),
                null);
    }

    /**
     * @see android.app.Activity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Defaults to portrait and switches to landscape below when "portrait" is false or absent.
        int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        boolean portrait = intent.getBooleanExtra("portrait", false);
        int orientation = DrataraProtocol.getDisplay().getOrientation();
        // Matched when a portrait request meets rotation 90, or a landscape one rotation 0.
        // Otherwise the screen state is sent on resume and pause.
        if (orientation == Surface.ROTATION_90 && portrait) {
            orientationMatched = true;
        } else if (orientation == Surface.ROTATION_0 && !portrait) {
            orientationMatched = true;
        } else {
            orientationMatched = false;
        }

        if (!portrait) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        setRequestedOrientation(requestedOrientation);
        setContentView(R.layout.activity_calibration);

        // exit when not connected
        if (!BtHandler.isRunning()) {
            // Without a running handler no calibration can be sent, so the user is told and the
            // activity closes before any views are set up.
            SuperToast.create(this, getString(R.string.bluetooth_not_connected_exit), SuperToast.Duration.LONG).show();
            finish();
            return;
        }

        // "req_start" defaults to true, so a launch without it calibrates; only an explicit false
        // closes at once.
        if (!intent.getBooleanExtra("req_start", true)) {
            finish();
        } else {
            setupViews();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A later intent with "req_start" false closes a running calibration. Other intents are
        // ignored, and getIntent() keeps returning the first one.
        if (!intent.getBooleanExtra("req_start", true)) {
            finish();
        }
    }

    /**
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();

        // Pairs with the registration in onResume.
        unregisterReceiver(stopReceiver);

        if (!orientationMatched) {
            orientationMatched = false;
            BtHandler btHandler = BtHandler.getInstance();
            if (btHandler != null) {
                btHandler.sendScreenState(false);
            }
        }
    }

    /**
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Registered only while resumed, so a stop broadcast sent while the activity is paused is
        // missed.
        registerReceiver(stopReceiver, new IntentFilter("dratara.intent.action.CALI_STOP"));

        if (!orientationMatched) {
            BtHandler btHandler = BtHandler.getInstance();
            if (btHandler != null) {
                btHandler.sendScreenState(true);
            }
        }
    }

    /**
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * On-touch listener.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only the initial press counts; moves and releases are ignored.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();

            // Halving the display size gives the target centre, e.g. 1080x1920 gives (540, 960).
            WindowManager wm = (WindowManager) MyApplication.getInstance().getSystemService(WINDOW_SERVICE);
            Display disp = wm.getDefaultDisplay();

            BtHandler btHandler = BtHandler.getInstance();
            if (btHandler != null) {
                // Sends the expected centre together with the touched point, truncated to int.
                btHandler.sendCalibration(new TouchPoint(
                        disp.getWidth()/2,
                        disp.getHeight()/2,
                        (int)x,
                        (int)y
                ));
            }

            // Without "req_start" this is the two-step landscape-then-portrait run.
            if (!getIntent().hasExtra("req_start")) {
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    SuperToast.create(this, getText(R.string.calibration_complete), SuperToast.Duration.LONG).show();
                    new Handler().postDelayed(new FinishActivityRunnable(this), 1000);
                } else {
                    // Restarts with the same intent, now flagged portrait, so the next instance
                    // requests portrait and finishes after its tap.
                    Intent intent = getIntent();
                    intent.putExtra("portrait", true);
                    startActivity(intent);
                    finish();
                }
            } else {
                // With "req_start" the activity stays open after the toast; it closes on
                // CALI_STOP, on an intent with "req_start" false, or on confirmed back.
                SuperToast.create(this, getText(R.string.calibration_complete), SuperToast.Duration.LONG).show();
            }
        }
        // The touch is not consumed.
        return false;
    }
}
