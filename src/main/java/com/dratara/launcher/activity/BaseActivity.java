/*
 * Registers the activity with the default EventBus from onCreate until onDestroy and reports each
 * pause and resume to MyApplication. While registered, a VisibilityEvent with visible false
 * finishes the activity.
 */
package com.dratara.launcher.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dratara.launcher.MyApplication;
import com.dratara.launcher.model.VisibilityEvent;

import de.greenrobot.event.EventBus;

/**
 * Registers on the event bus and closes itself when a hiding event arrives.
 */
public class BaseActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

    @Override
    protected void onDestroy() {

		EventBus.getDefault().unregister(this);
		super.onDestroy();
    }

	/**
	 * EventBus delivers each posted VisibilityEvent here by method name; a visible value of true
	 * leaves the activity running.
	 */
	public void onEvent(VisibilityEvent event){
		if (!event.visible)
			finish();
	}


	@Override
	protected void onPause() {
		MyApplication.activityPaused();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyApplication.activityResumed();
	}

}
