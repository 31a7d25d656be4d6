package com.bratetra.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.widget.TextView;

import com.bratetra.config.IntentActions;
import com.bratetra.core.AxisService;
import com.zeofone.enc.orangedialer.R;

/**
 * Calling screen shown while a call to "number" is set up; it hands over to the in-call screen
 * once the call connects.
 */
public class AnimationActivity extends Activity {
	AxisService service;
	String number;
	int earlyCount = 0;
	TextView statusView;
	private ServiceConnection serviceConnection = new AnimationServiceConnection(this);
	private BroadcastReceiver callStateReceiver = new CallStateReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calling_animation);
		// A missing extra leaves number null, and the view then shows nothing.
		number = getIntent().getStringExtra("number");
		((TextView) findViewById(R.id.calling_number)).setText(number);
		statusView = (TextView) findViewById(R.id.calling_status);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The service is bound in onStart and unbound in onStop, so the calls stay paired across
		// restarts.
		bindService(new Intent(this, AxisService.class), serviceConnection, BIND_AUTO_CREATE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The receiver is live only while the screen is resumed. States broadcast while it is
		// paused are missed.
		registerReceiver(callStateReceiver, new IntentFilter(IntentActions.callStateAction));
	}

	@Override
	protected void onPause() {
		unregisterReceiver(callStateReceiver);
		super.onPause();
	}

	@Override
	protected void onStop() {
		unbindService(serviceConnection);
		super.onStop();
	}
}
